/*
 * Holds message categories and a state object; the boxed tipNum can be null rather than 0.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class MessageType {
    public List<MessageTypeVO> messageTypeVOList;

    public StateBean stateVO;

    public class MessageTypeVO {
        public String messageTypeId;
        public String iconUrl;
        public Long tipNum;
        public String name;
        public String content;
        public String type;
    }
}
