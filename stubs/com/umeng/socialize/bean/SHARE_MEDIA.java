// Stand-in for the Umeng share SDK's SHARE_MEDIA: the share platforms, named as the share choice shows them.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA("新浪微博"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ");

	private final String name;

	SHARE_MEDIA(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
