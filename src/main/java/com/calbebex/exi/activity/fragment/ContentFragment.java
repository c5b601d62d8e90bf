/*
 * Runs the app's home screen: it inflates the main layout, sends every button tap to one click
 * handler, and, when the network is up, fetches an activity list whose picture and web addresses
 * fill a cover-flow carousel. While the fragment is resumed, a scheduled task advances the
 * carousel every four seconds. HTTP replies come back through two TaskListener objects that pick a
 * parser branch by the task name set just before each request: taskListener2 feeds handleJson02
 * (activity list, order, evaluation) and taskListener feeds handleJson01 (login, init). Shared
 * state lives in ProjectApplication statics and in the static urls and webs arrays, which must be
 * filled before the carousel list is built.
 */
package com.calbebex.exi.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.lanqiao.gallary.FancyCoverFlow;
import com.lanqiao.gallary.FilmInfo;
import com.lanqiao.gallary.ImageAdapter;
import com.lanrolor.exi.activity.AddressListActivity;
import com.lanrolor.exi.activity.LoginActivity;
import com.lanrolor.exi.activity.MessageActivity;
import com.calbebex.exi.activity.OrderDetailActivity;
import com.lanrolor.exi.activity.TradeActivity;
import com.calbebex.exi.activity.WebViewActivity;
import com.calbebex.exi.Common;
import com.calbebex.exi.bean.ActivityBean;
import com.calbebex.exi.bean.ActivityListBean;
import com.calbebex.exi.bean.BaseBean;
import com.calbebex.exi.bean.LoginBean;
import com.calbebex.exi.bean.OrderDetailBean;
import com.calbebex.exi.bean.StateBean;
import com.calbebex.exi.bean.StateInitBean;
import com.calbebex.exi.listener.ViewPagerImageListener;
import com.calbebex.exi.utils.JsonFileUtls;
import com.calbebex.exi.utils.Save;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.exi.utils.Util;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.ExceptionHanlder;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.task.GenericTask;
import com.galrario.struct.task.TaskListener;
import com.galrario.struct.task.TaskResult;
import com.galrario.struct.util.LoadingProgressDialog;
import com.galrario.struct.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lanrolor.yijia.R;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One fragment object acts as the click listener, the carousel image listener and the rating
 * listener, so onClick and onRatingChanged each tell their sources apart by view id.
 */
