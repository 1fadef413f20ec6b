/*
 * Shows the current user's gold wallet through data binding and keeps it current by listening for
 * wallet events on the EventBus. On start it binds whatever wallet PayModel already holds, then
 * asks PayModel to reload. The reload's own result is discarded: the view is refreshed only when a
 * GetWalletInfoEvent or UpdateWalletInfoEvent arrives, and each handler re-reads PayModel's cached
 * wallet. The fragment receives those events between registering in onCreate and unregistering in
 * onDestroy.
 */
package com.dratavan.erban.ui.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.WalletDialogBinding;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//金币钱包
@ContentLayout(R.layout.fragment_wallet_gold)
public class GoldWalletFragment extends BaseBindingFragment<WalletDialogBinding> {
    @SuppressLint("CheckResult")
    private void loadWalletInfo() {
        // Subscribed so the request runs, but its result is ignored; fresh wallet data reaches the
        // view only through the two event handlers below.
        PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid())
                .subscribe(info -> { }, throwable -> { });
    }

    @Override
    public void initiate() {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            mBinding.setWalletInfo(walletInfo);
            // Pushes the cached values onto the views now rather than on the next frame, so a
            // known balance is visible before the reload answers.
            mBinding.executePendingBindings();
        }
        loadWalletInfo();
        // The confirm button opens the charge screen, and the icon opens a help page in the in-app
        // web view.
        mBinding.confirmButton.setOnClickListener(v -> startActivity(new Intent(getContext(), ChargeActivity.class)));
        mBinding.iconView.setOnClickListener(v -> CommonWebViewActivity.start(mContext,
                UriProvider.IM_SERVER_URL + "/modules/nobles/faq.html?quesIndex=4"));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to the
        // fragment and keeps delivering events to it after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {
        // The event payload is ignored and the wallet is read back from PayModel's cache; a null
        // cache leaves the previous values on screen.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            mBinding.setWalletInfo(walletInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        // Wallet updates are handled the same way as fetches: the cache is read again, and null is
        // skipped.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            mBinding.setWalletInfo(walletInfo);
        }
    }


}
