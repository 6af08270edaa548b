/*
 * Generic response whose Content adds no fields to BaseData, so only what BaseData declares can be
 * read from it.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

/**
 * 通用接口返回，data 只带错误信息
 */
public class DTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

    }
}