@SuppressLint("ValidFragment") public class ContentFragment extends Fragment
		implements
			View.OnClickListener,
			ViewPagerImageListener,
			RatingBar.OnRatingBarChangeListener {
	/**
	 * Root view inflated in onCreateView; every findViewById in initTitleView, initView and
	 * newViewpage searches it, so those methods only work after inflation.
	 */
	View content_view;
	public ViewPager activity_viewpager;
	// 标题
	public RelativeLayout order_but, price_list_but;
	public ImageView title_left_but;
	public ImageView title_left_img;
	public TextView title_left_tv;
	public ImageView title_content_image;
	public TextView title_content_tv;
	public ImageView title_right_but;
	public ImageView title_right_img;
	public ImageView main_wash_sign_img;// 洗护标记
	public TextView address_et;// 地址
	// 主界面
	private Button price_list_tv;
	private Button service_text;

	protected LoadingProgressDialog loadingDialog;

	UMSocialService mController;

	private LocationClient mLocationClient;

	// 下单和取消下单dialog
	private Dialog dialogForOrder;
	private View popViewForOrder;
	private Button dialog_title_but;
	private Button dialog_message_but;
	private Button dialog_cancle_but;

	private Dialog dialogOrderComment;
	private View popViewOrderComment;
	private ImageView order_comment_cancle_img;
	private RatingBar order_comment_logistics_bar, order_comment_cloth_bar;
	private EditText order_comment_et;
	private Button order_comment_submit_but;
	/**
	 * Ratings start at 5 and are sent as strings; onRatingChanged casts the float rating to int,
	 * so a rating of 3.5 is stored as 3.
	 */
	int logscore = 5, clothscore = 5;
	/**
	 * comment_orderid is taken from the first order in a successful init reply and later passed to
	 * requestCommentOrder when the rating dialog is submitted.
	 */
	private String comment_orderid, password;

	/**
	 * Replaced only when a reply carries a non-empty list, so an empty or missing list keeps the
	 * previous entries; currentImageOnclick indexes it by carousel position.
	 */
	private List<ActivityBean> activityList = new ArrayList<ActivityBean>();

	private ImageView main_wash_sign_img1;

	private FancyCoverFlow fancyCoverFlow;
	private ImageAdapter adapter;
	private List<FilmInfo> filmList;
	DisplayImageOptions options;
	private ImageLoader imageLoader;

	/**
	 * urls and webs are parallel arrays of the same length, index i describing activityList entry
	 * i; FilmInfoTest reads them statically, so they must be non-null before newViewpage runs.
	 */
	public static String[] urls;
	/**
	 * Next carousel position. AutoPlayTask writes it on the scheduler thread and the selection
	 * listener writes it on the UI thread when the user scrolls.
	 */
	private int cur_index = 0;
	/**
	 * Message code that handleMessage checks before moving the carousel.
	 */
	private static int MSG_UPDATE = 1;
	public static String[] webs;// 活动
	/**
	 * Adapter item count set in newViewpage; while it is 0, AutoPlayTask returns without posting
	 * anything.
	 */
	private int count_drawble;
	private int tradePosition = -1;// 充值活动的位置，没有时为-1
	/**
	 * A new single-thread executor is created on each startPlay and shut down on each stopPlay.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * 处理消息
	 */
	private Handler handler = new Handler() {
		// The carousel is moved here, on the thread that owns this Handler, because AutoPlayTask
		// runs on the scheduler thread and only posts a message.
		public void handleMessage(Message msg) {
			if (msg.what == MSG_UPDATE) {
				fancyCoverFlow.setSelection(cur_index);
			}
		};
	};

	/**
	 * 执行轮播图切换任务
	 */
	private class AutoPlayTask implements Runnable {
		/**
		 * Wraps cur_index into range before posting, then advances it. With three items, an index
		 * of 3 becomes 0, a message is sent, and the index moves on to 1.
		 */
		@Override public void run() {
			// 活动列表尚未加载
			if (count_drawble == 0) {
				return;
			}
			cur_index = cur_index % count_drawble;
			Message msg = handler.obtainMessage(MSG_UPDATE);
			handler.sendMessage(msg);
			cur_index++;
		}
	}

	@Override public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the returned root is what the fragment displays.
		content_view = inflater.inflate(R.layout.activity_main_new, null);
		ProjectApplication.save.loadParamUrls(getActivity());
		mLocationClient = ProjectApplication.mLocationClient;
		initTitleView();
		initView();
		// The stored user is loaded only when the saved state reports a login.
		if (ProjectApplication.save.isLogin(getActivity()))

		{
			loadUser();
		}
		// Without a network the activity list is not requested, so the carousel is never built,
		// count_drawble stays 0 and autoplay does nothing.
		if (Util.isNetActive(getActivity())) {
			requestActivityList();
		}
		return content_view;
	}

	public boolean first = true;
	/**
	 * Set by startPlay and cleared by stopPlay; onPause checks it so shutdown is only called after
	 * an executor was created.
	 */
	private boolean playing = false;

	/**
	 * Builds the carousel from urls and webs. Called from handleJson02 only after both arrays are
	 * filled. The image options show the same placeholder drawable while loading, for an empty URI
	 * and on failure, and they cache in memory and on disc.
	 */
	private void newViewpage() {
		filmList = FilmInfoTest.getfilmInfo();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.activity_nomal_img)
				.showImageForEmptyUri(R.drawable.activity_nomal_img)
				.showImageOnFail(R.drawable.activity_nomal_img)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		imageLoader = ImageLoader.getInstance();
		// The image loader is initialised every time the carousel is rebuilt, before the adapter
		// that uses it is created.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

		adapter = new ImageAdapter(getActivity(), filmList, options, imageLoader);
		fancyCoverFlow = (FancyCoverFlow) content_view
				.findViewById(R.id.fancyCoverFlow);
		// A negative spacing makes neighbouring covers overlap the selected one.
		fancyCoverFlow.setSpacing(-200);
		fancyCoverFlow.setAdapter(adapter);
		// Keeps cur_index in step with what the user selected, so autoplay continues from there
		// instead of jumping back.
		fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				cur_index = arg2;
			}

			@Override public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Taking the position modulo the list size keeps the filmList index in range. With
				// three items, position 7 maps to 1; if 1 is tradePosition, the recharge screen
				// opens instead of the web page.
				if (arg2 % filmList.size() != tradePosition) {
					{
						Intent intent = new Intent(getActivity(),
								WebViewActivity.class);
						intent.putExtra("address", filmList.get(arg2
								% filmList.size()).getWebUrl());
						intent.putExtra("title", "活动详情");
						startActivity(intent);
					}
				}
				// The recharge entry opens TradeActivity and carries no address extra.
				if (arg2 % filmList.size() == tradePosition) {
					{
						Intent intent = new Intent(getActivity(),
								TradeActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		// Setting count_drawble last lets AutoPlayTask start cycling once the adapter is fully
		// wired.
		count_drawble = adapter.getCount();
	}

	private void startPlay() {
		// The first step runs one second after resume and then every four seconds at a fixed rate.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new AutoPlayTask(), 1, 4,
				TimeUnit.SECONDS);
		playing = true;
	}

	private void stopPlay() {
		// shutdown stops further runs; the next onResume creates a fresh executor through
		// startPlay.
		scheduledExecutorService.shutdown();
		playing = false;
	}

	/**
	 * Shows the message icon and the centre title image, hides the left image, and gives only the
	 * right button a click listener, which opens MessageActivity.
	 */
	private void initTitleView() {
		main_wash_sign_img1 = (ImageView) content_view
				.findViewById(R.id.main_wash_sign_img1);
		title_content_tv = (TextView) content_view
				.findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) content_view
				.findViewById(R.id.title_left_but);
		title_right_img = (ImageView) content_view
				.findViewById(R.id.title_right_img);
		title_right_but = (ImageView) content_view
				.findViewById(R.id.title_right_but);
		title_content_image = (ImageView) content_view
				.findViewById(R.id.title_content_image);

		title_right_img.setBackgroundResource(R.drawable.title_message_img);

		title_right_img.setVisibility(View.VISIBLE);
		title_right_but.setVisibility(View.VISIBLE);
		title_content_image.setVisibility(View.VISIBLE);
		title_left_img.setVisibility(View.GONE);
		title_right_but.setOnClickListener(this);
	}

	/**
	 * Binds the body views and routes the price, service, wash-sign and order-area taps to
	 * onClick.
	 */
	private void initView() {
		activity_viewpager = (ViewPager) content_view
				.findViewById(R.id.main_activity_viewpage);
		main_wash_sign_img = (ImageView) content_view
				.findViewById(R.id.main_wash_sign_img);
		order_but = (RelativeLayout) content_view
				.findViewById(R.id.main_order_ll);
		price_list_but = (RelativeLayout) content_view
				.findViewById(R.id.main_price_ll);
		address_et = (TextView) content_view.findViewById(R.id.main_address_et);

		price_list_tv = (Button) content_view.findViewById(R.id.price_list_tv);
		service_text = (Button) content_view.findViewById(R.id.service_text);
		price_list_tv.setOnClickListener(this);
		service_text.setOnClickListener(this);

		main_wash_sign_img.setOnClickListener(this);
		order_but.setOnClickListener(this);
		price_list_but.setOnClickListener(this);
	}

	/**
	 * Resumes autoplay and analytics. Location is started only when the network is up and no
	 * address is known yet, so an address chosen in onActivityResult keeps the client from
	 * starting again.
	 */
	@Override public void onResume() {
		super.onResume();
		startPlay();
		MobclickAgent.onResume(getActivity());
		if (Util.isNetActive(getActivity())
				&& ProjectApplication.addressLBS == null) {
			mLocationClient.start();
		}
		ProjectApplication.save.isLogin(getActivity());
		// When the push library returns a click result for this start, the fragment opens the
		// message list.
		XGPushClickedResult click = XGPushManager
				.onActivityStarted(getActivity());
		if (click != null) {
			Intent intent = new Intent(getActivity(), MessageActivity.class);
			startActivity(intent);
		}
		System.out.println("ProjectApplication.addressLBS---->"
				+ ProjectApplication.addressLBS);
	}

	/**
	 * Stops autoplay so the scheduler does not keep posting while the fragment is off screen.
	 */
	@Override public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		if (playing) {
			stopPlay();
		}
	}

	/**
	 * Creates the shared Save object if needed, then reads the stored user into it.
	 */
	private void loadUser() {
		if (ProjectApplication.save == null) {
			ProjectApplication.save = new Save();
		}
		ProjectApplication.save.loadUser(getActivity());
	}

	/**
	 * A single handler serves the main screen and both dialogs, so the dialog buttons' ids appear
	 * here as well.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.price_list_tv :// 价格咨询
			{
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("address", ProjectApplication.save.priceListUrl);
				Log.e("=======服务范围url=========",
						"=======服务范围url========="
								+ ProjectApplication.save.priceListUrl);
				intent.putExtra("title", "价格咨询");
				startActivity(intent);
			}
				break;

			case R.id.service_text :// 服务范围
			{
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("address",
						ProjectApplication.save.serverRageUrl);
				Log.e("=======服务范围url=========",
						"=======服务范围url========="
								+ ProjectApplication.save.serverRageUrl);
				intent.putExtra("title", "服务范围");
				startActivity(intent);
			}
				break;
			case R.id.main_wash_sign_img :// 洗护标记
			{
				if (ProjectApplication.save.isLogin(getActivity())) {
					Intent intent = new Intent(getActivity(),
							AddressListActivity.class);
					// Request code 110 is the one onActivityResult checks to read the chosen
					// address.
					startActivityForResult(intent, 110);
				} else {
					// Without a login, the wash-sign tap opens the login screen instead of the
					// address list.
					Util.openActivityR2L(getActivity(), LoginActivity.class);
				}
			}
				break;
			// The order request is sent before the dialog closes; the reply arrives later through
			// taskListener2 under the name "order".
			case R.id.dialog_get_pic_btn_select :// 确认下单
			{
				requestAddOrder();

				dialogForOrder.dismiss();
			}
				break;
			case R.id.dialog_get_pic_btn_cancel :// 取消下单
			{
				dialogForOrder.dismiss();
			}
				break;
			case R.id.namelogo :// 登录
			{
				Util.openActivityR2L(getActivity(), LoginActivity.class);
			}
				break;
			case R.id.order_comment_cancel_img :// 关闭评价dialog
				dialogOrderComment.dismiss();
				break;
			// A blank comment sends nothing and only shows a toast; the dialog is dismissed in
			// both cases.
			case R.id.order_comment_submit :// 订单评价
			{
				String comment = order_comment_et.getText().toString();
				if (!Util.isNullOfString(comment)) {
					requestCommentOrder(comment_orderid, comment,
							String.valueOf(logscore),
							String.valueOf(clothscore));
				} else {
					ToastUtils.showToastShort(getActivity(), "请填写评价内容");
				}
				dialogOrderComment.dismiss();
			}
				break;
			case R.id.title_right_but :// 消息按钮
				Util.openActivityR2L(getActivity(), MessageActivity.class);
				break;
			default :
				break;
		}
	}

	/**
	 * Reads the cached activity JSON saved by handleJson02 and, if it parses and holds entries,
	 * replaces activityList. A parse failure is only printed, leaving the list unchanged.
	 */
	private void setActivityData() {
		String json = JsonFileUtls.readJsonData(SaveFileType.ACTIVITY);
		if (json != null && !json.equals("")) {
			try {
				ActivityListBean activityListBean = (ActivityListBean) GsonJsonParser
						.parseStringToObject(json, ActivityListBean.class);
				if (activityListBean.activityVOList != null) {
					if (activityListBean.activityVOList.size() > 0) {
						activityList = activityListBean.activityVOList;
					}
				}
			} catch (GsonJsonParser.GosnParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 活动列表
	 */
	private void requestActivityList() {
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", "");
		// taskListener2 is shared by three requests, so its name always reflects the most recent
		// one sent and decides which branch parses the next reply.
		taskListener2.setTaskName("activitylist");
		HttpRequest httpRequest = new HttpRequest(
				"http://203.0.113.1:8081/server/api/activity/list.json",
				requestParamManager, taskListener2);
		httpRequest.sendGetRequest(getActivity());
	}

	/**
	 * 获取配置信息
	 */
	private void requestInit() {
		// The stored password is copied here so the login branch of handleJson01 can write it back
		// into the saved user.
		password = ProjectApplication.save.password;
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("version", ProjectApplication.appversion);
		requestParamManager.add("screenSize", ProjectApplication.SCREEN_WIDTH
				+ "x" + ProjectApplication.SCREEN_HEIGHT);
		requestParamManager.add("platform", "android");
		requestParamManager.add("androidId", ProjectApplication.save.token_id);
		taskListener.setTaskName("init");
		HttpRequest httpRequest = new HttpRequest(
				"http://203.0.113.1:8081/server/api/start/init.json",
				requestParamManager, taskListener);
		httpRequest.sendGetRequest(getActivity());
	}

	/**
	 * 下单请求
	 */
	private void requestAddOrder() {
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("userId", ProjectApplication.save.userId);
		// addressLBS comes from the location client or from the address picked in
		// onActivityResult.
		requestParamManager.add("address", ProjectApplication.addressLBS);
		requestParamManager.add("latitude",
				String.valueOf(ProjectApplication.latitude));
		requestParamManager.add("longitude",
				String.valueOf(ProjectApplication.longitude));
		taskListener2.setTaskName("order");
		HttpRequest httpRequest = new HttpRequest(
				"http://203.0.113.1:8081/server/api/order/order.json",
				requestParamManager, taskListener2);
		httpRequest.sendGetRequest(getActivity());
	}

	/**
	 * 订单评价
	 */
	private void requestCommentOrder(String orderid, String comment,
			String logscore, String clothscore) {
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("orderId", orderid);
		requestParamManager.add("content", comment);
		requestParamManager.add("logisticsScore", logscore);
		requestParamManager.add("washScore", clothscore);
		taskListener2.setTaskName("orderEvaluation");
		HttpRequest httpRequest = new HttpRequest(
				"http://203.0.113.1:8081/server/api/order/orderEvaluation.json",
				requestParamManager, taskListener2);
		httpRequest.sendGetRequest(getActivity());
	}

	/**
	 * Chooses the parser by taskListener's current name. A successful login copies the user fields
	 * into Save, persists them, and then calls requestInit, which renames the listener to "init"
	 * so the next reply takes the second branch.
	 */
	protected void handleJson01(String json) {
		Log.e("=====handleJson01======", "=======handleJson01========" + json);
		try {
			if (taskListener.getTaskName().equals("login")) {
				LoginBean user = (LoginBean) GsonJsonParser.parseStringToObject(json,
						LoginBean.class);
				System.out.println("5555555555555555");
				if (user.stateVO.code == Common.SUCCEE) {
					System.out.println("66666666666");
					ProjectApplication.save.sessionId = user.sessionId;
					ProjectApplication.save.userName = user.userVO.name;
					ProjectApplication.save.password = password;
					ProjectApplication.save.userId = String
							.valueOf(user.userVO.userId);
					ProjectApplication.save.photoUrl = user.userVO.avatarUrl;
					ProjectApplication.save.tel = user.userVO.mdn;
					ProjectApplication.save.referrerCode = user.userVO.referrerCode;// 邀请码
					ProjectApplication.save.birthday = user.userVO.birthday;
					ProjectApplication.save.sex = user.userVO.sex;
					ProjectApplication.save.autoLogin = true;
					ProjectApplication.save.saveUser(getActivity());
					requestInit();
				} else {
					// On a failed login the server message is shown and nothing is saved.
					ToastUtils.showToastShort(getActivity(), user.stateVO.msg);
				}
			} else if (taskListener.getTaskName().equals("init")) {
				StateInitBean startInitBean = (StateInitBean) GsonJsonParser
						.parseStringToObject(json, StateInitBean.class);
				// Share text, recharge description and service phone are kept in application
				// statics, and the logo URL is cached to the loading-image file.
				if (startInitBean.stateVO.code == Common.SUCCEE) {
					ProjectApplication.umengShareContent = startInitBean.shareDesc;
					ProjectApplication.tradeIntroduce = startInitBean.buyCardDesc;
					ProjectApplication.serviceTelphone = startInitBean.serviceTelphone;
					JsonFileUtls.saveJsonData(SaveFileType.LOADINGIMG,
							startInitBean.logoUrl);
					// Only the first pending order gets the rating dialog; the others are left as
					// they are.
					if (startInitBean.orderVOList != null
							&& !startInitBean.orderVOList.isEmpty()) {
						comment_orderid = startInitBean.orderVOList.get(0).orderId;
						showOrderCommentDialog(getActivity());
					}
				}
			}
		} catch (GsonJsonParser.GosnParseException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Chooses the branch by taskListener2's name. The activity-list branch caches the raw JSON,
	 * rebuilds urls and webs from the list, records the recharge entry and rebuilds the carousel;
	 * the order branch opens the order details; the evaluation branch shows the result.
	 */
	protected void handleJson02(String json) {
		Log.e("=====handleJson02======", "=======handleJson02========" + json);
		try {
			if (taskListener2.getTaskName().equals("activitylist")) {
				Log.e("=====activitylistactivitylist======",
						"=====activitylistactivitylist=====" + json);
				ActivityListBean activityListBean = (ActivityListBean) GsonJsonParser
						.parseStringToObject(json, ActivityListBean.class);
				if (activityListBean.stateVO.code == Common.SUCCEE) {
					if (activityListBean.activityVOList != null) {
						int size = activityListBean.activityVOList.size();
						if (size > 0) {
							activityList = activityListBean.activityVOList;
							JsonFileUtls.saveJsonData(SaveFileType.ACTIVITY,
									json);
							urls = new String[activityList.size()];
							webs = new String[activityList.size()];
							for (int i = 0; i < activityList.size(); i++) {
								urls[i] = activityList.get(i).picUrl;
								webs[i] = activityList.get(i).webUrl;
								// The recharge entry is recognised by its web URL. With three
								// entries where only the second contains "mobile/charge",
								// tradePosition becomes 1; if several match, the last one wins.
								if (webs[i].contains("mobile/charge")) {
									tradePosition = i;
								}
							}
							newViewpage();
						}
					}
				}
			}
			// The task names differ, so at most one of these branches runs for a reply.
			if (taskListener2.getTaskName().equals("order")) {
				OrderDetailBean orderdetail = (OrderDetailBean) GsonJsonParser
						.parseStringToObject(json, OrderDetailBean.class);
				if (orderdetail.stateVO.code == Common.SUCCEE) {
					Intent intent = new Intent(getActivity(),
							OrderDetailActivity.class);
					// A successful order opens its detail screen, passing the server's order id.
					intent.putExtra("orderid", orderdetail.orderVO.orderId);
					startActivity(intent);
				} else {
					ToastUtils.showToastLong(getActivity(),
							orderdetail.stateVO.msg);
				}
			} else if (taskListener2.getTaskName().equals("orderEvaluation")) {
				// The reply is parsed as StateBean and read through BaseBean, since only stateVO
				// is needed.
				BaseBean bean = (BaseBean) GsonJsonParser.parseStringToObject(json,
						StateBean.class);
				if (bean.stateVO.code == Common.SUCCEE) {
					ToastUtils.showToastShort(getActivity(), "订单评价成功");
				} else {
					ToastUtils.showToastShort(getActivity(), bean.stateVO.msg);
				}
			}
		} catch (GsonJsonParser.GosnParseException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Called with each carousel image view and its position; the position indexes activityList
	 * directly, and the recharge position opens TradeActivity instead of a web page.
	 */
	@Override public void currentImageOnclick(final int position,
			ImageView imageview) {
		imageview.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (position != tradePosition) {
					Intent intent = new Intent(getActivity(),
							WebViewActivity.class);
					intent.putExtra("address", activityList.get(position).webUrl);
					intent.putExtra("title", "活动详情");
					startActivity(intent);
				}
				if (position == tradePosition) {

					Intent intent = new Intent(getActivity(),
							TradeActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Builds one FilmInfo per index from the static webs and urls arrays, passing null as the
	 * third argument, so the carousel order matches the server list.
	 */
	public static class FilmInfoTest {
		public static List<FilmInfo> getfilmInfo() {
			List<FilmInfo> filmList = new ArrayList<FilmInfo>();
			for (int i = 0; i < urls.length; i++) {
				FilmInfo film = new FilmInfo(webs[i], urls[i], null);
				filmList.add(film);
			}
			return filmList;
		}
	}

	/**
	 * The address picked after request code 110 replaces the shared addressLBS, which later order
	 * requests send. A null intent leaves it unchanged.
	 */
	@Override public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 110) {// 修改收货地址
			if (data != null) {
				String address = data.getStringExtra("address");
				ProjectApplication.addressLBS = address;
			}
		}
	}

	/**
	 * Dismisses the loading dialog and returns false, so both listeners always continue with their
	 * own result handling.
	 */
	protected boolean onFinishTask01(TaskResult taskResult) {
		dismissLoadingDialog();
		return false;
	}

	/**
	 * Handles replies to requests named "login" or "init". A null result shows a message, an OK
	 * result goes to handleJson01, and any other code is passed to ExceptionHanlder.
	 */
	protected TaskListener taskListener = new TaskListener() {
		@Override public String getName() {
			return null;
		}

		@Override public void onPreExecute(GenericTask task) {

		}

		@Override public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override public void onPostExecute(GenericTask task, TaskResult result) {
			if (!onFinishTask01(result)) {
				if (result == null) {
					ExceptionHanlder.showMsg(getActivity(), "返回数为null！");
				} else if (result.code == TaskResult.OK) {
					String json = (String) result.obj;
					try {
						// The JSONObject is built only as a check; a reply that is not a JSON
						// object throws, and the raw text is then shown instead of being parsed.
						new JSONObject(json);
						handleJson01(json);
					} catch (JSONException e) {
						ExceptionHanlder.showMsg(getActivity(), "" + json);
						e.printStackTrace();
					}
					System.out.println(json);
				} else {
					dismissLoadingDialog();
					ExceptionHanlder.handleTaskResult(getActivity(),
							result.code);
				}
			}
		}

		@Override public void onCancelled(GenericTask task) {

		}
	};
	/**
	 * Same flow as taskListener, but OK replies go to handleJson02 for the activity list, order
	 * and evaluation requests.
	 */
	protected TaskListener taskListener2 = new TaskListener() {
		@Override public String getName() {
			return null;
		}

		@Override public void onPreExecute(GenericTask task) {

		}

		@Override public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override public void onPostExecute(GenericTask task, TaskResult result) {
			if (!onFinishTask01(result)) {
				if (result == null) {
					ExceptionHanlder.showMsg(getActivity(), "返回数为null！");
				} else if (result.code == TaskResult.OK) {
					String json = (String) result.obj;
					try {
						new JSONObject(json);
						handleJson02(json);
					} catch (JSONException e) {
						ExceptionHanlder.showMsg(getActivity(), "" + json);
						e.printStackTrace();
					}
					System.out.println(json);
				} else {
					dismissLoadingDialog();
					ExceptionHanlder.handleTaskResult(getActivity(),
							result.code);
				}
			}
		}

		@Override public void onCancelled(GenericTask task) {

		}
	};

	/**
	 * Same as onFinishTask01: it dismisses the loading dialog and returns false.
	 */
	protected boolean onFinishTask02(TaskResult taskResult) {
		dismissLoadingDialog();
		return false;
	}

	// ---------------------显示对话框----------------------//
	protected void showLoadngDialog() {
		// A new dialog is created on each call; dismissLoadingDialog closes only the one most
		// recently stored here.
		loadingDialog = new LoadingProgressDialog(getActivity(), true);
		loadingDialog.show();
	}

	protected void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Builds the order dialog once and reuses it. The button labels are set only on that first
	 * build, so later calls show the first labels. Both buttons send their taps to onClick.
	 */
	private void showDialogForOrder(String title, String sure, String cancle) {
		if (dialogForOrder == null) {
			popViewForOrder = LayoutInflater.from(getActivity()).inflate(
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
			dialogForOrder = new Dialog(getActivity(), R.style.CustomDialog);
			dialogForOrder.setCanceledOnTouchOutside(true);

			dialogForOrder.setContentView(popViewForOrder);
			Window window = dialogForOrder.getWindow();
			// 设置显示动画
			window.setWindowAnimations(R.style.AnimationBottonInBottomOut);
			WindowManager.LayoutParams wl = window.getAttributes();
			// The dialog spans the full width, sits at the bottom and uses the bottom-in,
			// bottom-out animation.
			wl.width = WindowManager.LayoutParams.MATCH_PARENT;
			wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// 设置显示位置
			wl.gravity = Gravity.BOTTOM;
		}
		dialogForOrder.show();
	}

	/**
	 * Builds the rating dialog once and reuses it, so the text and ratings last entered are still
	 * shown the next time it opens. Its bars report to onRatingChanged, and its close and submit
	 * taps go to onClick.
	 */
	private void showOrderCommentDialog(Context context) {
		if (dialogOrderComment == null) {
			popViewOrderComment = LayoutInflater.from(getActivity()).inflate(
					R.layout.order_comment_dialog_layout, null);
			order_comment_cancle_img = (ImageView) popViewOrderComment
					.findViewById(R.id.order_comment_cancel_img);
			order_comment_cloth_bar = (RatingBar) popViewOrderComment
					.findViewById(R.id.order_comment_cloth_ratingBar);
			order_comment_logistics_bar = (RatingBar) popViewOrderComment
					.findViewById(R.id.order_comment_logistics_ratingBar);
			order_comment_et = (EditText) popViewOrderComment
					.findViewById(R.id.order_comment_edit);
			order_comment_submit_but = (Button) popViewOrderComment
					.findViewById(R.id.order_comment_submit);

			order_comment_cancle_img.setOnClickListener(this);
			order_comment_submit_but.setOnClickListener(this);
			order_comment_cloth_bar.setOnRatingBarChangeListener(this);
			order_comment_logistics_bar.setOnRatingBarChangeListener(this);
			dialogOrderComment = new Dialog(getActivity(), R.style.CustomDialog);
			dialogOrderComment.setCanceledOnTouchOutside(true);
			dialogOrderComment.setContentView(popViewOrderComment);
			Window window = dialogOrderComment.getWindow();
			// 设置显示动画
			window.setWindowAnimations(R.style.AnimationBottonInBottomOut);
			WindowManager.LayoutParams wml = window.getAttributes();
			wml.width = WindowManager.LayoutParams.MATCH_PARENT;
			wml.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// 设置显示位置
			wml.gravity = Gravity.CENTER;
		}
		dialogOrderComment.show();
	}

	/**
	 * Stores the truncated rating in the field that matches the bar's id; ratings from other bars
	 * are ignored.
	 */
	@Override public void onRatingChanged(RatingBar v, float rating,
			boolean fromUser) {
		switch (v.getId()) {
			case R.id.order_comment_cloth_ratingBar :
				clothscore = (int) rating;
				break;
			case R.id.order_comment_logistics_ratingBar :
				logscore = (int) rating;
				break;
			default :
				break;
		}
	}
}
