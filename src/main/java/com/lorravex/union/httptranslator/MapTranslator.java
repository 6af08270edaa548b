/*
 * Puts the refund id from a response's data into a new single-entry HashMap under the key
 * "refundId", wrapped in a MapModel. It returns null when the response or its data is null. The
 * key is present even when the id is null, since HashMap accepts null values.
 */
package com.lorravex.union.httptranslator;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.MapDTO;
import com.lorravex.union.model.MapModel;

import java.util.HashMap;
import java.util.Map;

public  class MapTranslator extends HttpHandlerDecorator<MapDTO, MapModel> {
    @Override
    public MapModel dealData(MapDTO result) {
        if (result != null){
            MapDTO.Content content = result.getData();
            if (content != null){
                String refundId = content.getRefundId();
                Map<String,String > map = new HashMap<>();
                map.put("refundId",refundId);
                MapModel mapModel = new MapModel();
                mapModel.setMap(map);
                return mapModel;
            }
        }
        return null;
    }
}
