/*
 * Holds start-up data: status, contact phone, share texts and links, logo, an Address, an update
 * entry, a message count as text, a list of orders, and a set of page URLs.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class StateInitBean {
	public StateBean stateVO;
	public String serviceTelphone;
	public String shareDesc;
	public ParamMap paramMap;
	public String buyCardDesc;
	public String logoUrl;
	public Address addressVO;
	public String serverRageUrl;
	public UpdateVersionBean updateVO;
	public String shareIcon;
	public String shareUrl;
	public String messageTipNum;

	/**
	 * Inner, not static, so each instance belongs to an enclosing StateInitBean; it groups page
	 * URLs.
	 */
	public class ParamMap{
		public String aboutUrl;
		public String helpGuideUrl;
		public String issueUrl;
		public String pointUrl;
		public String priceListUrl;
		public String protocolUrl;
		public String regularUrl;
		public String serviceUrl;
	}
	
	public List<OrderBean> orderVOList;
}
