/*
 * Holds one shop: phones, descriptions, sharing fields, a latLng string and range pictures and
 * coordinates; the boxed isEnable can be null.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class ShopVO {
    public String shopId;
    public String name;
    public String latLng;
    public String address;
    public String telphone;
    public String buyCardDesc;
    public String serviceTelphone;
    public List<String> shopRangePictureList;
    public String serviceRangeDesc;
    public List<String> shopRangeLatlngList;
    public Integer isEnable;
    public String shareUrl;
    public String shareIcon;
    public String shareDesc;
}
