// Stand-in for the Baidu live player's LivePlayerControl: decodes nothing; reports preparing, caching, playing and, on exit, idle, on the main thread.
package com.baidu.lightapp.plugin.videoplayer.coreplayer;

import android.os.Handler;
import android.os.Looper;

public class LivePlayerControl {

	public enum PLAYER_STATUS {
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PLAYING
	}

	public enum CACHE_STATUS {
		CACHE_START, CACHE_END
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private LivePlayerControllerListener listener;
	private PLAYER_STATUS status = PLAYER_STATUS.PLAYER_IDLE;

	public void setControllerListener(LivePlayerControllerListener listener) {
		this.listener = listener;
	}

	public void setLogLevel(Constants.LOGLEVEL level) {
	}

	public void setRender(long renderHandle) {
	}

	/** Nothing connects to the stream. */
	public void setVideoPath(String path) {
	}

	public void start() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				setStatus(PLAYER_STATUS.PLAYER_PREPARING);
				listener.onCacheStatusChanged(CACHE_STATUS.CACHE_START);
				listener.onCacheStatusChanged(CACHE_STATUS.CACHE_END);
				setStatus(PLAYER_STATUS.PLAYER_PLAYING);
			}
		});
	}

	public void exit() {
		handler.removeCallbacksAndMessages(null);
		if (status != PLAYER_STATUS.PLAYER_IDLE) {
			setStatus(PLAYER_STATUS.PLAYER_IDLE);
		}
	}

	private void setStatus(PLAYER_STATUS status) {
		this.status = status;
		listener.onPlayStatusChanged(status, 0, 0);
	}
}
