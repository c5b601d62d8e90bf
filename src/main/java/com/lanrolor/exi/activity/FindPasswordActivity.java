/*
 * Lets the user request an SMS verification code for a phone number, then hands the phone number
 * and the typed code to ResetPasswordActivity. A valid number triggers a GET with type findPasswd.
 * A 200 reply starts a Timer that posts a message to timerHandler every second; the handler counts
 * recLen down from 60 on the disabled button and re-enables the button at zero. The next step
 * requires that a timer has been started, which happens only after a code request succeeds, and
 * that the code field is not empty.
 */
package com.lanrolor.exi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calbebex.exi.bean.AuthCode;
import com.calbebex.exi.utils.PatternUtil;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.yijia.R;

import java.util.Timer;
import java.util.TimerTask;

public class FindPasswordActivity extends BaseActivity {

	private EditText phone_number_et;
	private EditText code_et;
	private Button auth_code_but;
	private Button submit_but;
	private String phone_number;
	ScrollView forget_srollview;
	private String input_auth_code;
	/**
	 * Holds the validateCode from the last successful code request.
	 */
	private String auth_code = "";
	Timer timer;
	TimerTask timertask;
	/**
	 * Seconds left before the resend button is enabled again. It is reset to 60 when the countdown
	 * finishes.
	 */
	private int recLen = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.forget_password_layout);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		title_content_tv = (TextView) this.findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) this.findViewById(R.id.title_left_but);
		title_left_image = (ImageView) this.findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) this.findViewById(R.id.title_right_but);
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_right_img.setVisibility(View.GONE);
		title_content_tv.setText("重置密码");
		title_content_tv.setTextColor(Color.WHITE);
		
		phone_number_et = (EditText) this.findViewById(R.id.forget_pw_phone_et);
		code_et = (EditText) this.findViewById(R.id.forget_code_et);
		auth_code_but = (Button) this.findViewById(R.id.forget_auth_code_but);
		submit_but = (Button) this.findViewById(R.id.forget_next_but);
		forget_srollview = (ScrollView) this.findViewById(R.id.forget_srollview);
		
		title_left_image.setOnClickListener(this);
		submit_but.setOnClickListener(this);
		auth_code_but.setOnClickListener(this);
		code_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Scrolls half a screen down whenever the code field gains or loses focus, for
				// example to y=960 on a screen 1920 px tall.
				forget_srollview.scrollTo(0, ProjectApplication.SCREEN_HEIGHT/2);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_but1:
			finish();
			break;
		case R.id.forget_auth_code_but:
			phone_number = phone_number_et.getText().toString();
			if (phone_number == null || phone_number.equals("")) {
				ToastUtils.showToastShort(this, "请输入手机号");
			} else {
				// The number must match PatternUtil's phone pattern before any request is sent.
				// Empty input is rejected first.
				if (PatternUtil.patternPhoneNumber(phone_number)) {
					requestAuthCode(phone_number);
				} else {
					ToastUtils.showToastShort(this, "手机号码格式不正确");
				}

			}

			break;
		case R.id.forget_next_but:

			input_auth_code = code_et.getText().toString();
			phone_number = phone_number_et.getText().toString();
			if (phone_number == null || phone_number.equals("")) {
				ToastUtils.showToastShort(this, "请输入手机号");
			} else {
				// timer is assigned only in startTimer, which runs after a 200 reply, so a
				// non-null timer means a code was sent at some point.
				if (timer == null) {
					ToastUtils.showToastShort(this, "请获取验证码");
				} else {
					if (!input_auth_code.equals("")) {
						Intent intent = new Intent(this,
								ResetPasswordActivity.class);
						intent.putExtra("phone", phone_number);
						intent.putExtra("code", input_auth_code);
						startActivity(intent);
						// Opens the reset screen with a right-to-left slide and leaves this screen
						// on the back stack.
						overridePendingTransition(R.anim.mv_close_r2l, R.anim.mv_open_r2l);
						System.gc();
					} else {
						ToastUtils.showToastShort(this, "验证码不正确");
					}

				}

			}

			break;

		}

	}

	private void requestAuthCode(String number) {

		showLoadngDialog();
		HttpRequestParamManager manager = new HttpRequestParamManager();
		manager.add("mdn", number);
		manager.add("type", "findPasswd");
		HttpRequest request = new HttpRequest("http://api.service.example/server/api/user/mdnValidate.json",manager, taskListener);
		request.sendGetRequest(this);
	}

	@Override
	protected void handleJson01(String json) {
		try {
			// Every reply is parsed as a code-request response, since requestAuthCode is the only
			// request this activity sends.
			AuthCode authcode = GsonJsonParser.parseStringToObject(json, AuthCode.class);
			if (authcode.stateVO.code == 200) {
				// The countdown starts only on success, so a failed request leaves the button
				// enabled for an immediate retry.
				startTimer();
				ToastUtils.showToastShort(this, "发送成功");
				auth_code = authcode.validateCode;
			} else {
				ToastUtils.showToastShort(this, authcode.stateVO.msg);
			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}

		super.handleJson01(json);
	}

	private void startTimer() {
		timertask = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				timerHandler.sendMessage(message);
			}
		};
		timer = new Timer();
		// The first tick comes after one second and then one every second, so 60 ticks take about
		// a minute. The TimerTask runs on the timer's own thread, which is why it hands each tick
		// to timerHandler before the button is touched.
		timer.schedule(timertask, 1000, 1000);
		auth_code_but.setEnabled(false);
	}

	// counts down the resend button once per second, then re-enables it
	Handler timerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Each tick decrements first, so the label runs from 59 down to 0. The tick after
				// it reaches 0 cancels the timer, restores the label and re-enables the button.
				if (recLen > 0) {
					recLen--;
					
					auth_code_but.setEnabled(false);
					auth_code_but.setText("(" + recLen +")重新获取");
				} else {
					if (timer != null && timertask != null) {
						timertask.cancel();
						timer.cancel();
						recLen = 60;
					}
					auth_code_but.setText("获取验证码");
					auth_code_but.setEnabled(true);
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
}
