// Stand-in for the Baidu location SDK's LocationClient: start() hands its listeners this machine's fix on the main thread;
// stop() drops a fix not yet handed over.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void stop() {
		handler.removeCallbacksAndMessages(null);
	}

	public void start() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = new BDLocation();
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
