/*
 * Holds balance and recharge as boxed Doubles, plus a StateBean status.
 */
package com.calbebex.exi.bean;

public class CardTradeBean {
	public Double balance;
	public Double recharge;
	public StateBean stateVO;
}
