/*
 * Serializable holder for one address: contact name and mdn, province, city, district, street,
 * building, boxed coordinates that may be null, and isDefault as text.
 */
package com.calbebex.exi.bean;

import java.io.Serializable;

public class Address implements Serializable {
	public long addressId;
	public String userId;
	public String name;
	public String mdn;
	public String province;
	public String city;
	public String district;
	public String address;
	public Double latitude;
	public Double longitude;
	public String isDefault;
	public String building;
}
