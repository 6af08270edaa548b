/*
 * Response that pairs a virtual number with its binding id. Both are plain strings, and getData
 * returns null when data is absent.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

/**
 * 虚拟号码接口返回
 */
public class ServiceDetailEnterpriseDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private String secretNo;//虚拟号码
        private String subsId;//绑定id

        public String getSecretNo() {
            return secretNo;
        }

        public String getSubsId() {
            return subsId;
        }
    }
}
