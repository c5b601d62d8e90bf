/*
 * Holds a coupon list together with paging data and state.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class CouponListBean {
    public List<CouponVO> couponVOList;
    public PageBean pageVO;
    public StateBean stateVO;
}
