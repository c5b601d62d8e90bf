/*
 * Holds one cabinet; its coordinates and its total and used counts are all strings.
 */
package com.calbebex.exi.bean;

public class CabinetVO {
    public String cabinetId;
    public String code;
    public String name;
    public String picUrl;
    public String remark;
    public String longitude;
    public String latitude;
    public String address;
    public String totalNum;
    public String useNum;
}
