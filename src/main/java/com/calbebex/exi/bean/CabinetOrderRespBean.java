/*
 * Groups a state object, a cabinet partition and an order.
 */
package com.calbebex.exi.bean;

public class CabinetOrderRespBean {
    public StateBean stateVO;
    public CabinetPartitionVO cabinetPartitionVO;
    public OrderBean orderVO;
}
