// Stand-in for the Baidu search SDK's WalkingRoutePlanOption: the walking answer carries no line, so the nodes are not kept.
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {

	public WalkingRoutePlanOption from(PlanNode from) {
		return this;
	}

	public WalkingRoutePlanOption to(PlanNode to) {
		return this;
	}
}
