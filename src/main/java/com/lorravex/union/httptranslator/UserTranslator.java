/*
 * Turns a user response DTO into a UserModel and stores the session token as a side effect.
 * dealData reads the DTO's data content and picks a token: the response's own token first,
 * otherwise UserUtils.getJwt(). It hands that token to DataPref.saveJwt, then copies each profile
 * field across, replacing null or empty text with "". Nested maps supply single values: the avatar
 * comes from an "identify" entry, and each of the four status fields from a "status" entry.
 * onRequestError first lets the superclass handle the failure, then passes a non-empty error code
 * and its title to ErrorUtils.getMsg.
 */
package com.lorravex.union.httptranslator;

import android.text.TextUtils;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.UserDTO;
import com.lorravex.union.model.UserModel;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.sp.DataPref;
import com.lorravex.union.utils.UserUtils;

import java.util.Map;

/**
 * 用户登录的数据转换
 * The type parameter is unused: callers write both UserTranslator and UserTranslator<...>;
 * onRequestSuccess(UserModel) and onRequestError are declared here so raw subclasses still
 * override them.
 */
public class UserTranslator<X> extends HttpHandlerDecorator<UserDTO, UserModel> {

    @Override
    public void onRequestSuccess(UserModel model) {
        super.onRequestSuccess(model);
    }

