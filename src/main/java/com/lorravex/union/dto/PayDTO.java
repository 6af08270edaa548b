/*
 * Alipay payment response: data holds one order string, which is returned unchanged; nothing here
 * parses or checks it.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

/**
 * 支付宝支付接口返回
 */
public class PayDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private String responseString;//支付宝订单串

        public String getResponseString() {
            return responseString;
        }
    }
}
