// Stand-in for the Baidu map SDK's MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Each factory ignores its argument and returns an empty update, where the Baidu SDK's updates
 * move or zoom the map.
 */
public class MapStatusUpdateFactory {

	public static MapStatusUpdate newLatLng(LatLng center) {
		return new MapStatusUpdate();
	}

	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
		return new MapStatusUpdate();
	}

	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate();
	}
}
