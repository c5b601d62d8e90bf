// Stand-in for the Baidu map SDK's LatLngBounds: the stand-in map draws nothing, so bounds only pass through.
package com.baidu.mapapi.model;

public final class LatLngBounds {

	public static final class Builder {

		public Builder include(LatLng point) {
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds();
		}
	}
}
