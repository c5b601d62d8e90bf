package com.lanqiao.gallary;

/**
 * 一张轮播图：点击后打开的网页地址、图片地址和说明
 */
public class FilmInfo {

	private String filmName;
	private String imageUrl;
	private String filmDesc;

	public FilmInfo(String filmName, String imageUrl, String filmDesc) {
		this.filmName = filmName;
		this.imageUrl = imageUrl;
		this.filmDesc = filmDesc;
	}

	/** 活动网页地址 */
	public String getFilmName() {
		return filmName;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
