/*
 * Wraps a tag list response: the base DTO fields plus a data object whose list holds the tags,
 * reached through getData().getList(), and either step may return null.
 */
package com.lorravex.union.dto;

import com.lorravex.union.model.TagModel;
import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

import java.util.List;

/**
 * 标签列表接口返回
 */
public class TagListDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private List<TagModel> list;//标签列表

        public List<TagModel> getList() {
            return list;
        }
    }
}
