/*
 * One ordered item: id, name, unit, quantity, remark, wash method, Float price, int service price,
 * icon link, state.
 */
package com.calbebex.exi.bean;

public class OrderClothBean {
	public Long itemId;
	public String itemName;
	public String itemUnit;
	public int quantity;
	public String remark;
	public String washMethod;
	public Float price;
	public int servicePrice;
	public String iconUrl;
	public String state;
}
