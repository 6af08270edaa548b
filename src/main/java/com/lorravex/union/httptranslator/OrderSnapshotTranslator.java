/*
 * Turns an order snapshot into a flat list of DataModel rows for the first order commodity's
 * service: a row tagged 7 for the cover, one tagged 8 for the service, then one tagged 9 per
 * detail entry. A null DTO or a null snapshot returns null.
 */
package com.lorravex.union.httptranslator;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.OrderSnapshotDTO;
import com.lorravex.union.model.BannerModel;
import com.lorravex.union.model.DataModel;
import com.lorravex.union.model.OrderCommodityModel;
import com.lorravex.union.model.OrderSnapshotModel;
import com.lorravex.union.model.ServiceDetailModel;
import com.lorravex.union.network.Http;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderSnapshotTranslator extends HttpHandlerDecorator<OrderSnapshotDTO, List<DataModel>> {
    @Override
    public List<DataModel> dealData(OrderSnapshotDTO dto) {
        if (dto != null) {
            OrderSnapshotModel orderSnapshot = dto.getData();
            if (orderSnapshot != null) {
                OrderCommodityModel orderCommodity = orderSnapshot.getOrderCommodities().get(0);
                ServiceDetailModel serviceDetailModel = orderCommodity.getCommodity();
                List<DataModel> data = new ArrayList<>();
                // With no service detail the list stays empty and is returned empty, not null;
                // only the first order commodity is ever read.
                if (serviceDetailModel != null) {
                    serviceDetailModel.setBuyNumber(orderCommodity.getNumber());
                    Map<String, String> cover = serviceDetailModel.getCover();
                    // The cover row is added only when the map has an "identify" value. That value
                    // is prefixed with Http.getOSSUrl() and put back into the same cover map
                    // before the map becomes the banner image.
                    if (cover != null && cover.get("identify") != null) {
                        cover.put("identify", Http.getOSSUrl() + cover.get("identify"));
                        BannerModel bannerModel = new BannerModel();
                        bannerModel.setImage(cover);
                        data.add(new DataModel(7, bannerModel));
                    }
                    data.add(new DataModel(8, serviceDetailModel));
                    // Only the first detail row shows its content title. With a cover and 3 detail
                    // entries, the rows are tagged 7, 8, 9, 9, 9, and the titles are shown as
                    // true, false, false.
                    for (int k = 0; k < serviceDetailModel.getDetail().size(); k++) {
                        if (k == 0) {
                            serviceDetailModel.getDetail().get(k).setShowContentTitle(true);
                        } else {
                            serviceDetailModel.getDetail().get(k).setShowContentTitle(false);
                        }
                        data.add(new DataModel(9, serviceDetailModel.getDetail().get(k)));
                    }
                }
                return data;
            }
        }
        return null;
    }

}
