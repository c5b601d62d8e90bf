/*
 * Shows one laundry order fetched from the server. onCreate reads an order id and a state code
 * from the launching intent, looks up the views, and sends a detail request; handleJson01 parses
 * the reply and fills a list header, a popup and the cloth list. The state code from the intent,
 * not the one in the reply, decides which panels are visible and whether the pickup location is
 * drawn on the embedded map. The detail, cancel and evaluation requests share the inherited
 * taskListener, and the task name set just before each send picks the branch handleJson01 uses for
 * the reply. Star changes on two rating bars are kept in fields that the evaluation request later
 * sends.
 */
package com.calbebex.exi.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.calbebex.exi.Common;
import com.calbebex.exi.adapter.ClothListAdapter;
import com.calbebex.exi.bean.BaseBean;
import com.calbebex.exi.bean.OrderClothBean;
import com.calbebex.exi.bean.OrderDetailBean;
import com.calbebex.exi.utils.OrderStateUtil;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.RoundImageView;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.image.ImageDisplay;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.exi.activity.BaseActivity;
import com.lanrolor.yijia.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  订单详情
 */
public class OrderDetailActivity extends  BaseActivity{	
	
	private RoundImageView head_img;    
	/**
	 * The tv_ fields belong to the popup layout inflated in initView, while most of the other
	 * views are found inside the list header rather than the activity layout.
	 */
	private TextView logistics_name_tv,order_state_tv,logistics_id_tv,logistics_time_tv,logistics_count_tv,user_name_tv,user_phone_tv,user_address_tv,cancel_order_tv,tv_logis_name,tv_orderNum,tv_orderTime,tv_orderAddress,tv_orderState;
	private TextView order_list_tv,order_list_tv1,order_list_tv2; 
    private  ImageView call_phone_img,order_detial_top_state,order_list_null_img,order_list_null_img1,order_list_null_img2,order_list_null_img3,order_list_null_img4,order_list_null_img5,order_list_null_img6;
    private RelativeLayout rl_order_state,order_detial_logis_detial; 
	private View list_header,line,line_below,line_below_ed,line_above_ed;
	private TextView order_cloth_count_sign_tv;
	private ListView colth_list;
	private RelativeLayout bottom_share_rl,bottom_share_rl1;
	private RatingBar ratinBar,ratinBar1,ratinBar2;
	private EditText edit_content;
	private Button order_detial_btn;
	/**
	 * Score text from the reply's logistics record; it is parsed into the read-only top rating bar
	 * only when it is not empty.
	 */
	private String currentRating;
    private Dialog dialogForOrder;
    private Button  dialog_title_but,dialog_message_but,dialog_cancle_but ;
    private  View popViewForOrder;
    private PopupWindow infoPopupWindow;
    //地图
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	/**
	 * One marker per coordinate drawn by drawBitmap, kept in the same order as latPointNum.
	 */
	private Marker[] marker;
	
	//纬经度
	private Double latitude,longitude;
	//获取点数
	private String[] latPointNum,lntPointNum;
	//评论分数
	private int starNum1,starNum2; 
	//新订单创建赋值
	String order_id,cloth="",order_state, logistics_phone;
	private String order_phone,order_name;
	//订单商品类列表
	ClothListAdapter clothlistAdapter;
	/**
	 * Filled from the reply's order items; it backs the adapter for every state except 9 and 10.
	 */
	List<OrderClothBean> clothlist = new ArrayList<OrderClothBean>();
	private ScrollView scroll_shop_detial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//---------------------百度地图---------------------------
		SDKInitializer.initialize(getApplicationContext());  
		//---------------------百度地图---------------------------
		
		setContentView(R.layout.order_detail_activity);
		//承接上个页面传递的参数 
		Intent intent = getIntent();
		// String.valueOf on a missing extra gives the text "null", so order_state is never null
		// and then matches none of the state branches below.
		order_id=String.valueOf(intent.getStringExtra("orderid")); 
		order_state=String.valueOf(intent.getStringExtra("orderState")); 
	
