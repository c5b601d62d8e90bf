/*
 * Gathers one order's amounts, address, cabinet, service and shop ids, chosen items, coupon and
 * pay methods in one object.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class OrderAddClothList {
    public Double actualAmount;
    public Double receivableAmount;
    public String packageBarcode;
    public String orderId;
    public String cabinetId;
    public String remark;
    public String address;
    /**
     * Primitive, so an unset address id reads as 0, while boxed amounts and flags stay null.
     */
    public long addressId;
    public Integer isCareful;
    public Integer isRapid;
    public String cityId;
    public String type;
    public String serviceTypeId;
    public List<PriceBean> orderItemVOList;

    public String shopId;
    public String preCouponId;
    public List<SelectPayMethod> payMethodVOList;


    public String sessionId;
    public String payMethod;
}
