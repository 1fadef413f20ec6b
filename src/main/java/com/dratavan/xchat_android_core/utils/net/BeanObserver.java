/*
 * Lets one callback object observe a Single or an Observable. Each item and each Single success
 * reach onSuccess, and errors arrive as never-empty text in onErrorMsg.
 */
package com.dratavan.xchat_android_core.utils.net;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Single 或 Observable 的结果回调：每个数据走 onSuccess，失败给可读的错误文案
 */
public abstract class BeanObserver<T> implements SingleObserver<T>, Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        onErrorMsg(RxHelper.getValidMessage(e));
    }

    public void onErrorMsg(String error) {
    }
}
