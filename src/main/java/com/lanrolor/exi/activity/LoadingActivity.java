/*
 * Splash screen that shows the cached logo, registers for push, restores or resets the saved user,
 * and after a fixed delay opens either the help screen or the main screen. Meanwhile the location
 * setup sends a GET "init" request, and handleJson01 stores the returned URLs, share data, logo
 * URL and timestamp, and may show an update dialog. The isTrue flag links the two paths: a forced
 * update sets it and stops the delayed navigation. Location fixes arrive in MyLocationListener,
 * which copies them into static fields and into ProjectApplication.
 */
package com.lanrolor.exi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calbebex.exi.bean.StateInitBean;
import com.calbebex.exi.bean.UpdateVersionBean;
import com.calbebex.exi.utils.JsonFileUtls;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.exi.utils.Util;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.image.ImageDisplay;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.UpdateManager;
import com.lanrolor.yijia.R;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoadingActivity extends BaseActivity {
	
	/**
	 * Static, so a fix received earlier in the same process is still there for the next
	 * requestInit; before any fix they are 0.0.
	 */
	private static double mlatitude; // 纬度
	private static double mlongitude;// 经度
	private static String addressLBS;// 搜索到的地理位置（地址）
	private static String cityLBS;// 城市
	private static String countyLBS;// 区
	private static String provinceLBS;// 省
	public UpdateManager manager;
	private String loading_img_url;
	ImageView loading_img;
	/**
	 * Read by splashhandler; while true the splash never navigates or finishes.
	 */
	private boolean isTrue = false;
	
	private   LocationClient mLocationClient;
	private   MyLocationListener mMyLocationListener;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor="gcj02";
	private String token,password;
	/**
	 * Passed to UpdateManager; every message falls through to the default dispatch.
	 */
	private Handler handler = new Handler(){
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			
			default:
				super.dispatchMessage(msg);
				break;
			}
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView because initView uses it; the value is the logoUrl saved by an
		// earlier successful init.
		loading_img_url = JsonFileUtls.readJsonData(SaveFileType.LOADINGIMG);
		System.out.println("loading_img_url---------> " +loading_img_url);
		setContentView(R.layout.loading_layout);
		manager= new UpdateManager(this, handler);
		initView();
		mLocationClient=new   LocationClient(getApplicationContext());
		mMyLocationListener=new  MyLocationListener( );
		mLocationClient.registerLocationListener(mMyLocationListener);
		InitLocation();
		// InitLocation has already sent the init request by this point, so the coordinates it sent
		// are whatever the static fields held, not this start's fix.
		mLocationClient.start();
	}	

	@Override
	protected void onDestroy() {
		// The listener is unregistered before stopping, so it gets no further callbacks.
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
		mLocationClient.stop(); // 停止定位
		super.onDestroy();
	}
	@Override
	public void initView() {
		super.initView();
		loading_img = (ImageView) findViewById(R.id.loading_img);
		if(!Util.isNullOfString(loading_img_url)){
			ImageDisplay.display(loading_img,loading_img_url, ProjectApplication.DIR_CACHE_IMG, R.drawable.log_new_map);
		}
		XGPushManager.registerPush(LoadingActivity.this,
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						Log.e("TPush", "注册成功，设备token为：" + data);
					}
					@Override
					public void onFail(Object data, int errCode, String msg) {
						Log.e("TPush", "注册失败，错误码：" + errCode + ",错误信息："+ msg);
					}
				});
		// The token is read straight after the register call, not inside onSuccess, then stored on
		// the shared save object and persisted.
		token=XGPushConfig.getToken(this);
		ProjectApplication.save.token_id=token;
		ProjectApplication.save.saveToken(this);
		// On first open the timestamp is cleared, so init sends an empty timestamp; otherwise
		// loadUser restores the saved fields, messageTime among them.
		if(ProjectApplication.save.isFirstOpen(this)){
			ProjectApplication.save.messageTime="";
			Log.e("===首次進入=====", "=====首次進入=====");
		}else{
			ProjectApplication.save.loadUser(this);
			Log.e("===上次訪問時間=====", "=====上次訪問時間====="+ProjectApplication.save.messageTime);
		}
		Handler loading = new Handler();
		// The splash decision runs 2000 ms later on the main thread, which gives the init response
		// that long to set isTrue.
		loading.postDelayed(new splashhandler(), 2000);
	}
	class splashhandler implements Runnable {
		public void run() {
			if (!isTrue) {
				// Since handleJson01 may call saveUser in the meantime, isFirstOpen is checked
				// again here rather than reusing the answer from initView.
				if (ProjectApplication.save.isFirstOpen(LoadingActivity.this)) {
					Util.openActivityR2L(LoadingActivity.this, HelpActivity.class);
				} else {
					Util.openActivityR2L(LoadingActivity.this, MainActivityNew.class);
				}
				finish();
			}
		}
	}
	private void requestInit() {
		Log.e("====latitude000000000======", "====="+"latitude000000000======="+ mlatitude);
		Log.e("====longitude99999999======", "====="+"longitude99999999======="+ mlongitude);
		Log.e("=======token======", "=======token111111========="+token);
		password = ProjectApplication.save.password;
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		 requestParamManager.add("sessionId",ProjectApplication.save.sessionId);
		 requestParamManager.add("version",ProjectApplication.appversion );
		 requestParamManager.add("timestamp",ProjectApplication.save.messageTime);
		 // Built as width, "x", height; a 1080 by 1920 screen gives "1080x1920".
		 requestParamManager.add("screenSize",new StringBuilder().append(ProjectApplication.SCREEN_WIDTH).append("x").append(ProjectApplication.SCREEN_HEIGHT).toString());
		 requestParamManager.add("platform","android");
		 requestParamManager.add("androidId",token);
		 requestParamManager.add("latitude",String.valueOf(mlatitude));
		 requestParamManager.add("longitude",String.valueOf(mlongitude));
		 // The name labels this request on the shared taskListener so its response can be told
		 // apart.
		 taskListener.setTaskName("init");
		 HttpRequest request = new HttpRequest("http://api.service.example/server/api/start/init.json",requestParamManager, taskListener);
		 request.sendGetRequest(this);
	}
	@Override
	protected void handleJson01(String json) {
		Log.e("=====init========", "======="+"init========"+json);
		try {
			StateInitBean startInitBean=(StateInitBean) GsonJsonParser.parseStringToObject(json,StateInitBean.class);
			// Only code 200 updates anything; any other code, or a parse failure caught below,
			// leaves all stored values as they were.
			if (startInitBean.stateVO.code == 200) {
				if(startInitBean.messageTipNum!=null){
					ProjectApplication.messageTipNum=startInitBean.messageTipNum;
				}
				ProjectApplication.save.aboutUrl=startInitBean.paramMap.aboutUrl;
				ProjectApplication.save.helpGuideUrl=startInitBean.paramMap.helpGuideUrl;
				ProjectApplication.save.issueUrl=startInitBean.paramMap.issueUrl;
				ProjectApplication.save.protocolUrl=startInitBean.paramMap.protocolUrl;
				ProjectApplication.save.priceListUrl=startInitBean.paramMap.priceListUrl;
				ProjectApplication.save.pointUrl=startInitBean.paramMap.pointUrl;
				ProjectApplication.save.regularUrl=startInitBean.paramMap.regularUrl;
				ProjectApplication.save.serverRageUrl=startInitBean.paramMap.serviceUrl;
				ProjectApplication.save.umengShareContent=startInitBean.shareDesc;
				ProjectApplication.save.umengShareIcon=startInitBean.shareIcon;
				ProjectApplication.save.umengShareUrl=startInitBean.shareUrl;
				ProjectApplication.serviceTelphone=startInitBean.serviceTelphone;
				// Kept so the next launch shows this logo on the splash.
				JsonFileUtls.saveJsonData(SaveFileType.LOADINGIMG, startInitBean.logoUrl);
				String rightTime=getRightTime();
				// The new "yyyy-MM-dd HH:mm:ss" time is saved and sent as timestamp on the next
				// init.
				ProjectApplication.save.messageTime=rightTime;
				ProjectApplication.save.saveUser(LoadingActivity.this);
				if(startInitBean.updateVO!=null){
					UpdateVersionBean updateVO =startInitBean.updateVO;
					String version = updateVO.version;
					String current = Util.getVersionName(this);
					// When the current version is "0" the update check is skipped.
					if(!"0".equals(current)){
						if (compareVersion(current, version) < 0) {
							if (!TextUtils.isEmpty(updateVO.downUrl)) {
								manager.showUpdataDialog(updateVO.downUrl);
								ProjectApplication.save.upDateUrl = updateVO.downUrl;
								// isorce "1" marks a forced update and blocks the splash from
								// leaving; "0" lets it continue; any other value leaves isTrue as
								// it was.
								if ("0".equals(updateVO.isorce)) {
									isTrue = false;
								}else if("1".equals(updateVO.isorce)){
									isTrue= true;
								}
							}
						}
					}
				}
				// Persists the URLs assigned above.
				ProjectApplication.save.saveParamUrls(getApplicationContext());
			} 
		}catch (GsonJsonParser.GosnParseException e1) {
			e1.printStackTrace();
		}
	}
	private void InitLocation(){
		  LocationClientOption option=new   LocationClientOption();
		  option.setLocationMode( LocationClientOption.LocationMode.Hight_Accuracy);
		  option.setCoorType("gcj02");
		  // With a 10000 ms span the client keeps delivering fixes every ten seconds until
		  // onDestroy stops it.
		  option.setScanSpan(10000);
		  option.setIsNeedAddress(true);
		  mLocationClient.setLocOption(option);
		  // Called here, so the request goes out before the client is started.
		  requestInit();
		 }	
	
	/**
	 * Each fix overwrites both the static fields and the ProjectApplication copies other screens
	 * can read.
	 */
	public   class MyLocationListener implements BDLocationListener {
		 @Override
		public  void onReceiveLocation(BDLocation location) {
			 mlatitude =location.getLatitude();
				mlongitude =location.getLongitude();
				addressLBS = location.getAddrStr();
				cityLBS =  location.getCity();
				countyLBS =  location.getDistrict();
				provinceLBS =  location.getProvince();
				ProjectApplication.latitude = mlatitude;
				ProjectApplication.longitude = mlongitude;
				ProjectApplication.cityLBS = cityLBS;
				ProjectApplication.addressLBS = addressLBS;
				ProjectApplication.countyLBS = countyLBS;
				ProjectApplication.provinceLBS = provinceLBS;
		 }
	 }
	private String getRightTime(){
		Date now = new Date();   
    	String fmt = "yyyy-MM-dd HH:mm:ss";
    	SimpleDateFormat sdf = new SimpleDateFormat(fmt);
    	return sdf.format(now);
	}
	  /**
	   * Returns 1, 0 or -1 by comparing dot-separated parts as integers, so "1.10" vs "1.9" gives
	   * 10 - 9 > 0 and returns 1; any part that is not a number makes Integer.parseInt throw
	   * NumberFormatException.
	   */
	  public static int compareVersion(String version1, String version2) {
	        if (version1.equals(version2)) {
	            return 0;
	        }
	        String[] version1Array = version1.split("\\.");
	        String[] version2Array = version2.split("\\.");
	        int index = 0;
	        int minLen = Math.min(version1Array.length, version2Array.length);
	        int diff = 0;
	        while (index < minLen
	                && (diff = Integer.parseInt(version1Array[index])
	                        - Integer.parseInt(version2Array[index])) == 0) {
	            index++;
	        }
	        if (diff == 0) {
	            for (int i = index; i < version1Array.length; i++) {
	                if (Integer.parseInt(version1Array[i]) > 0) {
	                    return 1;
	                }
	            }

	            for (int i = index; i < version2Array.length; i++) {
	                if (Integer.parseInt(version2Array[i]) > 0) {
	                    return -1;
	                }
	            }
	            return 0;
	        } else {
	            return diff > 0 ? 1 : -1;
	        }
	    }
}
