/*
 * Holds a picture's boxed Long id and its URL string.
 */
package com.calbebex.exi.bean;

public class PictureBean {
	public Long id;
	public String pictureUrl;
}
