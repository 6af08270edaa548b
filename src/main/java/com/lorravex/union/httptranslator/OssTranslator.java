/*
 * Converts an OSSDTO response into an OSSModel of seven strings and reports failed requests.
 * dealData copies each field, turns null or "" into "", and returns null for a null DTO or a null
 * Content. onRequestError runs the base handling first, then passes a non-empty result code and
 * its title to ErrorUtils.getMsg.
 */
package com.lorravex.union.httptranslator;

import android.text.TextUtils;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.OSSDTO;
import com.lorravex.union.model.OSSModel;
import com.lorravex.union.network.ErrorUtils;

public class OssTranslator extends HttpHandlerDecorator<OSSDTO, OSSModel> {
    @Override
    public OSSModel dealData(OSSDTO dto) {

        if (dto != null) {

            OSSDTO.Content data = dto.getData();
            // Stays null when Content is missing, so that case returns null instead of a model of
            // empty strings.
            OSSModel model = null;
            if (data != null) {
                model = new OSSModel();

                // TextUtils.isEmpty is true for both null and "", so every string on the model is
                // non-null after these branches.
                if (!TextUtils.isEmpty(data.getAccessid())) {
                    model.setAccessid(data.getAccessid());
                } else {
                    model.setAccessid("");
                }
                if (!TextUtils.isEmpty(data.getDir())) {
                    model.setDir(data.getDir());
                } else {
                    model.setDir("");
                }
                if (!TextUtils.isEmpty(data.getExpire())) {
                    model.setExpire(data.getExpire());
                } else {
                    model.setExpire("");
                }
                if (!TextUtils.isEmpty(data.getHost())) {
                    model.setHost(data.getHost());
                } else {
                    model.setHost("");
                }
                if (!TextUtils.isEmpty(data.getPolicy())) {
                    model.setPolicy(data.getPolicy());
                } else {
                    model.setPolicy("");
                }
                if (!TextUtils.isEmpty(data.getSignature())) {
                    model.setSignature(data.getSignature());
                } else {
                    model.setSignature("");
                }
                if (!TextUtils.isEmpty(data.getPublicBucket())) {
                    model.setPublicBucket(data.getPublicBucket());
                } else {
                    model.setPublicBucket("");
                }
            }
            return model;
        } else {
            return null;
        }
    }

    @Override
    public void onRequestError(OSSDTO response) {
        // The base handler runs first, whatever the payload. The code lookup below runs only when
        // the response and its Content are non-null and the code is neither null nor "".
        super.onRequestError(response);
        if (response != null && response.getData() != null) {
            String resultCode = response.getData().getCode();
            if (!TextUtils.isEmpty(resultCode)) {
                ErrorUtils.getMsg(resultCode, response.getData().getTitle());
            }
        }
    }
}
