/*
 * Holds the app-wide radish wallet info in a LiveData that screens observe. The lazily created
 * single instance registers with the default EventBus and seeds an empty RadishWalletInfo, so
 * observers get a value at once. Each RadishWalletInfoUpdateEvent then pulls the latest info from
 * RadishModel and publishes it on the main thread.
 */
package com.dratavan.erban.radish.wallet;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import com.dratavan.xchat_android_core.radish.RadishModel;
import com.dratavan.xchat_android_core.radish.RadishWalletInfo;
import com.dratavan.xchat_android_core.radish.event.RadishWalletInfoUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletInfoManager {

    private MutableLiveData<RadishWalletInfo> walletInfo = new MutableLiveData<>();

    private static final class Holder {
        public static final WalletInfoManager instance = new WalletInfoManager();
    }

    public static WalletInfoManager getInstance() {
        return Holder.instance;
    }

    private WalletInfoManager() {
        EventBus.getDefault().register(this);
        // setValue must run on the main thread, so the first getInstance call has to happen there.
        walletInfo.setValue(new RadishWalletInfo());
    }

    public void observeWalletInfo(LifecycleOwner owner, Observer<RadishWalletInfo> observer) {
        walletInfo.observe(owner, observer);
    }

    public MutableLiveData<RadishWalletInfo> getWalletInfoLiveData() {
        return walletInfo;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRadishWalletInfoUpdateEvent(RadishWalletInfoUpdateEvent event) {
        RadishWalletInfo info = RadishModel.get().getRadishWalletInfo();
        // A null result keeps the previous value instead of clearing it.
        if (info != null) {
            walletInfo.setValue(info);
        }
    }
}
