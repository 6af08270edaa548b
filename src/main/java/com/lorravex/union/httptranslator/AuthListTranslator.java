/*
 * Converts the real-name authentication list response into a list of AuthModel. dealData walks
 * from the DTO to its Content to the entry list, and returns null if any of these is null or the
 * list is empty. Otherwise it maps only the first entry, field by field, into a new AuthModel and
 * returns it in a one-element list. String fields fall back to an empty string and most map fields
 * fall back to an empty HashMap, so callers can read them without null checks, except where noted
 * below.
 */
package com.lorravex.union.httptranslator;

import android.text.TextUtils;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.AuthListDTO;
import com.lorravex.union.model.AuthModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户实名认证访问工作台获取信息接口数据处理器
 */
public class AuthListTranslator extends HttpHandlerDecorator<AuthListDTO, List<AuthModel>> {

    /**
     * Called by the HttpHandlerDecorator base with the parsed response; the result is the list
     * handed on to the caller, or null when there is no data.
     */
    @Override
    public List<AuthModel> dealData(AuthListDTO authListDTO) {
        if (null != authListDTO) {
            AuthListDTO.Content content = authListDTO.getData();
            if (null != content) {
                // Example: a list of three entries yields a list holding one AuthModel, built from
                // the entry at index 0; the other two entries are ignored.
                List<AuthListDTO.AuthContent> authContentList = content.getList();
                if (null != authContentList && authContentList.size() > 0) {
                    List<AuthModel> authModelList = new ArrayList<>();
                    if (authContentList.size() > 0) {
                        AuthListDTO.AuthContent authContent = authContentList.get(0);
                        AuthModel authModel = new AuthModel();
                        // TextUtils.isEmpty is true for both null and "", so a null realName and
                        // an empty one both become "". The same pattern repeats for every string
                        // field below.
                        if (!TextUtils.isEmpty(authContent.getRealName())) {
                            authModel.setRealName(authContent.getRealName());
                        } else {
                            authModel.setRealName("");
                        }

                        if (!TextUtils.isEmpty(authContent.getId())) {
                            authModel.setId(authContent.getId());
                        } else {
                            authModel.setId("");
                        }

                        if (!TextUtils.isEmpty(authContent.getRealNameFormat())) {
                            authModel.setRealNameFormat(authContent.getRealNameFormat());
                        } else {
                            authModel.setRealNameFormat("");
                        }

                        if (!TextUtils.isEmpty(authContent.getCardId())) {
                            authModel.setCardId(authContent.getCardId());
                        } else {
                            authModel.setCardId("");
                        }

                        if (!TextUtils.isEmpty(authContent.getCardIdFormat())) {
                            authModel.setCardIdFormat(authContent.getCardIdFormat());
                        } else {
                            authModel.setCardIdFormat("");
                        }

                        Map<String, String> positivePhoto = authContent.getPositivePhoto();
                        // A map that is null or has zero entries is replaced by a new empty
                        // HashMap. A non-empty map is passed on as the same instance, not a copy.
                        if (null != positivePhoto && positivePhoto.size() > 0) {
                            authModel.setPositivePhoto(positivePhoto);
                        } else {
                            authModel.setPositivePhoto(new HashMap<>());
                        }

                        Map<String, String> reversePhoto = authContent.getReversePhoto();
                        if (null != reversePhoto && reversePhoto.size() > 0) {
                            authModel.setReversePhoto(reversePhoto);
                        } else {
                            authModel.setReversePhoto(new HashMap<>());
                        }

                        // 手持照片可能返回列表或单个对象
                        Object handheldPhotoObject = authContent.getHandheldPhoto();
                        // The value comes back untyped. A List goes to the list setter; any other
                        // non-null value is cast to Map<String, String> and goes to the
                        // single-photo setter. In those two cases only one setter runs, so the
                        // other field keeps whatever a new AuthModel starts with; only a null
                        // value sets both fields to empty containers.
                        if (null != handheldPhotoObject) {
                            if (handheldPhotoObject instanceof List<?>) {
                                authModel.setHandheldPhotoList((List) handheldPhotoObject);
                            } else {
                                authModel.setHandheldPhoto((Map<String, String>) handheldPhotoObject);
                            }
                        } else {
                            authModel.setHandheldPhoto(new HashMap<>());
                            authModel.setHandheldPhotoList(new ArrayList<>());
                        }

                        if (!TextUtils.isEmpty(authContent.getApplyStatus())) {
                            authModel.setApplyStatus(authContent.getApplyStatus());
                        } else {
                            authModel.setApplyStatus("");
                        }

                        Map<String, String> realNameAuthenticationStatus = authContent.getRealNameAuthenticationStatus();
                        // Unlike the other maps, a null or empty status map is passed on as it is,
                        // so the model can receive null here instead of an empty map.
                        if (null != realNameAuthenticationStatus && realNameAuthenticationStatus.size() > 0) {
                            authModel.setRealNameAuthenticationStatus(authContent.getRealNameAuthenticationStatus());
                        } else {
                            authModel.setRealNameAuthenticationStatus(realNameAuthenticationStatus);
                        }

                        if (!TextUtils.isEmpty(authContent.getRejectReason())) {
                            authModel.setRejectReason(authContent.getRejectReason());
                        } else {
                            authModel.setRejectReason("");
                        }

                        if (!TextUtils.isEmpty(authContent.getCreateTime())) {
                            authModel.setCreateTime(authContent.getCreateTime());
                        } else {
                            authModel.setCreateTime("");
                        }

                        if (!TextUtils.isEmpty(authContent.getUpdateTime())) {
                            authModel.setUpdateTime(authContent.getUpdateTime());
                        } else {
                            authModel.setUpdateTime("");
                        }

                        if (!TextUtils.isEmpty(authContent.getUpdateTimeFormat())) {
                            authModel.setUpdateTimeFormat(authContent.getUpdateTimeFormat());
                        } else {
                            authModel.setUpdateTimeFormat("");
                        }

                        if (!TextUtils.isEmpty(authContent.getStatus())) {
                            authModel.setStatus(authContent.getStatus());
                        } else {
                            authModel.setStatus("");
                        }

                        // Member values are typed Object, so nested data passes through without
                        // conversion.
                        Map<String, Object> member = authContent.getMember();
                        if (null != member && member.size() > 0) {
                            authModel.setMember(member);
                        } else {
                            authModel.setMember(new HashMap<>());
                        }

                        // Returns right after the first entry, so nothing later in the list is
                        // ever reached.
                        authModelList.add(authModel);
                        return authModelList;
                    }
                }
            }
        }
        // Reached when the DTO, its data or its entry list is null, or when the list is empty.
        return null;
    }
}
