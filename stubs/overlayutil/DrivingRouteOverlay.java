// Stand-in for the Baidu map demo's overlayutil.DrivingRouteOverlay: puts a driving route on a BaiduMap.
package overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

public class DrivingRouteOverlay {

	private final BaiduMap baiduMap;
	private DrivingRouteLine routeLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(DrivingRouteLine routeLine) {
		this.routeLine = routeLine;
	}

	/** A marker at each end and the line between them. */
	public void addToMap() {
		List<LatLng> points = routeLine.getWayPoints();
		baiduMap.addOverlay(new MarkerOptions().position(points.get(0)).icon(getStartMarker()));
		baiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1)).icon(getTerminalMarker()));
		baiduMap.addOverlay(new PolylineOptions().points(points));
	}

	public void zoomToSpan() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng point : routeLine.getWayPoints()) {
			builder.include(point);
		}
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}

	/**
	 * This stub returns null, and addToMap passes it on unchanged, whereas the Baidu demo overlay
	 * then falls back to its bundled start and end icons.
	 */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
