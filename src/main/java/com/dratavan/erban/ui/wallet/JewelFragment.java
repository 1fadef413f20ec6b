/*
 * Shows the user's diamond balance and sends the withdraw and exchange buttons through
 * phone-binding and payment-password checks. initiate shows the cached WalletInfo count at once
 * and then requests a fresh one. The EventBus handlers, registered from onCreate to onDestroy,
 * redraw the same text view through showDiamondNum. A withdraw click sets withdrawPending and asks
 * AuthModel whether a phone is bound, and WithdrawObserver calls back into onWithdrawSuccess or
 * onWithdrawError. Request codes 100 and 200 link the bind-phone screen back to onActivityResult,
 * which opens the withdraw screen or the password screen.
 */
package com.dratavan.erban.ui.wallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.setting.ModifyPwdActivity;
import com.dratavan.erban.ui.withdraw.WithdrawActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.dratavan.xchat_android_core.withdraw.event.ExchangeInfoEvent;
import com.dratavan.xchat_android_library.utils.DiamondFormatter;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的钻石Fragment
 */
public class JewelFragment extends BaseFragment {

    TextView diamondNumText;
    Button withdrawButton;
    Button exchangeButton;
    /**
     * Set on each withdraw click and cleared by the first callback that sees it, so a later result
     * for the same click returns early.
     */
    boolean withdrawPending;//提现等待绑定手机结果
    /**
     * Set once the bind-phone screen opened with request code 200 returns RESULT_OK; after that
     * the exchange button goes to the password screen even if the cached user info still reports
     * no phone.
     */
    private boolean bindPhoneDone;


    /**
     * The button is re-enabled before the pending check, so it works again even for a stale
     * result; only a pending withdraw opens bind-phone with code 100, whose RESULT_OK leads to
     * WithdrawActivity in onActivityResult.
     */
    public void onWithdrawError(String error) {
        withdrawButton.setClickable(true);
        if (!withdrawPending) {
            return;
        }
        withdrawPending = false;
        startActivityForResult(new Intent(getContext(), BinderPhoneActivity.class), 100);
    }

    /**
     * The server check passed, but WithdrawActivity opens only if the cached user also has both
     * the phone and payment-password flags; otherwise the password screen opens with argument 3.
     */
    public void onWithdrawSuccess() {
        withdrawButton.setClickable(true);
        if (!withdrawPending) {
            return;
        }
        withdrawPending = false;
        if (UserModel.get().getCacheLoginUserInfo().isBindPhone() && UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
            startActivity(new Intent(getActivity(), WithdrawActivity.class));
        }else {
            ModifyPwdActivity.start(getActivity(),3);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        // Showing the cached wallet first keeps a count on screen while the request runs; a null
        // cache leaves the text as laid out.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            showDiamondNum(walletInfo.diamondNum);
        }
        // A null WalletInfo from the request is skipped, so the count already on screen stays.
        PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid())
                .subscribe(new Consumer<WalletInfo>() {
                    @Override
                    public void accept(WalletInfo walletInfo) {
                        if (walletInfo != null) {
                            showDiamondNum(walletInfo.diamondNum);
                        }
                    }
                }, throwable -> {
                    // The cached count stays shown when the request fails.
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 comes from onWithdrawError and goes straight to WithdrawActivity; code 200
        // comes from the exchange button and continues to the password screen; other codes or a
        // cancelled result do nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(getActivity(), WithdrawActivity.class));
        }else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            bindPhoneDone = true;
            ModifyPwdActivity.start(getActivity(),3);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits the @Subscribe handlers to the
        // fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindViews() {
        // The click listeners and showDiamondNum read these fields, so they stay null until this
        // runs.
        diamondNumText = (TextView) mView.findViewById(R.id.tv_diamondNum);
        withdrawButton = (Button) mView.findViewById(R.id.wallet_jewel_tixian);
        exchangeButton = (Button) mView.findViewById(R.id.wallet_jewel_exchange);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {
        // The event itself is not read; the count comes from PayModel's current wallet at the
        // moment the event is delivered.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            showDiamondNum(walletInfo.diamondNum);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestExchange(ExchangeInfoEvent event) {
        // Unlike the wallet events, this one carries its own data, and its diamondNum is shown
        // directly.
        ExchangerInfo exchangerInfo = event.getData();
        if (exchangerInfo != null) {
            showDiamondNum(exchangerInfo.diamondNum);
        }
    }

    @Override
    public void onSetListener() {
        // The button is disabled until a callback re-enables it, so repeated taps do not start
        // overlapping checks; bindUntilEvent stops delivery once the fragment is destroyed.
        withdrawButton.setOnClickListener(view -> {
            withdrawPending = true;
            AuthModel.get().isBindPhone()
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new WithdrawObserver(JewelFragment.this));
            withdrawButton.setClickable(false);
        });

        exchangeButton.setOnClickListener(view -> {
            // Three cases: both flags open the exchange screen; no phone and no bind completed
            // here opens bind-phone with code 200; anything else, such as a bound phone without a
            // payment password, opens the password screen.
            if (UserModel.get().getCacheLoginUserInfo().isBindPhone() && UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {//首先检测是否绑定手机
                startActivity(new Intent(getActivity(), ExchangeGoldActivity.class));
            }else if (!UserModel.get().getCacheLoginUserInfo().isBindPhone() && !bindPhoneDone){
                startActivityForResult(new Intent(getActivity(),BinderPhoneActivity.class),200);
            }else {
                ModifyPwdActivity.start(getActivity(),3);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            showDiamondNum(walletInfo.diamondNum);
        }
    }

    /**
     * Every update path ends here, and DiamondFormatter turns the double count into the displayed
     * text.
     */
    private void showDiamondNum(double diamondNum) {
        diamondNumText.setText(DiamondFormatter.format(diamondNum));
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.wallet_fragment_jewel;
    }


}
