/*
 * Lets the user set a new payment password. A click on the submit button trims both fields,
 * rejects an empty new password, and posts the session id, user id, new password and old password
 * through the shared taskListener. The response arrives in handleJson01, which shows the server's
 * message.
 */
package com.lanrolor.exi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calbebex.exi.bean.BaseBean;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.yijia.R;

/**
 * 支付密码
 */
public class PayPasswordActivity extends BaseActivity {

	private EditText old_passd_et,new_passd_et;
	private Button submit_but;
	/**
	 * These are trimmed copies of the two fields, taken in onClick just before requestFixPayPassd
	 * reads them.
	 */
	private String oldPayPassd,newPayPassd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_password_layout);
		initTitleView();
		initView();
	}
	
	@Override
	public void initTitleView() {
		super.initTitleView();
		title_content_tv.setText("设置支付密码");
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_content_tv.setTextColor(Color.WHITE);
	}
	
	@Override
	protected void initView() {
		super.initView();
		old_passd_et = (EditText) findViewById(R.id.old_pay_passd_et);
		new_passd_et = (EditText) findViewById(R.id.new_pay_passd_et);
		submit_but = (Button) findViewById(R.id.fix_pay_passd_but);
		submit_but.setOnClickListener(this);
	}
	
	private void requestFixPayPassd(){
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		// The session and user ids come from the application-wide save object rather than from
		// this screen.
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("userId", ProjectApplication.save.userId);
		requestParamManager.add("payPwd", newPayPassd);
		requestParamManager.add("oldPayPwd", oldPayPassd);
		// The task name is set on the shared taskListener before the request is built, so the
		// request carries this tag.
		taskListener.setTaskName("fixpaypassd");
		HttpRequest httpRequest = new HttpRequest("http://api.service.example/server/api/user/edit.json", requestParamManager, taskListener);
		httpRequest.sendPostRequest(PayPasswordActivity.this);
	}
	
	@Override
	protected void handleJson01(String result) {
		super.handleJson01(result);
		try {
			BaseBean b = GsonJsonParser.parseStringToObject(result, BaseBean.class);
			// The server message is shown whatever the state code. A parse failure only prints the
			// stack trace, so the user then sees no message.
			ToastUtils.showToastLong(this, b.stateVO.msg);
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
		case R.id.fix_pay_passd_but:
			oldPayPassd = old_passd_et.getText().toString().trim();
			newPayPassd = new_passd_et.getText().toString().trim();
			// Only the new password is checked. An empty old password is still sent as an empty
			// string.
			if (TextUtils.isEmpty(newPayPassd)) {
				ToastUtils.showToastLong(this,"请设置新密码");
				return;
			}
			requestFixPayPassd();
			break;
		default:
			break;
		}
	}
	
}
