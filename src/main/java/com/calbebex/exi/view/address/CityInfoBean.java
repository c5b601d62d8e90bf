/*
 * Plain data item that a picker column shows by its region_name.
 */
package com.calbebex.exi.view.address;

/**
 * 选择器里的一项：地区，或上门日期/时段
 */
public class CityInfoBean {
	public String region_id;
	public String region_name;
	/** 选择器的第几列："1"日期，"2"时段 */
	public String region_type;
}
