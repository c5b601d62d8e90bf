/*
 * Holds a logistics id, mdn, name, avatar link and a score kept as text.
 */
package com.calbebex.exi.bean;

public class LogistcsInfoBean {
	public Long logisticsId;
	public String mdn;
	public String name;
	public String avatarUrl;
	public String score;
}
