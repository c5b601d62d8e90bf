package com.calbebex.exi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lanrolor.yijia.R;

/**
 * 界面跳转、网络和版本等常用方法
 */
public class Util {

	/**
	 * 打开界面，新界面从右向左滑入
	 */
	public static void openActivityR2L(Activity act, Class<?> cls) {
		openActivityR2L(act, cls, new String[] {}, new String[] {});
	}

	public static void openActivityR2L(Activity act, Class<?> cls, String key, String value) {
		openActivityR2L(act, cls, new String[] { key }, new String[] { value });
	}

	/**
	 * keys与values一一对应，作为String extra传给新界面
	 */
	public static void openActivityR2L(Activity act, Class<?> cls, String[] keys, String[] values) {
		openActivity(act, cls, keys, values);
		act.overridePendingTransition(R.anim.mv_close_r2l, R.anim.mv_open_r2l);
	}

	public static void openActivity(Context context, Class<?> cls, String[] keys, String[] values) {
		Intent intent = new Intent(context, cls);
		for (int i = 0; i < keys.length; i++) {
			intent.putExtra(keys[i], values[i]);
		}
		context.startActivity(intent);
	}

	/**
	 * 关闭界面（在finish()之后调用），界面从左向右滑出
	 */
	public static void closeActivityL2R(Activity act) {
		act.overridePendingTransition(R.anim.mv_close_l2r, R.anim.mv_open_l2r);
	}

	/**
	 * null、空串和"null"都算空
	 */
	public static boolean isNullOfString(String str) {
		return TextUtils.isEmpty(str) || "null".equals(str);
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetActive(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 当前版本名，取不到时为"0"
	 */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name != null ? name : "0";
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}
}
