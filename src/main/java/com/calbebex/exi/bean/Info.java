/*
 * Holds a state object and a list of item price entries, and each entry can nest further entries
 * of the same type.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class Info {
    public List<ItemPriceVO> categoryList;
    public StateBean stateVO;

    public class ItemPriceVO {
        public String id;
        public String itemId;
        public String serviceTypeId;
        public String serviceTypeName;
        public String name;
        public String startPrice;
        public String unit;
        public float discount;
        public String sortPos;
        public String isDiscount;
        public float endPrice;
        public String iconUrl;
        /**
         * Package-private, unlike the other fields, so only code in this package can read the
         * nested entries.
         */
        List<ItemPriceVO> childItemPriceList;
    }
}
