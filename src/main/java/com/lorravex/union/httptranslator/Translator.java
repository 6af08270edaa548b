package com.lorravex.union.httptranslator;

import com.melmemex.common.base.BaseModel;
import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.DTO;

/**
 * dealData ignores its input and always returns null.
 * The type parameter is unused: callers write both Translator and Translator<...>; the
 * callbacks are re-declared here so that raw subclasses still override them.
 */
public class Translator<X> extends HttpHandlerDecorator<DTO, BaseModel> {

    @Override
    public BaseModel dealData(DTO dto) {
        return null;
    }

    @Override
    public void onRequestSuccess(DTO dto) {
        super.onRequestSuccess(dto);
    }

    @Override
    public void onRequestSuccess(BaseModel model) {
        super.onRequestSuccess(model);
    }

    @Override
    public void onRequestError(DTO dto) {
        super.onRequestError(dto);
    }
}
