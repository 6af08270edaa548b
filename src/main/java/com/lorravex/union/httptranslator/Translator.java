package com.lorravex.union.httptranslator;

import com.melmemex.common.base.BaseModel;
import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.DTO;

/**
 * dealData ignores its input and always returns null.
 */
public class Translator extends HttpHandlerDecorator<DTO, BaseModel> {

    @Override
    public BaseModel dealData(DTO dto) {
        return null;
    }
}
