/*
 * Shared base for models. getContext reads the application context from BasicConfig, and
 * Transformer runs a Single's subscription on the io scheduler and delivers to the Android main
 * thread. The two execute overloads subscribe to an Observable or Single of ServiceResult and
 * route the outcome into a RequestCallback2. A result that arrives, whatever its code, goes
 * through onResult; only a stream error goes through onError.
 */
package com.dratavan.xchat_android_core.base;

import android.content.Context;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Model 基类：应用上下文、线程切换，以及把 ServiceResult 交给回调
 */
public abstract class BaseModel implements IModel {

    /**
     * 请求在 io 线程，结果回到主线程
     */
    public static class Transformer<T> implements SingleTransformer<T, T> {
        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            // unsubscribeOn io keeps disposal work off the main thread as well.
            return upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    protected Context getContext() {
        return BasicConfig.INSTANCE.getAppContext();
    }

    /**
     * 订阅请求，成功时把 data 交给 onSuccess，失败时把错误码和文案交给 onFail
     */
    protected <T> void execute(Observable<? extends ServiceResult<T>> observable, final RequestCallback2<T> callback) {
        observable.subscribe(result -> onResult(result, callback),
                throwable -> onError(throwable, callback));
    }

    protected <T> void execute(Single<? extends ServiceResult<T>> single, final RequestCallback2<T> callback) {
        single.subscribe(result -> onResult(result, callback),
                throwable -> onError(throwable, callback));
    }

    /**
     * A null callback means the result is dropped. Success is code 200 as ServiceResult.isSuccess
     * defines it; otherwise onFail gets the server code and a readable message from RxHelper.
     */
    private <T> void onResult(ServiceResult<T> result, RequestCallback2<T> callback) {
        if (callback == null) {
            return;
        }
        if (result.isSuccess()) {
            callback.onSuccess(result.getData());
        } else {
            callback.onFail(result.getCode(), RxHelper.getValidMessage(result));
        }
    }

    private <T> void onError(Throwable throwable, RequestCallback2<T> callback) {
        if (callback != null) {
            // A thrown error carries no server code, so onFail receives -1 with the message
            // RxHelper extracts.
            callback.onFail(-1, RxHelper.getValidMessage(throwable));
        }
    }

    /**
     * 网络异常换成带可读文案的异常
     */
    protected <T> Function<Throwable, ObservableSource<T>> getCommonExceptionFunction() {
        // The new Throwable carries only the message. The original exception type and cause are
        // not kept, so downstream instanceof checks on the original type no longer match.
        return throwable -> Observable.error(new Throwable(RxHelper.getValidMessage(throwable)));
    }
}
