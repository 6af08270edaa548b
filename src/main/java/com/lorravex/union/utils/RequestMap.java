/*
 * Builds the query-parameter maps sent by the list, search and form requests. Most builders start
 * from getBaseParams, which carries the API key and the platform tag. getListBaseParams adds the
 * page number and a fixed page size on top of that. Each builder then adds a filter only when its
 * string is non-empty, so blank filters are left out instead of being sent as empty values.
 * getServicesMallRequestParams and getPolicyRequestParams instead start from an empty
 * Object-valued map, so they carry no API key or platform tag.
 */
package com.lorravex.union.utils;

import android.text.TextUtils;

import com.lorravex.union.model.AddressModel;
import com.lorravex.union.network.Http;

import java.util.HashMap;
import java.util.Map;

public class RequestMap {

    /**
     * Page size is held as a string because the String maps hold only text; getPolicyRequestParams
     * puts this same string into its Object map.
     */
    private static final String PAGE_SIZE = "20";

    /**
     * A new map is built on each call, so keys one caller adds never leak into another request.
     */
    public static Map<String, String> getBaseParams() {
        Map<String, String> params = new HashMap();
        params.put("apikey", Http.getApiKey());
        params.put("transactionPlatform", "MQ");
        return params;
    }


    /**
     * The page is sent exactly as given and its range is not checked; for example, page 3 yields
     * limit "20" and page "3".
     */
    public static Map<String, String> getListBaseParams(int page) {
        Map<String, String> params = getBaseParams();
        params.put("limit", PAGE_SIZE);
        params.put("page", String.valueOf(page));
        return params;
    }

    /**
     * Banner requests always ask for page "1" with up to 10 items, not the list page size.
     */
    public static Map<String, String> getBannerParams() {
        Map<String, String> params = getBaseParams();
        params.put("page", "1");
        params.put("limit", "10");
        return params;
    }

    /**
     * The keyword goes out under the key "title"; TextUtils.isEmpty skips both null and empty
     * values.
     */
    public static Map<String, String> getNewsRequestParams(int page, String category, String keyword) {
        Map<String, String> params = getListBaseParams(page);

        if (!TextUtils.isEmpty(category)) {
            params.put("category", category);
        }

        if (!TextUtils.isEmpty(keyword)) {
            params.put("title", keyword);
        }

        return params;
    }

    public static Map<String, String> getSearchDishonestInformationRequestParams(int page, String identify) {
        Map<String, String> params = getListBaseParams(page);

        if (!TextUtils.isEmpty(identify)) {
            params.put("identify", identify);
        }

        return params;
    }

    /**
     * The value is sent under the key "applyStatus".
     */
    public static Map<String, String> getEnterprisesRequestParams(int page, String classIcationName) {
        Map<String, String> params = getListBaseParams(page);

        if (!TextUtils.isEmpty(classIcationName)) {
            params.put("applyStatus", classIcationName);
        }

        return params;
    }

    public static Map<String, String> getBusinessNoticesRequestParams(int page, String classIcationName) {
        Map<String, String> params = getListBaseParams(page);

        if (!TextUtils.isEmpty(classIcationName)) {
            params.put("scene", classIcationName);
        }

        return params;
    }

    /**
     * The limit of 30 and the page go into this Object map as integers, not strings. serviceTable,
     * serviceCategory and sort are put even when null or empty, because HashMap accepts null
     * values. Only title is optional.
     */
    public static Map<String, Object> getServicesMallRequestParams(int page, String serviceTable, String title, String serviceCategory, String sort) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", 30);
        params.put("page", page);
        params.put("serviceTable", serviceTable);
        params.put("serviceCategory", serviceCategory);
        params.put("sort", sort);
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }

        return params;
    }

    /**
     * Each address field is copied straight from the model with no empty check, so a getter that
     * returns null puts a null value into the map.
     */
    public static Map<String, String> getDeliveryAddressAddOrEditRequestParams(AddressModel addressModel) {
        Map<String, String> params = getBaseParams();
        params.put("area", addressModel.getArea());//地区
        params.put("address", addressModel.getAddress());//地址
        params.put("postalCode", addressModel.getPostalCode());//邮政编码
        params.put("realName", addressModel.getRealName());//收货人姓名
        params.put("cellphone", addressModel.getCellphone());//收货人电话
        params.put("isDefaultAddress", addressModel.getIsDefaultAddress());//是否为默认地址
        return params;
    }

    public static Map<String, String> getOrderListRequestParams(int page, String classIcationName) {
        Map<String, String> params = getListBaseParams(page);

        if (!TextUtils.isEmpty(classIcationName)) {
            params.put("scene", classIcationName);
        }

        return params;
    }


    public static Map<String, String> getCouponRequestParams(int page, String classIcationName) {
        Map<String, String> params = getListBaseParams(page);

        if (!TextUtils.isEmpty(classIcationName)) {
            params.put("status", classIcationName);
        }

        return params;
    }

    public static Map<String, String> getRefundsListRequestParams(int page, String goodsName) {
        Map<String, String> params = getListBaseParams(page);

        if (!TextUtils.isEmpty(goodsName)) {
            params.put("goodsName", goodsName);
        }

        return params;
    }

    /**
     * No base params are added here, and limit and page go in as strings. serviceTable is sent
     * under "dispatchDepartment". Each of the eight filters is added only when non-empty.
     */
    public static Map<String, Object> getPolicyRequestParams(int page, String serviceTable, String applicableObject, String applicableIndustries, String level, String classify, String label, String title, String specials) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", PAGE_SIZE);
        params.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(serviceTable)) {
            params.put("dispatchDepartment", serviceTable);
        }

        if (!TextUtils.isEmpty(applicableObject)) {
            params.put("applicableObject", applicableObject);
        }

        if (!TextUtils.isEmpty(applicableIndustries)) {
            params.put("applicableIndustries", applicableIndustries);
        }

        if (!TextUtils.isEmpty(level)) {
            params.put("level", level);
        }

        if (!TextUtils.isEmpty(classify)) {
            params.put("classify", classify);
        }

        if (!TextUtils.isEmpty(label)) {
            params.put("label", label);
        }

        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }

        if (!TextUtils.isEmpty(specials)) {
            params.put("specials", specials);
        }


        return params;
    }

    public static Map<String, String> getPolicyInterpretationsRequestParams(int page, String title) {
        Map<String, String> params = getListBaseParams(page);

        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }

        return params;
    }


}
