/*
 * Changes the payment password: on submit it reads the old and new values from two fields,
 * requires only the new one to be non-empty, and posts both with the session id and user id.
 * handleJson01 parses the reply as a BaseBean and shows its state message as a long toast whatever
 * the result code. If parsing fails, the stack trace is printed and no toast appears.
 */
package com.calbebex.exi.activity;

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
import com.lanrolor.exi.activity.BaseActivity;
import com.lanrolor.yijia.R;

/**
 * 设置支付密码类
 */
public class PayPasswordActivity extends BaseActivity {

	private EditText old_passd_et,new_passd_et;
	private Button submit_but;
	/**
	 * Both hold trimmed text captured in onClick just before requestFixPayPassd runs.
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

	/**
	 * 请求设置密码接口
	 */
	private void requestFixPayPassd(){
		showLoadngDialog();
		HttpRequestParamManager paramManager = new HttpRequestParamManager();
		paramManager.add("sessionId", ProjectApplication.save.sessionId);
		paramManager.add("userId", ProjectApplication.save.userId);
		paramManager.add("payPwd", newPayPassd);
		// The old value is not checked, so it may be sent as an empty string.
		paramManager.add("oldPayPwd", oldPayPassd);
		// The task name is stored on the shared taskListener before sending.
		taskListener.setTaskName("fixpaypassd");
		HttpRequest httpRequest = new HttpRequest("http://203.0.113.10:8081/server/api/user/edit.json", paramManager, taskListener);
		httpRequest.sendPostRequest(this);
	}
	
	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		try {
			BaseBean baseBean = (BaseBean) GsonJsonParser.parseStringToObject(json, BaseBean.class);
			// The message is shown for every parsed reply, whether stateVO.code reports success or
			// not.
			ToastUtils.showToastLong(this, baseBean.stateVO.msg);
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
			// Trimming makes input of only spaces count as empty, e.g. "   " becomes "" and is
			// rejected below.
			oldPayPassd = old_passd_et.getText().toString().trim();
			newPayPassd = new_passd_et.getText().toString().trim();
			if(!TextUtils.isEmpty(newPayPassd)){
				requestFixPayPassd();
			}else{
				ToastUtils.showToastLong(this, "请设置新密码");
			}
			break;
		}
	}
}
