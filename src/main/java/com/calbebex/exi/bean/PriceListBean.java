/*
 * A list of PriceBean groups, a description text, and a StateBean status.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class PriceListBean {
	public List<com.calbebex.exi.bean.PriceBean> price;
	public String priceDesc;
	public StateBean stateVO;
	
}
