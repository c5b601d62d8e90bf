/*
 * Collects a complaint text and sends it with the session, shop and user ids and the order id from
 * the launching intent. Submission is blocked with a toast while the main text field is empty, and
 * the name, phone and email fields are bound but their values are not sent. A response with
 * stateVO.code 200 closes the screen with the left-to-right transition. Any other code shows the
 * server's message, and parse failures are only printed.
 */
package com.lanrolor.exi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.bean.FeedbackBean;
import com.calbebex.exi.utils.Util;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.yijia.R;

/**
 * 意见反馈
 */
public class SayOneWord extends BaseActivity {
	private EditText feedback_et;
	private EditText feedback_email_et;
	private EditText feedback_name_et;
	private EditText feedback_phone_et;
	private Button submit_but;
	private String content;
	
	private String orderid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_feedback_activity);
		ProjectApplication.save.loadCityMessage(this);
		initView();	
		// orderid is null when the launcher passes no "orderid" extra; it is added to the request
		// as it is.
		orderid= getIntent().getStringExtra("orderid");

	}
	@Override
	protected void initView() {
		super.initView();
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		title_right_img.setOnClickListener(this);
		title_content_tv.setText("吐槽");
		title_content_tv.setTextColor(Color.WHITE);
		feedback_et = (EditText) findViewById(R.id.feedback_et);
		submit_but = (Button) findViewById(R.id.feedback_submit_but);
		feedback_name_et = (EditText) findViewById(R.id.feedback_name_et);
		feedback_phone_et = (EditText) findViewById(R.id.feedback_phone_et);		
		feedback_email_et = (EditText) findViewById(R.id.feedback_email_et);
		submit_but.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_but1:
			finish();
			Util.closeActivityL2R(this);
			break;
		case R.id.feedback_submit_but:
			// TextUtils.isEmpty rejects only zero-length text, so input made of spaces still
			// counts as content.
			if (TextUtils.isEmpty(feedback_et.getText().toString())) {
				ToastUtils.showToastShort(this, "请输入内容");
			} else {
				// The text is kept in a field because requestFeedback reads it from there instead
				// of taking a parameter.
				content = feedback_et.getText().toString();
				requestFeedback();
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			Util.closeActivityL2R(this);
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void requestFeedback() {
		// The loading dialog is shown before the request goes out; the reply arrives through
		// taskListener in handleJson01.
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("shopId", ProjectApplication.save.shopId);
		requestParamManager.add("userId", ProjectApplication.save.userId);
		requestParamManager.add("orderId", orderid);
		requestParamManager.add("content", content);
		HttpRequest httpRequest = new HttpRequest("http://api.service.example/server/api/complaint/complaint.json",requestParamManager, taskListener);
		httpRequest.sendGetRequest(this);
		Log.e("=====意见反馈======", "=======意见反馈意见反馈========="+"http://api.service.example/server/api/feedback/feedback.json" + "?" + "userId="+ ProjectApplication.save.userId+"&content="+content);
	}
	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		Log.e("=========", "========="+json);
		try {
			FeedbackBean bean = GsonJsonParser.parseStringToObject(json, FeedbackBean.class);
			// Success closes the screen without a toast, while a failure leaves it open so the
			// text can be resent.
			if(bean.stateVO.code == 200){
				finish();
				Util.closeActivityL2R(this);
			} else {
				ToastUtils.showToastShort(this, bean.stateVO.msg);
			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}
	}
	
}
