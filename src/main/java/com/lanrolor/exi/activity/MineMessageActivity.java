/*
 * Opens the user's message home screen and asks the server for all message types each time the
 * screen comes to the foreground. requestNotice shows the loading dialog, tags the shared
 * taskListener with "requestNotice" and sends a GET. handleJson01 checks that tag and only logs
 * the response. The title bar's back image and the back key both finish with a left-to-right
 * close.
 */
package com.lanrolor.exi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.adapter.MessageListAdapter;
import com.calbebex.exi.listener.MessageListDeleteListener;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.XListView;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.lanrolor.yijia.R;

/**
 *
 * 我的消息首页
 *
 */
public class MineMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener, MessageListDeleteListener{

	XListView listView;
	private MessageListAdapter messageAdapter;
	private TextView title_add_address_tv;
	private TextView title_add_address_tv1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_minemessage);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to this screen, so the messages are requested
		// again each time.
		requestNotice();
	}

	private void requestNotice(){
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		// Unlike the detail screen, no page or type id is sent; "all" is passed as the type.
		requestParamManager.add("type", "all");
		taskListener.setTaskName("requestNotice");
		HttpRequest httpRequest = new HttpRequest("http://api.laundry.example/server/api/message/list.json", requestParamManager, taskListener);
		httpRequest.sendGetRequest(this);
	}

	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		// Only the response tagged in requestNotice is handled here; other responses are seen by
		// the base class only.
		if(taskListener.getTaskName().equals("requestNotice")) {
			Log.e("====消息返回数据=====", "====消息返回数据=====" + json);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		// Title views are looked up with this layout's ids before being configured below.
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		listView = (XListView) findViewById(R.id.address_listview);
		title_add_address_tv = (TextView) findViewById(R.id.add_address_tv);
		title_add_address_tv1 = (TextView) findViewById(R.id.add_address_tv1);
		title_content_tv.setText("我的消息111");
		title_content_tv.setTextColor(Color.WHITE);
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		title_add_address_tv.setOnClickListener(this);
		// Pull load and pull refresh are both disabled, though this activity stays registered as
		// the list's listener.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_but1:
			finish();
			Util.closeActivityL2R(this);
			break;

		default:
			break;
		}
	}

	// 点击返回键
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			Util.closeActivityL2R(MineMessageActivity.this);
			// True stops the back key from reaching the default handling after the close
			// transition.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
	}
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
	
	@Override
	public void messageItemClick(HorizontalScrollView view, Button butView,
			int position, RelativeLayout rl) {
		
	}

}
