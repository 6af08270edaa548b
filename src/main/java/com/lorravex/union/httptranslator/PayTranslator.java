/*
 * Maps a payment response to a PayModel that holds the Content's response string, copied without
 * the empty-string default the other translators use. A null DTO or a null Content returns null.
 * onRequestError adds the same code-and-title pass to ErrorUtils.getMsg as OssTranslator, after
 * the base handling.
 */
package com.lorravex.union.httptranslator;

import android.text.TextUtils;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.PayDTO;
import com.lorravex.union.model.PayModel;
import com.lorravex.union.network.ErrorUtils;

public class PayTranslator extends HttpHandlerDecorator<PayDTO, PayModel> {
    @Override
    public PayModel dealData(PayDTO dto) {

        if (dto != null) {
            PayDTO.Content data = dto.getData();
            PayModel model = null;
            if (data != null) {
                model = new PayModel();
                model.setAlipay_sdk(data.getResponseString());
            }
            return model;
        } else {
            return null;
        }
    }

    @Override
    public void onRequestError(PayDTO response) {
        super.onRequestError(response);
        if (response != null && response.getData() != null) {
            String resultCode = response.getData().getCode();
            if (!TextUtils.isEmpty(resultCode)) {
                ErrorUtils.getMsg(resultCode, response.getData().getTitle());
            }
        }
    }
}
