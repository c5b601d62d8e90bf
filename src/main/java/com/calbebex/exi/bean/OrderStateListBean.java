/*
 * Holds a state object and order state entries, each with an order id, title, remark, date,
 * source, type and logistics coordinates.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class OrderStateListBean {
    public List<OrderStateVO> orderStateVOList;
    public StateBean stateVO;

    public class OrderStateVO {
        public String orderStateId;
        public String orderId;
        public String title;
        public String remark;
        public String createDate;
        public String stateSource;
        public String stateType;
        public String logisticsLongitude;
        public String logisticsLatitude;
    }
}
