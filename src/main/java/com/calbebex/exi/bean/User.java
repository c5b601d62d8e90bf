/*
 * Holds one user's profile and device fields, all boxed or text: id, mdn, name, sex, birthday,
 * passwd, device tokens and ids, platform, version, user agent.
 */
package com.calbebex.exi.bean;

/**
 * 用户数据类
 */
public class User {
	public Long userId;
	public String mdn;
	public String name;
	public String sex;
	public String birthday;
	public String passwd;
	public String imei;
	public String iphoneToken;
	public String menberCard;
	public String avatarUrl;
	public String referrerCode;
	public String androidId;
	public String platform;
	public String version;
	public String userAgent;

}
