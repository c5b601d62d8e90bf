/*
 * Holds a state object and the prepaid cards that TradeCardListAdapter shows; each card's amounts
 * are boxed Doubles, so any of them can be null.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class TradeCardBean {
    public List<CardVO> prepaidCardVOList;

    public StateBean stateVO;

    public class CardVO {
        public String prepaidCardId;
        public String userId;
        public String cardId;
        public Double money;
        public Double giftAmount;
        public String shopId;
        public String shopName;
        public Double totalMoney;
        public String code;
        public Double remainMoney;
        public String useDate;
    }
}
