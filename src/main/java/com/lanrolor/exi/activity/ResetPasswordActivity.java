/*
 * Lets the user set a new password after verification. The phone number and code arrive as intent
 * extras, the typed password is checked for emptiness, and all three are posted together with the
 * session id. A response with stateVO.code 200 shows a success toast and closes the screen; any
 * other code shows the server's msg, and parse failures are only printed.
 */
package com.lanrolor.exi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.bean.UserEditBean;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.yijia.R;

/**
 * 重置密码界面
 *
 */
public class ResetPasswordActivity extends BaseActivity {
	private Button submit_but;
	private EditText news_passw_et;
	private String password;
	private String code;
	private String phone_number;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password_activity);
		// The extras are read before initView. getStringExtra yields null when the launcher
		// omitted an extra, and such a value is sent in the request as it is.
		Intent intent = getIntent();
		phone_number = intent.getStringExtra("phone");
		code = intent.getStringExtra("code");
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
			// Only a completely empty field is rejected; a password made of spaces still reaches
			// the request.
			password = news_passw_et.getText().toString();
	    	if (password == null || password.equals("")) {
	    		ToastUtils.showToastShort(this, "请输入新密码");
	    	}else{
	    		requestResetPassword();
	    	}
			break;
		}
	}
	
	 //重置密码
    private void requestResetPassword(){
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("mdn", phone_number);
		requestParamManager.add("code", code);
		requestParamManager.add("passwd", password);
		// This request is sent as a POST, unlike the GET requests of the other screens here. The
		// response returns through taskListener to handleJson01.
		HttpRequest httpRequest = new HttpRequest("http://api.service.example/server/api/user/restPasswd.json", requestParamManager, taskListener);
		httpRequest.sendPostRequest(this);
	}
	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		 try {
			UserEditBean resetpassBean = GsonJsonParser.parseStringToObject(json, UserEditBean.class);
			// Only code 200 counts as success. The screen then finishes without the left-to-right
			// transition the other screens use.
			if(resetpassBean.stateVO.code == 200){
				ToastUtils.showToastShort(this,"重置密码成功");
				finish();
			}else{
				ToastUtils.showToastShort(this,resetpassBean.stateVO.msg);
			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}
	}
}
