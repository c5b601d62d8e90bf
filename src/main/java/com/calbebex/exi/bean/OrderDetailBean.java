/*
 * Bundles an OrderBean with logistics info, an Address and status.
 */
package com.calbebex.exi.bean;

public class OrderDetailBean {
	public OrderBean orderVO;
	public LogistcsInfoBean logisticsVO;
	public StateBean stateVO;
	public Address addressVO;
}
