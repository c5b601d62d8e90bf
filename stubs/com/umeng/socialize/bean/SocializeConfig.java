// Stand-in for the Umeng share SDK's SocializeConfig: keeps the platforms the share choice offers.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];

	/** No platform app is called, so a login handler has nothing to do. */
	public void setSsoHandler(UMSsoHandler handler) {
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}

	public SHARE_MEDIA[] getPlatforms() {
		return platforms;
	}
}
