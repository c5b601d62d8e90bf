/*
 * Holds a balance as a boxed Double, which may be null, plus status.
 */
package com.calbebex.exi.bean;

public class BalanceBean {
	public Double balance;
	public StateBean stateVO;
}
