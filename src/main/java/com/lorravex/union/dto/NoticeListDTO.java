/*
 * Notification list response: Content.list holds NoticeContent entries with an id, a creation
 * time, a source map and two plain-string labels.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

import java.util.List;
import java.util.Map;

/**
 * 通知列表接口返回
 */
public class NoticeListDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private List<NoticeContent> list;//通知列表

        public List<NoticeContent> getList() {
            return list;
        }
    }

    /**
     * 通知
     */
    public static class NoticeContent extends BaseData {

        private String id;//通知id
        private String createTime;//创建时间
        /**
         * The source is a string-keyed map with no fixed keys here; a missing key reads as null.
         */
        private Map<String, String> source;//来源
        private String category;//分类
        /**
         * Category and status are raw strings, and nothing here checks their values.
         */
        private String status;//状态

        public String getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Map<String, String> getSource() {
            return source;
        }

        public String getCategory() {
            return category;
        }

        public String getStatus() {
            return status;
        }
    }
}
