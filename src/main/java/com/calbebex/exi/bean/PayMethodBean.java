/*
 * Pairs pay methods, each with amount and ids as strings, with a BaseBean state.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class PayMethodBean {
    public BaseBean stateVO;
    public List<PayMethod> payMethodVOList;

    public class PayMethod {
        public String amount;
        public String payModelId;
        public String payId;
        public String name;
    }
}
