/*
 * Maps a coupon-use response into a UseCouponModel with its status, platform coupon price and
 * result price. A null DTO or null data returns null. Each of the three values that is null or
 * empty is stored as an empty string, and the prices stay strings, unparsed here.
 */
package com.lorravex.union.httptranslator;

import android.text.TextUtils;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.UseCouponDTO;
import com.lorravex.union.model.UseCouponModel;

public class UseCouponTranslator extends HttpHandlerDecorator<UseCouponDTO, UseCouponModel> {
    @Override
    public UseCouponModel dealData(UseCouponDTO useCouponDTO) {
        if(useCouponDTO == null) return null;
        UseCouponDTO.Content data = useCouponDTO.getData();
        if(data == null) return null;
        UseCouponModel useCouponModel = new UseCouponModel();
        // The three fields are checked independently, so a missing status does not blank the
        // prices.
        if(!TextUtils.isEmpty(data.getStatus())){
            useCouponModel.setStatus(data.getStatus());
        }else {
            useCouponModel.setStatus("");
        }
        if(!TextUtils.isEmpty(data.getPlatformCouponPrice())){
            useCouponModel.setPlatformCouponPrice(data.getPlatformCouponPrice());
        }else {
            useCouponModel.setPlatformCouponPrice("");
        }
        if(!TextUtils.isEmpty(data.getResultPrise())){
            useCouponModel.setResultPrise(data.getResultPrise());
        }else {
            useCouponModel.setResultPrise("");
        }
        return useCouponModel;
    }
}
