/*
 * Final registration step: the phone number and verification code arrive as the "phone" and "code"
 * Intent extras, the user types a display name, and all are posted to the login endpoint with
 * clientType "user" and the stored token_id as androidId. When the reply's code equals
 * Common.SUCCEE, handleJson01 copies the session, profile and optional address from the LoginBean
 * into ProjectApplication.save, turns on autoLogin, persists it with saveUser, opens
 * MainActivityNew and finishes. Any other code shows the server message as a short toast.
 */
package com.calbebex.exi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.Common;
import com.calbebex.exi.bean.LoginBean;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.exi.activity.BaseActivity;
import com.lanrolor.exi.activity.MainActivityNew;
import com.lanrolor.yijia.R;

/**
 * 完善用户信息
 */
public class PerfectUserInfoActivity extends BaseActivity {
	
	private RelativeLayout reset_head_rl;
	private Button regist_but;
	private TextView submit_tv;
	private EditText username_et;
	
	private String phone_number;
	private String auth_code;
	/**
	 * Set only when perfect_regist_but is pressed; it stays null until then.
	 */
	private String username;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_user_info_activity);
		Intent i = getIntent();
		// getStringExtra returns null when the extra is absent, so both fields can be null here.
		phone_number = i.getStringExtra("phone");
		auth_code = i.getStringExtra("code");
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		username_et = (EditText) findViewById(R.id.perfect_username_et);
		reset_head_rl = (RelativeLayout) findViewById(R.id.reset_head_rl);
		submit_tv = (TextView) findViewById(R.id.perfect_regist_text);
		regist_but = (Button) findViewById(R.id.perfect_regist_but);

		title_content_tv.setText("注册");
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_content_tv.setTextColor(Color.WHITE);
		title_right_img.setVisibility(View.GONE);
		
		title_left_image.setOnClickListener(this);
		reset_head_rl.setOnClickListener(this);
		submit_tv.setOnClickListener(this);
		regist_but.setOnClickListener(this);
	}
	
	/**
	 * 请求注册
	 */
	private void requestRegist(){
		showLoadngDialog();
		HttpRequestParamManager paramManager = new HttpRequestParamManager();
		// The server's userName field carries the phone number, while name carries the typed
		// display name.
		paramManager.add("userName", phone_number);
		paramManager.add("name", username);
		paramManager.add("clientType", "user");
		paramManager.add("referrer", "");
		paramManager.add("iphoneToken", "");
		paramManager.add("validateCode", auth_code);
		paramManager.add("androidId", ProjectApplication.save.token_id);
		// No task name is set and handleJson01 checks none, so any JSON passed to it is parsed as
		// a LoginBean.
		HttpRequest httpRequest = new HttpRequest("http://203.0.113.10:8081/server/api/user/login.json", paramManager, taskListener);
		httpRequest.sendPostRequest(this);
	}
	
	@Override
	protected void handleJson01(String json) {
		try {
			LoginBean user = (LoginBean) GsonJsonParser.parseStringToObject(json, LoginBean.class);
			if(user.stateVO.code == Common.SUCCEE){//用户操作成功
				ProjectApplication.save.sessionId = user.sessionId;//sessionId
				ProjectApplication.save.userName = user.userVO.name;//用户名
				// The verification code from the Intent is what gets stored in the password slot.
				ProjectApplication.save.password = auth_code;//密码
				ProjectApplication.save.userId = String.valueOf(user.userVO.userId);//用户id
				ProjectApplication.save.photoUrl = user.userVO.avatarUrl;//用户头像
				ProjectApplication.save.tel = user.userVO.mdn;
				ProjectApplication.save.referrerCode = user.userVO.referrerCode;
				ProjectApplication.save.birthday = user.userVO.birthday;
				ProjectApplication.save.sex = user.userVO.sex;
				// The reply may omit the address object; the check avoids a null dereference and
				// leaves any earlier saved address in place.
				if(user.addressVO != null){
				ProjectApplication.save.address = user.addressVO.address;
				}
				// Set before saveUser so the flag is persisted with the rest of the user data.
				ProjectApplication.save.autoLogin = true;
				ProjectApplication.save.saveUser(this);//保存用户的信息
				Intent i = new Intent(PerfectUserInfoActivity.this, MainActivityNew.class);
				startActivity(i);
				// Finishing keeps the back button from returning to this registration step.
				finish();
			}else{
				ToastUtils.showToastShort(this, user.stateVO.msg);
			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_but1:
			finish();
			break;
			
		case R.id.perfect_regist_text:
			// This path sends whatever username already holds, which is null if the button branch
			// has not run.
			requestRegist();
			break;
			
		case R.id.perfect_regist_but:
			// The text is sent untrimmed and unchecked, so an empty name reaches the server.
			username = username_et.getText().toString();
			requestRegist();
			break;
		}
	}
}
