/*
 * Shows a single message's detail screen with a collect toggle in the title bar and a share area
 * at the bottom. The title, content, time and image views are bound, but nothing here fills them.
 * The collect state lives only in isCollect, so it starts false on every launch and is never
 * saved.
 */
package com.calbebex.exi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrolor.exi.activity.BaseActivity;
import com.lanrolor.yijia.R;

/**
 * 消息详情页
 */
public class MessageDetailActivity extends BaseActivity {

	/**
	 * 消息标题
	 */
	private TextView message_title_tv;
	/**
	 * 消息内容
	 */
	private TextView message_content_tv;

	/**
	 * 消息时间
	 */
	private TextView message_time_tv;

	/**
	 * 消息图片
	 */
	private ImageView message_img;

	/**
	 * 底部分享Rl
	 */
	private RelativeLayout bottom_rl;
	
	/**
	 * 是否被收藏
	 */
	private boolean isCollect=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail_activity);
		initTitleView();
		initView();
	}

	@Override
	public void initTitleView() {
		super.initTitleView();
		title_content_tv.setText("消息详情");
		title_left_img.setBackgroundResource(R.drawable.back_05);
		// Starts with the unselected icon to match isCollect being false.
		title_right_img.setImageResource(R.drawable.collect_nomal_img);
		title_content_tv.setTextColor(Color.WHITE);
		title_right_img.setVisibility(View.VISIBLE);

		title_right_image.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initView() {
		super.initView();
		bottom_rl = (RelativeLayout) findViewById(R.id.message_detial_share_but);

		message_title_tv = (TextView) findViewById(R.id.message_detail_title_tv);
		message_content_tv = (TextView) findViewById(R.id.message_detail_content_tv);
		message_time_tv = (TextView) findViewById(R.id.message_detail_time_tv);
		message_img = (ImageView) findViewById(R.id.message_detail_img);
		bottom_rl.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_but1:
			finish();
			break;
		case R.id.message_detial_share_but:
			// initUmengShare runs first so the share panel opened on the next line uses the
			// content it sets up.
			initUmengShare();
			mController.openShare(MessageDetailActivity.this, false);
			break;
		case R.id.title_right_but:
			// Flips isCollect and swaps the icon on title_right_img to match; nothing is sent or
			// stored.
			if(isCollect){
				isCollect=false;
				title_right_img
				.setImageResource(R.drawable.collect_nomal_img);
			}else{
				isCollect=true;
				title_right_img
				.setImageResource(R.drawable.collect_press_img);
			}
			break;
		default:
			break;
		}
	}

}
