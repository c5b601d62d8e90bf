/*
 * A lazily created singleton around ConnectivityManager. The service is taken from the application
 * context, so the singleton never holds the first caller's activity. Each check queries the active
 * network afresh and returns false when there is none.
 */
package com.galrario.struct.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络状态：是否已连接、是否可用
 */
public class NetInfoParams {

	private static NetInfoParams instance;

	private ConnectivityManager manager;

	private NetInfoParams(Context context) {
		manager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * synchronized makes concurrent first calls create a single instance; later calls ignore their
	 * context.
	 */
	public static synchronized NetInfoParams getInstance(Context context) {
		if (instance == null) {
			instance = new NetInfoParams(context);
		}
		return instance;
	}

	public boolean isConnected() {
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isAvailable() {
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}
}
