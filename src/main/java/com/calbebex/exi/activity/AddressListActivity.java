/*
 * Shows the user's saved addresses, lets them pick one plus a visit time, and places a pickup
 * order. onResume fetches the list from the server, and handleJson01 fills the swipeable list or
 * shows the empty layout. Every request goes through the shared taskListener. Its task name
 * ("list", "delete" or "order") is set just before sending and is read back when the response
 * arrives, to choose how the JSON is parsed. Ticking a row's checkbox stores that address in
 * fields that the order button and requestAddOrder read later, so a row must be ticked before an
 * order can be placed.
 */
package com.calbebex.exi.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.Common;
import com.calbebex.exi.adapter.AddressListAdapter;
import com.calbebex.exi.bean.Address;
import com.calbebex.exi.bean.AddressDeleteBean;
import com.calbebex.exi.bean.AddressListBean;
import com.calbebex.exi.bean.OrderDetailBean;
import com.calbebex.exi.listener.AddressListDeleteSelectListener;
import com.calbebex.exi.utils.JsonFileUtls;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.utils.WeekToDay;
import com.calbebex.exi.view.XListView;
import com.calbebex.exi.view.address.CityInfoBean;
import com.calbebex.exi.view.address.CityPicker;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.parserjson.GsonJsonParser.GosnParseException;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.exi.activity.BaseActivity;
import com.lanrolor.yijia.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the XListView listener and as the row callback, so the adapter calls addressItemClick to
 * have this activity wire each row's swipe, delete and edit controls.
 */
public class AddressListActivity extends BaseActivity implements XListView.IXListViewListener, AddressListDeleteSelectListener{

	//标题栏
	private TextView title_add_address_tv;
	/**
	 * Restyled when the order button is pressed.
	 */
	private ImageView order_img;
	private TextView order_tv;

	// 地址选择对话框
	private Dialog dialogForCity;
	/**
	 * Inflated again on each call to showdialogForCity, so cityPicker always points at the picker
	 * of the dialog now showing.
	 */
	private View popViewForCity;

	/**
	 * Created once by the first showDialogForOrder call and reused after that.
	 */
	private Button dialog_cancle_but, dialog_title_but, dialog_message_but;
	private TextView dialog_sure_but,dialog_cancle_tv;
	private CityPicker cityPicker;

	//无数据
	private RelativeLayout address_null_rl;
	//地址片段
	private RelativeLayout address_sign_rl;
	//选择上门时间
	private RelativeLayout take_order_time_rl;
	//下单
	private RelativeLayout order_rl;

	/**
	 * Built lazily and kept, unlike dialogForCity, which is replaced each time it opens.
	 */
	private Dialog dialogForOrder;
	private View popViewForOrder;

