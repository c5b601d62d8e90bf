/*
 * Runs the startup screen: it shows a stored splash image if a URL was saved, starts a repeating
 * location client whose callback copies each fix into static fields and ProjectApplication,
 * registers for push and saves the token, then sends an init request whose JSON reply is stored as
 * shared URLs and settings. A two-second delayed task picks the next screen whether or not a
 * location fix or the init reply has arrived. Finishing the activity leads to onDestroy, which
 * stops the location client.
 */
package com.calbebex.exi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calbebex.exi.bean.StateInitBean;
import com.calbebex.exi.utils.JsonFileUtls;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.exi.utils.Util;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.image.ImageDisplay;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.exi.activity.BaseActivity;
import com.lanrolor.exi.activity.HelpActivity;
import com.lanrolor.exi.activity.MainActivityNew;
import com.lanrolor.yijia.R;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

/**
 * 闪屏页
 *
 * 显示启动页图片，注册推送，开启定位并请求初始化参数
 */
public class LoadingActivity extends BaseActivity {

	/**
	 * 城市
	 */
	private static String cityLBS;
	/**
	 * 纬度
	 */
	private static double mlatitude;
	/**
	 * 经度
	 */
	private static double mlongitude;
	/**
	 * 地址
	 */
	private static String addressLBS;
	/**
	 * 区域
	 */
	private static String countyLBS;
	/**
	 * 省份
	 */
	private static String provinceLBS;
	ImageView loading_img;
	/**
	 * 启动页图片地址
	 */
	private String loading_img_url;
	/**
	 * 推送token
	 */
	private String token;
	/**
	 * 保存的密码
	 */
	private String password;
	/**
	 * Kept as a field so onDestroy can unregister the same listener instance that onCreate
	 * registered.
	 */
	private MyLocationListener mMyLocationListener;
	// 定位
	private LocationClient mLocationClient;
	/**
	 * 定位模式
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	/**
	 * 返回坐标类型
	 */
	private String tempcoor = "gcj02";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView because initView uses this value to decide whether to load a remote
		// splash image.
		loading_img_url = JsonFileUtls.readJsonData(SaveFileType.LOADINGIMG);

