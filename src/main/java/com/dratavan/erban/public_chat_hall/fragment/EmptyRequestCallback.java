/*
 * Accepts a NIM request result, payload or error, and does nothing with it.
 */
package com.dratavan.erban.public_chat_hall.fragment;

import com.netease.nimlib.sdk.RequestCallbackWrapper;

/**
 * 只是用来接收请求结果而不做后续处理的request callback
 */
class EmptyRequestCallback extends RequestCallbackWrapper<Void> {

    @Override
    public void onResult(int i, Void unused, Throwable throwable) {

    }
}
