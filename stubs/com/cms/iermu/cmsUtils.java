// Stand-in for the iermu camera cloud SDK's cmsUtils.
package com.cms.iermu;

public class cmsUtils {

	public static boolean isNumeric(String str) {
		return str != null && str.matches("-?\\d+");
	}
}
