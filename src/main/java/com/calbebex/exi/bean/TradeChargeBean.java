/*
 * Holds a charge result: a status wrapped in BaseBean, a balance as text, and a ChargeVO. Because
 * stateVO is a BaseBean, the code is reached as stateVO.stateVO.code, one level deeper than in the
 * other beans.
 */
package com.calbebex.exi.bean;

import java.io.Serializable;
import java.util.Map;

public class TradeChargeBean { 
	public BaseBean stateVO;
	public String balance;
	public ChargeVO chargeVO;
	
	/**
	 * Inner, not static, Serializable charge record; its amounts, flags and times are all strings,
	 * with extra, metadata and credential kept as maps.
	 */
	public class ChargeVO implements Serializable{
		private static final long serialVersionUID = 1L;
		public String amount;
		public String created;
		public String id;
		public String livemode;
		public String object;
		public String paid;
		public String refunded;
		public String subject;
		public String orderNo;
		public String channel;
		public String body;
		public String amountSettle;
		public String amountRefunded;
		public String clientIp;
		public Map<String, String> extra;
		public Map<String, String> metadata;
		public String failureMsg;
		public String transactionNo;
		public String description;
		public String app;
		public String timeExpire;
		public String failureCode;
		public String timePaid;
		public String currency;
		public String timeSettle;
		public Map<String, Object> credential;
	}
}
