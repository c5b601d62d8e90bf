/*
 * Shows a pull-to-refresh message list backed by a MessageListAdapter. Both pull gestures are
 * enabled, but their callbacks only stop the indicators, so nothing is loaded here; tapping any
 * row opens MessageDetailActivity.
 */
package com.calbebex.exi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.calbebex.exi.adapter.MessageListAdapter;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.XListView;
import com.lanrolor.exi.activity.BaseActivity;
import com.lanrolor.yijia.R;

/**
 *消息列表 
 */
public class MessageActivity extends BaseActivity implements
		XListView.IXListViewListener,AdapterView.OnItemClickListener{
	
	XListView messageListView;
	
	/**
	 * 消息列表适配器
	 */
	MessageListAdapter messageAdapter;
	ImageView error_img;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_activity);
		initTitleView();
		initView();
	}
	@Override
	public void initTitleView() {
		super.initTitleView();
		title_content_tv.setText("消息列表");
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_content_tv.setTextColor(Color.WHITE);
	}
   @Override
    protected void initView() {
	  super.initView();
	   messageListView=(XListView) findViewById(R.id.message_listview);
	   messageListView.setOnItemClickListener(this);
	   messageListView.setXListViewListener(this);
	   messageListView.setPullLoadEnable(true);
	   messageListView.setPullRefreshEnable(true);
	   messageAdapter=new MessageListAdapter(this);
	   messageListView.setAdapter(messageAdapter);
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_but1:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Stopping at once keeps the header from staying in its refreshing state; onLoadMore does
		// the same for the footer.
		messageListView.stopRefresh();
	}
	@Override
	public void onLoadMore() {
		messageListView.stopLoadMore();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No extras are passed, so the detail screen opens the same way whatever position or id
		// was tapped.
		Util.openActivityR2L(MessageActivity.this, MessageDetailActivity.class);
	}
}
