/*
 * Holds the saved Address together with its StateBean status.
 */
package com.calbebex.exi.bean;

public class SaveAddressBean {
	public Address addressVO;
	public StateBean stateVO;
}
