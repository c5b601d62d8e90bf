/*
 * Holds one order: user, address and order ids, barcode, payment method, three boxed Double
 * amounts, dates and remark as text, boxed Integer isRapid and isCareful, state, the item list,
 * category and coupon ids, and cabinet details.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class OrderBean {
	public long userId;
	public long addressId;
	public String orderId;
	public String packageBarcode;
	public String payMethod;
	public Double orderAmount;
	public Double actualAmount;
	public Double receivableAmount;
	public String createDate;
	public String takeDate;
	public String remark;
	public Integer isRapid;
	public Integer isCareful;
	public String state;
	public List<OrderClothBean> orderItemList;
	public String itemCategoryId;
	public String preCouponId;
	public String cabinetState;
	public CabinetVO cabinetVO;
	public CabinetPartitionVO cabinetPartitionVO;
}
