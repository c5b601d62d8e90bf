/*
 * Holds full message entries with paging data and state; each entry adds icon, link, type,
 * creation date and remark.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class MessageDetial {
    public List<MessageVO> messageVOList;
    public PageBean pageVO;

    public StateBean stateVO;

    public class MessageVO {
        public String messageId;
        public String title;
        public String iconUrl;
        public String type;
        public String content;
        public String openUrl;
        public String createDate;
        public String messageTypeId;
        public String remark;
    }
}
