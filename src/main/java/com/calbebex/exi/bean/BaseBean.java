/*
 * Wraps only a StateBean; TradeChargeBean uses it as its stateVO type.
 */
package com.calbebex.exi.bean;

public class BaseBean {
	public StateBean stateVO;
}