    /**
     * Returns null when the DTO or its data content is null, and in that case no token is saved.
     * Otherwise, every plain text field on the returned model is non-null, because
     * TextUtils.isEmpty is true for both null and "" and both cases become "". The map-derived
     * avatar and status values are the exception, as noted at those steps.
     */
    @Override
    public UserModel dealData(UserDTO dto) {
        if (dto != null) {
            UserDTO.Content content = dto.getData();
            if (content != null) {
                // The token is chosen and saved before any profile field is copied. Example: a
                // response whose jwt is "" keeps the value from UserUtils.getJwt(), and that same
                // value is saved and set on the model. A response without a token therefore
                // re-saves the fallback rather than clearing it.
                String jwtString;
                if (!TextUtils.isEmpty(content.getJwt())) {
                    jwtString = content.getJwt();
                } else {
                    jwtString = UserUtils.getJwt();
                }
                DataPref.saveJwt(jwtString);
                UserModel userModel = new UserModel();
                userModel.setJwt(jwtString);
                // Every field from here to the timestamps follows one rule: copy the value when it
                // is non-empty, else store "". Example: a nickName of null and a nickName of ""
                // both yield "", so callers can test with isEmpty without a null check.
                if (!TextUtils.isEmpty(content.getId())) {
                    userModel.setId(content.getId());
                } else {
                    userModel.setId("");
                }
                if (!TextUtils.isEmpty(content.getNickName())) {
                    userModel.setNickName(content.getNickName());
                } else {
                    userModel.setNickName("");
                }
                if (!TextUtils.isEmpty(content.getGender())) {
                    userModel.setGender(content.getGender());
                } else {
                    userModel.setGender("");
                }
                if (!TextUtils.isEmpty(content.getBirthday())) {
                    userModel.setBirthday(content.getBirthday());
                } else {
                    userModel.setBirthday("");
                }
                // The map only has to be non-null and non-empty. get("identify") still returns
                // null when the map holds other keys only, so avatar can be null on the model.
                // Example: {"url": "x"} gives null.
                Map<String, String> avatar = content.getAvatar();
                if (avatar != null && avatar.size() > 0) {
                    userModel.setAvatar(avatar.get("identify"));
                } else {
                    userModel.setAvatar("");
                }
                if (!TextUtils.isEmpty(content.getArea())) {
                    userModel.setArea(content.getArea());
                } else {
                    userModel.setArea("");
                }
                if (!TextUtils.isEmpty(content.getAddress())) {
                    userModel.setAddress(content.getAddress());
                } else {
                    userModel.setAddress("");
                }
                if (!TextUtils.isEmpty(content.getBriefIntroduction())) {
                    userModel.setBriefIntroduction(content.getBriefIntroduction());
                } else {
                    userModel.setBriefIntroduction("");
                }
                if (!TextUtils.isEmpty(content.getCellphone())) {
                    userModel.setCellphone(content.getCellphone());
                } else {
                    userModel.setCellphone("");
                }
                if (!TextUtils.isEmpty(content.getCellphoneMask())) {
                    userModel.setCellphoneMask(content.getCellphoneMask());
                } else {
                    userModel.setCellphoneMask("");
                }
                if (!TextUtils.isEmpty(content.getRealName())) {
                    userModel.setRealName(content.getRealName());
                } else {
                    userModel.setRealName("");
                }
                if (!TextUtils.isEmpty(content.getUserName())) {
                    userModel.setUserName(content.getUserName());
                } else {
                    userModel.setUserName("");
                }
                // The raw and formatted time strings are copied separately as received; no parsing
                // or conversion between them happens here.
                if (!TextUtils.isEmpty(content.getCreateTime())) {
                    userModel.setCreateTime(content.getCreateTime());
                } else {
                    userModel.setCreateTime("");
                }
                if (!TextUtils.isEmpty(content.getCreateTimeFormat())) {
                    userModel.setCreateTimeFormat(content.getCreateTimeFormat());
                } else {
                    userModel.setCreateTimeFormat("");
                }
                if (!TextUtils.isEmpty(content.getUpdateTime())) {
                    userModel.setUpdateTime(content.getUpdateTime());
                } else {
                    userModel.setUpdateTime("");
                }
                if (!TextUtils.isEmpty(content.getUpdateTimeFormat())) {
                    userModel.setUpdateTimeFormat(content.getUpdateTimeFormat());
                } else {
                    userModel.setUpdateTimeFormat("");
                }
                // The four status blocks share one shape. A non-empty map yields its "status"
                // entry, which is null when that key is absent. A null or empty map yields "". The
                // status text is passed through unchanged.
                Map<String, String> naturalPersonStatus = content.getNaturalPersonStatus();
                if (naturalPersonStatus != null && naturalPersonStatus.size() > 0) {
                    userModel.setIsPersonAuth(naturalPersonStatus.get("status"));
                } else {
                    userModel.setIsPersonAuth("");
                }
                Map<String, String> enterpriseStatus = content.getEnterpriseStatus();
                if (enterpriseStatus != null && enterpriseStatus.size() > 0) {
                    userModel.setIsEnterprise(enterpriseStatus.get("status"));
                } else {
                    userModel.setIsEnterprise("");
                }
                Map<String, String> enterpriseAuthenticationStatus = content.getEnterpriseAuthenticationStatus();
                if (enterpriseAuthenticationStatus != null && enterpriseAuthenticationStatus.size() > 0) {
                    userModel.setIsEnterpriseRealNameAuth(enterpriseAuthenticationStatus.get("status"));
                } else {
                    userModel.setIsEnterpriseRealNameAuth("");
                }
                Map<String, String> serviceAuthenticationStatus = content.getServiceAuthenticationStatus();
                if (serviceAuthenticationStatus != null && serviceAuthenticationStatus.size() > 0) {
                    userModel.setIsServiceAuthentication(serviceAuthenticationStatus.get("status"));
                } else {
                    userModel.setIsServiceAuthentication("");
                }
                // The DTO's error code and title are not copied into the model; they are read only
                // in onRequestError.
                return userModel;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * super.onRequestError runs first whatever the DTO holds, so the base handling happens even
     * for a null DTO. The code is then read only when the DTO and its data are present. A null or
     * empty code skips ErrorUtils.getMsg entirely, and the title is passed as given, even when
     * null.
     */
    @Override
    public void onRequestError(UserDTO dto) {
        super.onRequestError(dto);
        if (dto != null) {
            if (dto.getData() != null) {
                String code = dto.getData().getCode();
                if (!TextUtils.isEmpty(code)) {
                    ErrorUtils.getMsg(code, dto.getData().getTitle());
                }
            }
        }
    }
}