	//上门时间
	private RelativeLayout take_order_rl;
	//立即上门
	private TextView take_order_tv,take_order_tv1;
	//地址集合
	List<Address> addressList;
	//地址适配器
	private AddressListAdapter addressAdapter;
	/**
	 * Raw screen x of the last touch-down and touch-up on a row. They start at different values (0
	 * and the screen width), so no event before the first real touch counts as a tap.
	 */
	private int xDown = 0;
	private int xUp = ProjectApplication.SCREEN_WIDTH;
	private XListView listView;
	//下单地址
	private String address_id;
	/**
	 * address_id is the row chosen for deletion; address_old_id is the ticked row sent with an
	 * order. These are separate fields, so deleting one row does not change which address is
	 * ticked.
	 */
	private String address_old_id;
	private String longitude;
	private String latitude;
	/**
	 * Stays null until a row's checkbox is ticked; the order click and the order-confirm click
	 * both refuse to go on while it is null.
	 */
	private String addressStr;
	private String city,province,district;
	/**
	 * Holds "year-" plus the picked day and time range, or a "yyyy-MM-dd HH:mm-H:mm" window for an
	 * immediate visit; it is sent as takeDate.
	 */
	private String take_order_time;
	private String weekdate,time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list_activity);
		// Runs before any click can open the time picker, which reads WeekToDay.week_date_list and
		// time_period_list.
		WeekToDay.getWeekDate();
		initView();
	}
	@Override
	protected void initView() {
		super.initView();

		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image=(ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		
		order_img = (ImageView) findViewById(R.id.order_img);
		order_tv = (TextView) findViewById(R.id.order_tv);

		listView=(XListView) findViewById(R.id.address_listview);

		//添加地址
		title_add_address_tv = (TextView) findViewById(R.id.add_address_tv);

		take_order_tv = (TextView) findViewById(R.id.take_order_time_tv);
		take_order_tv1 = (TextView) findViewById(R.id.take_order_time_tv1);

		// take_order_rl and take_order_time_rl both resolve to the same view, so a click on it
		// reaches the take_order_time_rl case in onClick.
		take_order_rl=(RelativeLayout) findViewById(R.id.take_order_time_rl);
		address_sign_rl=(RelativeLayout) findViewById(R.id.address_location_rl);
		take_order_time_rl=(RelativeLayout) findViewById(R.id.take_order_time_rl);
		address_null_rl=(RelativeLayout) findViewById(R.id.address_null_rl);
		order_rl=(RelativeLayout) findViewById(R.id.address_order_rl);
		title_content_tv.setText("免费上门");
		title_content_tv.setTextColor(Color.WHITE);
		
		title_left_img.setBackgroundResource(R.drawable.back_05);

		title_left_image.setOnClickListener(this);
		take_order_rl.setOnClickListener(this);
		order_rl.setOnClickListener(this);
		title_add_address_tv.setOnClickListener(this);

		// Pulling is disabled on both ends, so the list reloads through onResume and after a
		// successful delete.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);

	}
	/**
	 * Fetches again on every return to this screen, so an address added or edited in
	 * AddAddressActivity shows up without manual refresh.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		requestAddressList();
 	}
	/**
	 * Rebuilds the adapter from the JSON that a successful list response saved under
	 * SaveFileType.ADDRESS; an empty or missing cache, or an empty list, leaves the list view as
	 * it is.
	 */
	private void setAddressData(){
		String addressStr = JsonFileUtls
				.readJsonData(SaveFileType.ADDRESS);
		if (addressStr != null && !addressStr.equals("")) {
			AddressListBean addresslistbean=null;
			try {
				addresslistbean = (AddressListBean) GsonJsonParser.parseStringToObject(addressStr, AddressListBean.class);
				if (addresslistbean.addressVOList != null && addresslistbean.addressVOList.size() > 0) {
					addressAdapter = new AddressListAdapter(AddressListActivity.this, addresslistbean.addressVOList, AddressListActivity.this, ProjectApplication.SCREEN_WIDTH);
					addressList=addresslistbean.addressVOList;
					listView.setAdapter(addressAdapter);
				}
			} catch (GosnParseException e) {
				e.printStackTrace();
			}
		} 
	}
	//请求地址列表
	private void requestAddressList() {
		// The loading dialog shown here is dismissed at the start of handleJson01.
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId",
				ProjectApplication.save.sessionId);
		taskListener.setTaskName("list");
		HttpRequest httpGet = new HttpRequest(
				"http://203.0.113.10:8081/server/api/address/list.json", requestParamManager,
				taskListener);
		httpGet.sendGetRequest(AddressListActivity.this);
	}
	//请求删除地址
	private void requestDeleteAddress(){
		// Uses the address_id stored by the row's delete button; a successful reply triggers a
		// fresh list request.
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId",
				ProjectApplication.save.sessionId);
		requestParamManager.add("addressId", address_id);
		taskListener.setTaskName("delete");
		HttpRequest httpGet = new HttpRequest(
				"http://203.0.113.10:8081/server/api/address/delete.json", requestParamManager,
				taskListener);
		httpGet.sendGetRequest(AddressListActivity.this);
	}
	//请求下单接口
	private void requestAddOrder(String address){
		// Sends the ticked row's id, text and coordinates, together with take_order_time, as the
		// order parameters.
		showLoadngDialog();
		Log.e("====下单地址=====", "=====下单地址====="+address);
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId",
				ProjectApplication.save.sessionId);
		requestParamManager.add("userId",
				ProjectApplication.save.userId);
		requestParamManager.add("addressId",
				address_old_id);
		requestParamManager.add("address",
				address);
		requestParamManager.add("takeDate",
				take_order_time);
		requestParamManager.add("latitude",
				latitude);
		requestParamManager.add("longitude",
				longitude);
		//计算两个时间
		String startTime = null;
		String endTime = null;
		
		// weekdate must contain a space and time a '-', as the picker's day and range values do;
		// any split failure is caught and printed, which leaves startTime and endTime null.
		try {
			Calendar c = Calendar.getInstance();
			startTime = c.get(Calendar.YEAR)+"-"+weekdate.split(" ")[1]+" "+time.split("-")[0];
			endTime = c.get(Calendar.YEAR)+"-"+weekdate.split(" ")[1]+" "+time.split("-")[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		taskListener.setTaskName("order");
		HttpRequest httpGet = new HttpRequest(
				"http://203.0.113.10:8081/server/api/order/order.json", requestParamManager,
				taskListener);
		httpGet.sendGetRequest(AddressListActivity.this);
	}
	/**
	 * Handles the response for whichever task name was set last.
	 */
	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		dismissLoadingDialog();
		try {
			if(taskListener.getTaskName().equals("list")){
				AddressListBean addresslistbean = (AddressListBean) GsonJsonParser.parseStringToObject(json, AddressListBean.class);
				// A code of -1 and Common.SESSION_OVERDUE both send the user to LoginActivity;
				// other non-success codes show the server's msg in a toast.
				if(addresslistbean.stateVO.code== -1){
					Util.openActivityR2L(AddressListActivity.this,LoginActivity.class);
				}else if(addresslistbean.stateVO.code == Common.SUCCEE){
					// Caching the raw JSON lets setAddressData rebuild the list without a request.
					JsonFileUtls.saveJsonData(SaveFileType.ADDRESS,json);
					//设置界面
					if(addresslistbean.addressVOList !=null && addresslistbean.addressVOList.size() != 0){
						//显示地址轮播
						address_sign_rl.setVisibility(View.VISIBLE);
						//选择上门时间
						take_order_time_rl.setVisibility(View.VISIBLE);
						//无数据显示
						address_null_rl.setVisibility(View.GONE);
						// A new adapter is made for every successful response, and addressList is
						// swapped at the same time, so row positions passed to addressItemClick
						// index this same list.
						addressAdapter = new AddressListAdapter(AddressListActivity.this, addresslistbean.addressVOList, AddressListActivity.this, ProjectApplication.SCREEN_WIDTH);
						addressList=addresslistbean.addressVOList;
						listView.setAdapter(addressAdapter);
						listView.stopRefresh();
						addressAdapter.notifyDataSetChanged();
					}else{
						address_sign_rl.setVisibility(View.GONE);
						address_null_rl.setVisibility(View.VISIBLE);
						take_order_time_rl.setVisibility(View.GONE);
					}
				}else if(addresslistbean.stateVO.code == Common.SESSION_OVERDUE){
					Util.openActivityR2L(AddressListActivity.this,LoginActivity.class);
				}else{
					ToastUtils.showToastLong(AddressListActivity.this, addresslistbean.stateVO.msg);
				}
			}else if(taskListener.getTaskName().equals("delete")){
				// A delete failure is silent; only a success refreshes the list.
				AddressDeleteBean deletebean = (AddressDeleteBean) GsonJsonParser.parseStringToObject(json, AddressDeleteBean.class);
				if(deletebean.stateVO.code == Common.SUCCEE){
					requestAddressList();
				}
			}else if(taskListener.getTaskName().equals("order")){
				// On success, the order id, contact name, phone and state are passed to
				// OrderDetailActivity, and this screen finishes so Back does not return to it.
				OrderDetailBean orderdetail = (OrderDetailBean) GsonJsonParser.parseStringToObject(json, OrderDetailBean.class);
				if(orderdetail.stateVO.code == Common.SUCCEE){
					Intent intent = new Intent(AddressListActivity.this, OrderDetailActivity.class);
					intent.putExtra("orderid", orderdetail.orderVO.orderId);
					intent.putExtra("ordername", orderdetail.addressVO.name);
					intent.putExtra("orderphone", orderdetail.addressVO.mdn);
					intent.putExtra("orderState", orderdetail.orderVO.state);
					startActivity(intent);
					finish();
				} else {
					ToastUtils.showToastLong(AddressListActivity.this, orderdetail.stateVO.msg);
				}
			}
		} catch (GosnParseException e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_but1:
			finish();
			break;
		case R.id.add_address_tv:
			Util.openActivityR2L(this, AddAddressActivity.class);
			break;
		case R.id.take_order_time_rl:

			// CityPicker is configured through static fields, so wheel_count and the two lists are
			// set before showdialogForCity inflates the picker view.
			List<CityInfoBean> week_date_list=WeekToDay.week_date_list;
			List<CityInfoBean> time_period_list=WeekToDay.time_period_list;
			CityPicker.wheel_count=2;
			CityPicker.getaddressinfo(AddressListActivity.this, week_date_list, time_period_list);
			showdialogForCity();
			break;
		case R.id.title_right_tv:
			//第一个对应的是两天
			weekdate = cityPicker.getProviceName();
			//时间对应的是时间段
			time= cityPicker.getCityName();

			 // Drops the first four characters of the picked day and appends the time range. Then
			 // "years-" is put in front, so if the rest of the day is MM-dd and the range is like
			 // 09:00-11:00, the string reads yyyy-MM-dd 09:00-11:00. Characters 8-9 are then the
			 // day and 11-12 the start hour.
			 take_order_time = weekdate.substring(4) + " " +  time;
			Log.e("====take_order_timetake_order_time========", "======take_order_timetake_order_time======="+take_order_time);
			//当前年份
			Calendar c = Calendar.getInstance();
			int years=c.get(Calendar.YEAR);
			//当前小时
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int day = c.get(Calendar.DAY_OF_MONTH);

			take_order_time =years+"-"+take_order_time;
			Log.e("====take_order_timetake_order_time========", "======take_order_timetake_order_time======="+take_order_time);
			int time=0;
			int today=0;
			//拿到点击上门的时间
			String substring_hour = take_order_time.substring(11, 13);
			//点击上门的日
			String substring_day = take_order_time.substring(8, 10);
			// When the picked range starts with "立即", characters 11-12 are those two characters,
			// which "立即".endsWith accepts. The hour is then set to 21 and the label becomes
			// "立即上门".
			if("立即".endsWith(substring_hour)){
				time=21;
			}else{
				time = Integer.parseInt(substring_hour);
			}
			today=Integer.parseInt(substring_day);
			Log.e("=====小时小时1111=========", "======小时小时1111========"+substring_hour);
			// A slot on today's date is accepted only if its start hour is later than the current
			// hour. For example, at 10:xx a 09:00 slot gets the toast and resets the label, and
			// the dialog stays open. A different day is always accepted.
			if(day == today){
				if(time > hour){
					take_order_tv1.setText(take_order_time);
					dialogForCity.dismiss();
					if(time== 21){
						take_order_tv1.setText("立即上门");
					}
				}else{
					ToastUtils.showToastLong(getApplicationContext(), "所选时间不符，请重新选择");
					take_order_tv1.setText("立即上门");
				}
			}else{
				take_order_tv1.setText(take_order_time);
				dialogForCity.dismiss();
				if(time== 21){
					take_order_tv1.setText("立即上门");
				}
			}
			
			break;
		// If the label still reads "立即上门", the window becomes now to one hour later. For example,
		// a current time of 14:30 becomes "…14:30-15:30", taken from hour characters 11-12 plus
		// one and the minutes from index 14.
		case R.id.address_order_rl:
			if(addressStr == null){
				ToastUtils.showToastLong(AddressListActivity.this, "请选择地址");
				return;
			}else if("立即上门".equals(take_order_tv1.getText())){
				//获取当前时间
				Date now =new Date();
				String fmt = "yyyy-MM-dd HH:mm"; 
				SimpleDateFormat sdf = new SimpleDateFormat (fmt); 
				take_order_time = sdf.format(now);
  				int hourNow = Integer.parseInt(take_order_time.substring(11, take_order_time.length()-3))+1;
				take_order_time =take_order_time+"-"+hourNow+":"+take_order_time.substring(14);
				Log.e("====take_order_timetake_order_time========", "======take_order_timetake_order_time======="+take_order_time);
			}
			order_img.setBackgroundResource(R.drawable.address_list_commit);
			order_tv.setTextColor(R.drawable.address_list_textview);
			showDialogForOrder("下单", "确定下单", "取消下单");
			
			break;
		// Confirm button of the order dialog; it checks addressStr again before sending.
		case R.id.dialog_get_pic_btn_select:
			if(addressStr == null){
				ToastUtils.showToastLong(AddressListActivity.this, "请选择地址");
				return;
			}
			requestAddOrder(addressStr);

			dialogForOrder.dismiss();
			break;
		case R.id.dialog_get_pic_btn_cancel:
			dialogForOrder.dismiss();
			break;
		case R.id.title_left_tv:
			dialogForCity.dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * The dialog is created on each call; only the OK button starts the delete request, and
	 * address_id must already be set by the row's delete button.
	 */
	private void showDeleteDialog(Context context , String pTitle , String pMsg){
		final Dialog lDialog = new Dialog(context , android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.r_okcanceldialogview);
		((TextView)lDialog.findViewById(R.id.dialog_title)).setText(pTitle);
		((TextView)lDialog.findViewById(R.id.dialog_message)).setText(pMsg);
		((Button)lDialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		((Button)lDialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
				requestDeleteAddress();
				
			}
		});
		lDialog.show();
	}
	/**
	 * dialog提示框弹出样式动画 下单
	 * 
	 * @param title
	 *            标题文字
	 */
	private void showDialogForOrder(String title, String sure, String cancle) {
		// The button text is applied only when the dialog is first built, so later calls with
		// other text keep the first labels.
		if (dialogForOrder == null) {
			popViewForOrder = LayoutInflater.from(this).inflate(
					R.layout.dialog_get_pic_layout, null);
			dialog_title_but = (Button) popViewForOrder
					.findViewById(R.id.dialog_get_pic_btn_start_camera);

			dialog_message_but = (Button) popViewForOrder
					.findViewById(R.id.dialog_get_pic_btn_select);
			dialog_message_but.setOnClickListener(this);
			dialog_cancle_but = (Button) popViewForOrder
					.findViewById(R.id.dialog_get_pic_btn_cancel);
			dialog_cancle_but.setOnClickListener(this);
			dialog_title_but.setVisibility(View.GONE);
			dialog_message_but.setText(sure);
			dialog_cancle_but.setText(cancle);
			dialogForOrder = new Dialog(this,R.style.CustomDialog);
			dialogForOrder.setCanceledOnTouchOutside(true);
			dialogForOrder.setContentView(popViewForOrder);

			Window window = dialogForOrder.getWindow();
			window.setWindowAnimations(R.style.AnimationBottonInBottomOut);
			WindowManager.LayoutParams wml = window.getAttributes();
			wml.width = WindowManager.LayoutParams.MATCH_PARENT;
			wml.height = WindowManager.LayoutParams.WRAP_CONTENT;
			wml.gravity = Gravity.BOTTOM;

		}
		dialogForOrder.show();
		
	}

	/**
	 * Reloads the whole list; onLoadMore does nothing, since there is no paging.
	 */
	@Override
	public void onRefresh() {
		requestAddressList();
	}
	@Override
	public void onLoadMore() {
	}

	/**
	 * The dialog sits at the bottom and takes half the screen height; its right title view
	 * confirms the choice and its left one dismisses it.
	 */
	public void showdialogForCity(){
		popViewForCity = LayoutInflater.from(this).inflate(R.layout.dialog_select_city_layout,null);
		cityPicker = (CityPicker) popViewForCity.findViewById(R.id.dialog_select_citypicker);
		dialog_sure_but = (TextView) popViewForCity.findViewById(R.id.title_right_tv);
		dialog_cancle_tv = (TextView) popViewForCity.findViewById(R.id.title_left_tv);
		
		dialog_cancle_tv.setOnClickListener(this);
		dialog_sure_but.setOnClickListener(this);
		dialogForCity = new Dialog(this,R.style.CustomDialog);
		dialogForCity.setCanceledOnTouchOutside(true);
		dialogForCity.setContentView(popViewForCity);

		Window window = dialogForCity.getWindow();
		window.setWindowAnimations(R.style.AnimationBottonInBottomOut);
		WindowManager.LayoutParams wml = window.getAttributes();
		wml.width = WindowManager.LayoutParams.MATCH_PARENT;
		wml.height = ProjectApplication.SCREEN_HEIGHT/2;
		wml.gravity = Gravity.BOTTOM;

		dialogForCity.show();
	}

	/**
	 * Runs for a row with that row's position; the listeners below capture position and read
	 * addressList when they fire, so they see the list that is current at that moment.
	 */
	@Override
	public void addressItemClick(final HorizontalScrollView scrollview,
			final CheckBox select_cb, final Button button,
			final Button editbut, ImageView edit_iv, final int position) {

		// Only a check stores values; unchecking leaves the last ticked address in place.
		select_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (select_cb.isChecked()) {
					addressStr=addressList.get(position).address;
					latitude = String.valueOf(addressList.get(position).latitude);
					longitude = String.valueOf(addressList.get(position).longitude);
					address_old_id=String.valueOf(addressList.get(position).addressId);
				}
			}
		});
		// Treats a touch as a tap when its down and up x match, and as a swipe when they differ by
		// more than 200 px. Differences between 100 and 200 px do nothing.
		scrollview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int butWidth = button.getWidth();
				scrollview.getScrollX();
				// The comparison below runs on every event, including DOWN and MOVE, using the xUp
				// left over from the previous gesture.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					xDown = (int) event.getRawX();
					break;
				case MotionEvent.ACTION_UP:
					xUp = (int) event.getRawX();
					break;

				default:
					break;
				}
				// A tap marks this row as selectid in the adapter and redraws the list.
				if (xUp == xDown) {
					addressAdapter.selectid = position;
					addressAdapter.notifyDataSetChanged();
				} else if (xDown - xUp < -100) {
					// A right drag over 200 px scrolls back to hide the button; a left drag over
					// 200 px scrolls by the delete button's width to reveal it.
					if (xDown - xUp < -200) {
						scrollview.smoothScrollTo(0, 0);
					}
				} else if (xDown - xUp > 100) {
					if (xDown - xUp > 200) {
						scrollview.smoothScrollTo(butWidth, 0);
					}
				}
				// Returning false lets the HorizontalScrollView still handle the touch and scroll
				// as usual.
				return false;
			}
		});

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores the row's id before the confirm dialog, because requestDeleteAddress
				// reads the field and not a parameter.
				address_id = String.valueOf(addressList.get(position).addressId);
				showDeleteDialog(AddressListActivity.this, "提示", "是否删除");
			}
		});
		// Passes the whole Address object as a Serializable extra named "address", so
		// AddAddressActivity opens with that row's data.
		editbut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AddressListActivity.this,AddAddressActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("address", addressList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
}
