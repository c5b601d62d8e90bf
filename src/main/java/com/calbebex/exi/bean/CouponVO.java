/*
 * Holds one coupon; boxed startMoney can be null, while primitive money defaults to 0.
 */
package com.calbebex.exi.bean;

public class CouponVO {
    public String couponId;
    public String name;
    public String startTime;
    public String endTime;
    public String[] shopList;
    public String[] itemList;
    public String[] areaList;
    public Double startMoney;
    public double money;
    public String state;
}
