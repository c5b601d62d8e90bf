/*
 * Update data as strings: version, description, platform, download link and isorce.
 */
package com.calbebex.exi.bean;

public class UpdateVersionBean {
	public String version;
	public String desc;
	public String platform;
	public String downUrl;
	public String isorce;
}
