/*
 * A list of trade methods with status; TradeMethodAdapter splits each showName on 送 for display.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class TradeMethodListBean {

	public StateBean stateVO;
	public List<TradeMethod> tradeVOList;
	public class TradeMethod{
		public String amount;
		public String createDate;
		public String tradeMethodId;
		public String showName;
		public String giveAmout;

	}

}
