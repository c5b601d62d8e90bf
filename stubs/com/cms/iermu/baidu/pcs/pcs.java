// Stand-in for the iermu camera cloud SDK's pcs: answers a shared camera's live address on this machine (nothing serves it).
package com.cms.iermu.baidu.pcs;

import com.cms.iermu.baidu.pcsErr;

public class pcs {

	/** Device status with bit 2 set: the camera is online and may be played. */
	private static final String STATUS_PLAYABLE = "4";

	/** shareIdUk is "shareId,uk"; on success err is code 0 with the device status as its message. */
	public static String getLivePlayAddr(String accessToken, String shareIdUk, pcsErr err) {
		String[] share = shareIdUk.split(",");
		if (share.length != 2 || share[0].length() == 0 || "null".equals(share[0]) || "null".equals(share[1])) {
			err.set(1, "device share not exist");
			return null;
		}
		err.set(0, STATUS_PLAYABLE);
		return "rtmp://live.camera.local/live/" + share[0] + "?uk=" + share[1];
	}
}
