/*
 * One page of OrderDetailBean entries with PageBean paging data and status.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class OrderListBean {
	public List<OrderDetailBean> orderVOList;
	public PageBean pageVO;
	public StateBean stateVO;
}
