/*
 * Retrofit callback that turns each response into calls on an HttpHandler, calling onRequestFinish
 * first on every path that has a handler. A 2xx body then goes to onRequestSuccess or
 * onRequestError according to its status. A non-2xx error body is parsed as BaseErrorModel, and
 * its first Error goes to onRequestFailure. Transport errors and unreadable bodies go to
 * onNetworkFailure, unless their message names one of a few exception types; those become a fixed
 * server-error failure instead.
 */
package com.melmemex.common.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseErrorModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpCallback<T extends BaseDTO> implements Callback<T> {

    private HttpHandler delegate;

    public HttpCallback(HttpHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        // Without a handler the response is dropped and onRequestFinish is not called either.
        if (delegate == null) {
            return;
        }
        delegate.onRequestFinish();
        response.headers();

        if (response.isSuccessful()) {
            T data = response.body();
            try {
                // Only status 1 counts as success; any other status in a 2xx reply is treated as
                // an application error, not a failure.
                if(data.isSucceeded()) {
                    Log.e("response.data()", "" + data.toString());
                    delegate.onRequestSuccess(data);
                }else{
                    delegate.onRequestError(data);
                }
            } catch (Exception e) {
                // Exceptions thrown by the handler's callbacks are only logged, so they never
                // reach Retrofit.
                e.printStackTrace();
            }
        } else {
            try {
                String body = response.errorBody().string();
                Gson gson = new Gson();
                BaseErrorModel errorModel = gson.fromJson(body,
                        new TypeToken<BaseErrorModel>() {
                        }.getType());
                if (errorModel != null) {
                    List<com.melmemex.common.base.Error> errors = errorModel.getErrors();
                    // An error model with an empty list, or with a null first entry, falls through
                    // to onNetworkFailure with no exception.
                    if (errors.size() > 0 && errors.get(0) != null) {
                        com.melmemex.common.base.Error model = errors.get(0);
                        delegate.onRequestFailure(model);
                        return;
                    }
                }
                delegate.onNetworkFailure(null);
            } catch (Exception e) {
                String message = e.getMessage();
                e.printStackTrace();
                com.melmemex.common.base.Error error = new com.melmemex.common.base.Error();

                // If the error body cannot be read or parsed, only these exception texts produce a
                // failure callback; any other is passed to onNetworkFailure.
                if(message != null && (message.contains("IllegalStateException")||message.contains("NotFoundException"))){

                    error.setDetail("服务器错误");
                    delegate.onRequestFailure(error);
                    return;
                }
                delegate.onNetworkFailure(e);
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Exception(Throwable) uses the cause's toString as its message, so the message holds the
        // cause's class name that the contains checks below match against.
        Exception exception = new Exception(t);
        String message = exception.getMessage();

        try {
            if (delegate != null) {
                delegate.onRequestFinish();
                com.melmemex.common.base.Error error = new com.melmemex.common.base.Error();

                if(message.contains("MalformedJsonException")||message.contains("NotFoundException")){

                    error.setDetail("服务器错误");
                    delegate.onRequestFailure(error);
                    return;
                }

                delegate.onNetworkFailure(exception);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
   
}
