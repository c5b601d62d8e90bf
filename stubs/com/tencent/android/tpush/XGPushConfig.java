// Stand-in for the Tencent XG push SDK's XGPushConfig: the device token is made once per install and kept.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushConfig {

	public static String getToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("tpush", Context.MODE_PRIVATE);
		String token = preferences.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString("token", token).commit();
		}
		return token;
	}
}
