// Stand-in for the Baidu live player's LivePlayerControllerListener.
package com.baidu.lightapp.plugin.videoplayer.coreplayer;

public interface LivePlayerControllerListener {

	void onPlayStatusChanged(LivePlayerControl.PLAYER_STATUS status, int param1, int param2);

	void onCachingUpdate(int percent);

	void onCacheStatusChanged(LivePlayerControl.CACHE_STATUS status);

	void onDurationUpdate(int duration);

	void onError(int errCode);

	void onHardDecodeFailed(int code);

	void onWarning(int code);

	void onReadedBytes(int bytes);

	void onPositionUpdate(int position);

	void onDebugInfoUpdate(String info);
}