		// initView must run before the state branches below and before any reply arrives, because
		// both write to the views it looks up.
		initView();
		//获取存储用户
		ProjectApplication.save.loadUser(OrderDetailActivity.this);
		// The reply is handled in handleJson01; the branches below only set visibility, text and
		// images.
		requestOrderDetail(order_id);
		Log.e("=====已下单======","=======已下单======="+order_state);
		//已下单状态
		if ("1".equals(order_state)||"3".equals(order_state)||"4".equals(order_state)) {
			order_cloth_count_sign_tv.setText("感谢您的使用，订单正在处理中");
			order_cloth_count_sign_tv.setVisibility(View.GONE);
			order_list_tv.setText("感谢您的使用，订单正在处理中");
			order_list_null_img5.setBackgroundResource(R.drawable.make_order_btn);
			order_list_null_img5.setVisibility(View.VISIBLE);
			order_list_tv.setVisibility(View.VISIBLE);
		}
		//已接单状态
		if("2".equals(order_state)){
			order_cloth_count_sign_tv.setText("物流员已接单，正在赶来，请稍等");
			bottom_share_rl.setVisibility(View.GONE);
			cancel_order_tv.setVisibility(View.GONE);
			mMapView.setVisibility(View.VISIBLE);
			order_detial_top_state.setBackgroundResource(R.drawable.top_map_acceporder);
		}
		//洗涤，派送，已完成(已清洗，派送中，已完成状态)
		if ("5".equals(order_state)||"7".equals(order_state)||"8".equals(order_state)) {
			order_cloth_count_sign_tv.setVisibility(View.GONE);
			bottom_share_rl.setVisibility(View.GONE);
			cancel_order_tv.setVisibility(View.GONE);
			order_detial_top_state.setBackgroundResource(R.drawable.top_map_wash);
		}
		//已签收，待评价
		if("10".equals(order_state)){
			order_cloth_count_sign_tv.setText("您已接收衣物，请您评价本次洗衣......");
			order_list_tv1.setVisibility(View.VISIBLE);
			order_list_tv2.setVisibility(View.VISIBLE);
			//评论
			ratinBar1.setVisibility(View.VISIBLE);
			ratinBar2.setVisibility(View.VISIBLE);
			ratinBar1.setOnRatingBarChangeListener(new RatingBarChangeListener());
			ratinBar2.setOnRatingBarChangeListener(new RatingBarChangeListener());
			edit_content.setVisibility(View.VISIBLE);
			bottom_share_rl.setVisibility(View.GONE);
			bottom_share_rl1.setVisibility(View.VISIBLE);
			line_below_ed.setVisibility(View.VISIBLE);
			line_above_ed.setVisibility(View.VISIBLE);
			cancel_order_tv.setVisibility(View.GONE);
			order_detial_top_state.setBackgroundResource(R.drawable.top_map_song);
		}
		//已评价
		if("9".equals(order_state)){
			order_cloth_count_sign_tv.setText("已评价");
			order_cloth_count_sign_tv.setVisibility(View.GONE);
			order_list_null_img5.setVisibility(View.VISIBLE);
			order_list_tv.setVisibility(View.VISIBLE);
			cancel_order_tv.setVisibility(View.GONE);
			order_detial_top_state.setBackgroundResource(R.drawable.top_map_commit);
			
			order_detial_logis_detial.setVisibility(View.GONE);
		}
		// State 6 is the value requestCancelOrder sends, so an order cancelled from this page
		// shows this layout when it is opened again.
		if("6".equals(order_state)){
			line_below.setVisibility(View.GONE);
			bottom_share_rl.setVisibility(View.GONE);
			cancel_order_tv.setVisibility(View.GONE);
			order_cloth_count_sign_tv.setVisibility(View.GONE);
			order_list_null_img5.setVisibility(View.VISIBLE);
			order_list_tv.setVisibility(View.VISIBLE);
			order_list_tv.setText("订单已取消");
			order_list_null_img5.setBackgroundResource(R.drawable.order_cancle);
			order_detial_top_state.setBackgroundResource(R.drawable.top_map_cancle);
		}
	
    }
	
	/**
	 * 定位一个点
	 */
	private void showOneMap() {
		// Puts one marker at the latitude and longitude from the reply. It glides the camera there
		// over 2000 ms, then sets the zoom five levels below the map's maximum.
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); // 普通地图
		mBaiduMap.setTrafficEnabled(true); // 交通图
		//纬经度
		Log.e("======地图地图地图======","========地图地图地图======="+latitude);
		Log.e("=====地图地图地图========","======地图地图========="+longitude);
		LatLng latLng=new LatLng(latitude,longitude);		
		//标记1 
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.mark00); 
        OverlayOptions option = new MarkerOptions() 
                .position(latLng) 
                .icon(bitmap); 
        //在地图上添加Marker，并显示 
        mBaiduMap.addOverlay(option); 
        //设置要显示的点 
		MapStatusUpdate mapStatusUpdate=MapStatusUpdateFactory.newLatLng(latLng);
		// The centering is animated, while the zoom below is applied at once.
		mBaiduMap.animateMapStatus(mapStatusUpdate, 2000);
		 //设置缩放比例  ，更改比例 
        MapStatusUpdate mapStatusUpdate_zoom = MapStatusUpdateFactory.zoomTo(mBaiduMap.getMaxZoomLevel()-5); 
        mBaiduMap.setMapStatus(mapStatusUpdate_zoom);
        // 自定义点击多个“点”Overlay的响应
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(final Marker m) {
            	// Returning true marks the marker tap as handled.
            	return true;
            }
        });
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView depends on these lifecycle calls, so resume, pause and destroy are each
		// forwarded to it.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	protected void initView() {
		super.initView();
		//取消按钮（订单状态）
		cancel_order_tv=(TextView)this.findViewById(R.id.cancel_tv);
		// The title fields are not declared in this class; they come from BaseActivity.
		title_content_tv=(TextView)this.findViewById(R.id.title_content_tv);
		title_left_img=(ImageView)this.findViewById(R.id.title_left_but);
		title_left_image=(ImageView)this.findViewById(R.id.title_left_but1);
		title_right_img=(ImageView)this.findViewById(R.id.title_right_but);
		
		title_content_tv.setText("订单详情");
		title_content_tv.setTextColor(Color.WHITE);
		title_left_img.setBackgroundResource(R.drawable.back_05);
		// The click listener goes on title_left_but1, while title_left_but only carries the back
		// image; onClick finishes the activity for that id.
		title_left_image.setOnClickListener(this);
		title_right_img.setVisibility(View.GONE);
		// The header is inflated without a parent so it can be added to the ListView below; most
		// detail views are looked up inside it.
		list_header=LayoutInflater.from(this).inflate(R.layout.cloth_list_header, null);
		ratinBar=(RatingBar)this.findViewById(R.id.order_logistics_comment_ratingBar);
		head_img=(RoundImageView)this.findViewById(R.id.order_logistics_head_img);
		logistics_name_tv=(TextView)this.findViewById(R.id.order_logistics_name_tv);
		order_state_tv=(TextView)list_header.findViewById(R.id.order_state_tv);
		call_phone_img=(ImageView)this.findViewById(R.id.order_call_phone_img);
		user_name_tv=(TextView)list_header.findViewById(R.id.order_user_name_tv);
		user_phone_tv=(TextView)list_header.findViewById(R.id.order_phone_tv);
		user_address_tv=(TextView)list_header.findViewById(R.id.order_address_tv);
		logistics_id_tv=(TextView)list_header.findViewById(R.id.order_number_tv1);
		logistics_time_tv=(TextView)list_header.findViewById(R.id.order_time_tv);
		logistics_count_tv=(TextView)list_header.findViewById(R.id.order_cloth_count_tv);
		colth_list=(ListView)this.findViewById(R.id.order_cloth_count_list);
		bottom_share_rl=(RelativeLayout)this.findViewById(R.id.order_detial_share_but);
		order_detial_logis_detial=(RelativeLayout)this.findViewById(R.id.order_detial_logis_detial);
		order_cloth_count_sign_tv=(TextView)list_header.findViewById(R.id.order_cloth_count_sign_tv);
		order_detial_top_state=(ImageView)list_header.findViewById(R.id.order_detial_top_state);
		order_detial_btn=(Button)list_header.findViewById(R.id.order_detial_btn);
		//弹默认窗口view
        LayoutInflater layoutInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow = layoutInflater.inflate(R.layout.popupwindow_showlocations, null);
        // This is a fixed popup of 700 by 700 pixels, shown centred when order_detial_btn is
        // clicked.
        infoPopupWindow=new PopupWindow(popupWindow, 700, 700);
        infoPopupWindow.setFocusable(true);
        // A non-null background is set so that the focusable popup can be closed by an outside
        // touch or the back key.
        infoPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		rl_order_state=(RelativeLayout)list_header.findViewById(R.id.rl_order_state);
		line=list_header.findViewById(R.id.line);
		//长线
		line_below=list_header.findViewById(R.id.line_below);
		//评论界面中的线
		line_below_ed=list_header.findViewById(R.id.line_below_ed);
		line_above_ed=list_header.findViewById(R.id.line_above_ed);
		// The MapView sits inside the list header, which scrolls within the ListView; the touch
		// listener at the end of this method deals with that.
		mMapView=(MapView)list_header.findViewById(R.id.bmapView);
		//订单详情图片
		order_list_null_img=(ImageView)list_header.findViewById(R.id.order_list_null_img);
		order_list_null_img1=(ImageView)list_header.findViewById(R.id.order_list_null_img1);
		order_list_null_img2=(ImageView)list_header.findViewById(R.id.order_list_null_img2);
		order_list_null_img3=(ImageView)list_header.findViewById(R.id.order_list_null_img3);
		order_list_null_img4=(ImageView)list_header.findViewById(R.id.order_list_null_img4);
		order_list_null_img5=(ImageView)list_header.findViewById(R.id.order_list_null_img5);
		order_list_null_img6=(ImageView)list_header.findViewById(R.id.order_list_null_img6);
		//洗衣进度
		order_list_tv=(TextView)list_header.findViewById(R.id.order_list_tv);
		order_list_tv1=(TextView)list_header.findViewById(R.id.order_list_tv1);
		order_list_tv2=(TextView)list_header.findViewById(R.id.order_list_tv2);
		//评论星级
		ratinBar1=(RatingBar)list_header.findViewById(R.id.order_logistics_comment_ratingBar1);
		ratinBar2=(RatingBar)list_header.findViewById(R.id.order_logistics_comment_ratingBar2);
		//评论内容
		edit_content=(EditText)list_header.findViewById(R.id.edit_content);
		//签收单 button(编辑评论)
		bottom_share_rl1=(RelativeLayout)list_header.findViewById(R.id.order_detial_share_but1);
		scroll_shop_detial=(ScrollView)list_header.findViewById(R.id.scroll_shop_detial);
		
		//浮层中的textview
		tv_logis_name=(TextView)popupWindow.findViewById(R.id.tv_logis_name);
		tv_orderNum=(TextView)popupWindow.findViewById(R.id.tv_orderNum);
		tv_orderTime=(TextView)popupWindow.findViewById(R.id.tv_orderTime);
		tv_orderAddress=(TextView)popupWindow.findViewById(R.id.tv_orderAddress);
		tv_orderState=(TextView)popupWindow.findViewById(R.id.tv_orderState);
		//控件设置
		ratinBar.setIsIndicator(true);
		// The header is added here, before handleJson01 calls setAdapter, because older ListView
		// versions reject addHeaderView once an adapter is set.
		colth_list.addHeaderView(list_header);
		//评论条点击
		ratinBar1.setOnRatingBarChangeListener(new RatingBarChangeListener());
        ratinBar2.setOnRatingBarChangeListener(new RatingBarChangeListener());
		call_phone_img.setOnClickListener(this);
		cancel_order_tv.setOnClickListener(this);
		bottom_share_rl.setOnClickListener(this);
		bottom_share_rl1.setOnClickListener(this);
		order_detial_btn.setOnClickListener(this);
		// During a gesture on the map, every action except ACTION_UP asks the enclosing scroll
		// view not to intercept, and ACTION_UP allows interception again. Returning false leaves
		// the event to the map itself.
		View v = mMapView.getChildAt(0); // 触摸地图时不让外层滚动视图拦截事件
		v.setOnTouchListener(new View.OnTouchListener() { 
		    @Override 
		        public boolean onTouch(View v, MotionEvent event) { 
  
		        int action = event.getAction();        
		        switch (action) { 
		            case MotionEvent.ACTION_UP: 
		            	scroll_shop_detial.requestDisallowInterceptTouchEvent(false);
		                break; 
		            default: 
		            	scroll_shop_detial.requestDisallowInterceptTouchEvent(true); 
		        } 
		        return false; 
		    } 
		}); 
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_detial_btn:
			//弹框内容
			infoPopupWindow.showAtLocation(scroll_shop_detial, Gravity.CENTER, 0, 0);
			break;
		//提交评论
		case R.id.order_detial_share_but1:
			// An empty text box only shows a toast, and nothing is sent.
			if(TextUtils.isEmpty(edit_content.getText())){
				ToastUtils.showToastShort(getApplicationContext(), "请填写评论");
			}else{
				//请求网络
				requestCommit(order_id);
				finish();
			}
			break;
		// The confirm button of the bottom dialog sends the cancel request, and the dialog is
		// dismissed whatever the outcome.
		case R.id.dialog_get_pic_btn_select:
			requestCancelOrder(order_id);
			dialogForOrder.dismiss();
			break;
		case R.id.dialog_get_pic_btn_cancel:
			dialogForOrder.dismiss();
			break;
		case R.id.cancel_tv:
			// The title is empty because that button is hidden in the dialog.
			showDialogForOrder("", "确定", "取消");
			break;
		case R.id.order_detial_share_but:
			initUmengShare();
			mController.openShare(this, false);
			break;
		case R.id.order_call_phone_img:
			// Falls back from the courier's number to the app-wide service number, and shows a
			// toast when neither is set. Only the button text differs between the two dialogs.
			if (!Util.isNullOfString(logistics_phone)) {
				showDialogForCall(this, "物流电话", logistics_phone, logistics_phone, "呼叫物流");
			}else {
				if (!Util.isNullOfString(ProjectApplication.serviceTelphone)) {
					showDialogForCall(this, "物流电话", ProjectApplication.serviceTelphone, ProjectApplication.serviceTelphone, "呼叫客服");
				}else {
					ToastUtils.showToastLong(this, "暂时没有电话");
				}
				
			}
			break;
		case R.id.title_left_but1:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the comment text, order id, session id and both star scores. A score stays 0 when its
	 * bar was never touched, and 3.5 stars is sent as "3" because the listener casts to int.
	 */
	private void requestCommit(String orderid) {
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("content",edit_content.getText().toString());
		requestParamManager.add("orderId", orderid);
		requestParamManager.add("sessionId",ProjectApplication.save.sessionId);
		requestParamManager.add("logisticsScore", String.valueOf(starNum1));
		requestParamManager.add("washScore", String.valueOf(starNum2));
		// handleJson01 checks this name; for this reply it only logs the body.
		taskListener.setTaskName("ordercommit");
		HttpRequest httpRequest = new HttpRequest("http://203.0.113.1:8081/server/api/order/orderEvaluation.json", requestParamManager,	taskListener);
		httpRequest.sendGetRequest(this);	
		
		// The log masks the session id.
		Log.e("=====提交评论接口========", "=====提交评论接口=======http://203.0.113.1:8081/server/api/order/orderEvaluation.json?content="+edit_content.getText().toString()+"&orderId="+orderid+"&sessionId=***"+"&logisticsScore="+String.valueOf(starNum1)+"&washScore="+String.valueOf(starNum2));
	}
	
	/**
	 * The reply to this request is parsed in the "orderdetail" branch of handleJson01.
	 */
	private void requestOrderDetail(String orderid) {
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId",ProjectApplication.save.sessionId);
		requestParamManager.add("orderId", orderid);
		taskListener.setTaskName("orderdetail");
		HttpRequest httpRequest = new HttpRequest("http://203.0.113.1:8081/server/api/order/orderDetail.json", requestParamManager,	taskListener);
		httpRequest.sendGetRequest(this);
	}
	
	private void requestCancelOrder(String orderid) {
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId",ProjectApplication.save.sessionId);
		requestParamManager.add("orderId", orderid);
		// State "6" is the cancelled code, the same one onCreate lays out as a cancelled order;
		// the reason is sent empty.
		requestParamManager.add("reason", "");
		requestParamManager.add("state", "6");
		taskListener.setTaskName("cancelorder");
		HttpRequest httpRequest = new HttpRequest("http://203.0.113.1:8081/server/api/order/orderState.json", requestParamManager,	taskListener);
		httpRequest.sendGetRequest(this);
	}
	
	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		Log.e("====数据数据=====", "=======数据数据======="+json);
		try {
			// Each branch compares the shared task name, so a reply is parsed according to
			// whichever request set the name last.
			if (taskListener.getTaskName().equals("orderdetail")) {
				OrderDetailBean orderdetail = (OrderDetailBean) GsonJsonParser.parseStringToObject(json, OrderDetailBean.class);
				// Without a stateVO nothing is shown, not even a toast; a code other than success
				// shows the server message.
				if(orderdetail.stateVO!=null){
				if (orderdetail.stateVO.code == Common.SUCCEE) {						
						if (orderdetail.logisticsVO!=null) {
							// The avatar is loaded only when its URL is neither null nor empty;
							// otherwise the head image is left unchanged.
							if (!"".equals(orderdetail.logisticsVO.avatarUrl)&& orderdetail.logisticsVO.avatarUrl != null) {
								ImageDisplay.display(head_img,orderdetail.logisticsVO.avatarUrl, ProjectApplication.CACHE_DIR, R.drawable.logistics_head_img);
							}							
							logistics_name_tv.setText(orderdetail.logisticsVO.name);
						}
						String orderstate=orderdetail.orderVO.state;              
						// OrderStateUtil turns the server's numeric state into text. A null state
						// leaves the header blank and leaves the popup with only its label.
						order_state_tv.setText(orderstate != null ? OrderStateUtil.orderState(Integer.parseInt(orderstate)) : null);
						tv_orderState.setText("订单状态："+(orderstate != null ? OrderStateUtil.orderState(Integer.parseInt(orderstate)) : ""));
						if (orderdetail.addressVO!=null) {							
							// An empty name or the literal text "null" reduces the line to its
							// label. For example, name "null" shows just "姓名：", while name "X"
							// shows "姓名：X".
							user_name_tv.setText(TextUtils.isEmpty(orderdetail.addressVO.name) || "null".equals(orderdetail.addressVO.name) ? "姓名：":"姓名："+orderdetail.addressVO.name);
							user_phone_tv.setText(orderdetail.addressVO.mdn);
							tv_logis_name.setText(TextUtils.isEmpty(orderdetail.addressVO.name) || "null".equals(orderdetail.addressVO.name) ? "姓名：":orderdetail.addressVO.name);
							// Only the province is checked, and the parts are joined with no
							// separator. For example, province "P", city "C", district "D" and
							// address "S" give "地址：PCDS".
							user_address_tv.setText(TextUtils.isEmpty(orderdetail.addressVO.province) || "null".equals(orderdetail.addressVO.province) ? "地址：":"地址："+orderdetail.addressVO.province+orderdetail.addressVO.city+orderdetail.addressVO.district+orderdetail.addressVO.address);
							tv_orderAddress.setText(TextUtils.isEmpty(orderdetail.addressVO.province) || "null".equals(orderdetail.addressVO.province) ? "地址：":"地址："+orderdetail.addressVO.province+orderdetail.addressVO.city+orderdetail.addressVO.district+orderdetail.addressVO.address);
							// showOneMap reads these fields.
							latitude=orderdetail.addressVO.latitude;
							longitude=orderdetail.addressVO.longitude;
							String lat=String.valueOf(latitude);
							String lnt=String.valueOf(longitude);
							//字符串转数组
							if(lat.contains(",")){
								latPointNum=lat.split(",");
								lntPointNum=lnt.split(",");
							}
							//已接单
							if ("2".equals(order_state)) {
								if(lat.contains(",")){
									showMap();
								}else{
									showOneMap();
								}
							}
						}
						if (orderdetail.logisticsVO!=null) {
							logistics_phone = orderdetail.logisticsVO.mdn;
							currentRating =orderdetail.logisticsVO.score;
							// The score string is parsed to a float; an empty one leaves the bar
							// as it was.
							if (!Util.isNullOfString(currentRating)) {
								ratinBar.setRating(Float.parseFloat(currentRating));
							}								
							// Order items are appended only when a logistics record exists, and
							// the count text is then hidden in favour of the list.
							clothlist.addAll(orderdetail.orderVO.orderItemList);
							colth_list.setVisibility(View.VISIBLE);
							logistics_count_tv.setVisibility(View.GONE);
						}
						if (orderdetail.orderVO!=null) {
							logistics_id_tv.setText(TextUtils.isEmpty(orderdetail.orderVO.orderId) || "null".equals(orderdetail.orderVO.orderId) ? "订单号：":"订单号："+orderdetail.orderVO.orderId);
							tv_orderNum.setText(TextUtils.isEmpty(orderdetail.orderVO.orderId) || "null".equals(orderdetail.orderVO.orderId) ? "订单号：":"订单号："+orderdetail.orderVO.orderId);
							logistics_time_tv.setText(TextUtils.isEmpty(orderdetail.orderVO.takeDate) || "null".equals(orderdetail.orderVO.takeDate) ? " ":orderdetail.orderVO.takeDate);
							tv_orderTime.setText(TextUtils.isEmpty(orderdetail.orderVO.takeDate) || "null".equals(orderdetail.orderVO.takeDate) ? "订单时间：":"订单时间："+orderdetail.orderVO.takeDate);
						}
						//两种为新订单加载不同的适配器
						if ("10".equals(order_state)||"9".equals(order_state)) {
							clothlistAdapter = new ClothListAdapter(this, null);
							//刷新list
							colth_list.setAdapter(clothlistAdapter);
						}else{
							clothlistAdapter = new ClothListAdapter(this, clothlist);
							colth_list.setAdapter(clothlistAdapter);
						}					
			    	}
				    else {
					ToastUtils.showToastShort(this, orderdetail.stateVO.msg);
				    }
				}
			}
			// A successful cancel only changes the two state texts; the visibility set in onCreate
			// stays as it was.
			if (taskListener.getTaskName().equals("cancelorder")) {
				BaseBean basebean = (BaseBean) GsonJsonParser.parseStringToObject(json,BaseBean.class);
				if (basebean.stateVO.code == Common.SUCCEE) {
					ToastUtils.showToastLong(this, "取消成功");	
					order_state_tv.setText("订单已取消");
					tv_orderState.setText("订单已取消");
				}else {
					ToastUtils.showToastLong(this, basebean.stateVO.msg);
				}
			}
			if (taskListener.getTaskName().equals("ordercommit")) {
             Log.e("==提交评论===", "===提交评论===="+json);  			
			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}
	}
	
	    /**
	     * The dialog is built once and reused, so title, sure and cancle only take effect on the
	     * first call, and later calls show the same dialog. Its two visible buttons report back to
	     * onClick by view id.
	     */
	    private void showDialogForOrder(String title, String sure, String cancle) {
        if (null == dialogForOrder) {
            popViewForOrder = LayoutInflater.from(this).inflate(R.layout.dialog_get_pic_layout, null);
            dialog_title_but = (Button) popViewForOrder.findViewById(R.id.dialog_get_pic_btn_start_camera);
            dialog_title_but.setVisibility(View.GONE);
            dialog_message_but = (Button) popViewForOrder.findViewById(R.id.dialog_get_pic_btn_select);
            dialog_message_but.setOnClickListener(this);
            dialog_cancle_but = (Button) popViewForOrder.findViewById(R.id.dialog_get_pic_btn_cancel);
            dialog_cancle_but.setOnClickListener(this);
            dialog_title_but.setText(title);
            dialog_message_but.setText(sure);
            dialog_message_but.setTextColor(getResources().getColor(R.color.newColorText));
            dialog_cancle_but.setText(cancle);
            dialogForOrder = new Dialog(this, R.style.CustomDialog);
            // Touching outside closes the dialog without sending anything.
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
     * One listener class serves both evaluation bars and tells them apart by view id; any other
     * bar falls into the default case.
     */
    class RatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {

    	/* 星级评分变化时记录对应的分数 */
    	@Override  
    	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
    		switch (ratingBar.getId()) {
    		case R.id.order_logistics_comment_ratingBar1:    
    			// The rating is truncated to an int, so 4.5 stars is stored as 4. requestCommit
    			// sends starNum1 as logisticsScore and starNum2 as washScore.
    			starNum1 =(int)ratingBar.getRating();
    			ratingBar.setRating(ratingBar.getRating()); 
    			Log.e("===当前分数1===", "===当前分数1="+rating);                                          
    			break;
    		case R.id.order_logistics_comment_ratingBar2:    
    			starNum2 =(int)ratingBar.getRating();      
    			ratingBar.setRating(ratingBar.getRating());
    			Log.e("===当前分数2===", "===当前分数2="+rating);                                         
    			break;
    		default: 
    			break;
    		}
    	}
    	}

	//多点地图
	protected void showMap() {
		// Shows several points. The loop derives a latitude and longitude range from neighbouring
		// entries of the split arrays, and drawBitmap adds the markers and the line. The camera is
		// then fitted to the four corners of that range and zoomed to nine levels below the
		// maximum.
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); // 普通地图
		mBaiduMap.setTrafficEnabled(true); // 交通图
		//纬经度
		double min_latitude=0,min_longitude=0,max_latitude=0,max_longitude=0;
		//数组循环获取点值		
	    for (int i = 0; i < latPointNum.length-1; i++) {
	        // Each pass compares entry i with entry i+1 and overwrites the bounds with that pair's
	        // smaller and larger value. For example, latitudes "30.1,30.3" give min 30.1 and max
	        // 30.3.
	        if (Double.parseDouble(latPointNum[i])<=Double.parseDouble(latPointNum[i+1])) {
	        	min_latitude=Double.parseDouble(latPointNum[i]);
	        	max_latitude=Double.parseDouble(latPointNum[i+1]);
			}else {
				min_latitude=Double.parseDouble(latPointNum[i+1]);
				max_latitude=Double.parseDouble(latPointNum[i]);
			}
	        if (Double.parseDouble(lntPointNum[i])<=Double.parseDouble(lntPointNum[i+1])) {
	        	min_longitude=Double.parseDouble(lntPointNum[i]);
	        	max_longitude=Double.parseDouble(lntPointNum[i+1]);
			}else {
				min_longitude=Double.parseDouble(lntPointNum[i+1]);
				max_longitude=Double.parseDouble(lntPointNum[i]);
			}
		}
	    //画地图  
	    drawBitmap();
		//四角坐标
		LatLng southwest = new LatLng(min_latitude, min_longitude);
		LatLng northeast = new LatLng(max_latitude, max_longitude);
		LatLng northwest = new LatLng(max_latitude, min_longitude);
		LatLng southeast = new LatLng(min_latitude, max_longitude);
		//按四角设置显示范围
		MapStatusUpdate mapStatusUpdate=MapStatusUpdateFactory.newLatLngBounds(new LatLngBounds.Builder()
        .include(northeast).include(southwest).include(southeast).include(northwest).build());
		mBaiduMap.animateMapStatus(mapStatusUpdate,1000);
		//放大屏幕
		MapStatusUpdate mapStatusUpdate_zoom = MapStatusUpdateFactory.zoomTo(mBaiduMap.getMaxZoomLevel()-9); 
        mBaiduMap.setMapStatus(mapStatusUpdate_zoom);
     // 自定义多个“点”Overlay的响应
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
         
			@Override
			public boolean onMarkerClick(Marker m) {
				 for (int i = 0; i < latPointNum.length; i++) {
				 }
				 // Returning true marks the marker tap as handled.
				 return true;
			}
        });		
	}
	
	/**
	 * 画线
	 */
	private void drawBitmap() {
        //描述1 
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.mark00); 
        //判断数组是否为空
        if(latPointNum != null) {
			// The marker array is replaced on each call and sized to the number of points.
			marker = new Marker[latPointNum.length];
			List<LatLng> points = new ArrayList<LatLng>();
			List<Integer> index = new ArrayList<Integer>();
			//循环添加点
			for (int i=0;i<latPointNum.length;i++) {
	        	//获取点值
	        	double longitude = Double.parseDouble(lntPointNum[i]);
	        	double latitude =  Double.parseDouble(latPointNum[i]);
	        	//纬经度绘图
	            LatLng latLngs = new LatLng(latitude,longitude);
				//设置要显示的点 
				OverlayOptions overlayOptions_marker = new MarkerOptions()
		                .position(latLngs).icon(bitmap);
				// Each point gets a marker built from the same icon, and the overlay is kept at
				// its index.
				marker[i]=(Marker) mBaiduMap.addOverlay(overlayOptions_marker);
				Log.e("=====marker=====", "======markermarker======"+i);
				//将点添加到集合
				points.add(latLngs);
				// Every point uses texture index 0, the only entry in customList.
				index.add(0);
	        }    
			//只有一个点就不画线
	        if (latPointNum.length!=1) {
	        	//设置背景图/点
	            BitmapDescriptor custom1 = BitmapDescriptorFactory.fromResource(R.color.b_green);
	            //用上述背景点，创建纹理队列
	            List<BitmapDescriptor> customList = new ArrayList<BitmapDescriptor>();
	            customList.add(custom1);
	            // The line is 10 wide, and 0xAAFF0000 is an ARGB colour, a partly transparent red,
	            // used together with the texture list.
	            OverlayOptions ooPolyline = new PolylineOptions()
	            					.width(10)//设置线的属性 
	                                .color(0xAAFF0000)
	                                .points(points)
	                                .customTextureList(customList)
	                                .textureIndex(index);
	            
	            mBaiduMap.addOverlay(ooPolyline);
			}
		}
	}
}
