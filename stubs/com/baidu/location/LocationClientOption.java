// Stand-in for the Baidu location SDK's LocationClientOption: the device stand-in answers the same fix whatever is set.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int span) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
