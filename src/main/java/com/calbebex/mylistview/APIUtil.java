/*
 * Returns true when the device's Android API level is at least the given number.
 */
package com.calbebex.mylistview;

import android.os.Build;

public class APIUtil {
	
	public static boolean isSupport(int apiNo){
		return Build.VERSION.SDK_INT >= apiNo;
	}

}
