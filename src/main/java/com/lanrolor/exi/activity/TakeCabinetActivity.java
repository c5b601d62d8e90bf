/*
 * Books a storage cabinet order: the user picks a cabinet, an address and clothing items, sees the
 * total with an optional coupon discount set against available funds, then submits. After onCreate
 * sends the address request, each reply handled in handleJson01 fires the next request in a fixed
 * chain: address list, balance, member cards, prepaid cards, coupon list. All requests share one
 * taskListener, whose task name selects the parsing branch. Picker results in onActivityResult
 * update the cabinet, the address, or the item list and totalProce; the item result also restarts
 * the chain from the balance request. Submitting either creates an order first or reuses an
 * orderId passed in the Intent, then addData fills payinfo and a background Runnable posts it
 * through sendPostPay, whose outcome reaches the UI thread as handler messages 200 or 300.
 */
package com.lanrolor.exi.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calbebex.exi.adapter.DiscountTicketItemAdapter;
import com.calbebex.exi.adapter.TakeCabinetListAdapter;
import com.calbebex.exi.bean.Address;
import com.calbebex.exi.bean.AddressListBean;
import com.calbebex.exi.bean.BalanceBean;
import com.calbebex.exi.bean.CabinetOrderRespBean;
import com.calbebex.exi.bean.CouponListBean;
import com.calbebex.exi.bean.CouponVO;
import com.calbebex.exi.bean.MemeberCardBean;
import com.calbebex.exi.bean.OrderAddClothList;
import com.calbebex.exi.bean.OrderDetailBean;
import com.calbebex.exi.bean.PriceBean;
import com.calbebex.exi.bean.TradeCardBean;
import com.calbebex.exi.listener.DiscountTicketListener;
import com.calbebex.exi.listener.SelectColthsListener;
import com.calbebex.exi.utils.JsonFileUtls;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.ListViewForScrollView;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.yijia.R;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.Bag;

