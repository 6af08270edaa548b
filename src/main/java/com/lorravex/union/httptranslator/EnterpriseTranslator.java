/*
 * Builds an EnterpriseModel from an enterprise response by copying the logo map, name and
 * service-provider status map, replacing blank values with defaults. It returns null when the
 * response or its data is null.
 */
package com.lorravex.union.httptranslator;

import android.text.TextUtils;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.EnterpriseDTO;
import com.lorravex.union.model.EnterpriseModel;

import java.util.HashMap;
import java.util.Map;

public class EnterpriseTranslator  extends HttpHandlerDecorator<EnterpriseDTO, EnterpriseModel> {

    @Override
    public EnterpriseModel dealData(EnterpriseDTO result) {
        if (result != null) {
            EnterpriseDTO.Content content = result.getData();
            if (content != null) {
                EnterpriseModel model = new EnterpriseModel();
                Map<String ,String> logoMap = content.getLogo();
                // A null or empty map becomes a new empty HashMap, so the model's logo is never
                // null; the status map below follows the same rule.
                if (logoMap != null && logoMap.size() > 0 ){
                    model.setLogo(logoMap);
                }else {
                    model.setLogo(new HashMap<String, String>());
                }
                if (!TextUtils.isEmpty(content.getName())){
                    model.setName(content.getName());
                }else {
                    // A null or empty name is stored as "".
                    model.setName("");
                }
                Map<String ,String> serviceProviderStatus = content.getServiceProviderStatus();
                if (serviceProviderStatus != null && serviceProviderStatus.size() > 0 ){
                    model.setServiceProviderStatus(serviceProviderStatus);
                }else {
                    model.setServiceProviderStatus(new HashMap<String, String>());
                }
                return model;
            }
        }
        return null;
    }
}
