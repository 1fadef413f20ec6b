/*
 * Error handler for subscribe calls. It turns the throwable into readable text through
 * RxHelper.getValidMessage and shows it as a toast; built with showToast false, it ignores errors.
 */
package com.dratavan.xchat_android_core.utils.net;

import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * 出错时的处理：默认提示可读的错误文案
 */
public class ErrorConsumer implements Consumer<Throwable> {

    private final boolean showToast;

    public ErrorConsumer() {
        this(true);
    }

    /**
     * @param showToast 是否提示错误文案
     */
    public ErrorConsumer(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        if (showToast) {
            ToastUtils.show(RxHelper.getValidMessage(throwable));
        }
    }
}
