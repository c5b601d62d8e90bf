// Stand-in for the Baidu search SDK's DrivingRouteResult.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class DrivingRouteResult extends SearchResult {

	private final List<DrivingRouteLine> routeLines;

	/**
	 * There is always exactly one route line here, while the Baidu SDK can give several, or none
	 * when the search fails.
	 */
	DrivingRouteResult(DrivingRouteLine routeLine) {
		routeLines = Collections.singletonList(routeLine);
	}

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
