/*
 * Immutable holder for one carousel entry; ImageAdapter reads only its image address.
 */
package com.lanqiao.gallary;

/**
 * 一张轮播图：点击后打开的网页地址、图片地址和说明
 */
public class FilmInfo {

	private String webUrl;
	private String imageUrl;
	private String filmDesc;

	public FilmInfo(String webUrl, String imageUrl, String filmDesc) {
		this.webUrl = webUrl;
		this.imageUrl = imageUrl;
		this.filmDesc = filmDesc;
	}

	/** 活动网页地址 */
	public String getWebUrl() {
		return webUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
