/*
 * One price entry used at two levels: PriceListAdapter shows a group's childItemPriceList entries
 * as its children.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class PriceBean {

	public Float startPrice, endPrice, discount;
	public String name, unit, iconUrl;
	public Long itemId;
	public Integer sortPos;
	public List<PriceBean> childItemPriceList;
	public String itemCategoryId;
	public Float price;
	public String allPrice;
	public int quantity;

}