		setContentView(R.layout.loading_layout);
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		// 声明监听对象
		mMyLocationListener = new MyLocationListener();
		// 注册监听函数
		mLocationClient.registerLocationListener(mMyLocationListener);
		// Options are applied before start() so the first request already uses high accuracy,
		// gcj02 coordinates, address lookup and the 10-second interval.
		InitLocation();
		mLocationClient.start();
		// These statics are shared by every instance, so they hold a fix stored earlier in the
		// process, or 0.0 if none has arrived, not a result of the start() call just above.
		Log.e("====mlatitudemlatitude======", "=====mlatitudemlatitude======="
				+ mlatitude);
		Log.e("====mlontitudemlontitude======", "=====mlontitudemlontitude======="
				+ mlongitude);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Unregistering and stopping ends the 10-second repeating requests with this screen; the
		// finish() in splashhandler is what normally leads here.
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
		mLocationClient.stop(); // 停止定位
		super.onDestroy();
	}

	public void initView() {
		super.initView();

		loading_img = (ImageView) findViewById(R.id.loading_img);

		// With no stored URL the layout's own image stays; otherwise R.drawable.loading_img is
		// passed as the fallback image for the cached load.
		if (!Util.isNullOfString(loading_img_url)) {
			ToastUtils.showToastShort(getApplicationContext(), "44444444");
			ImageDisplay.display(loading_img, loading_img_url,
					ProjectApplication.DIR_CACHE_IMG, R.drawable.loading_img);
		}
		// 开启推送注册
		XGPushManager.registerPush(getApplicationContext());
		// The token is stored in memory and persisted before requestInit runs, because requestInit
		// sends this same value as androidId.
		token = XGPushConfig.getToken(this);
		ProjectApplication.save.token_id = token;
		ProjectApplication.save.saveToken(this);
		requestInit();
		// Created on the main thread from onCreate, so the screen switch runs on the UI thread
		// 2000 ms later, independent of the init reply.
		Handler loading = new Handler();
		loading.postDelayed(new splashhandler(), // 跳转界面的时间
				2000);

	}

	/**
	 * 初始化参数
	 */
	private void requestInit() {
		password = ProjectApplication.save.password;
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("version", ProjectApplication.appversion);
		// Built as width x height, e.g. a width of 1080 and a height of 1920 give "1080x1920".
		requestParamManager.add("screenSize", new StringBuilder().append(
				ProjectApplication.SCREEN_WIDTH).append("x").append(
				ProjectApplication.SCREEN_HEIGHT).toString());
		requestParamManager.add("platform", "android");
		requestParamManager.add("androidId", token);
		// handleJson01 in this class does not check the task name, so any reply routed to it is
		// parsed as the init response.
		taskListener.setTaskName("init");
		new HttpRequest("http://203.0.113.10:8081/server/api/start/init.json", requestParamManager,
				taskListener).sendGetRequest(this);
	}

	@Override
	protected void handleJson01(String json) {
		Log.e("=====login========", "=======login========" + json);

		try {
			StateInitBean startInitBean = (StateInitBean) GsonJsonParser
					.parseStringToObject(json, StateInitBean.class);
			// Each URL is copied into the saved state and all are persisted together by
			// saveParamUrls; the server's serviceUrl is stored under serverRageUrl.
			ProjectApplication.save.aboutUrl = startInitBean.paramMap.aboutUrl;
			ProjectApplication.save.helpGuideUrl = startInitBean.paramMap.helpGuideUrl;
			ProjectApplication.save.issueUrl = startInitBean.paramMap.issueUrl;
			ProjectApplication.save.protocolUrl = startInitBean.paramMap.protocolUrl;
			ProjectApplication.save.priceListUrl = startInitBean.paramMap.priceListUrl;
			ProjectApplication.save.pointUrl = startInitBean.paramMap.pointUrl;
			ProjectApplication.save.regularUrl = startInitBean.paramMap.regularUrl;
			ProjectApplication.save.serverRageUrl = startInitBean.paramMap.serviceUrl;
			ProjectApplication.save.saveParamUrls(getApplicationContext());
			ProjectApplication.serviceTelphone = startInitBean.serviceTelphone;
			ProjectApplication.umengShareContent = startInitBean.shareDesc;
		} catch (GsonJsonParser.GosnParseException e1) {
			e1.printStackTrace();
		}

	}

	class splashhandler implements Runnable {
		public void run() {
			// First launch goes to the help screen with a right-to-left transition, later launches
			// go to MainActivityNew; either way this screen then finishes so Back does not return
			// to it.
			if (ProjectApplication.save.isFirstOpen(LoadingActivity.this)) {
				Util.openActivityR2L(LoadingActivity.this, HelpActivity.class);
			} else {
				Intent intent = new Intent(LoadingActivity.this,
						MainActivityNew.class);
				startActivity(intent);
			}
			LoadingActivity.this.finish();
		}
	}

	// LBS服务

	/**
	 * 实现定位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {
		/**
		 * Called for each fix while the client runs; values go both to this class's statics and to
		 * ProjectApplication so other screens can read the latest location after this activity is
		 * gone.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			mlatitude = location.getLatitude();
			mlongitude = location.getLongitude();
			addressLBS = location.getAddrStr();
			cityLBS = location.getCity();
			countyLBS = location.getDistrict();
			provinceLBS = location.getProvince();
			ProjectApplication.latitude = mlatitude;
			ProjectApplication.longitude = mlongitude;
			ProjectApplication.cityLBS = cityLBS;
			ProjectApplication.addressLBS = addressLBS;
			ProjectApplication.countyLBS = countyLBS;
			ProjectApplication.provinceLBS = provinceLBS;
		}
	}

	/**
	 * 设置相关参数
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 返回的定位结果坐标类型为gcj02
		// 10 * 1000 = 10000 ms between requests; setIsNeedAddress(true) is what makes the address,
		// city, district and province available in the callback.
		int span = 10 * 1000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为10000ms
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

}
