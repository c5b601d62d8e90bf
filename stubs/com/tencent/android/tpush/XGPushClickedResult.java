// Stand-in for the Tencent XG push SDK's XGPushClickedResult: the notification click that opened an activity.
package com.tencent.android.tpush;

public class XGPushClickedResult {

	XGPushClickedResult() {
	}
}
