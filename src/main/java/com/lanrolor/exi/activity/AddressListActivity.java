/*
 * Drives a pickup-order screen where the user picks a saved address, a service category, a pickup
 * day and time slot and a remark, then submits the order. onCreate prepares the shared day and
 * slot lists and requests the address list. Each request stores a name in taskListener, and
 * handleJson01 chooses the parser by that name, so requests are chained rather than overlapped:
 * the address-list response fires the category request. The time dialog writes weekdate and time,
 * its confirm button turns them into take_order_time, and the order button opens a confirm dialog
 * whose confirm sends the order.
 */
package com.lanrolor.exi.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.activity.OrderDetailActivity;
import com.calbebex.exi.adapter.MonthPickerDateAdapter;
import com.calbebex.exi.adapter.TakeOrderDateAdapter;
import com.calbebex.exi.adapter.TimePickerDateAdapter;
import com.calbebex.exi.bean.Address;
import com.calbebex.exi.bean.AddressDeleteBean;
import com.calbebex.exi.bean.AddressListBean;
import com.calbebex.exi.bean.Info;
import com.calbebex.exi.bean.OrderDetailBean;
import com.calbebex.exi.utils.JsonFileUtls;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.utils.WeekToDay;
import com.calbebex.exi.view.MyGridView;
import com.calbebex.exi.view.XListView;
import com.calbebex.exi.view.address.CityPicker;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.yijia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the pull-to-refresh listener, where onRefresh reloads addresses and onLoadMore does
 * nothing, and as the item listener for the time-slot grid in the pickup dialog; every other click
 * goes through onClick.
 */
