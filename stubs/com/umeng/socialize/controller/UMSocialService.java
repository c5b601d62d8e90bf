// Stand-in for the Umeng share SDK's UMSocialService: keeps the share content and offers the set platforms in a plain choice that hands text and link to the system's share.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, BaseShareContent> contents = new HashMap<SHARE_MEDIA, BaseShareContent>();
	private String shareContent;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	/** A platform's own content is kept for that platform; an image alone is not shared as text. */
	public void setShareMedia(UMediaObject media) {
		if (media instanceof BaseShareContent) {
			BaseShareContent content = (BaseShareContent) media;
			contents.put(content.getTargetPlatform(), content);
		}
	}

	public void openShare(final Activity activity, boolean forceLogin) {
		final SHARE_MEDIA[] platforms = config.getPlatforms();
		final String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			names[i] = platforms[i].toString();
		}
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_TEXT, getShareText(platforms[which]));
				activity.startActivity(Intent.createChooser(send, names[which]));
			}
		}).show();
	}

	private String getShareText(SHARE_MEDIA platform) {
		BaseShareContent content = contents.get(platform);
		if (content == null) {
			return shareContent;
		}
		if (TextUtils.isEmpty(content.getTargetUrl())) {
			return content.getShareContent();
		}
		return content.getShareContent() + " " + content.getTargetUrl();
	}
}
