/*
 * Sets up process-wide state when the application starts and exposes it through static fields that
 * other code reads directly. onCreate keeps the application context, builds the Baidu location and
 * geofence clients with a listener, creates Save and ImageLoader, and records screen size, OS
 * release, device id and version name. Each location fix rewrites the static position fields,
 * storing it through Save when it has a street address and restoring the stored position
 * otherwise. The statics hold their defaults until onCreate has run.
 */
package com.galrario.struct;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.calbebex.exi.utils.Save;
import com.galrario.struct.image.ImageLoader;
import com.galrario.struct.task.TaskManager;

import org.apache.commons.collections.Bag;
import org.apache.commons.collections.bag.HashBag;

public class ProjectApplication extends Application {

    public static String tradeIntroduce;
    public static String serviceTelphone;
    public static String helpGuideUrl;
    public static String serverRageUrl;
    public static String aboutUrl;
    public static String regularUrl;
    public static String protocolUrl;
    public static String priceListUrl;
    public static String issueUrl;
    public static String pointUrl;


    public static String isDefault;
    public static String umengShareContent;
    // 未读消息数（启动时服务器给出）
    public static String messageTipNum;
    // 已选衣物：每件PriceBean按件数计
    public static Bag orderitem = new HashBag();

    private static ProjectApplication mInstance = null;
    public static LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;
    public GeofenceClient mGeofenceClient;
    public static double latitude;
    public static double longitude;
    public static String provinceLBS;
    public static String cityLBS;
    public static String countyLBS;
    public static String addressLBS;
    public static String street;

    public static Save save;
    public static Context mContext;
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    public static TaskManager taskManager = null;

    public static ImageLoader imageLoader = null;

    /**
     * Resolved once at class load from the external storage root, so the image cache folder is
     * that root plus /DroLa/cache/img/.
     */
    public static final String DIR_PROJECT = Environment
            .getExternalStorageDirectory().toString() + "/DroLa/";
    public static final String CACHE_DIR = DIR_PROJECT + "cache/";
    public static final String DIR_CACHE_IMG = CACHE_DIR + "img/";

    public static String imei;

    public static String appversion;

    public static String osVersion;

    @Override
    public void onCreate() {

        super.onCreate();

        mContext = getApplicationContext();
        //百度
        mLocationClient = new LocationClient(getApplicationContext());
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        mGeofenceClient = new GeofenceClient(getApplicationContext());

        // The listener dereferences save on every fix, so it has to exist before the first
        // callback arrives.
        save = new Save();

        imageLoader = new ImageLoader();


        // Pixel size of the default display in its orientation at startup; nothing here updates it
        // after rotation.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        SCREEN_HEIGHT = dm.heightPixels;
        SCREEN_WIDTH = dm.widthPixels;

        osVersion = android.os.Build.VERSION.RELEASE;

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Needs the phone-state permission, otherwise this call throws a SecurityException.
        imei = tm.getDeviceId();

        PackageManager manager = getPackageManager();
        PackageInfo info;
        try {
            // Flags 0 fetch only basic package info; if the lookup fails, appversion stays null.
            info = manager.getPackageInfo(getPackageName(), 0);
            appversion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    /***
     * 位置监听：地址有效时保存新位置，否则读取已保存的位置
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // Coordinates and region names are taken from every fix before the address check, so
            // after a fallback the province, city and county still come from the new fix.
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            provinceLBS = location.getProvince();
            cityLBS = location.getCity();
            countyLBS = location.getDistrict();
            // A fix without street data gives null parts, which must not become the text "null".
            addressLBS = (location.getStreet() != null ? location.getStreet() : "")
                    + (location.getStreetNumber() != null ? location.getStreetNumber() : "");

            // With street "Main Rd" and number null the text is "Main Rd" and the fix is stored;
            // with both null it is empty and the stored position is used.
            if (!TextUtils.isEmpty(addressLBS)) {

                save.latitude = String.valueOf(latitude);
                save.longitude = String.valueOf(longitude);
                save.BDaddress = addressLBS;

                save.saveLocation(mContext);
            } else {
                // This reads the in-memory field before loadLocation, so a restore only happens
                // once save.latitude has been set in this process.
                if (!TextUtils.isEmpty(save.latitude)) {

                    save.loadLocation(mContext);

                    //保存的位置

                    latitude = Double.parseDouble(save.latitude);
                    longitude = Double.parseDouble(save.longitude);
                    addressLBS = save.BDaddress;

                }

            }


        }
    }

}
