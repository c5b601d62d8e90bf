// Stand-in for the Tencent XG push SDK's XGPushManager: registration answers this install's token; no push server, so no notification arrives.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {

	/** Boolean extra set on the intent a clicked push notification starts. */
	public static final String EXTRA_CLICKED = "com.tencent.android.tpush.CLICKED";

	public static void registerPush(Context context) {
		XGPushConfig.getToken(context);
	}

	public static void registerPush(Context context, final XGIOperateCallback callback) {
		final String token = XGPushConfig.getToken(context);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(token, 0);
			}
		});
	}

	/** The click that opened the activity, read once; null when it was not opened from a notification. */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		Intent intent = activity.getIntent();
		if (intent == null || !intent.getBooleanExtra(EXTRA_CLICKED, false)) {
			return null;
		}
		intent.removeExtra(EXTRA_CLICKED);
		return new XGPushClickedResult();
	}
}
