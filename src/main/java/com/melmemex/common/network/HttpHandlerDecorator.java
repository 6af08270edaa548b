/*
 * Handler that converts the raw response into another type R before delivering it. On success it
 * first calls hasMore with the raw data, then dealData, then the R overload of onRequestSuccess.
 * The other hooks keep the base behaviour, and network failures also print their stack trace.
 */
package com.melmemex.common.network;

import com.melmemex.common.base.BaseDTO;

public abstract class HttpHandlerDecorator<T extends BaseDTO,R> extends HttpHandler<T> {

    public abstract R dealData(T data);
    


    @Override
    public void onRequestSuccess(T t) {
        super.onRequestSuccess(t);
        hasMore(t);
        R data = dealData(t);
        // Because data is declared as R, this resolves to the R overload rather than recursing
        // into the T overload.
        onRequestSuccess(data);
    }

  
    /**
     * 有更多数据

     */
    public void hasMore(T t){
        
    }
    /**
     * 数据解析成功
     */
    public void onRequestSuccess(R r) {
        
    }

  
    @Override
    public void onRequestFailure(com.melmemex.common.base.Error error) {
        super.onRequestFailure(error);

    }

  

    @Override
    public void onRequestError(T t) {
        super.onRequestError(t);
    }

    @Override
    public void onNetworkFailure(Exception ex) {
        super.onNetworkFailure(ex);
        if (ex != null) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestFinish() {
        super.onRequestFinish();
    }

    @Override
    protected boolean needShowError() {
        return super.needShowError();
    }
}
