/*
 * Final step of resetting the login password: the phone number and verification code come from the
 * Intent's "phone" and "code" extras, and the user enters a new password in one field. On submit,
 * a non-empty password is posted with the session id, phone number and code. If the reply's code
 * equals Common.SUCCEE, the screen toasts, opens LoginActivity through Util.openActivityR2L and
 * finishes; any other code shows the server message.
 */
package com.calbebex.exi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.Common;
import com.calbebex.exi.bean.UserEditBean;
import com.calbebex.exi.utils.Util;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.exi.activity.BaseActivity;
import com.lanrolor.yijia.R;

/**
 * 重置登陆密码类
 */
public class ResetPasswordActivity extends BaseActivity {
	
	private Button submit_but;
	private EditText news_passw_et;
	/**
	 * phone_number and code are fixed in onCreate; password is read again on every submit.
	 */
	private String phone_number,code,password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password_activity);
		Intent i = getIntent();
		phone_number = i.getStringExtra("phone");
		code = i.getStringExtra("code");
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		submit_but = (Button) findViewById(R.id.reset_passw_submit_but);
		news_passw_et = (EditText) findViewById(R.id.reset_news_passw_et);
		
		title_content_tv.setText("重置密码");
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_content_tv.setTextColor(Color.WHITE);
		title_right_img.setVisibility(View.GONE);
		
		title_left_image.setOnClickListener(this);
		submit_but.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_but1:
			finish();
			break;

		case R.id.reset_passw_submit_but:
			// The text is not trimmed, so spaces alone pass the check, e.g. "  " is sent as is.
			password=news_passw_et.getText().toString();
			if(password!=null&&!password.equals(""))
				requestResetPassword();
			else {
				ToastUtils.showToastShort(this, "请输入新密码");
			}
				
			break;
		}
	}
	
	/**
	 * 重置密码
	 */
	private void requestResetPassword(){
		showLoadngDialog();
		HttpRequestParamManager paramManager = new HttpRequestParamManager();
		paramManager.add("sessionId", ProjectApplication.save.sessionId);
		// The server names the phone number field mdn.
		paramManager.add("mdn", phone_number);
		paramManager.add("code", code);
		paramManager.add("passwd", password);
		HttpRequest httpRequest = new HttpRequest("http://203.0.113.10:8081/server/api/user/restPasswd.json", paramManager, taskListener);
		httpRequest.sendPostRequest(this);
	}
	
	@Override
	protected void handleJson01(String json) {
	
		super.handleJson01(json);
		try {
			// If the reply cannot be parsed, only the stack trace is printed and the user sees no
			// toast.
			UserEditBean resetpassBean = (UserEditBean) GsonJsonParser.parseStringToObject(json, UserEditBean.class);
			if(resetpassBean.stateVO.code == Common.SUCCEE){
				ToastUtils.showToastShort(this, "重置密码成功");
				Util.openActivityR2L(this, LoginActivity.class);
				// Finishing after opening the login screen keeps the back button from returning
				// here.
				finish();
			}else{
				ToastUtils.showToastShort(this, resetpassBean.stateVO.msg);
			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}
			
	}

}
