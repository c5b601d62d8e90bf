/*
 * Holds cities plus state; each city has an integer isEnable flag and its shops.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class CityBean {
    public List<City> cityList;
    public StateBean stateVO;

    public class City {
        public String cityId;
        public String name;
        public int isEnable;
        public List<ShopVO> shopVOList;
    }
}
