/*
 * Shows the status history of one order, fetched from the server by the order id passed in the
 * intent. onCreate sets up the title bar, reads the id and optional coordinates, then calls
 * requestOrderList. That method tags the shared taskListener with "orderStateList" and sends a
 * GET. handleJson01 matches the tag, parses the list and gives it to a new adapter bound to the
 * ListView. The title's right text opens a share panel, and the back image and back key both close
 * the screen.
 */
package com.lanrolor.exi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbebex.exi.adapter.OrderStateItemAdapter;
import com.calbebex.exi.bean.OrderStateListBean;
import com.calbebex.exi.utils.Util;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.lanrolor.yijia.R;

import java.util.List;

public class OrderStateActivity extends BaseActivity {

	private TextView title_right_tv;
	private ListView lv_list;
    OrderStateItemAdapter orderStateItemAdapter;
    private List<OrderStateListBean.OrderStateVO> orderStateVOList;
	/**
	 * Filled from the intent in onCreate; left at 0.0 when the latitude extra is the text "null".
	 */
	public double latitude;
	public double longitude;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_state_layout);
		initView();
		String orderId = getIntent().getStringExtra("orderId");  //订单号
		// Only the latitude extra is checked. When it is not the text "null", both latitude and
		// longitude are parsed as doubles, so both must then hold numbers.
		if(!"null".equals(getIntent().getStringExtra("latitude"))){
			latitude = Double.parseDouble(getIntent().getStringExtra("latitude"));  //纬度
			longitude = Double.parseDouble(getIntent().getStringExtra("longitude"));  //经度
		}
		requestOrderList(orderId);
	}
	
	@Override
	protected void initView() {
		super.initView();
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		lv_list = (ListView) findViewById(R.id.lv_list);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		title_right_tv.setOnClickListener(this);
		title_content_tv.setText("订单状态");
		title_content_tv.setTextColor(Color.WHITE);
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		// The right image is hidden; the right text view registered above handles taps instead.
		title_right_img.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.title_right_tv:
				// The base class's share setup runs before the share panel is opened.
				initUmengShare();
				mController.openShare(this, false);
				break;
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
			Util.closeActivityL2R(OrderStateActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void requestOrderList(String orderId) {
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("orderId", orderId);
		taskListener.setTaskName("orderStateList");
		HttpRequest httpRequest = new HttpRequest("http://api.laundry.example/server/api/order/orderStateList.json", requestParamManager, taskListener);
		httpRequest.sendGetRequest(this);
	}

	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		// Logs every response, before the task-name check.
		Log.e("=====订单更多状态======", "====订单更多状态=====" +json);
		try {
			if (taskListener.getTaskName().equals("orderStateList")) {
					// Each matching response builds a fresh adapter over the parsed list,
					// replacing whatever was shown. A parse failure is only printed and leaves the
					// old list in place.
					OrderStateListBean orderStateListBean = GsonJsonParser.parseStringToObject(json,OrderStateListBean.class);
					orderStateVOList = orderStateListBean.orderStateVOList;
					orderStateItemAdapter = new OrderStateItemAdapter(this,orderStateVOList,lv_list);
					lv_list.setAdapter(orderStateItemAdapter);
			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}
	}
}
