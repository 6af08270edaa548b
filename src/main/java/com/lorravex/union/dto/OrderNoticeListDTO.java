/*
 * Order notification response. Content.list holds OrderNoticeContent entries, and Content.notice
 * reuses FetchNoticeDTO.NoticeContent as a list. Each entry carries three text variants, a route
 * with a related id for navigation, and a read flag held as an int.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

import java.util.List;
import java.util.Map;

/**
 * 订单通知列表接口返回
 */
public class OrderNoticeListDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private List<OrderNoticeContent> list;//通知列表
        /**
         * Here notice is a list, while SystemNoticeListDTO holds a single object of the same type,
         * so code that reads both responses must handle each shape separately.
         */
        private List<FetchNoticeDTO.NoticeContent> notice;//未读数量

        public List<OrderNoticeContent> getList() {
            return list;
        }

        public List<FetchNoticeDTO.NoticeContent> getNotice() {
            return notice;
        }
    }

    /**
     * 订单通知
     */
    public static class OrderNoticeContent extends BaseData {

        private String id;//通知id
        private String triggerModular;//触发模块
        private String triggerType;//触发类型
        /**
         * The trigger type and its display name come as separate strings, and neither is derived
         * from the other here.
         */
        private String triggerTypeCn;//触发类型名称
        private String sendObject;//发送对象
        /**
         * content, appContent and contentTextArea are independent strings; a screen picks the one
         * it needs, and any of them may be null.
         */
        private String content;//内容
        private String appContent;//app内容
        /**
         * The route and relationId are raw strings, with no parsing or checks here.
         */
        private String route;//跳转路由
        /**
         * The map values are untyped Objects and must be cast after checking their runtime type.
         */
        private Map<String, Object> commodity;//订单服务
        private String relationId;//关联id
        /**
         * A primitive int, so an unset read flag reads as 0 and cannot be told apart from a real
         * 0.
         */
        private int noticeStatus;//阅读状态
        private String status;//状态
        private String createTime;//创建时间
        private String createTimeFormat;//创建时间格式化
        private String updateTime;//更新时间
        private String updateTimeFormat;//更新时间格式化
        private String contentTextArea;//内容文本
        /**
         * sendTime is a separate field from createTime, and each has its own Format partner.
         */
        private String sendTime;//发送时间
        private String sendTimeFormat;//发送时间格式化

        public String getId() {
            return id;
        }

        public String getTriggerModular() {
            return triggerModular;
        }

        public String getTriggerType() {
            return triggerType;
        }

        public String getTriggerTypeCn() {
            return triggerTypeCn;
        }

        public String getSendObject() {
            return sendObject;
        }

        public String getContent() {
            return content;
        }

        public String getAppContent() {
            return appContent;
        }

        public String getRoute() {
            return route;
        }

        public Map<String, Object> getCommodity() {
            return commodity;
        }

        public String getRelationId() {
            return relationId;
        }

        public int getNoticeStatus() {
            return noticeStatus;
        }

        public String getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateTimeFormat() {
            return createTimeFormat;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUpdateTimeFormat() {
            return updateTimeFormat;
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
    }
}
