/*
 * Holds the unread-notice response: Content wraps a list of NoticeContent entries, and each entry
 * carries three integer counters.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

import java.util.List;

/**
 * 获取未读信息通知接口返回
 */
public class FetchNoticeDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public void setData(Content data) {
        this.data = data;
    }

    /**
     * 获取未读信息通知接口的数据返回
     */
    public static class Content extends BaseData {

        /**
         * The list of counter entries; getNotice and getList both return this same reference.
         */
        private List<NoticeContent> notice;

        public List<NoticeContent> getNotice() {
            return notice;
        }

        public void setNotice(List<NoticeContent> notice) {
            this.notice = notice;
        }

        /**
         * Alias of getNotice that returns the same list, not a copy, so a change made through
         * either getter is seen through both.
         */
        public List<NoticeContent> getList() {
            return notice;
        }
    }

    public static class NoticeContent extends BaseData {

        /**
         * The counters are primitive ints, so an entry whose setters are never called reports 0
         * rather than null.
         */
        private int orderNotice;
        //消息数量
        private int messageNotice;
        //系统消息数量
        private int systemNotice;

        public int getOrderNotice() {
            return orderNotice;
        }

        public void setOrderNotice(int orderNotice) {
            this.orderNotice = orderNotice;
        }

        /**
         * @return messageNotice 消息数量
         */
        public int getMessageNotice() {
            return messageNotice;
        }

        public void setMessageNotice(int messageNotice) {
            this.messageNotice = messageNotice;
        }

        /**
         * @return systemNotice 系统消息数量
         */
        public int getSystemNotice() {
            return systemNotice;
        }

        public void setSystemNotice(int systemNotice) {
            this.systemNotice = systemNotice;
        }
    }

}
