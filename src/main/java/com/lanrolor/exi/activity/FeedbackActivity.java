/*
 * Collects feedback text and sends it, together with session, user, app version, device and screen
 * details, as a GET request, then closes itself when the server answers with code 200. Only the
 * main text box is checked before sending; the name, phone and email fields are looked up in
 * initView but are not added to the request. The back key and the title's left button both finish
 * the screen with the same closing transition.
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

public class FeedbackActivity extends BaseActivity {

	private EditText feedback_et;
	private Button submit_but;
	private String content;
	private EditText feedback_name_et;
	private EditText feedback_phone_et;
	private EditText feedback_email_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about_feedback_activity);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		// The title views are bound here directly, and title_left_but1 is the button that onClick
		// handles for closing.
		title_content_tv = (TextView) this.findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) this.findViewById(R.id.title_left_but);
		title_left_image = (ImageView) this.findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) this.findViewById(R.id.title_right_but);
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		title_right_img.setOnClickListener(this);
		title_content_tv.setText("意见反馈");
		title_content_tv.setTextColor(Color.WHITE);
		
		feedback_et = (EditText) this.findViewById(R.id.feedback_et);
		submit_but = (Button) this.findViewById(R.id.feedback_submit_but);
		feedback_name_et = (EditText) this.findViewById(R.id.feedback_name_et);
		feedback_phone_et = (EditText) this.findViewById(R.id.feedback_phone_et);
		feedback_email_et = (EditText) this.findViewById(R.id.feedback_email_et);
		submit_but.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.feedback_submit_but:
			// Blocks sending when the content is empty. TextUtils.isEmpty treats "" as empty, but
			// whitespace-only text still passes.
			if (TextUtils.isEmpty(feedback_et.getText().toString())) {
				ToastUtils.showToastShort(this, "请输入内容");
			}else {
				requestFeedback();
			}
			break;
		case R.id.title_left_but1:
			finish();
			Util.closeActivityL2R(this);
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
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void requestFeedback(){
		
		// The loading dialog is shown before the request is built and sent.
		showLoadngDialog();
		content = feedback_et.getText().toString();
		HttpRequestParamManager manager = new HttpRequestParamManager();
		manager.add("sessionId", ProjectApplication.save.sessionId);
		manager.add("userId", ProjectApplication.save.userId);
		manager.add("version", ProjectApplication.appversion);
		manager.add("platform", "android");
		manager.add("imei", ProjectApplication.imei);
		manager.add("userAgent", "");
		// Screen size is sent as width x height, for example 1080x1920.
		manager.add("screenSize", ProjectApplication.SCREEN_WIDTH+"x"+ProjectApplication.SCREEN_HEIGHT);
		manager.add("content", content);
		HttpRequest request = new HttpRequest("http://api.service.example/server/api/feedback/feedback.json",manager, taskListener);
		request.sendGetRequest(this);
		Log.e("=====意见反馈======", "=======意见反馈意见反馈=========http://api.service.example/server/api/feedback/feedback.json?userId="+ ProjectApplication.save.userId+"&content="+content);
	
	}
	
	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		Log.e("=========", "========="+json);
		try {
			FeedbackBean feedbackBean = GsonJsonParser.parseStringToObject(json, FeedbackBean.class);
			// Only a 200 code closes the screen. Any other code keeps the typed text and shows the
			// server message, so the user can send again.
			if (feedbackBean.stateVO.code == 200) {
				ToastUtils.showToastShort(this, "意见反馈成功！");
				finish();
				Util.closeActivityL2R(this);
			}else {
				ToastUtils.showToastShort(this, feedbackBean.stateVO.msg);
			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}
	}

}
