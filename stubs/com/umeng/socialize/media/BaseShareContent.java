// Stand-in for the Umeng share SDK's BaseShareContent: one platform's text and link (title and image are not shared as text).
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent implements UMediaObject {

	private String shareContent;
	private String targetUrl;

	public abstract SHARE_MEDIA getTargetPlatform();

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTitle(String title) {
	}

	public void setShareImage(UMImage image) {
	}
}
