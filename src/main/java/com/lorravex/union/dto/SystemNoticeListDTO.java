/*
 * System notification response. Content holds a list of entries and one
 * FetchNoticeDTO.NoticeContent. The nested entry class has the same simple name as the one in
 * OrderNoticeListDTO but is a smaller, separate type, so it must be referenced through its outer
 * class.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

import java.util.List;

/**
 * 系统通知列表接口返回
 */
public class SystemNoticeListDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private List<OrderNoticeContent> list;//通知列表
        /**
         * Here notice is a single object, while OrderNoticeListDTO holds a list of the same type.
         */
        private FetchNoticeDTO.NoticeContent notice;//未读数量

        public List<OrderNoticeContent> getList() {
            return list;
        }

        public FetchNoticeDTO.NoticeContent getNotice() {
            return notice;
        }
    }

    /**
     * 系统通知
     */
    public static class OrderNoticeContent extends BaseData {

        private String id;//通知id
        /**
         * content and contentTextArea are independent strings, and either may be null.
         */
        private String content;//内容
        private String contentTextArea;//内容文本
        private String sendTime;//发送时间
        private String sendTimeFormat;//发送时间格式化
        private String status;//状态
        /**
         * A primitive int, so an unset read flag reads as 0.
         */
        private int noticeStatus;//阅读状态

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getContentTextArea() {
            return contentTextArea;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getSendTimeFormat() {
            return sendTimeFormat;
        }

        public String getStatus() {
            return status;
        }

        public int getNoticeStatus() {
            return noticeStatus;
        }
    }
}
