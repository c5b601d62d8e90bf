/*
 * Holds one cabinet partition: its id, order number, owning cabinet id, size, unlock code and
 * times, all as strings.
 */
package com.calbebex.exi.bean;

public class CabinetPartitionVO {
    public String orderNo;
    public String cabinetPartitionId;
    public String type;
    public String isUse;
    public String useTime;
    public String expiresTime;
    public String depositTime;
    public String takeTime;
    public String cabinetId;
    public String code;
    public String size;
    public String unlockCode;
}