public class TakeCabinetActivity extends BaseActivity implements
		SelectColthsListener, DiscountTicketListener {
	// 成员变量共用
	private View popViewForSelTicket;
	/**
	 * Built anew by showDialogForOrder each time the coupon row is tapped; onSelectDiscountTicket
	 * dismisses it, so it must exist before that callback's checkbox fires.
	 */
	private Dialog dialogForSelTicket;
	private ListViewForScrollView take_cabinet_lv;
	// 立即预约按钮
	private TextView order_tv;
	// 储物柜名称
	private TextView cabinet_name_tv;
	// 储物柜位置
	private TextView cabinet_position_tv;
	// 充值卡、会员卡、优惠券、余额及总价的显示
	private TextView take_cabinet_tradecard_tv, take_cabinet_membercard_tv,
			take_cabinet_discount_ticket_tv, take_cabinet_balance_tv,
			take_cabinet_account_tv;
	// 选择衣物的布局
	private RelativeLayout select_cloths_rl;
	// 跳转到选择优惠券的布局
	private RelativeLayout take_cabinet_discount_rl;
	// 跳转到选择储物柜的布局
	private RelativeLayout take_cabinet_rl;
	// 优惠券是否打开的CheckBox
	private CheckBox discount_ticket_cb;
	// 跳转到选择地址的布局
	private RelativeLayout take_cabinet_address_rl;
	// 存储地址的所有数据
	List<Address> addressList;
	// 用户名称 地址电话 地址内容
	private TextView address_username_tv, address_phone_tv, address_item_tv;
	// 判断地址是否为空
	private TextView take_cabinet_address_tv1;
	// 是否使用优惠券
	public boolean isSelect = false;
	/**
	 * Shown in place of take_cabinet_address_tv1 once an address is known, either the default one
	 * from the address reply or one returned by the address picker.
	 */
	private RelativeLayout show_address_rl;
	/**
	 * Items picked on the clothing screen, rebuilt on each result with request code 5555 and sent
	 * as the order item list; while it is empty, submission is refused.
	 */
	List<PriceBean> selectedCloths;
	View footerView;
	// 用户选择储物柜后显示的布局
	private RelativeLayout take_cabinet_rl_show;
	// 已选择衣物后显示的底部布局
	private RelativeLayout take_cabinet_account_rl;
	// 提交数据的确认按钮
	private RelativeLayout take_cabinet_sure_rl;
	/**
	 * Post body assembled by addData and serialized to JSON inside runnable, so it must be filled
	 * before that thread starts.
	 */
	OrderAddClothList payinfo;
	/**
	 * Coupons from the latest coupon reply, null until one arrives; the dialog adapter and its
	 * item clicks index into it by list position.
	 */
	List<CouponVO> couponVOList;

	/** 保存优惠券id、类目id、储物柜信息、订单号及地址 */
	private String couponId, itemCategoryId,
			cabinetId, cabinetName, cabinetAddress, orderId, addressStr;
	// 地址id
	private long addressId;
	/**
	 * Funds from the balance, member card and prepaid card replies; their sum is compared with the
	 * amount due to choose the booking button's label.
	 */
	private double balanceMoney, membercardMoney, tradecardMoney;
	private Address addressItem;
	/**
	 * Undiscounted sum of startPrice × count over the picked items, reset on each clothing result
	 * and sent as the coupon query's money and as receivableAmount. Example: two items at 10.0 and
	 * one at 15.0 give 35.0.
	 */
	double totalProce = 0.0;;
	/**
	 * Set from the cabinet reply on the worker thread before message 200 is sent, then passed on
	 * to the success screen.
	 */
	private String expiresTime, unlockCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_cabinet_activity);
		ProjectApplication.save.loadCityMessage(this);
		requestAddressList();
		initView();
		Intent intent = getIntent();
		cabinetName = intent.getStringExtra("name");
		cabinetAddress = intent.getStringExtra("address");
		cabinetId = intent.getStringExtra("cabinetId");
		cabinet_name_tv.setText(cabinetName);
		cabinet_position_tv.setText(cabinetAddress);
		// A non-null order id here makes submission skip order creation and post the items
		// straight away.
		orderId = intent.getStringExtra("orderid");
		Log.e("====订单号====", "=====订单号=====" + orderId);
	}

	/*********************************
	 * init方法
	 **********************************/
	@Override
	protected void initView() {
		// Binds every view this screen reads or writes and makes this activity the click handler
		// for the tappable rows; onClick, handleJson01 and onActivityResult all use these fields.
		super.initView();
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		take_cabinet_rl = (RelativeLayout) findViewById(R.id.take_cabinet_rl);
		take_cabinet_rl_show = (RelativeLayout) findViewById(R.id.take_cabinet_rl_show);
		take_cabinet_address_rl = (RelativeLayout) findViewById(R.id.take_cabinet_address_rl);
		show_address_rl = (RelativeLayout) findViewById(R.id.show_address_rl);
		select_cloths_rl = (RelativeLayout) findViewById(R.id.select_cloths_rl);
		take_cabinet_lv = (ListViewForScrollView) findViewById(R.id.take_cabinet_lv);
		take_cabinet_address_tv1 = (TextView) findViewById(R.id.take_cabinet_address_tv1);
		address_username_tv = (TextView) findViewById(R.id.address_username_tv);
		address_phone_tv = (TextView) findViewById(R.id.address_phone_tv);
		address_item_tv = (TextView) findViewById(R.id.address_item_tv);
		take_cabinet_account_tv = (TextView) findViewById(R.id.take_cabinet_account_tv);
		cabinet_name_tv = (TextView) findViewById(R.id.cabinet_name_tv);
		cabinet_position_tv = (TextView) findViewById(R.id.cabinet_position_tv);
		take_cabinet_discount_ticket_tv = (TextView) findViewById(R.id.take_cabinet_discount_ticket_tv);
		discount_ticket_cb = (CheckBox) findViewById(R.id.discount_ticket_cb);
		take_cabinet_balance_tv = (TextView) findViewById(R.id.take_cabinet_balance_tv);
		order_tv = (TextView) findViewById(R.id.order_tv);
		take_cabinet_membercard_tv = (TextView) findViewById(R.id.take_cabinet_membercard_tv);
		take_cabinet_tradecard_tv = (TextView) findViewById(R.id.take_cabinet_tradecard_tv);
		// Starts empty, so submission is blocked until a clothing result fills it.
		selectedCloths = new ArrayList<PriceBean>();
		take_cabinet_discount_rl = (RelativeLayout) findViewById(R.id.take_cabinet_discount_rl);
		take_cabinet_account_rl = (RelativeLayout) findViewById(R.id.take_cabinet_account_rl);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.take_cabinet_lv_footerview, null);
		take_cabinet_sure_rl = (RelativeLayout) findViewById(R.id.take_cabinet_sure_rl);
		// 控件点击事件
		take_cabinet_discount_rl.setOnClickListener(this);
		take_cabinet_sure_rl.setOnClickListener(this);
		take_cabinet_rl_show.setOnClickListener(this);
		take_cabinet_address_rl.setOnClickListener(this);
		show_address_rl.setOnClickListener(this);
		select_cloths_rl.setOnClickListener(this);
		take_cabinet_rl.setOnClickListener(this);
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		title_right_img.setOnClickListener(this);
		title_content_tv.setText("预约储物柜");
		title_content_tv.setTextColor(Color.WHITE);
		// 是否选择优惠券
		discount_ticket_cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						// When checked, the discount is read back from the coupon label by
						// dropping its two-character prefix "-¥" and is subtracted from
						// totalProce; e.g. label "-¥5.0" with total 35.0 shows "¥30.0". Unchecking
						// restores the full total. isSelect tells addData whether to send
						// couponId.
						if (arg1) {
							Log.e("========", "=====ddddddddddd");
							double discountMoney = Double
									.parseDouble(take_cabinet_discount_ticket_tv
											.getText().toString().substring(2));
							take_cabinet_account_tv.setText("¥"
									+ String.valueOf(totalProce
											- discountMoney));
							discount_ticket_cb
									.setBackgroundResource(R.drawable.trade_activity05);
							isSelect = true;
						} else {
							Log.e("========", "=====sssssss");
							take_cabinet_account_tv.setText("¥"
									+ String.valueOf(totalProce));
							discount_ticket_cb
									.setBackgroundResource(R.drawable.trade_activity06);
							isSelect = false;

						}
						// Re-reads the shown amount after its first character "¥" and compares it
						// with the three fund sources combined; the label set here is what onClick
						// later tests to choose between booking and opening the top-up screen.
						double account = Double
								.parseDouble(take_cabinet_account_tv.getText()
										.toString().substring(1));
						if ((balanceMoney + membercardMoney + tradecardMoney) < account) {
							order_tv.setText("余额不足，去充值");
						} else {
							order_tv.setText("立即预约");
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/*********************************
	 * 控件点击事件处理
	 ************************************/
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each picker row uses its own request code, matched in onActivityResult: 2222 for
		// cabinets, 1111 for addresses, 5555 for clothing.
		switch (v.getId()) {
		case R.id.take_cabinet_rl: {
			Intent selectCabinetIntent = new Intent(TakeCabinetActivity.this,
					SelectCabinetActivity.class);
			startActivityForResult(selectCabinetIntent, 2222);
			overridePendingTransition(R.anim.mv_close_r2l, R.anim.mv_open_r2l);
			break;
		}
		// 当用户选择后，显示界面
		case R.id.take_cabinet_rl_show: {
			Intent selectCabinetIntent = new Intent(TakeCabinetActivity.this,
					SelectCabinetActivity.class);
			startActivityForResult(selectCabinetIntent, 2222);
			overridePendingTransition(R.anim.mv_close_r2l, R.anim.mv_open_r2l);
			break;
		}
		case R.id.take_cabinet_address_rl: {
			Intent intent = new Intent(TakeCabinetActivity.this,
					AddressCommonListActivity.class);
			intent.putExtra("isBack", true);
			startActivityForResult(intent, 1111);
			overridePendingTransition(R.anim.mv_close_r2l, R.anim.mv_open_r2l);
			break;
		}
		case R.id.show_address_rl: {
			Intent intent = new Intent(TakeCabinetActivity.this,
					AddressCommonListActivity.class);
			intent.putExtra("isBack", true);
			startActivityForResult(intent, 1111);
			overridePendingTransition(R.anim.mv_close_r2l, R.anim.mv_open_r2l);
			break;
		}
		case R.id.take_cabinet_address_tv1:{
			Intent intent = new Intent(TakeCabinetActivity.this,
					AddressCommonListActivity.class);
			intent.putExtra("isBack", true);
			startActivityForResult(intent, 1111);
			overridePendingTransition(R.anim.mv_close_r2l, R.anim.mv_open_r2l);
			
			
			break;
		}
		case R.id.select_cloths_rl: {
			Intent selCloths = new Intent(this, ShopOrderDishesActivity.class);
			startActivityForResult(selCloths, 5555);
			overridePendingTransition(R.anim.mv_close_r2l, R.anim.mv_open_r2l);
			break;
		}
		case R.id.title_left_but1: {
			// Closes with the same left-to-right transition that the back key uses.
			finish();
			Util.closeActivityL2R(TakeCabinetActivity.this);
		}
			break;
		// 选择优惠券
		case R.id.take_cabinet_discount_rl: {
			// The dialog lists whatever couponVOList held after the last coupon reply.
			showDialogForOrder();
			break;
		}

		case R.id.take_cabinet_sure_rl: { // 提交数据事件
			// Branches on the button text set by the fund checks; any label other than the booking
			// label opens the top-up screen instead of submitting.
			if("立即预约".equals(order_tv.getText().toString())){
				// Checks run in the order cabinet, address, items; the first missing one is
				// reported and nothing is sent.
				if (cabinetName == null) {
					ToastUtils.showToastLong(TakeCabinetActivity.this, "请选择储物柜");
				} else if (addressStr == null) {
					ToastUtils.showToastLong(TakeCabinetActivity.this, "请选择地址");
				} else if (selectedCloths.size() <= 0) {
					ToastUtils.showToastLong(TakeCabinetActivity.this, "请选择衣物");
				} else {
					// With an order id from the Intent the items are posted at once; otherwise the
					// order is created first, and the "order" branch of handleJson01 posts the
					// items once it has the new id.
					if (orderId != null) {
						addData();
						new Thread(runnable).start();
					} else {
						requestAddOrder();
					}
				}
			}else{
				Util.openActivityR2L(this, TradeActivity.class);
			}

			break;
		}
		default:
			break;
		}

	}

	/*****************************
	 * 返回键处理
	 ***************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the closing transition and consumes the event; every other
		// key falls through to the base class.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			finish();
			Util.closeActivityL2R(TakeCabinetActivity.this);
			return true;
		}
		default:
			return super.onKeyDown(keyCode, event);
		}

	}

	/********************************
	 * 发送接口请求
	 **********************************/

	/** 查询充值卡列表 */
	private void requestTradeCardList() {
		// Fourth request of the chain; its reply branch sums prepaid card funds for the current
		// shop and then asks for coupons.
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		taskListener.setTaskName("tradeCardList");
		HttpRequest httpRequest = new HttpRequest(
				"http://api.laundry.example/server/api/card/list.json", requestParamManager,
				taskListener);
		httpRequest.sendGetRequest(this);
	}

	/** 查询会员卡列表 */
	private void requestMemeberCardList() {
		// Third request of the chain; its reply sets the member card balance and moves on to
		// prepaid cards.
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		taskListener.setTaskName("memberCardList");
		HttpRequest httpRequest = new HttpRequest(
				"http://api.laundry.example/server/api/memberCard/list.json",
				requestParamManager, taskListener);
		httpRequest.sendGetRequest(this);
		Log.e("====", "========http://api.laundry.example/server/api/memberCard/list.json");

	}

	/** 获取用户余额请求 */
	private void requestBalance() {
		// Second request of the chain, also sent after each clothing result; unlike the others it
		// is a POST carrying both session and user ids.
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("userId", ProjectApplication.save.userId);
		taskListener.setTaskName("balance");
		HttpRequest httpRequest = new HttpRequest(
				"http://api.laundry.example/server/api/user/balance.json", requestParamManager,
				taskListener);
		httpRequest.sendPostRequest(this);
	}

	/* 获取用户地址列表，调用此接口时必须传入sessionId参数即可获取。 */
	private void requestAddressList() {
		// First request of the chain. Because the taskListener is shared, the name set just before
		// sending is what handleJson01 reads to route the reply.
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		taskListener.setTaskName("list");
		HttpRequest httpRequest = new HttpRequest(
				"http://api.laundry.example/server/api/address/list.json", requestParamManager,
				taskListener);
		httpRequest.sendGetRequest(this);
	}

	/**********************************
	 * 优惠券列表
	 ************************************/
	private void requestCouponList() {
		// Last request of the chain: page 1 of up to 10 coupons with state 1 for the current
		// total, item category and shop, so the coupons offered depend on totalProce and
		// itemCategoryId at the time it is sent.
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("pageNo", "1");
		requestParamManager.add("recordNum", "10");
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("state", "1");
		requestParamManager.add("money", totalProce + "");
		requestParamManager.add("itemCategoryId", itemCategoryId);
		requestParamManager.add("shopId", ProjectApplication.save.shopId);
		taskListener.setTaskName("CouponList");
		HttpRequest httpRequest = new HttpRequest(
				"http://api.laundry.example/server/api/coupon/list.json", requestParamManager,
				taskListener);
		httpRequest.sendGetRequest(this);
	}

	/*********************************
	 * 提交订单
	 ***********************************/
	private void requestAddOrder() {
		// Creates a cabinet-type order with empty take date and remark for the chosen address,
		// category, city, shop and cabinet; the reply comes back under task name "order".
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("userId", ProjectApplication.save.userId);
		requestParamManager.add("itemCategoryId", itemCategoryId);
		requestParamManager.add("addressId", String.valueOf(addressId));
		requestParamManager.add("takeDate", "");
		requestParamManager.add("type", "cabinet");
		requestParamManager.add("cityId", ProjectApplication.save.cityId);
		requestParamManager.add("shopId", ProjectApplication.save.shopId);
		requestParamManager.add("cabinetId", cabinetId);
		requestParamManager.add("remark", "");

		taskListener.setTaskName("order");
		HttpRequest httpRequest = new HttpRequest(
				"http://api.laundry.example/server/api/order/order.json", requestParamManager,
				taskListener);
		httpRequest.sendGetRequest(this);
	}

	/*******************************
	 * 解析接口返回数据
	 ************************************/
	@Override
	protected void handleJson01(String json) {
		// Each branch parses its own bean; all but "order" and "CouponList" send the next request,
		// so one address request walks the whole chain. A parse failure is only printed, which
		// stops the chain at that step.
		super.handleJson01(json);
		try {
				if (taskListener.getTaskName().equals("list")) {
					Log.e("===TaskName=====", "===="+"TaskName"+"===="+taskListener.getTaskName());
					Log.e("====地址列表=====", "===="+"地址列表"+"===="+json);
					AddressListBean addresslistbean = GsonJsonParser
							.parseStringToObject(json, AddressListBean.class);
					// Only a 200 reply is cached and applied, but requestBalance runs either way.
					if(addresslistbean.stateVO.code==200){
						JsonFileUtls.saveJsonData(SaveFileType.ADDRESS, json);
						if (addresslistbean.addressVOList!=null&&addresslistbean.addressVOList.size()!=0) {
							addressList = addresslistbean.addressVOList;
							// Every entry is visited: one with isDefault "1" fills the address
							// rows, addressStr and addressId, and each other entry makes the
							// empty-address prompt visible.
							for (int i = 0; i < addressList.size(); i++) {
								if ("1".equals(addressList.get(i).isDefault)) {
									address_username_tv
											.setText(addressList.get(i).name);
									address_phone_tv
											.setText(addressList.get(i).mdn);
									address_item_tv
											.setText(addressList.get(i).city
													+ addressList.get(i).address);
									take_cabinet_address_tv1
											.setVisibility(View.GONE);
									show_address_rl.setVisibility(View.VISIBLE);
									addressStr = addressList.get(i).city
											+ addressList.get(i).address;
									addressId = addressList.get(i).addressId;
								} else {
									take_cabinet_address_tv1
											.setVisibility(View.VISIBLE);
								}
							}
						}
					}
					requestBalance();
				} else if (taskListener.getTaskName().equals("order")) {
					Log.e("===下单=====", "===="+"下单"+"===="+json);
					OrderDetailBean orderdetail = GsonJsonParser
							.parseStringToObject(json, OrderDetailBean.class);
					// On success the new order id is stored, the body is built, and the items are
					// posted on a background thread; otherwise the server's message is shown.
					if(orderdetail.stateVO.code==200){
						orderId = orderdetail.orderVO.orderId;

						addData();

						new Thread(runnable).start();
					}else{
						ToastUtils.showToastLong(TakeCabinetActivity.this, orderdetail.stateVO.msg);
					}
				} else if (taskListener.getTaskName().equals("CouponList")) {
					Log.e("====优惠券列表=====", "===="+"优惠券列表"+"===="+json);
					CouponListBean couponList = GsonJsonParser
							.parseStringToObject(json, CouponListBean.class);
					// The first coupon is preselected: its money fills the discount label and its
					// id becomes couponId, while an empty or missing list shows "-¥0". The
					// checkbox listener parses this label, so the "-¥" prefix must stay.
					couponVOList = couponList.couponVOList;
					if (couponVOList != null) {
						if (couponVOList.size() > 0) {
							take_cabinet_discount_ticket_tv.setText("-¥"
									+ couponVOList.get(0).money);
							couponId = couponVOList.get(0).couponId;
						} else {
							take_cabinet_discount_ticket_tv.setText("-¥" + 0);
						}
					} else {
						take_cabinet_discount_ticket_tv.setText("-¥" + 0);
					}
				} else if (taskListener.getTaskName().equals("balance")) {
					Log.e("===TaskName=====", "===="+"TaskName"+"===="+taskListener.getTaskName());
					Log.e("====余额=====", "===="+"余额"+"===="+json);
					BalanceBean balance = (BalanceBean) GsonJsonParser.parseStringToObject(
							json, BalanceBean.class);
					// Code 200 stores the balance; code -1 shows the message and ends the chain
					// here; any other code keeps the previous balance and continues.
					if(balance.stateVO.code==200){
						balanceMoney = balance.balance;
						take_cabinet_balance_tv.setText("¥" + balance.balance);
					}else if(balance.stateVO.code==-1){
						ToastUtils.showToastShort(this, balance.stateVO.msg);
						return;
					}
					requestMemeberCardList();
				} else if (taskListener.getTaskName().equals("memberCardList")) {
					Log.e("====会员卡=====", "===="+"会员卡"+"===="+json);
					JsonFileUtls.saveJsonData(SaveFileType.MESSAGE,json);
					
					MemeberCardBean memeberCardBean = (MemeberCardBean) GsonJsonParser
							.parseStringToObject(json, MemeberCardBean.class);
					// Only cards whose shopId equals the current shop count, and if several match,
					// the last one's balance is kept rather than summed.
					if (memeberCardBean.userMemberCardVOList != null
							&& !"".equals(memeberCardBean.userMemberCardVOList)) {
						if (memeberCardBean.stateVO.code == 200) {
							List<MemeberCardBean.UserMemberCardVO> userMemberCardVOList = memeberCardBean.userMemberCardVOList;
							for (int i = 0; i < userMemberCardVOList.size(); i++) {
								if (userMemberCardVOList.get(i).shopId
										.equals(ProjectApplication.save.shopId)) {
									membercardMoney = userMemberCardVOList
											.get(i).balance;
								}
							}
							take_cabinet_membercard_tv.setText("¥"
									+ membercardMoney);
						}
					}
					requestTradeCardList();
				} else if (taskListener.getTaskName().equals("tradeCardList")) {
					Log.e("====充值卡列表====", "==="+"充值卡列表"+"===="+json);
					TradeCardBean tradeCardBean = (TradeCardBean) GsonJsonParser
							.parseStringToObject(json, TradeCardBean.class);
					if (tradeCardBean.prepaidCardVOList != null
							&& !"".equals(tradeCardBean.prepaidCardVOList)) {
						if (tradeCardBean.stateVO.code == 200) {
							List<TradeCardBean.CardVO> cardVOList = tradeCardBean.prepaidCardVOList;
							// 每次重新统计当前店铺的充值卡余额
							tradecardMoney = 0;
							// Unlike member cards, matching prepaid cards are summed; e.g. two
							// cards with 20.0 and 30.0 give 50.0.
							for (int i = 0; i < cardVOList.size(); i++) {
								if (cardVOList.get(i).shopId
										.equals(ProjectApplication.save.shopId)) {
									tradecardMoney += cardVOList.get(i).remainMoney;
								}
							}
							take_cabinet_tradecard_tv.setText("¥"
									+ tradecardMoney);
							// All three fund values have now been refreshed by this chain, so the
							// booking label is reset here against the undiscounted total.
							if ((balanceMoney + membercardMoney + tradecardMoney) < totalProce) {
								order_tv.setText("余额不足，去充值");
							} else {
								order_tv.setText("立即预约");
								
							}
						}
					}
					requestCouponList();
				}

		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Required by SelectColthsListener; this screen takes no action on count taps.
	 */
	@Override
	public void colthsItemClick(TextView tvAdd, TextView tvLess,
			TextView colthCount, int position) {
	}

	/**
	 * Builds the item post body from the current screen state: actualAmount is sent as 0, and the
	 * coupon id is sent only when isSelect is true, otherwise an empty string. orderId must be
	 * known before this runs, and it must run before runnable starts.
	 */
	public void addData() {
		payinfo = new OrderAddClothList();
		// Reloads the stored user so that sessionId reflects the saved session.
		ProjectApplication.save.loadUser(TakeCabinetActivity.this);
		payinfo.sessionId = ProjectApplication.save.sessionId;
		payinfo.orderId = orderId;
		payinfo.orderItemVOList = selectedCloths;
		payinfo.receivableAmount = totalProce;
		payinfo.actualAmount = 0.0d;
		payinfo.addressId = addressId;
		payinfo.remark = "";
		payinfo.cabinetId = cabinetId;

		if (isSelect) {
			payinfo.preCouponId = couponId;
		} else {
			payinfo.preCouponId = "";
		}
	}

	/**
	 * Created on the UI thread, so messages from the worker are handled there: 200 opens the
	 * success screen with the expiry time and unlock code and finishes this one, while 300 only
	 * shows a failure toast.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				ToastUtils.showToastLong(TakeCabinetActivity.this, "预约成功");

				Intent intent = new Intent(TakeCabinetActivity.this,
						TakeCabinetSuccessActivity.class);
				intent.putExtra("expiresTime", expiresTime);
				intent.putExtra("unlockCode", unlockCode);
				TakeCabinetActivity.this.startActivity(intent);
				TakeCabinetActivity.this.overridePendingTransition(
						R.anim.mv_close_r2l, R.anim.mv_open_r2l);
				TakeCabinetActivity.this.finish();
				break;
			case 300:
				ToastUtils.showToastLong(TakeCabinetActivity.this, "预约失败");
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Runs off the UI thread because sendPostPay does blocking network I/O; an IOException reports
	 * failure as message 300, while sendPostPay itself sends 200 or 300 according to the reply.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Message msg = new Message();
			try {

				sendPostPay("http://api.laundry.example/server/api/order/orderItem.json",
						JSONArray.toJSON(payinfo).toString());
				// Serializes payinfo a second time, only for the log line below.
				JSON json = (JSON) JSONArray.toJSON(payinfo);

				Log.e("===上传json=====", "=====上传json=======" + json);

			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(300);
			}
		}
	};

	/**
	 * Posts the JSON text as the raw request body, reads the whole reply one byte at a time into a
	 * string, and parses it as a cabinet order reply. On code 200, expiresTime and unlockCode are
	 * stored before message 200 is sent, so the handler sees them already set.
	 */
	public String sendPostPay(String actionUrl, String content)
			throws IOException {
		System.out.println("uri content -------------> " + content);
		URL uri = new URL(HttpRequest.serverUrl(actionUrl));
		HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
		// Only the read timeout is set, at 5 × 1000 = 5000 ms.
		conn.setReadTimeout(5 * 1000);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charsert", "UTF-8");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded;");
		DataOutputStream outStream = new DataOutputStream(
				conn.getOutputStream());
		// String.getBytes() here encodes with the platform default charset.
		outStream.write(content.getBytes());
		// Asking for the response code sends the request, so the whole body is written before the
		// reply is read.
		int responseCode = conn.getResponseCode();
		InputStream in = conn.getInputStream();
		StringBuilder sb2 = new StringBuilder();
		int ch;
		while ((ch = in.read()) != -1) {
			sb2.append((char) ch);
		}

		Log.e("======方式方式======", "======方式方式方式方式=======" + sb2.toString());

		try {
			CabinetOrderRespBean cabinetOrderRespBean = (CabinetOrderRespBean) GsonJsonParser
					.parseStringToObject(sb2.toString(),
							CabinetOrderRespBean.class);
			if (cabinetOrderRespBean.stateVO.code == 200) {
				Log.e("======方式方式======", "======方式方式方式方式=======" + sb2.toString());

				expiresTime = cabinetOrderRespBean.cabinetPartitionVO.expiresTime;
				unlockCode = cabinetOrderRespBean.cabinetPartitionVO.unlockCode;
				handler.sendEmptyMessage(200);

			} else {
				handler.sendEmptyMessage(300);
			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}
		outStream.close();
		conn.disconnect();

		Log.e("======方式方式======", "======方式方式方式方式=======" + in.toString());
		// The caller in this class ignores this return value.
		return in.toString();

	}

	/*************************************************************************************************
	 * 获取回传的数据
	 *************************************************************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Applies results from the three pickers, keyed by the request codes set in onClick; each
		// branch acts only on RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1111 && resultCode == RESULT_OK) {

			// 地址选择完成
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				addressItem = (Address) bundle.getSerializable("address");
			}
			// Address result: fills the address rows, addressStr, which submission requires, and
			// addressId, which is sent with the order.
			take_cabinet_address_tv1.setVisibility(View.GONE);
			show_address_rl.setVisibility(View.VISIBLE);
			address_item_tv.setText(addressItem.city + addressItem.address);
			address_username_tv.setText(addressItem.name);
			address_phone_tv.setText(addressItem.mdn);
			addressStr = addressItem.city + addressItem.address;
			addressId = addressItem.addressId;
		}

		// Cabinet result replaces the name, address and id taken from the launching Intent;
		// cabinetName is the value submission checks.
		if (requestCode == 2222 && resultCode == RESULT_OK) {
			take_cabinet_rl_show.setVisibility(View.VISIBLE);

			if (data != null) {
				cabinetName = data.getStringExtra("name");
				cabinetAddress = data.getStringExtra("address");
				cabinetId = data.getStringExtra("cabinetId");

			}
			cabinet_name_tv.setText(cabinetName);
			cabinet_position_tv.setText(cabinetAddress);
		}

		if (requestCode == 5555 && resultCode == RESULT_OK) {
			// 衣物选择完成
			selectedCloths.clear();
			Bag orderitem = ProjectApplication.orderitem;
			totalProce = 0.0;
			Iterator<?> itr = orderitem.uniqueSet().iterator();
			PriceBean product = null;
			 while(itr.hasNext())
			  {
			   product=(PriceBean) itr.next();
				Log.e("=======", product.startPrice+"=="+orderitem.getCount(product)+"=="+product.name+"=="+product.iconUrl);
				PriceBean priceBean = new PriceBean();
				priceBean.itemId = product.itemId;
				priceBean.name = product.name;
				priceBean.price = product.startPrice;
				priceBean.discount = product.discount;
				priceBean.itemCategoryId = product.itemCategoryId;
				// Line total as text; e.g. startPrice 12.0 with count 3 gives "36.0".
				priceBean.allPrice = String.valueOf(product.startPrice
						* orderitem.getCount(product));
				priceBean.quantity = orderitem.getCount(product);
				selectedCloths.add(priceBean);
				Log.e("====itemCategoryId33333333======",
						"======itemCategoryId3333=======" + product.itemCategoryId);

				totalProce += product.startPrice * orderitem.getCount(product);
				// Each product overwrites itemCategoryId, so the last product iterated sets the
				// category used by the coupon and order requests.
				itemCategoryId = product.itemCategoryId;

			  }
			
			// When the bag is empty, nothing is shown and nothing is requested again.
			if (selectedCloths.size() > 0) {
				take_cabinet_lv.setVisibility(View.VISIBLE);
				take_cabinet_lv.setAdapter(new TakeCabinetListAdapter(this,
						selectedCloths));

				take_cabinet_discount_rl.setVisibility(View.VISIBLE);
				take_cabinet_account_rl.setVisibility(View.VISIBLE);
				Log.e("====执行执行====", "==="+"执行执行执行执行ddddddddd"+"==="
						+ selectedCloths.get(0).quantity);
				take_cabinet_account_tv.setText("¥" + String.valueOf(totalProce));
				// Restarts the fund chain, which ends in a fresh coupon request for the new total;
				// the check just below uses the fund values already held, and the prepaid-card
				// branch sets the label again once its reply arrives.
				requestBalance();
		double balance = balanceMoney + membercardMoney + tradecardMoney;
		double account = Double.parseDouble(take_cabinet_account_tv.getText().toString().substring(1));
			if(balance<account){
				order_tv.setText("余额不足，去充值");
			}else{
				order_tv.setText("立即预约");
			}
			}

		}

	}

	/**
	 * Shows the coupon list in a full-width dialog anchored at the bottom that closes on an
	 * outside touch. Tapping a row only sets couponId; checking a row's box, wired through
	 * onSelectDiscountTicket, also updates the discount label and closes the dialog.
	 */
	private void showDialogForOrder() {
		popViewForSelTicket = LayoutInflater.from(this).inflate(
				R.layout.select_discount_ticket_dialog_layout, null);
		TextView view = (TextView) popViewForSelTicket
				.findViewById(R.id.sel_ticket_title);
		ListViewForScrollView sel_ticket_listview = (ListViewForScrollView) popViewForSelTicket
				.findViewById(R.id.sel_ticket_listview);
		sel_ticket_listview.setAdapter(new DiscountTicketItemAdapter(this,
				couponVOList, this));
		sel_ticket_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				couponId = couponVOList.get(arg2).couponId;
			}

		});
		dialogForSelTicket = new Dialog(this, R.style.CustomDialog);
		dialogForSelTicket.setCanceledOnTouchOutside(true);
		dialogForSelTicket.setContentView(popViewForSelTicket);
		Window window = dialogForSelTicket.getWindow();
		window.setWindowAnimations(R.style.AnimationBottonInBottomOut);
		WindowManager.LayoutParams wml = window.getAttributes();
		wml.width = WindowManager.LayoutParams.MATCH_PARENT;
		wml.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wml.gravity = Gravity.BOTTOM;
		dialogForSelTicket.show();
	}

	/**
	 * Called by the ticket adapter for a row. It attaches a listener to that row's checkbox, so
	 * checking the box copies the row's amount text after "-¥" into the discount label, selects
	 * that coupon and dismisses the dialog. It leaves isSelect and the shown total unchanged.
	 */
	@Override
	public void onSelectDiscountTicket(final TextView add,
			CheckBox discount_ticket_cb, final int position) {

		discount_ticket_cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						if (arg1) {
							take_cabinet_discount_ticket_tv.setText("-¥"
									+ add.getText().toString());
							couponId = couponVOList.get(position).couponId;
							
							dialogForSelTicket.dismiss();
						}
					}
				});
	}
}
