// Stand-in for the Baidu location SDK's BDLocation: a fix read from this machine's setting yijia.location.
package com.baidu.location;

public class BDLocation {

	/** latitude,longitude,province,city,district,street,streetNumber */
	private static final String DEFAULT_LOCATION = "39.9151,116.4039,北京市,北京市,东城区,东长安街,1号";

	private double latitude;
	private double longitude;
	private String province;
	private String city;
	private String district;
	private String street;
	private String streetNumber;

	/**
	 * Unlike the SDK, where the location service fills in each BDLocation, this stub's constructor
	 * reads the fix itself, so every new instance parses the setting again.
	 */
	public BDLocation() {
		String[] parts = System.getProperty("yijia.location", DEFAULT_LOCATION).split(",", -1);
		latitude = Double.parseDouble(parts[0]);
		longitude = Double.parseDouble(parts[1]);
		province = parts[2];
		city = parts[3];
		district = parts[4];
		street = parts[5];
		streetNumber = parts[6];
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public String getAddrStr() {
		return province + city + district + street + streetNumber;
	}
}
