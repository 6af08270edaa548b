/*
 * Copies four amounts (paid, business preferential, collected, platform preferential) from a price
 * response's data into a new FixPriceModel, with no checks or defaults. It returns null when the
 * response or its data is null.
 */
package com.lorravex.union.httptranslator;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.FixPriceDTO;
import com.lorravex.union.model.FixPriceModel;

public class FixPriceTranslator extends HttpHandlerDecorator<FixPriceDTO, FixPriceModel> {

    @Override
    public FixPriceModel dealData(FixPriceDTO result) {
        if (result != null) {
            FixPriceDTO.Content content = result.getData();
            if (content != null) {
                FixPriceModel model = new FixPriceModel();
                model.setPaidAmount(content.getPaidAmount());
                model.setBusinessPreferentialAmount(content.getBusinessPreferentialAmount());
                model.setCollectedAmount(content.getCollectedAmount());
                model.setPlatformPreferentialAmount(content.getPlatformPreferentialAmount());
                return model;
            }
        }
        return null;
    }
}
