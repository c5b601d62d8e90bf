/*
 * Wraps only a StateBean status, with its code and message.
 */
package com.calbebex.exi.bean;

public class AddressDeleteBean {
	public StateBean stateVO;
}
