/*
 * Pairs a list of ActivityBean entries with a StateBean status.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class ActivityListBean {
	public List<ActivityBean> activityVOList;
	public StateBean stateVO;
}
