/*
 * Base class whose two helpers plug into Single chains. One turns any error into a Throwable with
 * a readable message; the other unwraps ServiceResult.data or fails.
 */
package com.dratavan.xchat_android_core.manager;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.NullDataException;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * 给 Single 请求用的 Model 基类：异常转换、取出 data
 */
public abstract class BaseMvpModel extends BaseModel {

    /**
     * 网络异常换成带可读文案的异常
     */
    protected <T> Function<Throwable, SingleSource<? extends ServiceResult<T>>> getSingleCommonExceptionFunction() {
        // Keeps only the message from RxHelper.getValidMessage and drops the original throwable
        // and its type.
        return throwable -> Single.error(new Throwable(RxHelper.getValidMessage(throwable)));
    }

    /**
     * 成功时取出 data，失败时成为带错误码的异常，data 为空时成为 NullDataException
     */
    protected <T> Function<ServiceResult<T>, SingleSource<T>> getSingleFunction() {
        // Failure is checked before data, so a failed result with data is still an error; a
        // successful result with null data becomes NullDataException.
        return result -> {
            if (!result.isSuccess()) {
                return Single.error(RxHelper.createThrowable(result));
            }
            if (result.getData() == null) {
                return Single.error(new NullDataException());
            }
            return Single.just(result.getData());
        };
    }
}
