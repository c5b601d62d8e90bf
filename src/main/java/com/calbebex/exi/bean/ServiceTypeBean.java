/*
 * Holds a state object and service types, each with an icon, an integer isEnable flag and a name.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class ServiceTypeBean {
    public List<ServiceTypeVO> serviceTypeVOList;

    public StateBean stateVO;

    public class ServiceTypeVO {
        public String serviceTypeId;
        public String iconUrl;
        public int isEnable;
        public String name;
        /**
         * Package-private, so only this package can read it directly.
         */
        List<Info.ItemPriceVO> childItemPriceList;
    }
}
