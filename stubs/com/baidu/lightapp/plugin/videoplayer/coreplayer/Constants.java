// Stand-in for the Baidu live player's Constants.
package com.baidu.lightapp.plugin.videoplayer.coreplayer;

public class Constants {

	public enum LOGLEVEL {
		LOG_LEVEL_E
	}
}
