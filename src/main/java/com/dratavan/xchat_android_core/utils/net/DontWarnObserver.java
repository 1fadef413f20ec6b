package com.dratavan.xchat_android_core.utils.net;

import io.reactivex.functions.BiConsumer;

/**
 * Single 的结果回调：成功和失败都走 accept，失败不会变成未处理的异常。
 * 子类覆写 accept(T, String) 拿错误文案，或覆写 acceptThrowable 拿异常本身。
 */
public class DontWarnObserver<T> implements BiConsumer<T, Throwable> {

    @Override
    public void accept(T t, Throwable throwable) throws Exception {
        acceptThrowable(t, throwable);
    }

    /**
     * @param throwable 成功时为 null
     */
    public void acceptThrowable(T t, Throwable throwable) {
        accept(t, throwable == null ? null : RxHelper.getValidMessage(throwable));
    }

    /**
     * @param error 成功时为 null，失败时为给用户看的文案
     */
    public void accept(T t, String error) {
    }
}
