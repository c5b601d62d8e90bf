/*
 * Logs a user in with a phone number and an SMS verification code. Tapping the code button checks
 * the number and requests a code; a successful reply starts a countdown that keeps the button
 * disabled for about a minute. Tapping the login area checks the number, the agreement box and a
 * non-empty code, then posts the login; on success the session and profile are saved with
 * autoLogin on and MainActivityNew replaces this screen. Both replies arrive in handleJson01 and
 * are told apart by the task name set on the shared taskListener before each request.
 */
package com.calbebex.exi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calbebex.exi.Common;
import com.calbebex.exi.bean.AuthCode;
import com.calbebex.exi.bean.LoginBean;
import com.calbebex.exi.utils.PatternUtil;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.exi.activity.BaseActivity;
import com.lanrolor.exi.activity.MainActivityNew;
import com.lanrolor.yijia.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * 登录标题电话按钮
	 */
	private Button login_phone_regist_but;
	/**
	 * 登录页面顶部图片
	 */
	private ImageView login_image;
	/**
	 * 注册手机Et
	 */
	EditText phone_et;
	/**
	 * 填写验证码Et
	 */
	EditText code_et;
	/**
	 * 推荐人手机号Et
	 */
	EditText other_phone_et;
	/**
	 * 获取验证码按钮
	 */
	Button auth_code_but;
	/**
	 * 用户协议cb
	 */
	CheckBox agreement_cb;
	/**
	 * 协议标题
	 */
	TextView agreement_tv;
	/**
	 * 注册Rl
	 */
	RelativeLayout regist_next_rl;
	ScrollView regist_scrollview;
	// 标题图片
	private ImageView title_content_image;
	/**
	 * 输入验证码
	 */
	private String input_auth_code;
	/**
	 * 输入手机号
	 */
	private String phone_number;
	/**
	 * 输入推荐人手机号
	 */
	private String other_phone_number;

	/**
	 * Timer and task are created anew by startTimer for each successful code request and are
	 * cancelled together by timerHandler when the countdown reaches zero.
	 */
	Timer timer;
	TimerTask timertask;
	/**
	 * Reset to 60 only when the timer is cancelled, so the next code request counts down a full
	 * minute again.
	 */
	private int secondsLeft = 60;
	/**
	 * 获取到的验证码
	 */
	private String auth_code = "";

	/**
	 * 计时器
	 */
	Handler timerHandler = new Handler() {

		// Messages are posted from the timer thread, so the button changes run on the main thread.
		// Tracing from 60: the first tick shows (59), the sixtieth shows (0), and the sixty-first
		// finds 0, cancels both, resets to 60 and re-enables the button, about 61 s after sending.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (secondsLeft > 0) {
					secondsLeft--;
					auth_code_but.setEnabled(false);
					auth_code_but.setText("(" + secondsLeft + ")重新获取");
				} else {
					if (timer != null && timertask != null) {
						timertask.cancel();
						timer.cancel();
						secondsLeft = 60;
					}
					auth_code_but.setText("获取验证码");
					auth_code_but.setEnabled(true);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_activity);
		initView();
	}

	@Override
	protected void initView() {

		// Does not call super.initView; it binds the base class's title fields itself before using
		// them below.
		login_phone_regist_but = (Button) findViewById(R.id.login_phone_regist_but);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);

		title_content_image = (ImageView) findViewById(R.id.title_content_image);

		login_image = (ImageView) findViewById(R.id.login_image);

		login_image.setVisibility(View.VISIBLE);
		phone_et = (EditText) findViewById(R.id.regist_phone_et);
		other_phone_et = (EditText) findViewById(R.id.regist_push_phone_et);
		code_et = (EditText) findViewById(R.id.regist_code_et);
		auth_code_but = (Button) findViewById(R.id.regist_auth_code_but);
		agreement_cb = (CheckBox) findViewById(R.id.regist_agreement_cb);
		agreement_tv = (TextView) findViewById(R.id.regist_agreement_tv2);
		regist_next_rl = (RelativeLayout) findViewById(R.id.regist_but_rl);
		regist_scrollview = (ScrollView) findViewById(R.id.regist_scrollview);
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_right_img.setVisibility(View.GONE);
		title_content_tv.setText("登入衣家");
		title_content_tv.setTextColor(Color.WHITE);

		login_phone_regist_but.setOnClickListener(this);
		title_left_image.setOnClickListener(this);
		regist_next_rl.setOnClickListener(this);
		auth_code_but.setOnClickListener(this);
		agreement_cb.setOnCheckedChangeListener(this);
		agreement_tv.setOnClickListener(this);
		code_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs on both gaining and losing focus, scrolling to half the screen height, e.g.
				// 960 px on a 1920-px screen, to bring the lower part of the form into view.
				regist_scrollview.scrollTo(0, ProjectApplication.SCREEN_HEIGHT / 2);
			}
		});
	}

	/**
	 * 请求验证码
	 */
	private void requestAuthCode(String number) {
		showLoadngDialog();

		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("mdn", number);
		requestParamManager.add("type", "login");
		// handleJson01 reads this name to parse the reply as AuthCode; any later request on the
		// same listener overwrites it.
		taskListener.taskName = "code";
		new HttpRequest("http://203.0.113.10:8081/server/api/user/mdnValidate.json",
				requestParamManager, taskListener).sendGetRequest(this);
		Log.e("====验证码参数=====", "===验证码参数=====" + "http://203.0.113.10:8081/server/api/user/mdnValidate.json"
				+ "?mdn=" + number + "&type=" + "login");
	}

	private void requestRegist() {
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("userName", phone_number);
		requestParamManager.add("clientType", "user");
		requestParamManager.add("referrer", other_phone_number);
		// iphoneToken is sent empty, while androidId carries the push token that LoadingActivity
		// saved.
		requestParamManager.add("iphoneToken", "");
		requestParamManager.add("validateCode", input_auth_code);
		requestParamManager.add("androidId", ProjectApplication.save.token_id);
		taskListener.taskName = "login";
		// Unlike the code request, the login is sent as POST.
		new HttpRequest("http://203.0.113.10:8081/server/api/user/login.json", requestParamManager,
				taskListener).sendPostRequest(this);

	}

	@Override
	protected void handleJson01(String json) {
		// 返回内容含sessionId，只记录任务名
		Log.e("=======返回码======", "=======返回码=========" + taskListener.getTaskName());
		try {
			// taskName holds one value at a time, so a reply matches at most one of these two
			// checks.
			if (taskListener.getTaskName().equals("code")) {
				AuthCode authCode = (AuthCode) GsonJsonParser.parseStringToObject(json, AuthCode.class);
				if (authCode.stateVO.code == Common.SUCCEE) {
					ToastUtils.showToastShort(this, "发送成功");
					startTimer();
					// The code is kept only when the server reports success; a failure just shows
					// the server's message.
					auth_code = authCode.validateCode;
				} else {
					ToastUtils.showToastShort(this, authCode.stateVO.msg);
				}
			}
			if (taskListener.getTaskName().equals("login")) {
				LoginBean loginBean = (LoginBean) GsonJsonParser.parseStringToObject(json, LoginBean.class);
				if (loginBean.stateVO.code == Common.SUCCEE) {

					ProjectApplication.save.sessionId = loginBean.sessionId;
					ProjectApplication.save.userName = loginBean.userVO.name;
					ProjectApplication.save.password = auth_code;
					ProjectApplication.save.userId = String.valueOf(loginBean.userVO.userId);
					ProjectApplication.save.photoUrl = loginBean.userVO.avatarUrl;
					ProjectApplication.save.tel = loginBean.userVO.mdn;
					ProjectApplication.save.referrerCode = loginBean.userVO.referrerCode;
					ProjectApplication.save.birthday = loginBean.userVO.birthday;
					ProjectApplication.save.sex = loginBean.userVO.sex;
					ProjectApplication.save.menberCard = loginBean.userVO.menberCard;
					// When addressVO is absent, the previously saved address is kept.
					if (loginBean.addressVO != null) {
						ProjectApplication.save.address = loginBean.addressVO.address;
					}
					// Set before saveUser so the flag is persisted along with the rest of the user
					// data.
					ProjectApplication.save.autoLogin = true;
					ProjectApplication.save.saveUser(this);

					Intent intent = new Intent(LoginActivity.this,
							MainActivityNew.class);
					startActivity(intent);
					// finish() removes the login screen so Back from the main screen does not
					// return here.
					finish();
				} else {
					ToastUtils.showToastShort(this, loginBean.stateVO.msg);
				}

			}
		} catch (GsonJsonParser.GosnParseException e1) {
			e1.printStackTrace();
		}

		super.handleJson01(json);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 获取验证码
		case R.id.regist_auth_code_but:
			phone_number = phone_et.getText().toString();
			// An empty number gets a prompt; any other must match PatternUtil's phone pattern
			// before a code is requested.
			if (null == phone_number || phone_number.equals("")) {
				ToastUtils.showToastShort(this, "请输入手机号");
			} else {
				if (PatternUtil.patternPhoneNumber(phone_number)) {

					requestAuthCode(phone_number);
				} else {
					ToastUtils.showToastShort(this, "手机号码格式不正确");
				}
			}
			break;
		case R.id.regist_agreement_tv2:
			Intent intent = new Intent(getApplicationContext(),
					WebViewActivity.class);
			intent.putExtra("address", ProjectApplication.save.protocolUrl);
			intent.putExtra("title", "服务条款");
			startActivity(intent);
			break;
		case R.id.regist_but_rl:
			input_auth_code = code_et.getText().toString();
			phone_number = phone_et.getText().toString();
			other_phone_number = other_phone_et.getText().toString();
			// Checked in order: number present, agreement ticked, code non-empty; here the
			// number's format is not rechecked and the code is not compared with auth_code, so the
			// server's reply decides.
			if (null == phone_number || phone_number.equals("")) {
				ToastUtils.showToastShort(this, "请输入手机号");
			} else {
				if (!agreement_cb.isChecked()) {
					ToastUtils.showToastShort(this, "请选择用户协议");
				} else {
					if (!input_auth_code.equals("")) {
						requestRegist();
					} else {
						ToastUtils.showToastShort(this, "验证码不正确");
					}
				}
			}

			break;
		// 拨打电话
		case R.id.login_phone_regist_but:
			// The number to dial is the button label from index 5 onward, so the label needs at
			// least five leading characters or substring throws StringIndexOutOfBoundsException.
			showDialogForCall(this, "客服电话", login_phone_regist_but.getText()
					.toString().substring(5), login_phone_regist_but.getText()
					.toString(), "呼叫客服");
			break;
		// 返回
		case R.id.title_left_but1:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Required by the interface; the login path reads the checkbox directly with isChecked().
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	private void startTimer() {
		timertask = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				timerHandler.sendMessage(message);
			}
		};
		timer = new Timer();
		// First tick after 1000 ms, then one every 1000 ms; the button is disabled at once so no
		// second code can be requested while the countdown runs.
		timer.schedule(timertask, 1000, 1000);
		auth_code_but.setEnabled(false);
	}
}
