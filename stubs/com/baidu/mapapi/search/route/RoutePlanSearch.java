// Stand-in for the Baidu search SDK's RoutePlanSearch: answers on the main thread; a driving route is the straight line between the nodes.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

public class RoutePlanSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void drivingSearch(final DrivingRoutePlanOption option) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(new DrivingRouteResult(
						new DrivingRouteLine(Arrays.asList(option.from.location, option.to.location))));
			}
		});
	}

	public void walkingSearch(WalkingRoutePlanOption option) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetWalkingRouteResult(new WalkingRouteResult());
			}
		});
	}
}
