/*
 * Holds a coupon bundle with its coupons, validity and sharing fields; boxed number and money can
 * be null.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class CouponPackageVO {
    public String couponPackageId;
    public String startTime;
    public String endTime;
    public List<CouponVO> couponVOList;
    public Integer number;
    public Double money;
    public String iconUrl;
    public String shareUrl;
    public String shareContent;
}
