/*
 * Holds message summaries with paging data and state; each summary keeps only ids, title and
 * content.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class MessageBean {
    public List<MessageVO> messageVOList;
    public PageBean pageVO;

    public StateBean stateVO;

    public class MessageVO {
        public String messageTypeId;
        public String title;
        public String content;
        public String messageId;
    }
}
