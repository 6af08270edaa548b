/*
 * Base receiver for request outcomes whose success, error and finish hooks do nothing. By default
 * both failure hooks show a toast, which subclasses can suppress by overriding needShowError.
 */
package com.melmemex.common.network;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.utils.ToastUtils;

public class HttpHandler<T extends BaseDTO> {

    /**
     * 网络请求成功
     *
     * @param t
     */
    public void onRequestSuccess(T t) {
    }

    /**
     * 请求出错
     * 
     */
    public void onRequestError(T t){

    }

    /**
     * 网络请求完成的的回调，无论Fail还是Error，都会调用
     */
    public void onRequestFinish() {
    }

    /**
     * 网络请求发生异常
     *
     * @param ex
     */
    public void onNetworkFailure(Exception ex) {
        if (needShowError()) {
            showNetworkErrorToast();
        }
    }

    public void showNetworkErrorToast(){
        ToastUtils.showNetworkErrorToast();
    }

    /**
     * 服务器有返回，但是返回结果带有错误码
     * @param error
     */
    public void onRequestFailure(com.melmemex.common.base.Error error) {

        if (needShowError()) {
            // Shows the detail text carried by the error; for the fallback errors built in
            // HttpCallback this is a fixed server-error text.
            ToastUtils.showToastMessage(error.getDetail());
        }
    }

    

    /**
     * 是否需要显示错误信息
     * 默认显示
     * @return
     */
    protected boolean needShowError() {
        return true;
    }


}
