package com.lanrolor.exi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.utils.Util;
import com.lanrolor.yijia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 预约成功
 * 
 */
public class TakeCabinetSuccessActivity extends BaseActivity {
	private RelativeLayout take_cabinet_sure_rl;
	private TextView success_content1;
	private TextView success_content2;
	private TextView success_content3;
	private String expiresTime; // 过期时间
	private String unlockCode; // 密码
	String timeLess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_cabinet_success_activity);
		expiresTime = getIntent().getStringExtra("expiresTime");
		unlockCode = getIntent().getStringExtra("unlockCode");
		// Computed before initView, because initView puts it into the text.
		timeLess = timeLess(expiresTime);
		initView();
	}

	protected void initView() {
		super.initView();
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		take_cabinet_sure_rl = (RelativeLayout) findViewById(R.id.take_cabinet_sure_rl); // 完成
		success_content1 = (TextView) findViewById(R.id.success_content1);
		success_content2 = (TextView) findViewById(R.id.success_content2);
		success_content3 = (TextView) findViewById(R.id.success_content3);
		success_content1.setText("您的预约存储码为：" + unlockCode);
		success_content2.setText("请您在" + timeLess + "分到预约存储柜存放衣物，物流员将在您存放衣物后尽快取走洗涤");
		SpannableStringBuilder ssb = new SpannableStringBuilder(success_content3.getText().toString());
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.rgb(93, 180, 255));
		ssb.setSpan(blueSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		success_content3.setText(ssb);

		SpannableStringBuilder ssbCode = new SpannableStringBuilder(success_content1.getText().toString());
		ForegroundColorSpan blueSpanCode = new ForegroundColorSpan(Color.rgb(93, 180, 255));
		// Characters 9 to 15 are the six characters after the nine-character prefix. The unlock
		// code must be at least six characters, or the range runs past the text.
		ssbCode.setSpan(blueSpanCode, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		success_content1.setText(ssbCode);

		SpannableStringBuilder ssbTime = new SpannableStringBuilder(success_content2.getText().toString());
		ForegroundColorSpan redSpanTime = new ForegroundColorSpan(Color.RED);
		// Characters 3 to 11 follow the three-character "请您在". Example: "1:05:30" plus "分" is
		// exactly eight characters. A longer or shorter time string colours the wrong span.
		ssbTime.setSpan(redSpanTime, 3, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		success_content2.setText(ssbTime);

		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		title_right_img.setOnClickListener(this);
		title_content_tv.setText("预约成功");
		title_content_tv.setTextColor(Color.WHITE);
		take_cabinet_sure_rl.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.take_cabinet_sure_rl: // 点击完成
			finish();
			Util.closeActivityL2R(this);
			break;

		case R.id.title_left_but1:
			finish();
			Util.closeActivityL2R(this);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			Util.closeActivityL2R(this);
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	/**
	 * 计算当前时间跟预约时间相差多少时间
	 * 
	 * @param testtime
	 *            预约时间
	 */
	private String timeLess(String testtime) {
		// Returns h:mm:ss until expiry. Hours are neither padded nor wrapped at 24. On a parse
		// failure it returns null.
		String time = null;
		SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The current time is formatted and parsed again, so both times drop milliseconds before
		// subtracting.
		String nowtime = d.format(new Date());
		try {
			// Example: 3,930,000 ms gives 1 hour, 05 minutes and 30 seconds, shown as "1:05:30".
			// After expiry the parts turn negative: -90 s gives "0:-1:-30".
			String second = String.format("%02d", (d.parse(testtime).getTime() - d.parse(nowtime).getTime()) / (1000) % 60); // 秒
			String minute = String.format("%02d", (d.parse(testtime).getTime() - d.parse(nowtime).getTime()) / (60 * 1000) % 60); // 分钟
			long hour = (d.parse(testtime).getTime() - d.parse(nowtime).getTime()) / (60 * 60 * 1000); // 小时
			time = hour + ":" + minute + ":" + second;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
}
