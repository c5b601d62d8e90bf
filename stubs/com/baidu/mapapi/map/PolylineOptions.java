// Stand-in for the Baidu map SDK's PolylineOptions: keeps the points; width, colour and textures are not drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {

	private List<LatLng> points;

	public PolylineOptions width(int width) {
		return this;
	}

	public PolylineOptions color(int color) {
		return this;
	}

	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	public PolylineOptions customTextureList(List<BitmapDescriptor> textures) {
		return this;
	}

	public PolylineOptions textureIndex(List<Integer> index) {
		return this;
	}

	@Override
	Overlay newOverlay() {
		return new Polyline(points);
	}
}
