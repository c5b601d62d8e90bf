/*
 * A page of TradeBean records with PageBean paging data and status.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class TradeListBean {
	public List<TradeBean> tradeVOList;
	public StateBean stateVO;
	public PageBean pageVO;
}
