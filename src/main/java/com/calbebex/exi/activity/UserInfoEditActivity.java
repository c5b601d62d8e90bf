/*
 * Shows the logged-in user's nickname, phone, signature, sex and birthday, and lets each one be
 * edited in place. initView reads the values from the shared ProjectApplication.save store. Each
 * row opens its own editor: a text dialog, a reused sex dialog or a date picker. Each confirmed
 * change updates the row's text and posts the editable fields through requestEditUserInfo.
 * handleJson01 parses a JSON reply and, on success, copies the returned user back into
 * ProjectApplication.save and persists it. The activity is the click listener for the rows and for
 * the sex radio buttons, so onClick routes on view id.
 */
package com.calbebex.exi.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.Common;
import com.calbebex.exi.bean.UserEditBean;
import com.calbebex.exi.utils.PatternUtil;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.exi.activity.BaseActivity;
import com.lanrolor.yijia.R;

import java.util.Calendar;

public class UserInfoEditActivity extends BaseActivity{
	private RelativeLayout nicekname_rl,phone_rl,signature_rl,sex_rl,birthday_rl;
	private TextView nicekname_tv,phone_tv,signature_tv,sex_tv,birthday_tv;
	private Dialog dialogForSex;
	/**
	 * Values shown on screen. sexStr and birthdayStr are also what requestEditUserInfo sends, so
	 * each editor sets them before it calls that method.
	 */
	private String usernameStr,phoneStr,signatureStr,sexStr,birthdayStr;
	private RadioButton female_rb,male_rb;
	/**
	 * Inflated once by showDialogForSex, together with the two radio buttons, and kept for later
	 * calls.
	 */
	private View popViewForSex;
	// 	日历类
	private Calendar calendar;
	//	选择对话框
	private DatePickerDialog datePickerDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_eidt_layout);
		
		initTitleView();
		initView();
	}
	
	@Override
	public void initTitleView() {
		super.initTitleView();
		title_content_tv.setText("编辑资料");
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_content_tv.setTextColor(Color.WHITE);
	}
	
	@Override
	protected void initView() {
		super.initView();
		nicekname_rl = (RelativeLayout)findViewById(R.id.personal_nickname_rl);
		phone_rl = (RelativeLayout)findViewById(R.id.personal_phone_rl);
		signature_rl = (RelativeLayout)findViewById(R.id.personal_signature_rl);
		sex_rl = (RelativeLayout)findViewById(R.id.personal_sex_rl);
		birthday_rl = (RelativeLayout)findViewById(R.id.personal_birthday_rl);
		
		nicekname_tv = (TextView)findViewById(R.id.presonal_nickname_tv);
		phone_tv = (TextView)findViewById(R.id.presonal_phone_tv);
		signature_tv = (TextView)findViewById(R.id.presonal_signature_tv);
		sex_tv = (TextView)findViewById(R.id.presonal_sex_tv);
		birthday_tv = (TextView)findViewById(R.id.presonal_birthday_tv);
		
		nicekname_rl.setOnClickListener(this);
		phone_rl.setOnClickListener(this);
		signature_rl.setOnClickListener(this);
		sex_rl.setOnClickListener(this);
		birthday_rl.setOnClickListener(this);
		
		// Must run before the fields of ProjectApplication.save are read below, so the screen
		// shows the stored user.
		ProjectApplication.save.loadUser(this);
		
		usernameStr = ProjectApplication.save.userName;
		phoneStr = ProjectApplication.save.tel;
		signatureStr = ProjectApplication.save.userName;
		sexStr = ProjectApplication.save.sex;
		birthdayStr = ProjectApplication.save.birthday;
		nicekname_tv.setText(usernameStr);
		phone_tv.setText(phoneStr);
		signature_tv.setText(signatureStr);
		birthday_tv.setText(birthdayStr);
		// Only "male" and "female" are mapped. A null or any other value leaves the sex text as
		// the layout set it.
		if(sexStr != null) {
			
			if(sexStr.equals("male")) {
				sex_tv.setText("男");
			}else if(sexStr.equals("female")) {
				sex_tv.setText("女");
			}
		}
		
		calendar = Calendar.getInstance();
		// Built once, opening on today's date. Each chosen date sends a request straight away.
		datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker arg0, int year, int month, int day) {
				// DatePicker months start at 0. The branches zero-pad single-digit months and
				// days, so year 2020, month index 2 and day 5 give month 3 and "2020-03-05".
				month = month+1;
				if(day<10&&month>=10) {
					birthdayStr = year+"-"+month+"-0"+day;
				}else if(day<10&&month<10){
					birthdayStr = year+"-0"+month+"-0"+day;
				}else if(day>=10&&month<10){
					birthdayStr = year+"-0"+month+"-"+day;
				}else {
					birthdayStr = year+"-"+month+"-"+day;
				}
				// Sends the new birthdayStr first; the row text is updated afterwards whether or
				// not the server accepts it.
				requestEditUserInfo();
				birthday_tv.setText(birthdayStr);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		
		datePickerDialog.setTitle("");
	}
	/**
	 * Last text confirmed in the matching name dialog. requestEditUserInfo sends fix_username and
	 * fix_phone, which stay null until that dialog has been confirmed; fix_signature is not sent.
	 */
	private String fix_username;
	private String fix_phone;
	private String fix_signature;
	
	/**
	 * Builds a POST with the session, user id and current field values. The task name is set on
	 * the shared taskListener before sending so the response is tagged "edituser".
	 */
	private void requestEditUserInfo() {
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("userId", ProjectApplication.save.userId);
		requestParamManager.add("birthday", birthdayStr);
		requestParamManager.add("name", fix_username);
		requestParamManager.add("sex", sexStr);
		requestParamManager.add("mdn", fix_phone);
		taskListener.setTaskName("edituser");
		new HttpRequest("http://203.0.113.10:8081/server/api/user/edit.json", requestParamManager, taskListener).sendPostRequest(this);
		Log.e("=======sessionIdsessionId==========", "=========sessionIdsessionId=========");
	}		
	
	/**
	 * Parses the reply as UserEditBean. Only a state code equal to Common.SUCCEE updates the
	 * store. A parse failure is printed and leaves the store unchanged.
	 */
	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		Log.e("=====66666666666666======", "==="+"6666666666666"+"===="+json);
		try {
			UserEditBean useredit = (UserEditBean)GsonJsonParser.parseStringToObject(json, UserEditBean.class);
			if(useredit.stateVO.code == Common.SUCCEE) {
				ProjectApplication.save.userName = useredit.userVO.name;//用户名
				ProjectApplication.save.userId = String.valueOf(useredit.userVO.userId);//userid
				ProjectApplication.save.photoUrl = useredit.userVO.avatarUrl;//头像
				ProjectApplication.save.tel = useredit.userVO.mdn;//电话
				ProjectApplication.save.referrerCode = useredit.userVO.referrerCode;//referrerCode推荐码
				ProjectApplication.save.birthday =  useredit.userVO.birthday;//生日
				ProjectApplication.save.sex = useredit.userVO.sex;
				// Marks auto-login and persists every copied field through saveUser, so the edited
				// profile survives a restart.
				ProjectApplication.save.autoLogin = true;
				ProjectApplication.save.saveUser(this);
			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		// These ids belong to the sex dialog's radio buttons, which showDialogForSex registers
		// with this activity. Both buttons are set explicitly so one stays checked. Then the
		// choice is sent and the dialog closed.
		case R.id.male_rb:
			female_rb.setChecked(false);
			male_rb.setChecked(true);
			sexStr = "male";
			sex_tv.setText("男");
			requestEditUserInfo();
			dialogForSex.dismiss();
			break;
			
		case R.id.female_rb:
			female_rb.setChecked(true);
			male_rb.setChecked(false);
			sexStr = "female";
			sex_tv.setText("女");
			requestEditUserInfo();
			dialogForSex.dismiss();
			break;
		
		case R.id.title_left_but1:
			finish();
			break;
		
		// The three text rows share one dialog. The title string passed here selects which field
		// the OK button edits.
		case R.id.personal_nickname_rl://修改昵称
			showDialogForName(this,"修改昵称",usernameStr);
			break;
			
		case R.id.personal_phone_rl://修改电话
			showDialogForName(this,"修改电话",phoneStr);
			break;
		case R.id.personal_signature_rl://修改签名
			showDialogForName(this,"修改签名",signatureStr);
			break;
		case R.id.personal_sex_rl://性别
			showDialogForSex();
			break;
			
		case R.id.personal_birthday_rl://生日
			// Birthday editing is allowed only when logged in; otherwise a toast asks the user to
			// log in.
			if(ProjectApplication.save.isLogin(this)) {
				datePickerDialog.show();
			}else {
				ToastUtils.showToastShort(this, "请先登录");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Creates the dialog on first use and reuses it after that.
	 */
	private void showDialogForSex() {
		if(dialogForSex == null) {
			popViewForSex = LayoutInflater.from(this).inflate(R.layout.dialog_select_sex_layout, null);
			male_rb = (RadioButton)popViewForSex.findViewById(R.id.male_rb);
			male_rb.setOnClickListener(this);
			female_rb = (RadioButton)popViewForSex.findViewById(R.id.female_rb);
			female_rb.setOnClickListener(this);
			// The starting checked state is applied only on creation. After that the radio click
			// handlers keep it in step with sexStr.
			if(sexStr != null) {
				
				if(sexStr.equals("male")) {
					male_rb.setChecked(true);
				}else if(sexStr.equals("female")) {
					female_rb.setChecked(true);
				}
			}
			dialogForSex = new Dialog(this, R.style.CustomDialog);
			dialogForSex.setCanceledOnTouchOutside(true);
			dialogForSex.setContentView(popViewForSex);
			Window window = dialogForSex.getWindow();
			window.setWindowAnimations(R.style.AnimationBottonInBottomOut);
			WindowManager.LayoutParams wml = window.getAttributes();
			// Two thirds of the screen width, using integer division first: 1000 / 3 = 333, times
			// 2 gives 666.
			wml.width = ProjectApplication.SCREEN_WIDTH / 3 * 2;
			wml.height = WindowManager.LayoutParams.WRAP_CONTENT;
			wml.gravity = Gravity.CENTER;
		}
		dialogForSex.show();
	}
	
	/**
	 * Builds a new dialog on each call. The OK handler branches on title, so the titles used in
	 * onClick must match the strings compared here exactly.
	 */
	private void showDialogForName(Context context,final String title,String name ) {
		final Dialog lDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.dialog_fixname_layout);
		TextView rNegativeButton = null;// 左边的按钮
		TextView rPositiveButton = null;// 右边的按钮
		// title
		TextView rTitleView = (TextView) lDialog.findViewById(R.id.dialog_for_name_title);

		final EditText username_et = (EditText) lDialog.findViewById(R.id.dialog_for_name_et);
		
		rTitleView.setText(title);
		username_et.setText(name);
		rNegativeButton = (Button) lDialog.findViewById(R.id.dialog_for_name_cancel);
		rNegativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		rPositiveButton = (Button) lDialog.findViewById(R.id.dialog_for_name_ok);
		rPositiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(title.equals("修改昵称")) {
					fix_username = username_et.getText().toString();
					// Empty or unchanged input shows a toast and returns before dismiss, so the
					// dialog stays open for another try.
					if(fix_username.equals(usernameStr) || fix_username.equals("") ) {//没修改 没有输入
						ToastUtils.showToastShort(UserInfoEditActivity.this, "您还没做修改");
						return;
					}
					nicekname_tv.setText(fix_username);
					requestEditUserInfo();
				}else if(title.equals("修改电话")) 
				{
					fix_phone = username_et.getText().toString();
					if(fix_phone.equals(phoneStr)|| fix_phone.equals("")) {
						ToastUtils.showToastShort(UserInfoEditActivity.this, "您还没做修改");
						return;
					}
					
					// If the number fails PatternUtil's check, a toast is shown and control still
					// reaches the dismiss below, so the dialog closes without sending.
					if(PatternUtil.patternPhoneNumber(fix_phone)) {
						phone_tv.setText(fix_phone);
						requestEditUserInfo();
					}else
						ToastUtils.showToastShort(UserInfoEditActivity.this, "手机号码格式不正确");
				}
				else if(title.equals("修改签名"))
				{
					fix_signature = username_et.getText().toString();
					if(fix_signature.equals(signatureStr)|| fix_signature.equals("")) {
						ToastUtils.showToastShort(UserInfoEditActivity.this, "您还没做修改");
						return;
					}
					signature_tv.setText(fix_signature);
					requestEditUserInfo();
				}
				// Reached after a successful send, or after a rejected phone number.
				lDialog.dismiss();
			}
		});

		lDialog.show();
	}
}
