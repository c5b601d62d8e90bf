/*
 * Runs a phone-number login screen: the user asks for an SMS or voice verification code, types it
 * in and submits it together with an optional referrer number. Each network call sets
 * taskListener.taskName before sending, and handleJson01 uses that name to pick how to parse the
 * reply ("code", "code1" or "login"). A successful code reply starts a once-per-second countdown
 * that locks the matching button until it runs out. A successful login copies the user fields into
 * ProjectApplication.save, persists them and closes the screen.
 */
package com.lanrolor.exi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calbebex.exi.bean.AuthCode;
import com.calbebex.exi.bean.LoginBean;
import com.calbebex.exi.utils.PatternUtil;
import com.calbebex.exi.utils.Util;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.yijia.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册/登录
 */
public class LoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

	private ImageView title_content_image;
	private View line1,line2,line3;
	EditText phone_et;
	EditText code_et;
	Button auth_code_but;
	EditText other_phone_et;
	RelativeLayout regist_next_rl;

	private String phone_number;
	private String other_phone_number;
	private String input_auth_code;
	CheckBox agreement_cb;
	TextView agreement_tv;
	Timer timer;
	TimerTask timertask;
	/**
	 * Seconds left on the countdown, starting at 60; both the SMS and the voice countdown handlers
	 * decrement this same counter and reset it to 60 when it reaches zero.
	 */
	private int recLen = 60;
	/**
	 * Holds validateCode from the most recent successful code reply; handleJson01 later copies it
	 * into save.password on login.
	 */
	private String auth_code="";
	
	Timer timerVoice;
	TimerTask timertaskVoice;
	
	ScrollView regist_scrollview;
	
	private ImageView login_image;
	private TextView voice_code_tv,regist_agreement_tv1;
	private TextView regist_phone_sign_tv,regist_code_sign_tv,regist_code_sign_tv1;
	
	/**
	 * Extra from the launching Intent; only the value "123" makes a successful login also open
	 * MainActivityNew.
	 */
	String isOrder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		// Null when the extra is absent, which is harmless because it is only compared with
		// "123".equals(isOrder).
		isOrder = getIntent().getStringExtra("isOrder");
		initView();
	}

	@Override
	protected void initView() {
		regist_phone_sign_tv = (TextView) this.findViewById(R.id.regist_phone_sign_tv);
		regist_code_sign_tv = (TextView) this.findViewById(R.id.regist_code_sign_tv);
		regist_code_sign_tv1 = (TextView) this.findViewById(R.id.regist_code_sign_tv1);
		voice_code_tv = (TextView)this.findViewById(R.id.voice_code_tv);
		regist_agreement_tv1 = (TextView)this.findViewById(R.id.regist_agreement_tv1);
		line1 = this.findViewById(R.id.line1);
		line2 = this.findViewById(R.id.line2);
		line3 = this.findViewById(R.id.line3);
		// Colours characters 9 to 13 of the layout text (end index 14 is exclusive), so that text
		// must be at least 14 characters long or setSpan throws IndexOutOfBoundsException.
		SpannableStringBuilder builder1 = new SpannableStringBuilder(voice_code_tv.getText().toString());
		ForegroundColorSpan voicetext = new ForegroundColorSpan(Color.rgb(93, 180, 255)); 
		builder1.setSpan(voicetext, 9, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
		voice_code_tv.setText(builder1);
		
		// Same colouring on the agreement text, covering characters 9 to 12, so that text needs at
		// least 13 characters.
		SpannableStringBuilder builder2= new SpannableStringBuilder(regist_agreement_tv1.getText().toString());
		ForegroundColorSpan regist_agreement_tv1_span = new ForegroundColorSpan(Color.rgb(93, 180, 255)); 
		builder2.setSpan(regist_agreement_tv1_span, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
		regist_agreement_tv1.setText(builder2);
		
		
		title_left_img = (ImageView) this
				.findViewById(R.id.title_left_but);
		title_left_image = (ImageView) this
				.findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) this
				.findViewById(R.id.title_right_but);
		title_content_tv = (TextView) this
				.findViewById(R.id.title_content_tv);
		title_content_image = (ImageView) this
				.findViewById(R.id.title_content_image);
		login_image = (ImageView)this.findViewById(R.id.login_image);
		phone_et = (EditText) this.findViewById(R.id.regist_phone_et);
		
		other_phone_et = (EditText) this.findViewById(R.id.regist_push_phone_et);
		code_et = (EditText) this.findViewById(R.id.regist_code_et);
		auth_code_but = (Button) this
				.findViewById(R.id.regist_auth_code_but);
		agreement_cb = (CheckBox)this.findViewById(R.id.regist_agreement_cb);
		agreement_tv = (TextView)this.findViewById(R.id.regist_agreement_tv2);
		regist_next_rl = (RelativeLayout)this.findViewById(R.id.regist_but_rl);
		regist_scrollview = (ScrollView)this.findViewById(R.id.regist_scrollview);
		
		// The title_* views are fields inherited from BaseActivity, which is why they are assigned
		// here but not declared in this class.
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_right_img.setVisibility(View.GONE);
		title_content_tv.setText("登录");
		title_content_tv.setTextColor(Color.WHITE);
		
		// All these clicks go to onClick below; the checkbox listener is the empty
		// onCheckedChanged, so the agreement state is read only when the form is submitted.
		voice_code_tv.setOnClickListener(this);
		title_left_image.setOnClickListener(this);
		regist_next_rl.setOnClickListener(this);
		auth_code_but.setOnClickListener(this);
		agreement_cb.setOnCheckedChangeListener(this);
		agreement_tv.setOnClickListener(this);
		
		// Only switches the code button's background between empty and non-empty input; the phone
		// format is checked later in onClick.
		phone_et.addTextChangedListener(new TextWatcher() {  
            @Override  
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,  
                    int arg3) {  
                  
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,  
                    int arg3) {  
                  
            }  
              
            @Override  
            public void afterTextChanged(Editable arg0) {  
            	if (!TextUtils.isEmpty(phone_et.getText().toString())) {
        			auth_code_but.setBackgroundResource(R.drawable.login_codbt2);
        		}else{
        			auth_code_but.setBackgroundResource(R.drawable.login_codbt1);
        		}
            }  
        }); 
		
		
		// Switches the submit area's background depending on whether any code has been typed.
		code_et.addTextChangedListener(new TextWatcher() {  
            @Override  
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,  
                    int arg3) {  
                  
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,  
                    int arg3) {  
                  
            }  
              
            @Override  
            public void afterTextChanged(Editable arg0) {  
            	if (!TextUtils.isEmpty(code_et.getText().toString())) {
            		regist_next_rl.setBackgroundResource(R.drawable.login_commit_btn2);
        		}else{
        			regist_next_rl.setBackgroundResource(R.drawable.login_commit_btn1);
        		}
            	
            }  
        });  
		
		
		other_phone_et.addTextChangedListener(new TextWatcher() {  
            @Override  
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,  
                    int arg3) {  
                  
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,  
                    int arg3) {  
                  
            }  
              
            @Override  
            public void afterTextChanged(Editable arg0) {  
            	if (!TextUtils.isEmpty(other_phone_et.getText().toString())) {
        			
        		}else{
        			
        		}
            }  
        });  
		// Runs on both gaining and losing focus because the focus flag is not checked, and scrolls
		// the form down by half the screen height so the code field stays visible.
		code_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				regist_scrollview.scrollTo(0, ProjectApplication.SCREEN_HEIGHT/2);
			}
		});

	}

	/**
	 * 获取验证码
	 * 
	 * @param phone_number
	 */
	private void requestAuthCode(String phone_number) {
		// Shows the loading dialog and tags the request "code" before sending the GET request, so
		// the reply is routed to the SMS branch of handleJson01.
		showLoadngDialog();
		HttpRequestParamManager params = new HttpRequestParamManager();
		params.add("mdn", phone_number);
		params.add("type", "login");
		taskListener.taskName = "code";
		HttpRequest request = new HttpRequest("http://api.service.example/server/api/user/mdnValidate.json", params, taskListener);
		request.sendGetRequest(this);
		Log.e("====验证码参数=====", "==="+"验证码参数====="+"http://api.service.example/server/api/user/mdnValidate.json"+"?mdn="+phone_number+"&type=login");
	}

	/**
	 * Same request as requestAuthCode plus smsType=voice; the "code1" tag makes a success start
	 * the voice countdown instead of the SMS one.
	 */
	private void requestAuthCodeVoice(String phone_number) {
		showLoadngDialog();
		HttpRequestParamManager params = new HttpRequestParamManager();
		params.add("mdn", phone_number);
		params.add("type", "login");
		params.add("smsType", "voice");
		taskListener.taskName = "code1";
		HttpRequest request = new HttpRequest("http://api.service.example/server/api/user/mdnValidate.json", params, taskListener);
		request.sendGetRequest(this);
		Log.e("====验证码参数=====", "==="+"验证码参数====="+"http://api.service.example/server/api/user/mdnValidate.json"+"?mdn="+phone_number+"&type=login");
	}
	/**
	 * 注册
	 */
	private void requestRegist() {
		// Sends a POST with the phone number, the referrer number (possibly empty), the typed code
		// and save.token_id; the "login" tag routes the reply to the login branch.
		showLoadngDialog();
		HttpRequestParamManager params = new HttpRequestParamManager();
		params.add("userName", phone_number);
		params.add("clientType", "user");
		params.add("referrer", other_phone_number);
		params.add("iphoneToken", "");
		params.add("validateCode", input_auth_code);
		params.add("androidId", ProjectApplication.save.token_id); 
		taskListener.taskName = "login";
		HttpRequest request = new HttpRequest("http://api.service.example/server/api/user/login.json", params, taskListener);
		request.sendPostRequest(this);
	}
	
	@Override
	protected void handleJson01(String result) {
		// the response body carries the session id, so it is not logged
		Log.e("=======返回码======", "======="+"返回码=========");
		try {
			if (taskListener.getTaskName().equals("code")) {
				AuthCode authCode = GsonJsonParser.parseStringToObject(result,AuthCode.class);
				if(authCode.stateVO.code == 200){
					startTimer();
					auth_code = authCode.validateCode;
				}else{
					ToastUtils.showToastShort(this, authCode.stateVO.msg);
				}
			}
			if (taskListener.getTaskName().equals("code1")) {
				AuthCode authCode = GsonJsonParser.parseStringToObject(result,AuthCode.class);
				if(authCode.stateVO.code == 200){
					startVoiceTimer();
					auth_code = authCode.validateCode;
				}else{
					ToastUtils.showToastShort(this, authCode.stateVO.msg);
				}
			}
			if (taskListener.getTaskName().equals("login")) {
				LoginBean regist = GsonJsonParser.parseStringToObject(result,LoginBean.class);
				if(regist.stateVO.code == 200){
					ProjectApplication.save.sessionId = regist.sessionId;
					ProjectApplication.save.userName = regist.userVO.name;
					ProjectApplication.save.password = auth_code;//发送验证码之后的
					ProjectApplication.save.userId = String.valueOf(regist.userVO.userId);
					ProjectApplication.save.photoUrl = regist.userVO.avatarUrl;
					ProjectApplication.save.tel = regist.userVO.mdn;
					ProjectApplication.save.referrerCode = regist.userVO.referrerCode;	// 推荐码
					ProjectApplication.save.birthday = regist.userVO.birthday;			//生日
					ProjectApplication.save.sex = regist.userVO.sex;					//性别
					ProjectApplication.save.menberCard = regist.userVO.menberCard;		//会员卡号
					// The user's address is copied only when the reply includes addressVO;
					// otherwise save.address keeps its earlier value.
					if (regist.addressVO != null) {
						ProjectApplication.save.address = regist.addressVO.address;				//常用地址
					}
					// autoLogin is set before saveUser so that it is persisted along with the
					// other fields.
					ProjectApplication.save.autoLogin = true;
					ProjectApplication.save.saveUser(this);
					// Without the "123" flag the activity just finishes, which returns the user to
					// whatever screen opened it.
					if("123".equals(isOrder)){
						Intent intent = new Intent(this, MainActivityNew.class);
						startActivity(intent);
					}
					
					finish();
					Util.closeActivityL2R(this);
				}else{
					ToastUtils.showToastShort(this, regist.stateVO.msg);
				}
			}
		} catch (GsonJsonParser.GosnParseException e) {
				e.printStackTrace();
		}
		super.handleJson01(result);
	}

	@Override
	public void onClick(View v) {
		// The super call runs first so that BaseActivity's own click handling still applies before
		// the cases here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_but1:
		case R.id.back_tv:
			finish();
			Util.closeActivityL2R(this);
			break;
		case R.id.regist_auth_code_but:		//获取验证码
			phone_number = phone_et.getText().toString();
			if (phone_number != null && !phone_number.equals("")){
				if (PatternUtil.patternPhoneNumber(phone_number)) { 
					requestAuthCode(phone_number); 
				} else { 
					// 手机号格式不正确 
					ToastUtils.showToastShort(this, "手机号码格式不正确"); 
				} 
			}else{
				ToastUtils.showToastShort(this, "请输入手机号");
			}
			// The voice-code link is shown after every tap on the code button, even when the phone
			// number was empty or rejected.
			voice_code_tv.setVisibility(View.VISIBLE);
			break;
			
		case R.id.regist_but_rl:	//注册
			// Checks run in this order: phone not empty, agreement ticked, code not empty. The
			// phone format is not checked here, and the typed code is sent to the server as
			// entered.
			input_auth_code = code_et.getText().toString();
			phone_number = phone_et.getText().toString();
			other_phone_number = other_phone_et.getText().toString();
 
			if (phone_number != null && !phone_number.equals("")) {
				if(agreement_cb.isChecked()){
					if (!TextUtils.isEmpty(input_auth_code)) {
						requestRegist();
					}else{
						ToastUtils.showToastShort(this, "验证码不正确");
					}
				}else{
					ToastUtils.showToastShort(this, "请选择用户协议");
				}
			}else{
				ToastUtils.showToastShort(this, "请输入手机号");
			}
			break;
		case R.id.voice_code_tv:		//语音验证码
			phone_number = phone_et.getText().toString();
			if (phone_number != null && !phone_number.equals("")){
				if (PatternUtil.patternPhoneNumber(phone_number)) { 
					requestAuthCodeVoice(phone_number); 
				} else { 
					// 手机号格式不正确 
					ToastUtils.showToastShort(this, "手机号码格式不正确"); 
				} 
			}else{
				ToastUtils.showToastShort(this, "请输入手机号");
			}
			break;
		case R.id.regist_agreement_tv2:
			// Opens the terms screen, passing save.protocolUrl and the title as the extras
			// "address" and "title".
			Util.openActivityR2L(this, ServeClauseActivity.class, new String[] { "address", "title"}, new String[] { ProjectApplication.save.protocolUrl, "服务条款" });
			break;
		default:
			break;
		}
	}
	
	  @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Back finishes the screen with the left-to-right closing animation and consumes the
            // key; any other key falls through to the default handling.
            boolean result = true;
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                 finish();
                 Util.closeActivityL2R(this);
                 break;
            default:
                result = super.onKeyDown(keyCode, event);
                 break;
            }
            return result;
      }

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
	}
	
	/**
	 * The Timer thread runs the task first after 1000 ms and then every 1000 ms; the task posts
	 * what=1 to timerHandler, so the button is updated on the main thread. Trace: ticks 1 to 60
	 * show "59s" down to "0s", and tick 61 cancels the timer, resets recLen and enables the button
	 * again, about 61 s in total.
	 */
	private void startTimer() {
		timertask = new TimerTask() {
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				timerHandler.sendMessage(msg);
			}
		};
		timer = new Timer();
		timer.schedule(timertask, 1000, 1000);
		auth_code_but.setEnabled(false);  
	}
	
	/**
	 * Uses the no-argument Handler constructor, which binds it to the looper of the thread that
	 * builds the activity, so handleMessage can touch views.
	 */
	Handler timerHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (recLen > 0) {
					recLen--;
					auth_code_but.setEnabled(false);  
					auth_code_but.setText(recLen + "s");
				} else {
					// The null checks cover a message arriving after the fields were cleared; the
					// cancel calls stop further ticks and make the Timer thread end.
					if(timer!=null&&timertask!=null){
						timertask.cancel();
						timer.cancel();
						recLen = 60;
					}
					auth_code_but.setText("发送验证码");
					auth_code_but.setEnabled(true);  
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Mirrors startTimer for the voice link, posting what=2 to voiceTimerHandler and disabling the
	 * link immediately.
	 */
	private void startVoiceTimer() {
		timertaskVoice = new TimerTask() {
			public void run() {
				Message msg = new Message();
				msg.what = 2;
				voiceTimerHandler.sendMessage(msg);
			}
		};
		timerVoice = new Timer();
		timerVoice.schedule(timertaskVoice, 1000, 1000);
		voice_code_tv.setEnabled(false);
	}
	
	Handler voiceTimerHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if(recLen>0){
					recLen--;
					voice_code_tv.setEnabled(false);
					// Shows the remaining seconds in brackets in front of the resend prompt, for
					// example "(42)" after 18 ticks.
					voice_code_tv.setText("("+recLen+")"+"后可再次发送语音验证码");
				}else{
					if(timerVoice!=null&&timertaskVoice!=null){
						timertaskVoice.cancel();
						timerVoice.cancel();
						recLen = 60;
					}
					// Rebuilds the original prompt with the same 9 to 14 colour span, because the
					// countdown text replaced it.
					SpannableStringBuilder builder1 = new SpannableStringBuilder("收不到验证码？使用语音验证码");
					ForegroundColorSpan voicetext = new ForegroundColorSpan(Color.rgb(93, 180, 255)); 
					builder1.setSpan(voicetext, 9, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
					voice_code_tv.setText(builder1);
					voice_code_tv.setEnabled(true);
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
	
}
