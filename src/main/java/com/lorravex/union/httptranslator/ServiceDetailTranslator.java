/*
 * Turns a service-detail response into typed display rows. These are an optional type-7 banner
 * built from the cover image, a type-8 summary row, and one type-9 row per detail segment. A
 * type-10 row of similar services is added when that list is present. A null DTO or null data
 * returns null, and a null service gives an empty list.
 */
package com.lorravex.union.httptranslator;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.ServiceDetailDTO;
import com.lorravex.union.model.BannerModel;
import com.lorravex.union.model.DataModel;
import com.lorravex.union.model.ServiceDetailModel;
import com.lorravex.union.network.Http;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceDetailTranslator extends HttpHandlerDecorator<ServiceDetailDTO,List<DataModel>>{
    @Override
    public List<DataModel> dealData(ServiceDetailDTO serviceDetailDTO) {
        if (serviceDetailDTO == null){
            return null;
        }
        ServiceDetailDTO.Content data = serviceDetailDTO.getData();
        if (data == null){
            return null;
        }
        ServiceDetailModel serviceDetailModel = data.getService();
        List<DataModel> dataList = new ArrayList<>();
        if (serviceDetailModel != null) {
            Map<String, String> cover = serviceDetailModel.getCover();
            // The banner is built only when the cover map holds an "identify" value. That entry is
            // overwritten in the cover map with the prefix from Http.getOSSUrl() followed by the
            // stored path, and the map is then set as the banner image.
            if (cover != null && cover.size() > 0 && cover.get("identify") != null) {
                String path = cover.get("identify");
                cover.put("identify", Http.getOSSUrl() + path);
                BannerModel bannerModel = new BannerModel();
                bannerModel.setImage(cover);
                dataList.add(new DataModel(7, bannerModel));
            }
            dataList.add(new DataModel(8, serviceDetailModel));
            // 只有第一段内容显示标题
            for (int i = 0; i < serviceDetailModel.getDetail().size(); i++) {
                // Only the first segment shows its content title; every later one has the flag
                // cleared explicitly.
                if (i == 0) {
                    serviceDetailModel.getDetail().get(i).setShowContentTitle(true);
                } else {
                    serviceDetailModel.getDetail().get(i).setShowContentTitle(false);
                }
                dataList.add(new DataModel(9, serviceDetailModel.getDetail().get(i)));
            }
            // Only null is checked, so an empty similar-service list still adds a type-10 row.
            if (data.getSameServices() != null) {
                dataList.add(new DataModel(10).setList(data.getSameServices()));
            }
        }
        return dataList;
    }
}
