/*
 * One trade record; amount is text, so TradeListAdapter prints it as given.
 */
package com.calbebex.exi.bean;

public class TradeBean {
	public Long tradeId;
	public Long userId;
	public String type;
	public String remark;
	public String amount;
	public String createDate;
}
