// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker icon, told apart by identity.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
