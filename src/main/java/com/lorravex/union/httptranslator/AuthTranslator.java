/*
 * Converts the single user-authentication response into one AuthModel, covering both the personal
 * real-name fields and the enterprise fields (name, credit code, legal person, capital, establish
 * date). dealData returns null when the DTO or its Content is null. Otherwise it returns a new
 * model whose string fields are never null. Unlike AuthListTranslator, it reads the handheld photo
 * as a typed map and has no list variant.
 */
package com.lorravex.union.httptranslator;

import android.text.TextUtils;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.AuthDTO;
import com.lorravex.union.model.AuthModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户认证信息接口数据处理器
 */
public class AuthTranslator extends HttpHandlerDecorator<AuthDTO, AuthModel> {

    /**
     * Invoked by the HttpHandlerDecorator base with the parsed DTO; its return value is what the
     * request delivers.
     */
    @Override
    public AuthModel dealData(AuthDTO authDTO) {
        if (null != authDTO) {
            AuthDTO.Content content = authDTO.getData();
            if (null != content) {
                AuthModel authModel = new AuthModel();
                // Every string field follows one rule: a non-empty value is copied, while null or
                // "" (both count as empty for TextUtils.isEmpty) becomes "". Example: a response
                // with no rejectReason gives getRejectReason() equal to "".
                if (!TextUtils.isEmpty(content.getRealName())) {
                    authModel.setRealName(content.getRealName());
                } else {
                    authModel.setRealName("");
                }

                if (!TextUtils.isEmpty(content.getId())) {
                    authModel.setId(content.getId());
                } else {
                    authModel.setId("");
                }

                if (!TextUtils.isEmpty(content.getRealNameFormat())) {
                    authModel.setRealNameFormat(content.getRealNameFormat());
                } else {
                    authModel.setRealNameFormat("");
                }

                if (!TextUtils.isEmpty(content.getCardId())) {
                    authModel.setCardId(content.getCardId());
                } else {
                    authModel.setCardId("");
                }

                if (!TextUtils.isEmpty(content.getCardIdFormat())) {
                    authModel.setCardIdFormat(content.getCardIdFormat());
                } else {
                    authModel.setCardIdFormat("");
                }

                Map<String, String> positivePhoto = content.getPositivePhoto();
                // A null or zero-entry map becomes a new empty HashMap. A non-empty map is stored
                // as the same instance, so later changes to it show through the model.
                if (null != positivePhoto && positivePhoto.size() > 0) {
                    authModel.setPositivePhoto(positivePhoto);
                } else {
                    authModel.setPositivePhoto(new HashMap<>());
                }

                Map<String, String> reversePhoto = content.getReversePhoto();
                if (null != reversePhoto && reversePhoto.size() > 0) {
                    authModel.setReversePhoto(reversePhoto);
                } else {
                    authModel.setReversePhoto(new HashMap<>());
                }

                // The handheld photo is already a Map here, so no instanceof check or cast is
                // needed; an empty one is replaced just like the other photo maps.
                Map<String, String> handheldPhoto = content.getHandheldPhoto();
                if (null != handheldPhoto && handheldPhoto.size() > 0) {
                    authModel.setHandheldPhoto(handheldPhoto);
                } else {
                    authModel.setHandheldPhoto(new HashMap<>());
                }

                if (!TextUtils.isEmpty(content.getApplyStatus())) {
                    authModel.setApplyStatus(content.getApplyStatus());
                } else {
                    authModel.setApplyStatus("");
                }

                Map<String, String> realNameAuthenticationStatus = content.getRealNameAuthenticationStatus();
                // Only this map is not defaulted: when it is null or empty it is passed on
                // unchanged, so the model may hold null.
                if (null != realNameAuthenticationStatus && realNameAuthenticationStatus.size() > 0) {
                    authModel.setRealNameAuthenticationStatus(content.getRealNameAuthenticationStatus());
                } else {
                    authModel.setRealNameAuthenticationStatus(realNameAuthenticationStatus);
                }

                if (!TextUtils.isEmpty(content.getRejectReason())) {
                    authModel.setRejectReason(content.getRejectReason());
                } else {
                    authModel.setRejectReason("");
                }

                if (!TextUtils.isEmpty(content.getCreateTime())) {
                    authModel.setCreateTime(content.getCreateTime());
                } else {
                    authModel.setCreateTime("");
                }

                if (!TextUtils.isEmpty(content.getUpdateTime())) {
                    authModel.setUpdateTime(content.getUpdateTime());
                } else {
                    authModel.setUpdateTime("");
                }

                if (!TextUtils.isEmpty(content.getUpdateTimeFormat())) {
                    authModel.setUpdateTimeFormat(content.getUpdateTimeFormat());
                } else {
                    authModel.setUpdateTimeFormat("");
                }

                if (!TextUtils.isEmpty(content.getStatus())) {
                    authModel.setStatus(content.getStatus());
                } else {
                    authModel.setStatus("");
                }

                // Member values are Object and pass through without conversion; only a null or
                // empty map is replaced.
                Map<String, Object> member = content.getMember();
                if (null != member && member.size() > 0) {
                    authModel.setMember(member);
                } else {
                    authModel.setMember(new HashMap<>());
                }

                // The enterprise fields are read from here on; a response that lacks them leaves
                // each one as "".
                if (!TextUtils.isEmpty(content.getName())) {
                    authModel.setName(content.getName());
                } else {
                    authModel.setName("");
                }

                if (!TextUtils.isEmpty(content.getUnifiedSocialCreditCode())) {
                    authModel.setUnifiedSocialCreditCode(content.getUnifiedSocialCreditCode());
                } else {
                    authModel.setUnifiedSocialCreditCode("");
                }

                if (!TextUtils.isEmpty(content.getLegalPerson())) {
                    authModel.setLegalPerson(content.getLegalPerson());
                } else {
                    authModel.setLegalPerson("");
                }

                // Capital and establish date are kept as strings exactly as received. No number or
                // date parsing happens, so any formatting is left to the caller.
                if (!TextUtils.isEmpty(content.getCapital())) {
                    authModel.setCapital(content.getCapital());
                } else {
                    authModel.setCapital("");
                }

                if (!TextUtils.isEmpty(content.getEstablishDate())) {
                    authModel.setEstablishDate(content.getEstablishDate());
                } else {
                    authModel.setEstablishDate("");
                }

                return authModel;
            }
        }
        // Reached only when the DTO or its data is null; an empty Content still yields a model
        // filled with defaults.
        return null;
    }
}
