/*
 * Base RxJava observer for Retrofit calls that hands each error to onFail as a RequestError. For
 * an HTTP error with a non-empty error body, the raw bytes are wrapped in ResponseData so
 * subclasses see the server payload; otherwise only the exception message is passed. onSubscribe
 * does nothing, so subclasses that need the Disposable must override it.
 */
package com.dratavan.xchat_android_core;

import com.dratavan.xchat_android_core.bean.response.RequestError;
import com.dratavan.xchat_android_core.bean.response.ResponseData;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class OldHttpObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable t) {
        try{
            if (t instanceof HttpException) {
                HttpException httpException = (HttpException) t;
                Response<?> response = httpException.response();
                if (response.errorBody() == null) {
                    onFail(new RequestError(t.getMessage()));
                    return;
                }
                byte[] bytes = response.errorBody().bytes();
                if (bytes.length <= 0) {
                    onFail(new RequestError(t.getMessage()));
                    return;
                }
                ResponseData responseData = new ResponseData(bytes);
                onFail(new RequestError(responseData));
            } else {
                onFail(new RequestError(t.getMessage()));
            }
        }catch (Exception e){
            onFail(new RequestError(e.getMessage()));
        }
    }

    public abstract void onFail(RequestError error);

}
