// Stand-in for the Umeng share SDK's UMSsoHandler: no platform app is called, so a handler has nothing to register.
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {

	public void addToSocialSDK() {
	}
}