public class AddressListActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private TextView title_add_address_tv, notice_sign_tv;
	private RelativeLayout show_address_rl, address_sign_rl;
	private ImageView more_time;
	private Button address_order_btn;
	private TextView take_order_tv, take_order_tv1;
	private RelativeLayout take_order_rl;
	private View line2;
	/**
	 * Service categories from the last "serviceType" response, in the same order as kindGridView
	 * positions, so a grid position indexes straight into this list.
	 */
	private List<Info.ItemPriceVO> categoryList = new ArrayList<Info.ItemPriceVO>();
	private Info info = new Info();
	private static final float PAGE_SIZE = 8;

	private int PageCurrent;

	private int PageCount;

	/**
	 * Coordinates are kept as strings built with String.valueOf from the chosen address;
	 * take_order_time is the pickup text sent as takeDate.
	 */
	private String longitude, latitude, take_order_time;

	private TextView take_order_address_tv1;
	/**
	 * 预约上门时间
	 */
	private RelativeLayout take_order_time_rl;
	private GridView gridView;
	private int xDown = 0;
	private int xUp = ProjectApplication.SCREEN_WIDTH;
	private int gridID = -1;
	/**
	 * Id of the address the order is placed for, sent as addressId; set from the default address
	 * in the list response or from the address chooser result.
	 */
	private String address_old_id;
	private Dialog dialogForCity;
	private Dialog dialogForOrder;
	private ImageView imgCur;
	private Button dialog_cancle_but, dialog_title_but, dialog_message_but;
	private TextView dialog_sure_but;

	private View popViewForCity;
	private View popViewForOrder;

	private String city, province, district, building;

	private RelativeLayout week_rl1, week_rl2, week_rl3, week_rl4, week_rl5,
			week_rl6, week_rl7;
	private TextView week_top_tv1, week_top_tv2, week_top_tv3, week_top_tv4,
			week_top_tv5, week_top_tv6, week_top_tv7;
	private TextView week_bottom_tv1, week_bottom_tv2, week_bottom_tv3,
			week_bottom_tv4, week_bottom_tv5, week_bottom_tv6, week_bottom_tv7;
	private MonthPickerDateAdapter monthPickerDateAdapter;
	private TimePickerDateAdapter timePickerDateAdapter;
	/**
	 * weekdate is the region_name of the chosen day in WeekToDay.week_date_list; time is either
	 * the chosen slot's region_name or the immediate-pickup text "立即上门".
	 */
	private String weekdate, time;

	private RelativeLayout rightNow_time_rl;

	private MyGridView time_gridview;

	private TextView dialog_cancle_tv;

	/**
	 * isFirst tracks the category grid: true means collapsed, so the next tap on the service row
	 * expands it; isfirst is true only while "today" is the chosen day, which lets onItemClick
	 * treat near slots as immediate pickup.
	 */
	private boolean isFirst = true;
	private boolean isfirst = true;

	private ImageView right_service_img;
	private TextView take_order_service_tv1;
	private RelativeLayout take_order_service_rl;
	private TextView address_tv, username_tv, phone_tv;

	/**
	 * Starts as the intent extra and is replaced by a grid tap, or by the first category when the
	 * extra is null.
	 */
	private String itemCategoryId;

	private String address_id;

	private EditText edit_content;

	private CheckBox right_time_cb;

	private TextView right_time_tv;
	private MyGridView kindGridView;

	private TakeOrderDateAdapter takeOrderDateAdapter;
	private Address addressItem;
	List<Address> addressList;

	/**
	 * Building plus street text of the chosen address, passed to requestAddOrder when the order is
	 * confirmed.
	 */
	private String addressStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list_activity_new);
		Intent intent = getIntent();
		itemCategoryId = intent.getStringExtra("itemCategoryId");
		// getWeekDate must run before the removal so the lists are filled; every later index into
		// time_period_list, such as get(0) defaults and the six-slot loops, refers to the list
		// after this removal.
		WeekToDay.getWeekDate();
		WeekToDay.time_period_list.remove(0);// 立即上门另有勾选框，表格里只列时段
		initView();
		// Runs before the address request, whose response chain reaches requestServiceType and the
		// order request, both of which send save.cityId and save.shopId.
		ProjectApplication.save.loadCityMessage(this);
		requestAddressList();
	}

	@Override
	protected void initView() {
		super.initView();
		notice_sign_tv = (TextView) findViewById(R.id.notice_sign_tv);
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		
		
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		right_service_img = (ImageView) findViewById(R.id.right_service_img);

		kindGridView = (MyGridView) findViewById(R.id.kindGridView);
		kindGridView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Reads the shared categoryList by grid position, stores the chosen id for
						// the order, marks it selected, then collapses the grid and resets isFirst
						// so the next tap on the service row opens it again.
						take_order_service_tv1.setText(categoryList.get(arg2).name);
						itemCategoryId = categoryList.get(arg2).id;
						takeOrderDateAdapter.selectid = arg2;
						takeOrderDateAdapter.notifyDataSetChanged();
						kindGridView.setVisibility(View.GONE);
						isFirst = true;
						right_service_img.setBackgroundResource(R.drawable.down_takeorder);
					}
				});

		edit_content = (EditText) findViewById(R.id.edit_content);

		address_tv = (TextView) findViewById(R.id.address_item_tv);
		username_tv = (TextView) findViewById(R.id.address_username_tv);
		phone_tv = (TextView) findViewById(R.id.address_phone_tv);

		take_order_tv = (TextView) findViewById(R.id.take_order_time_tv);
		take_order_rl = (RelativeLayout) findViewById(R.id.take_order_time_rl);
		take_order_tv1 = (TextView) findViewById(R.id.take_order_time_tv1);
		title_add_address_tv = (TextView) findViewById(R.id.add_address_tv);
		take_order_address_tv1 = (TextView) findViewById(R.id.take_order_address_tv1);
		address_sign_rl = (RelativeLayout) findViewById(R.id.take_order_address_rl);

		take_order_time_rl = (RelativeLayout) findViewById(R.id.take_order_time_rl);
		address_null_rl = (RelativeLayout) findViewById(R.id.address_null_rl);
		take_order_service_rl = (RelativeLayout) findViewById(R.id.take_order_service_rl);
		address_order_btn = (Button) findViewById(R.id.address_order_btn);

		// The order button stays gray and disabled until an address is known: a default address in
		// the list response or a result from the address chooser enables it.
		address_order_btn.setBackgroundResource(R.drawable.gray);
		address_order_btn.setEnabled(false);
		take_order_service_tv1 = (TextView) findViewById(R.id.take_order_service_tv1);
		line2 = (View) findViewById(R.id.line2);
		show_address_rl = (RelativeLayout) findViewById(R.id.show_address_rl);

		notice_sign_tv
				.setText("衣家提醒您：\n"
						+ " ·因天气或其他不可抗拒原因，去送衣物时间可能会有迟缓，敬请谅解  \n"
						+ " ·双休日正常服务  \n"
						+ " ·洗衣体验卡仅限首单使用,不可多次使用");
		title_content_tv.setText("免费上门");
		title_content_tv.setTextColor(Color.WHITE);
		title_left_img.setBackgroundResource(R.drawable.back_05);

		// All these views route to the onClick switch below; the back action is bound to
		// title_left_but1, which the switch handles by finishing.
		title_left_image.setOnClickListener(this);
		take_order_rl.setOnClickListener(this);
		address_order_btn.setOnClickListener(this);
		take_order_address_tv1.setOnClickListener(this);
		title_add_address_tv.setOnClickListener(this);
		take_order_service_rl.setOnClickListener(this);
		show_address_rl.setOnClickListener(this);
		address_sign_rl.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 初始化地址数据
	 */
	private void setAddressData() {

		String json = JsonFileUtls.readJsonData(SaveFileType.ADDRESS);
		if (json == null || json.equals(""))
			return;
		try {
			AddressListBean addresslistbean = GsonJsonParser.parseStringToObject(
					json, AddressListBean.class);
			if (addresslistbean.addressVOList == null
					|| addresslistbean.addressVOList.size() <= 0)
				return;
			addressList = addresslistbean.addressVOList;
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}
	}

	private void requestServiceType() {
		// Shows the loading dialog, and sets the task name just before sending so handleJson01
		// parses the reply as a category list.
		showLoadngDialog();
		HttpRequestParamManager parammanager = new HttpRequestParamManager();
		parammanager.add("sessionId", ProjectApplication.save.sessionId);
		parammanager.add("cityId", ProjectApplication.save.cityId);
		parammanager.add("shopId", ProjectApplication.save.shopId);
		taskListener.setTaskName("serviceType");
		HttpRequest httprequest = new HttpRequest(
				"http://api.washservice.example/server/api/price/category.json", parammanager, taskListener);
		httprequest.sendGetRequest(this);
	}

	/**
	 * Sends only the session id and shows no loading dialog; called from onCreate, from
	 * pull-to-refresh and after a successful delete.
	 */
	private void requestAddressList() {
		HttpRequestParamManager parammanager = new HttpRequestParamManager();
		parammanager.add("sessionId", ProjectApplication.save.sessionId);
		taskListener.setTaskName("list");
		HttpRequest httprequest = new HttpRequest(
				"http://api.washservice.example/server/api/address/list.json", parammanager, taskListener);
		httprequest.sendGetRequest(this);
	}

	private void requestDeleteAddress() {
		// Sends address_id; a reply with code 200 triggers requestAddressList again, and any other
		// code is ignored.
		showLoadngDialog();
		HttpRequestParamManager parammanager = new HttpRequestParamManager();
		parammanager.add("sessionId", ProjectApplication.save.sessionId);
		parammanager.add("addressId", address_id);
		taskListener.setTaskName("delete");
		HttpRequest httprequest = new HttpRequest(
				"http://api.washservice.example/server/api/address/delete.json", parammanager, taskListener);
		httprequest.sendGetRequest(this);
	}

	private void requestAddOrder(String address) {
		showLoadngDialog();
		Log.e("====下单地址=====", "=====下单地址====="+address );
		HttpRequestParamManager parammanager = new HttpRequestParamManager();
		// itemCategoryId, address_old_id and take_order_time must already be set by the category
		// grid, the address selection and the time dialog or the order button; the remark is read
		// from the text box at send time.
		parammanager.add("sessionId", ProjectApplication.save.sessionId);
		parammanager.add("userId", ProjectApplication.save.userId);
		parammanager.add("itemCategoryId", itemCategoryId);
		parammanager.add("addressId", address_old_id);
		parammanager.add("takeDate", take_order_time);
		parammanager.add("type", "client");
		parammanager.add("remark", edit_content.getText().toString());
		parammanager.add("cityId", ProjectApplication.save.cityId);
		parammanager.add("shopId", ProjectApplication.save.shopId);
		parammanager.add("latitude",latitude);
		parammanager.add("longitude",longitude);
		try {
			Calendar date = Calendar.getInstance();
			String startTime=(date.get(Calendar.YEAR))+"-"+weekdate.split(" ")[1]+" "+time.split("-")[0];
			String endTime=(date.get(Calendar.YEAR))+"-"+weekdate.split(" ")[1]+" "+time.split("-")[1];
			Log.e("===上门时间=====", "====上门时间===="+startTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The name is set after the parameters and right before sending, so the reply is routed to
		// the "order" branch of handleJson01.
		taskListener.setTaskName("order");
		HttpRequest httprequest = new HttpRequest(
				"http://api.washservice.example/server/api/order/order.json", parammanager, taskListener);
		httprequest.sendGetRequest(this);
		Log.e("====下单接口=====", "=====下单接口=====http://api.washservice.example/server/api/order/order.json?userId="+ProjectApplication.save.userId+"&itemCategoryId="+itemCategoryId+"&addressId="+address_old_id+"&address="+address+"&takeDate="+take_order_time+"&type=client&cityId="+ProjectApplication.save.cityId+"&shopId="+ProjectApplication.save.shopId+"&latitude="+latitude+"&longitude="+longitude);
	}

	private RelativeLayout address_null_rl;

	@Override
	protected void handleJson01(String response) {
		super.handleJson01(response);
		try {
			if (taskListener.getTaskName().equals("list")) {
				AddressListBean _AddressListBean = GsonJsonParser
						.parseStringToObject(response, AddressListBean.class);
				// Codes -1 and -2 both send the user to LoginActivity; a -1 stops here, while
				// every other code goes on to request the service categories.
				if (_AddressListBean.stateVO.code == -1) {
					Util.openActivityR2L(this, LoginActivity.class);
				} else {
					if (_AddressListBean.stateVO.code == 200) {
						// Only a successful reply is cached, under SaveFileType.ADDRESS.
						JsonFileUtls.saveJsonData(SaveFileType.ADDRESS, response);
						if (_AddressListBean.addressVOList != null
								&& _AddressListBean.addressVOList.size() != 0) {
							address_sign_rl.setVisibility(View.VISIBLE);
							take_order_time_rl.setVisibility(View.VISIBLE);
							address_null_rl.setVisibility(View.GONE);
							addressList = _AddressListBean.addressVOList;
							// Each entry whose isDefault is "1" fills the header, the coordinates,
							// building, addressStr and address_old_id and enables the order
							// button; if several are default, the last one wins. For three
							// addresses with index 1 as default, index 1 fills the header.
							for (int i = 0; i < addressList.size(); i++) {
								if ("1".equals(addressList.get(i).isDefault)) {
									username_tv.setText(addressList.get(i).name);
									phone_tv.setText(addressList.get(i).mdn);
									address_tv
											.setText(addressList.get(i).building
													+ addressList.get(i).address);
									take_order_address_tv1.setVisibility(View.GONE);
									line2.setVisibility(View.VISIBLE);
									show_address_rl.setVisibility(View.VISIBLE);
									latitude = String.valueOf(addressList.get(i).latitude);
									longitude = String.valueOf(addressList.get(i).longitude);
									building = addressList.get(i).building;
									addressStr=(addressList.get(i).building+addressList.get(i).address);
									address_old_id = String.valueOf(addressList
											.get(i).addressId);
									
									address_order_btn
											.setBackgroundResource(R.drawable.take_order);
									address_order_btn.setEnabled(true);

								} else {
									take_order_address_tv1
											.setVisibility(View.VISIBLE);
								}
							}

						} else {
							take_order_address_tv1.setVisibility(View.VISIBLE);
						}
					} else if (_AddressListBean.stateVO.code == -2) {
						Util.openActivityR2L(this, LoginActivity.class);
					} else {
						ToastUtils
								.showToastLong(this,
										_AddressListBean.stateVO.msg);
					}
					// The category request is chained here rather than sent from onCreate, so the
					// shared task name is not replaced while the address list is still pending.
					requestServiceType();
				}
			} else if (taskListener.getTaskName().equals("delete")) {
				AddressDeleteBean _AddressDeleteBean = GsonJsonParser
						.parseStringToObject(response, AddressDeleteBean.class);
				if (_AddressDeleteBean.stateVO.code == 200) {
					requestAddressList();
				}
			} else if (taskListener.getTaskName().equals("order")) {
				Log.e("===下单=====", "====下单====" + response);
				OrderDetailBean orderdetailbean = GsonJsonParser
						.parseStringToObject(response, OrderDetailBean.class);

				// On success the order id and state are handed to OrderDetailActivity and this
				// screen is closed; any other code shows the server message and keeps the screen
				// open.
				if (orderdetailbean.stateVO.code == 200) {
					Intent intent = new Intent(AddressListActivity.this,
							OrderDetailActivity.class);
					intent.putExtra("orderid", orderdetailbean.orderVO.orderId);
					intent.putExtra("orderState", orderdetailbean.orderVO.state);
					startActivity(intent);
					finish();
					Util.closeActivityL2R(this);
				} else {
					ToastUtils
							.showToastLong(this,
									orderdetailbean.stateVO.msg);
				}
			} else if (taskListener.getTaskName().equals("serviceType")) {

				info = GsonJsonParser.parseStringToObject(response,
						Info.class);
				// An empty or missing category list returns early, leaving any earlier adapter and
				// itemCategoryId as they were.
				if (info.categoryList == null
						|| info.categoryList.size() <= 0)
					return;
				categoryList = info.categoryList;
				takeOrderDateAdapter = new TakeOrderDateAdapter(AddressListActivity.this,
						categoryList);	
				kindGridView.setAdapter(takeOrderDateAdapter);
				// The first grid item is marked selected; the matching loop below changes only the
				// label and the id.
				takeOrderDateAdapter.selectid = 0;
				takeOrderDateAdapter.notifyDataSetChanged();
				// When the id from the intent matches no category, the label stays unset and
				// itemCategoryId keeps the intent value.
				if (itemCategoryId != null) {
					for (int i = 0; i < categoryList.size(); i++) {
						if (itemCategoryId.equals(categoryList.get(i).id)) {
							itemCategoryId = categoryList.get(i).id;
							take_order_service_tv1.setText(categoryList.get(i).name);
						}
					}
				} else {
					// With no category passed in, the first category becomes the default for the
					// order.
					itemCategoryId = categoryList.get(0).id;
					take_order_service_tv1.setText(categoryList.get(0).name);
				}
			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Current year, hour and day are read once per click and used only by the time-confirm
		// case.
		Calendar date = Calendar.getInstance();
		int year = date.get(Calendar.YEAR);
		int hour = date.get(Calendar.HOUR_OF_DAY);
		int day = date.get(Calendar.DAY_OF_MONTH);

		switch (v.getId()) {
		case R.id.title_right_tv:// 预约上门时间
			if (time == null) {// 当前钟点不在任何时段里，打开时没有选中时段
				ToastUtils.showToastLong(getApplicationContext(),"所选时间不符，请重新选择");
				break;
			}
			// Builds "YYYY-MM-DD <slot>" from the day label and slot, so in the fixed layout
			// substring(11,13) is the slot's start hour and substring(8,10) the day. For example,
			// a day of 17 and a slot "15:00-17:00" give hour "15" and day "17", and substring(5)
			// drops the year for display.
			take_order_time = weekdate.substring(4) + " " + time;
			Log.e("====take_order_timetake_order_time========",
					"======take_order_timetake_order_time=======" + take_order_time );
			take_order_time = year + "-" + take_order_time;
			Log.e("====take_order_timetake_order_time========",
					"======take_order_timetake_order_time=======" + take_order_time );

			String substringHour = take_order_time.substring(11, 13);
			String substringDay = take_order_time.substring(8, 10);
			int preTime = 0;
			if ("立即".endsWith(substringHour)) {
				// The immediate choice puts "立即" where the hour would be, so it is given preTime
				// 21; on today it passes whenever the current hour is below 21, and the label
				// becomes "立即上门".
				preTime = 21;
			} else {
				preTime = Integer.parseInt(substringHour);
			}
			int preDay = Integer.parseInt(substringDay);
			// Only day-of-month is compared. For today a slot must start after the current hour:
			// at 14:xx a 15:00 slot closes the dialog, while a 14:00 slot shows a toast, resets
			// the label to immediate pickup and leaves the dialog open. Other days accept any
			// slot.
			if (day == preDay) {
				if (preTime > hour) {
					take_order_tv1.setText(take_order_time.substring(5));
					dialogForCity.dismiss();
					if (preTime == 21) {
						take_order_tv1.setText("立即上门");
					}
				} else {
					ToastUtils.showToastLong(getApplicationContext(),"所选时间不符，请重新选择");
					take_order_tv1.setText("立即上门");
				}
			} else {
				take_order_tv1.setText(take_order_time.substring(5));
				dialogForCity.dismiss();
				if (preTime == 21) {
					take_order_tv1.setText("立即上门");
				}
			}
			break;

		case R.id.add_address_tv:
			Util.openActivityR2L(this, AddAddressActivity.class);
			break;

		case R.id.take_order_time_rl:// 预约上门时间

			// The picker dialog is rebuilt on every open, so earlier selections inside it are not
			// kept.
			CityPicker.wheel_count = 2;
			CityPicker.getaddressinfo(this, WeekToDay.week_date_list,
					WeekToDay.time_period_list);
			showdialogForCity();
			break;
		case R.id.take_order_service_rl:
			// Flips between expanded and collapsed, swapping the arrow image to match.
			if (isFirst) {
				kindGridView.setVisibility(View.VISIBLE);
				isFirst = false;
				right_service_img
						.setBackgroundResource(R.drawable.up_takeorder);

			} else {
				kindGridView.setVisibility(View.GONE);
				isFirst = true;
				right_service_img
						.setBackgroundResource(R.drawable.down_takeorder);

			}
			break;
		case R.id.take_order_address_rl:
			// This row, the prompt text and the address header all open the same chooser with
			// request code 1111, which onActivityResult matches.
			Intent intent = new Intent(AddressListActivity.this,
					AddressCommonListActivity.class);
			intent.putExtra("isBack", true);
			startActivityForResult(intent, 1111);
			overridePendingTransition(R.anim.mv_close_r2l, R.anim.mv_open_r2l);
			break;
			
		case R.id.take_order_address_tv1:
			Intent intent1 = new Intent(AddressListActivity.this,
					AddressCommonListActivity.class);
			intent1.putExtra("isBack", true);
			startActivityForResult(intent1, 1111);
			overridePendingTransition(R.anim.mv_close_r2l, R.anim.mv_open_r2l);
			break;
		case R.id.show_address_rl:
			Intent intent2 = new Intent(AddressListActivity.this,
					AddressCommonListActivity.class);
			intent2.putExtra("isBack", true);
			startActivityForResult(intent2, 1111);
			overridePendingTransition(R.anim.mv_close_r2l, R.anim.mv_open_r2l);
			break;
		case R.id.address_order_btn:// 下单
			// Blocks the order when the address has no building text, the literal "null", or no
			// coordinates yet, and asks the user to complete the address.
			if ("".equals(building)  || "null".equals(building) ||latitude == null ||building==null) {
				
				ToastUtils.showToastShort(this, "请完善该地址");
				return;
			} else { 
			// For immediate pickup the time is rebuilt from now as a one-hour window. For example,
			// at 14:05 take_order_time becomes "…14:05-15:05", and at 08:05 it becomes
			// "…08:05-9:05" because hourNow is not zero-padded.
			if ("立即上门".equals(take_order_tv1.getText())) {
				Date take_order_date = new Date();
				 SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
				 take_order_time=sdf.format(take_order_date);
				int hourNow=Integer.parseInt(take_order_time.substring(11, 13))+1;
				take_order_time=take_order_time+"-"+hourNow+":"+take_order_time.substring(14);
				Log.e("====take_order_timetake_order_time========",
						"======take_order_timetake_order_time=======" + take_order_time );
			}
				showDialogForOrder("下单", "确定下单", "取消下单");
			}
			break;
		case R.id.dialog_get_pic_btn_select:// 下单
			// Confirm in the order dialog sends the request with the address text, then closes the
			// dialog.
			requestAddOrder(addressStr);
			dialogForOrder.dismiss();
			break;
		case R.id.dialog_get_pic_btn_cancel:// 取消下单
			dialogForOrder.dismiss();
			break;
		case R.id.title_left_tv:// 取消选择时间
			dialogForCity.dismiss();
			break;
		// Choosing today shows the immediate-pickup row and checks the first six slots against the
		// current hour. A slot starting now selects the next slot (i+1), and a slot starting one
		// hour later selects itself, and either match sets time to immediate pickup. With hour 10
		// and starts 08, 10, 12, index 1 matches and index 2 is selected. This needs at least six
		// slots whose labels start with a two-digit hour.
		case R.id.week_rl1:// 今天
			rightNow_time_rl.setVisibility(View.VISIBLE);
			timePickerDateAdapter = new TimePickerDateAdapter(
					AddressListActivity.this, WeekToDay.time_period_list, true);
			time_gridview.setAdapter(timePickerDateAdapter);
			for (int i = 0; i < 6; i++) {
				int calpreTime = Integer
						.parseInt(WeekToDay.time_period_list.get(i).region_name
								.substring(0, 2));
				if (calpreTime == hour) {
					timePickerDateAdapter.selectid = i + 1;
					timePickerDateAdapter.notifyDataSetChanged();
					time = "立即上门";
				} else if (calpreTime - hour == 1) {
					timePickerDateAdapter.selectid = i;
					timePickerDateAdapter.notifyDataSetChanged();
					time = "立即上门";
				}
			}
			isfirst = true;
			weekdate = WeekToDay.week_date_list.get(0).region_name;
			week_top_tv1.setTextColor(Color.rgb(93, 180, 255));
			week_bottom_tv1.setTextColor(Color.rgb(93, 180, 255));
			week_top_tv2.setTextColor(Color.BLACK);
			week_bottom_tv2.setTextColor(Color.BLACK);
			week_top_tv3.setTextColor(Color.BLACK);
			week_bottom_tv3.setTextColor(Color.BLACK);
			week_top_tv4.setTextColor(Color.BLACK);
			week_bottom_tv4.setTextColor(Color.BLACK);
			week_top_tv5.setTextColor(Color.BLACK);
			week_bottom_tv5.setTextColor(Color.BLACK);
			week_top_tv6.setTextColor(Color.BLACK);
			week_bottom_tv6.setTextColor(Color.BLACK);
			week_top_tv7.setTextColor(Color.BLACK);
			week_bottom_tv7.setTextColor(Color.BLACK);
			break;
		case R.id.week_rl2:// 明天
			// Any later day hides the immediate row, selects the first slot and makes its label
			// the time; rows 2 to 7 read week_date_list indexes 1 to 6, so that list needs seven
			// entries.
			rightNow_time_rl.setVisibility(View.GONE);
			timePickerDateAdapter = new TimePickerDateAdapter(
					AddressListActivity.this, WeekToDay.time_period_list, false);
			time_gridview.setAdapter(timePickerDateAdapter);
			timePickerDateAdapter.selectid = 0;
			timePickerDateAdapter.notifyDataSetChanged();
			time = WeekToDay.time_period_list.get(0).region_name;
			isfirst = false;
			week_top_tv2.setTextColor(Color.rgb(93, 180, 255));
			week_bottom_tv2.setTextColor(Color.rgb(93, 180, 255));
			week_top_tv1.setTextColor(Color.BLACK);
			week_bottom_tv1.setTextColor(Color.BLACK);
			week_top_tv3.setTextColor(Color.BLACK);
			week_bottom_tv3.setTextColor(Color.BLACK);
			week_top_tv4.setTextColor(Color.BLACK);
			week_bottom_tv4.setTextColor(Color.BLACK);
			week_top_tv5.setTextColor(Color.BLACK);
			week_bottom_tv5.setTextColor(Color.BLACK);
			week_top_tv6.setTextColor(Color.BLACK);
			week_bottom_tv6.setTextColor(Color.BLACK);
			week_top_tv7.setTextColor(Color.BLACK);
			week_bottom_tv7.setTextColor(Color.BLACK);
			weekdate = WeekToDay.week_date_list.get(1).region_name;
			break;
		case R.id.week_rl3:// 后天
			rightNow_time_rl.setVisibility(View.GONE);
			timePickerDateAdapter = new TimePickerDateAdapter(
					AddressListActivity.this, WeekToDay.time_period_list, false);
			time_gridview.setAdapter(timePickerDateAdapter);
			timePickerDateAdapter.selectid = 0;
			timePickerDateAdapter.notifyDataSetChanged();
			time = WeekToDay.time_period_list.get(0).region_name;
			isfirst = false;
			week_top_tv3.setTextColor(Color.rgb(93, 180, 255));
			week_bottom_tv3.setTextColor(Color.rgb(93, 180, 255));
			week_top_tv1.setTextColor(Color.BLACK);
			week_bottom_tv1.setTextColor(Color.BLACK);
			week_top_tv2.setTextColor(Color.BLACK);
			week_bottom_tv2.setTextColor(Color.BLACK);
			week_top_tv4.setTextColor(Color.BLACK);
			week_bottom_tv4.setTextColor(Color.BLACK);
			week_top_tv5.setTextColor(Color.BLACK);
			week_bottom_tv5.setTextColor(Color.BLACK);
			week_top_tv6.setTextColor(Color.BLACK);
			week_bottom_tv6.setTextColor(Color.BLACK);
			week_top_tv7.setTextColor(Color.BLACK);
			week_bottom_tv7.setTextColor(Color.BLACK);
			weekdate = WeekToDay.week_date_list.get(2).region_name;
			break;
		case R.id.week_rl4:
			rightNow_time_rl.setVisibility(View.GONE);
			timePickerDateAdapter = new TimePickerDateAdapter(
					AddressListActivity.this, WeekToDay.time_period_list, false);
			time_gridview.setAdapter(timePickerDateAdapter);
			timePickerDateAdapter.selectid = 0;
			timePickerDateAdapter.notifyDataSetChanged();
			time = WeekToDay.time_period_list.get(0).region_name;
			isfirst = false;
			week_top_tv4.setTextColor(Color.rgb(93, 180, 255));
			week_bottom_tv4.setTextColor(Color.rgb(93, 180, 255));
			week_top_tv1.setTextColor(Color.BLACK);
			week_bottom_tv1.setTextColor(Color.BLACK);
			week_top_tv3.setTextColor(Color.BLACK);
			week_bottom_tv3.setTextColor(Color.BLACK);
			week_top_tv2.setTextColor(Color.BLACK);
			week_bottom_tv2.setTextColor(Color.BLACK);
			week_top_tv5.setTextColor(Color.BLACK);
			week_bottom_tv5.setTextColor(Color.BLACK);
			week_top_tv6.setTextColor(Color.BLACK);
			week_bottom_tv6.setTextColor(Color.BLACK);
			week_top_tv7.setTextColor(Color.BLACK);
			week_bottom_tv7.setTextColor(Color.BLACK);
			weekdate = WeekToDay.week_date_list.get(3).region_name;
			break;
		case R.id.week_rl5:
			rightNow_time_rl.setVisibility(View.GONE);
			timePickerDateAdapter = new TimePickerDateAdapter(
					AddressListActivity.this, WeekToDay.time_period_list, false);
			time_gridview.setAdapter(timePickerDateAdapter);
			timePickerDateAdapter.selectid = 0;
			timePickerDateAdapter.notifyDataSetChanged();
			time = WeekToDay.time_period_list.get(0).region_name;
			isfirst = false;
			week_top_tv5.setTextColor(Color.rgb(93, 180, 255));
			week_bottom_tv5.setTextColor(Color.rgb(93, 180, 255));
			week_top_tv1.setTextColor(Color.BLACK);
			week_bottom_tv1.setTextColor(Color.BLACK);
			week_top_tv3.setTextColor(Color.BLACK);
			week_bottom_tv3.setTextColor(Color.BLACK);
			week_top_tv2.setTextColor(Color.BLACK);
			week_bottom_tv2.setTextColor(Color.BLACK);
			week_top_tv4.setTextColor(Color.BLACK);
			week_bottom_tv4.setTextColor(Color.BLACK);
			week_top_tv6.setTextColor(Color.BLACK);
			week_bottom_tv6.setTextColor(Color.BLACK);
			week_top_tv7.setTextColor(Color.BLACK);
			week_bottom_tv7.setTextColor(Color.BLACK);
			weekdate = WeekToDay.week_date_list.get(4).region_name;
			break;
		case R.id.week_rl6:
			rightNow_time_rl.setVisibility(View.GONE);
			timePickerDateAdapter = new TimePickerDateAdapter(
					AddressListActivity.this, WeekToDay.time_period_list, false);
			time_gridview.setAdapter(timePickerDateAdapter);
			timePickerDateAdapter.selectid = 0;
			timePickerDateAdapter.notifyDataSetChanged();
			time = WeekToDay.time_period_list.get(0).region_name;
			isfirst = false;
			week_top_tv6.setTextColor(Color.rgb(93, 180, 255));
			week_bottom_tv6.setTextColor(Color.rgb(93, 180, 255));
			week_top_tv1.setTextColor(Color.BLACK);
			week_bottom_tv1.setTextColor(Color.BLACK);
			week_top_tv3.setTextColor(Color.BLACK);
			week_bottom_tv3.setTextColor(Color.BLACK);
			week_top_tv2.setTextColor(Color.BLACK);
			week_bottom_tv2.setTextColor(Color.BLACK);
			week_top_tv5.setTextColor(Color.BLACK);
			week_bottom_tv5.setTextColor(Color.BLACK);
			week_top_tv4.setTextColor(Color.BLACK);
			week_bottom_tv4.setTextColor(Color.BLACK);
			week_top_tv7.setTextColor(Color.BLACK);
			week_bottom_tv7.setTextColor(Color.BLACK);
			weekdate = WeekToDay.week_date_list.get(5).region_name;
			break;
		case R.id.week_rl7:
			rightNow_time_rl.setVisibility(View.GONE);
			timePickerDateAdapter = new TimePickerDateAdapter(
					AddressListActivity.this, WeekToDay.time_period_list, false);
			time_gridview.setAdapter(timePickerDateAdapter);
			timePickerDateAdapter.selectid = 0;
			timePickerDateAdapter.notifyDataSetChanged();
			time = WeekToDay.time_period_list.get(0).region_name;
			isfirst = false;
			week_top_tv7.setTextColor(Color.rgb(93, 180, 255));
			week_bottom_tv7.setTextColor(Color.rgb(93, 180, 255));
			week_top_tv1.setTextColor(Color.BLACK);
			week_bottom_tv1.setTextColor(Color.BLACK);
			week_top_tv3.setTextColor(Color.BLACK);
			week_bottom_tv3.setTextColor(Color.BLACK);
			week_top_tv2.setTextColor(Color.BLACK);
			week_bottom_tv2.setTextColor(Color.BLACK);
			week_top_tv5.setTextColor(Color.BLACK);
			week_bottom_tv5.setTextColor(Color.BLACK);
			week_top_tv6.setTextColor(Color.BLACK);
			week_bottom_tv6.setTextColor(Color.BLACK);
			week_top_tv4.setTextColor(Color.BLACK);
			week_bottom_tv4.setTextColor(Color.BLACK);
			weekdate = WeekToDay.week_date_list.get(6).region_name;
			break;
		case R.id.title_left_but1:
			// The back button closes the screen with the left-to-right exit animation.
			finish();
			Util.closeActivityL2R(this);
			break;
		}
	}

	private void showDeleteDialog(Context context, String pTitle, String pMsg) {
		final Dialog lDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.r_okcanceldialogview);

		((TextView) lDialog.findViewById(R.id.dialog_title)).setText(pTitle);
		((TextView) lDialog.findViewById(R.id.dialog_message)).setText(pMsg);

		((Button) lDialog.findViewById(R.id.cancel))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						lDialog.dismiss();
					}
				});
		((Button) lDialog.findViewById(R.id.ok))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						lDialog.dismiss();
						requestDeleteAddress();
					}
				});
		lDialog.show();
	}

	private void showDialogForOrder(String title, String sure, String cancle) {
		// The dialog is built once and reused, so the sure and cancle texts apply only on the
		// first call, and title is not used.
		if (dialogForOrder == null) {
			popViewForOrder = LayoutInflater.from(this).inflate(
					R.layout.dialog_get_pic_layout, null);
			dialog_title_but = (Button) popViewForOrder
					.findViewById(R.id.dialog_get_pic_btn_start_camera);
			// 设置button事件
			dialog_message_but = (Button) popViewForOrder
					.findViewById(R.id.dialog_get_pic_btn_select);
			dialog_message_but.setOnClickListener(this);
			dialog_cancle_but = (Button) popViewForOrder
					.findViewById(R.id.dialog_get_pic_btn_cancel);
			dialog_cancle_but.setOnClickListener(this);
			// 隐藏title，设置message、cancle内容
			dialog_title_but.setVisibility(View.GONE);
			dialog_message_but.setText(sure);
			dialog_cancle_but.setText(cancle);

			dialogForOrder = new Dialog(this, R.style.CustomDialog);
			dialogForOrder.setCanceledOnTouchOutside(true);
			dialogForOrder.setContentView(popViewForOrder);

			/***** 保证控件能够全屏显示 开始 *****/

			Window window = dialogForOrder.getWindow();
			window.setWindowAnimations(R.style.AnimationBottonInBottomOut);

			WindowManager.LayoutParams wml = window.getAttributes();
			wml.width = WindowManager.LayoutParams.MATCH_PARENT;
			wml.height = WindowManager.LayoutParams.WRAP_CONTENT;
			wml.gravity = Gravity.BOTTOM;
			/***** 保证控件能够全屏显示 结束 *****/

		}

		// The show animation is set again before each show, after the bottom-in style set when the
		// dialog was built.
		dialogForOrder.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation; // 添加动画
		dialogForOrder.show();
	}

	@Override
	public void onRefresh() {
		requestAddressList();
	}

	@Override
	public void onLoadMore() {
	}

	public void showdialogForCity() {

		popViewForCity = LayoutInflater.from(this).inflate(
				R.layout.dialog_select_timepicker, null);
		rightNow_time_rl = (RelativeLayout) popViewForCity
				.findViewById(R.id.rightNow_time_rl);
		right_time_cb = (CheckBox) popViewForCity
				.findViewById(R.id.right_time_cb);
		right_time_tv = (TextView) popViewForCity
				.findViewById(R.id.right_time_tv);
		week_rl1 = (RelativeLayout) popViewForCity
				.findViewById(R.id.week_rl1);
		week_rl2 = (RelativeLayout) popViewForCity
				.findViewById(R.id.week_rl2);
		week_rl3 = (RelativeLayout) popViewForCity
				.findViewById(R.id.week_rl3);
		week_rl4 = (RelativeLayout) popViewForCity
				.findViewById(R.id.week_rl4);
		week_rl5 = (RelativeLayout) popViewForCity
				.findViewById(R.id.week_rl5);
		week_rl6 = (RelativeLayout) popViewForCity
				.findViewById(R.id.week_rl6);
		week_rl7 = (RelativeLayout) popViewForCity
				.findViewById(R.id.week_rl7);
		week_top_tv1 = (TextView) popViewForCity
				.findViewById(R.id.week_top_tv1);
		week_top_tv2 = (TextView) popViewForCity
				.findViewById(R.id.week_top_tv2);
		week_top_tv3 = (TextView) popViewForCity
				.findViewById(R.id.week_top_tv3);
		week_top_tv4 = (TextView) popViewForCity
				.findViewById(R.id.week_top_tv4);
		week_top_tv5 = (TextView) popViewForCity
				.findViewById(R.id.week_top_tv5);
		week_top_tv6 = (TextView) popViewForCity
				.findViewById(R.id.week_top_tv6);
		week_top_tv7 = (TextView) popViewForCity
				.findViewById(R.id.week_top_tv7);
		week_bottom_tv1 = (TextView) popViewForCity
				.findViewById(R.id.week_bottom_tv1);
		week_bottom_tv2 = (TextView) popViewForCity
				.findViewById(R.id.week_bottom_tv2);
		week_bottom_tv3 = (TextView) popViewForCity
				.findViewById(R.id.week_bottom_tv3);
		week_bottom_tv4 = (TextView) popViewForCity
				.findViewById(R.id.week_bottom_tv4);
		week_bottom_tv5 = (TextView) popViewForCity
				.findViewById(R.id.week_bottom_tv5);
		week_bottom_tv6 = (TextView) popViewForCity
				.findViewById(R.id.week_bottom_tv6);
		week_bottom_tv7 = (TextView) popViewForCity
				.findViewById(R.id.week_bottom_tv7);

		// Only the first three days get top labels here. The bottom labels take characters 4-5 of
		// each day's region_name as the month and characters 7-8 as the day.
		week_top_tv1.setText("今天");
		week_top_tv2.setText("明天");
		week_top_tv3.setText("后天");
		week_bottom_tv1.setText(WeekToDay.week_date_list.get(0).region_name
				.substring(4, 6)
				+ "月"
				+ WeekToDay.week_date_list.get(0).region_name.substring(7, 9)
				+ "日");
		week_bottom_tv2.setText(WeekToDay.week_date_list.get(1).region_name
				.substring(4, 6)
				+ "月"
				+ WeekToDay.week_date_list.get(1).region_name.substring(7, 9)
				+ "日");
		week_bottom_tv3.setText(WeekToDay.week_date_list.get(2).region_name
				.substring(4, 6)
				+ "月"
				+ WeekToDay.week_date_list.get(2).region_name.substring(7, 9)
				+ "日");

		week_top_tv1.setTextColor(Color.rgb(93, 180, 255));
		week_bottom_tv1.setTextColor(Color.rgb(93, 180, 255));
		week_top_tv2.setTextColor(Color.BLACK);
		week_bottom_tv2.setTextColor(Color.BLACK);
		week_top_tv3.setTextColor(Color.BLACK);
		week_bottom_tv3.setTextColor(Color.BLACK);
		week_top_tv4.setTextColor(Color.BLACK);
		week_bottom_tv4.setTextColor(Color.BLACK);
		week_top_tv5.setTextColor(Color.BLACK);
		week_bottom_tv5.setTextColor(Color.BLACK);
		week_top_tv6.setTextColor(Color.BLACK);
		week_bottom_tv6.setTextColor(Color.BLACK);
		week_top_tv7.setTextColor(Color.BLACK);
		week_bottom_tv7.setTextColor(Color.BLACK);
		time_gridview = (MyGridView) popViewForCity
				.findViewById(R.id.time_gridview);
		monthPickerDateAdapter = new MonthPickerDateAdapter(
				AddressListActivity.this, WeekToDay.week_date_list);
		timePickerDateAdapter = new TimePickerDateAdapter(
				AddressListActivity.this, WeekToDay.time_period_list, true);
		time_gridview.setAdapter(timePickerDateAdapter);
		// Checking the box makes the choice immediate pickup; unchecking it falls back to the
		// first slot and highlights it.
		right_time_cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@SuppressLint("ResourceAsColor")
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						if (arg1) {
							time = "立即上门";
							right_time_tv.setTextColor(getResources().getColor(R.color.yijiaNew));
							right_time_cb
									.setBackgroundResource(R.drawable.trade_activity05);
						} else {
							right_time_tv.setTextColor(getResources().getColor(R.color.newColorText));
							right_time_cb
									.setBackgroundResource(R.drawable.trade_activity06);
							timePickerDateAdapter.selectid = 0;
							time = WeekToDay.time_period_list.get(0).region_name;
							timePickerDateAdapter.notifyDataSetChanged();
						}
					}
				});

		monthPickerDateAdapter.selectid = 0;
		// Today is the starting day, so weekdate points at index 0 until another day row is
		// tapped.
		weekdate = WeekToDay.week_date_list.get(0).region_name;

		Calendar date = Calendar.getInstance();
		int year = date.get(Calendar.YEAR);
		int hour = date.get(Calendar.HOUR_OF_DAY);

		// Same slot matching as the today row in onClick. If the current hour matches no slot
		// start or start minus one, time keeps whatever value it held before this call.
		for (int i = 0; i < 6; i++) {
			String substringHour = WeekToDay.time_period_list.get(i).region_name
					.substring(0, 2);
			int preTime = Integer.parseInt(substringHour);
			if (preTime == hour) {
				timePickerDateAdapter.selectid = i + 1;
				timePickerDateAdapter.notifyDataSetChanged();
				time = "立即上门";
			} else if (preTime - hour == 1) {
				timePickerDateAdapter.selectid = i;
				timePickerDateAdapter.notifyDataSetChanged();
				time = "立即上门";
			}
		}
		dialog_sure_but = (TextView) popViewForCity
				.findViewById(R.id.title_right_tv);
		dialog_cancle_tv = (TextView) popViewForCity
				.findViewById(R.id.title_left_tv);
		dialog_cancle_tv.setOnClickListener(this);
		dialog_sure_but.setOnClickListener(this);
		time_gridview.setOnItemClickListener(this);
		week_rl1.setOnClickListener(this);
		week_rl2.setOnClickListener(this);
		week_rl3.setOnClickListener(this);
		week_rl4.setOnClickListener(this);
		week_rl5.setOnClickListener(this);
		week_rl6.setOnClickListener(this);
		week_rl7.setOnClickListener(this);
		// Cancel and confirm in the dialog's title bar, the day rows and the slot grid all report
		// back to this activity.
		dialogForCity = new Dialog(this, R.style.CustomDialog);
		dialogForCity.setCanceledOnTouchOutside(true);
		dialogForCity.setContentView(popViewForCity);

		/***** 保证控件能够全屏显示 开始 *****/

		Window window = dialogForCity.getWindow();
		window.setWindowAnimations(R.style.AnimationBottonInBottomOut);

		WindowManager.LayoutParams wml = window.getAttributes();
		wml.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Height is half the screen height minus 150 pixels, anchored to the bottom.
		wml.height = ProjectApplication.SCREEN_HEIGHT / 2 - 150;
		wml.gravity = Gravity.BOTTOM;
		/***** 保证控件能够全屏显示 结束 *****/

		dialogForCity.show();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Only the slot grid in the pickup dialog is handled; other grids use their own listeners.
		if (arg0.getId() == R.id.time_gridview) {

			Calendar date = Calendar.getInstance();
			int year = date.get(Calendar.YEAR);
			int hour = date.get(Calendar.HOUR_OF_DAY);

			String substringHour = WeekToDay.time_period_list.get(arg2).region_name
					.substring(0, 2);
			int preTime = Integer.parseInt(substringHour);
			// While today is chosen, any slot starting at most two hours after now, including
			// slots already past, is taken as immediate pickup. At hour 10, slots 08 and 12 give
			// immediate pickup and slot 14 is kept as a slot. On other days isfirst is false, so
			// the slot label is always used.
			if (preTime - hour <= 2 && isfirst) {
				rightNow_time_rl.setVisibility(View.VISIBLE);
				timePickerDateAdapter.selectid = arg2;
				timePickerDateAdapter.notifyDataSetChanged();
				time = "立即上门";
				Log.e("========", "=====11111111====");
			} else {
				timePickerDateAdapter.selectid = arg2;
				timePickerDateAdapter.notifyDataSetChanged();
				time = WeekToDay.time_period_list.get(arg2).region_name;
				rightNow_time_rl.setVisibility(View.GONE);
				Log.e("========", "=====2222222====");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful return from the address chooser (request 1111) is handled. The
		// returned Address fills the same header and order fields as a default address, and the
		// order button is enabled.
		if (requestCode == 1111 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				addressItem = (Address) bundle
						.getSerializable("address");
			}
			take_order_address_tv1.setVisibility(View.GONE);
			line2.setVisibility(View.VISIBLE);
			show_address_rl.setVisibility(View.VISIBLE);
			address_tv
					.setText(addressItem.building + addressItem.address);
			username_tv.setText(addressItem.name);
			phone_tv.setText(addressItem.mdn);
			building=addressItem.building;
			latitude=String.valueOf(addressItem.latitude);
			longitude=String.valueOf(addressItem.longitude);
			addressStr=(addressItem.building+addressItem.address);
			address_old_id=String.valueOf(addressItem.addressId);
			address_order_btn
			.setBackgroundResource(R.drawable.take_order);
			address_order_btn.setEnabled(true);
		}
	}

}
