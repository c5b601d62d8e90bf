/*
 * Final step of phone registration. It takes the phone number and verification code from the
 * intent, sends them with an optional user name in a login request, and handles the reply in
 * handleJson01. On state code 200 it copies the session and profile into ProjectApplication.save,
 * turns on autoLogin, persists the data, opens MainActivityNew and closes itself. The register
 * button reads the name field first, while the skip text sends whatever name was already held.
 */
package com.lanrolor.exi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.bean.LoginBean;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.yijia.R;

/**
 * 完善用户信息
 */
public class PerfectUserInfoActivity extends BaseActivity {

	private EditText username_et;//用户名
	private RelativeLayout reset_head_rl;//点击上传头像
	private Button regist_but;//注册
	private TextView submit_tv;//跳过
	/**
	 * phone_number and auth_code come from the "phone" and "code" extras. username is set only
	 * when the register button is clicked.
	 */
	private String phone_number,auth_code,username;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_user_info_activity);
		Intent intent = getIntent();
		phone_number = intent.getStringExtra("phone");
		auth_code = intent.getStringExtra("code");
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
	
	private void requestRegist(){
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		// The phone number is sent as userName. When skip is clicked before register, name is
		// null.
		requestParamManager.add("userName",phone_number);
		requestParamManager.add("name",username);
		requestParamManager.add("clientType", "user");
		requestParamManager.add("referrer", "");
		requestParamManager.add("iphoneToken", "");
		requestParamManager.add("validateCode", auth_code);
		// The device token from the save object is sent as androidId.
		requestParamManager.add("androidId", ProjectApplication.save.token_id);
		HttpRequest httpRequest = new HttpRequest("http://api.service.example/server/api/user/login.json", requestParamManager, taskListener);
		httpRequest.sendPostRequest(PerfectUserInfoActivity.this);
	}
	
	@Override
	protected void handleJson01(String result) {
		try {
			LoginBean lb = GsonJsonParser.parseStringToObject(result, LoginBean.class);
			// Only code 200 counts as success; any other code shows the server message and keeps
			// the user on this screen.
			if (lb.stateVO.code == 200) {
				ProjectApplication.save.sessionId = lb.sessionId;
				ProjectApplication.save.userName = lb.userVO.name;
				// The verification code is stored as the saved password.
				ProjectApplication.save.password = auth_code;
				ProjectApplication.save.userId = String.valueOf(lb.userVO.userId);
				ProjectApplication.save.photoUrl = lb.userVO.avatarUrl;
				ProjectApplication.save.tel = lb.userVO.mdn;
				ProjectApplication.save.referrerCode = lb.userVO.referrerCode;
				ProjectApplication.save.birthday = lb.userVO.birthday;
				ProjectApplication.save.sex = lb.userVO.sex;
				// The address is overwritten only when the reply includes an addressVO; otherwise
				// the previously saved address stays.
				if (lb.addressVO!=null) {
					ProjectApplication.save.address = lb.addressVO.address;
				}
				ProjectApplication.save.autoLogin = true;
				// saveUser runs after every field and autoLogin are set, so the persisted data
				// includes them. finish() then removes this screen, so back does not return to it.
				ProjectApplication.save.saveUser(PerfectUserInfoActivity.this);
				Intent intent = new Intent(PerfectUserInfoActivity.this, MainActivityNew.class);
				startActivity(intent);
				finish();
			}else{
				ToastUtils.showToastShort(PerfectUserInfoActivity.this, lb.stateVO.msg);
			}
			
		} catch (GsonJsonParser.GosnParseException e) {
			// A parse failure only prints the stack trace and gives no user-facing message.
			e.printStackTrace();
		}
		
	
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.perfect_regist_but:
			// The name is neither trimmed nor checked, so an empty string is sent as is.
			username= username_et.getText().toString();
			requestRegist();
			break;
		case R.id.title_left_but1:
			finish();
			break;
		case R.id.perfect_regist_text:
			requestRegist();
			break;
		default:
			break;
		}
	}

}
