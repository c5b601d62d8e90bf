/*
 * Holds a state object and a user's member cards, each with a long user id, a float discount and
 * double amounts. UserMemberCardVO is an inner class, so creating one needs a MemeberCardBean
 * instance.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class MemeberCardBean {
    public List<UserMemberCardVO> userMemberCardVOList;

    public StateBean stateVO;

    public class UserMemberCardVO {
        public long userId;
        public String userMemberCardId;
        public String type;
        public String cardNo;
        public String shopId;
        public String isUse;
        public float discount;
        public String useTime;
        public String shopName;
        public String areaName;
        public double money;
        public double giveMoney;
        public double balance;
        public double remainMoney;
    }
}
