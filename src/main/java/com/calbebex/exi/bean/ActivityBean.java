/*
 * Holds one activity: id, name, picture and web links, start and end dates.
 */
package com.calbebex.exi.bean;

public class ActivityBean {
	public Long activityId;
	public String name;
	public String picUrl;
	public String webUrl;
	public String startDate;
	public String endDate;
}
