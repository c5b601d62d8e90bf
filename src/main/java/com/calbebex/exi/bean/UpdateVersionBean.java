package com.calbebex.exi.bean;

/**
 * downUrl is private and has no accessor in this class, unlike the public fields.
 */
public class UpdateVersionBean {
	public String version;
	public String desc;
	public String platform;
	private String downUrl;
}
