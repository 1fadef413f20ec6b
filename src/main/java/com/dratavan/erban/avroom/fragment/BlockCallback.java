/*
 * Reports the result of a blacklist add or remove request: it keeps the room fragment, the
 * direction of the change and the account, logs each outcome under the fragment's tag, and shows a
 * toast worded by isBlock.
 */
package com.dratavan.erban.avroom.fragment;

import android.util.Log;

import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;

class BlockCallback implements RequestCallback2 {
    final BaseRoomFragment fragment;
    /**
     * True when the request added the account to the blacklist and false when it removed it; both
     * callbacks use it to pick the toast text.
     */
    final boolean isBlock;
    final String account;

    BlockCallback(BaseRoomFragment fragment, boolean isBlock, String account) {
        this.fragment = fragment;
        this.isBlock = isBlock;
        this.account = account;
    }

    @Override
    public void onFail(int code, String message) {
        Log.e(fragment.TAG, "markBlackList onFail isBlock: " + isBlock + ", account: " + account + ", code: " + code);
        if (isBlock) {
            fragment.toast("加入黑名单失败");
        } else {
            fragment.toast("移出黑名单失败");
        }
    }

    @Override
    public void onSuccess(Object data) {
        Log.i(fragment.TAG, "markBlackList onSuccess isBlock: " + isBlock + ", account: " + account);
        if (isBlock) {
            fragment.toast("已经成功将对方加入黑名单");
        } else {
            fragment.toast("已经成功将对方移出黑名单");
        }
    }
}
