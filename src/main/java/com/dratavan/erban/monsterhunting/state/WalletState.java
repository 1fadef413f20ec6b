/*
 * Observable wallet data for data binding. Only setLoading notifies, so setWalletInfo must run
 * first for observers to see the new wallet.
 */
package com.dratavan.erban.monsterhunting.state;

import androidx.databinding.BaseObservable;

import com.dratavan.xchat_android_core.pay.bean.WalletInfo;

public class WalletState extends BaseObservable {
    private WalletInfo walletInfo;
    private boolean loading;

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyChange();
    }

    public WalletInfo getWalletInfo() {
        return walletInfo;
    }

    public void setWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }
}
