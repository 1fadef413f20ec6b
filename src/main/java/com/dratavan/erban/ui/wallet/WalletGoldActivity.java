/*
 * Shows the gold wallet through data binding and handles withdraw, exchange and recharge taps.
 * init binds the cached WalletInfo at once and requests a fresh one, and the EventBus handlers,
 * registered from onCreate to onDestroy, rebind whatever PayModel then holds. Withdraw and
 * exchange taps first ask AuthModel whether a phone is bound. Success runs checkBindAndWithdraw or
 * checkBindAndExchange against the cached user flags; an error opens bind-phone with request code
 * 200, and its RESULT_OK leads to the password screen. The title bar carries a text action that
 * opens the bills screen.
 */
package com.dratavan.erban.ui.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bills.activities.TotalBillsActivity;
import com.dratavan.erban.databinding.WalletActivityBinding;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.setting.ModifyPwdActivity;
import com.dratavan.erban.ui.withdraw.WithdrawActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的金币界面
 */
@ContentLayout(R.layout.activity_wallet_gold)
public class WalletGoldActivity extends BaseBindingActivity<WalletActivityBinding> {

    @SuppressLint("CheckResult")
    private void loadWalletInfo() {
        // The emitted value is not used here; the layout changes only when a wallet event arrives
        // and PayModel's current wallet is rebound.
        PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).subscribe();
    }

    /**
     * Runs after the server confirms a bound phone; with no cached user nothing happens, and
     * without both flags the password screen opens with argument 3 instead of
     * ExchangeGoldActivity.
     */
    public void checkBindAndExchange() {
        if (UserModel.get().getCacheLoginUserInfo() == null) {
            return;
        }
        if (UserModel.get().getCacheLoginUserInfo().isBindPhone() && UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {//首先检测是否绑定手机
            ExchangeGoldActivity.start(WalletGoldActivity.this);
        }else {
            ModifyPwdActivity.start(this,3);
        }
    }

    /**
     * Same gate as checkBindAndExchange, but passing it opens WithdrawActivity.
     */
    public void checkBindAndWithdraw() {
        if (UserModel.get().getCacheLoginUserInfo() == null) {
            return;
        }
        if (UserModel.get().getCacheLoginUserInfo().isBindPhone() && UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {//首先检测是否绑定手机
            startActivity(new Intent(WalletGoldActivity.this,WithdrawActivity.class));
        }else {
            ModifyPwdActivity.start(this,3);
        }
    }

    @Override
    protected void init() {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (null != walletInfo) {
            mBinding.setWalletInfo(walletInfo);
            // executePendingBindings pushes the cached values to the views right away instead of
            // on the next frame, so the first draw already shows them.
            mBinding.executePendingBindings();
        }
        loadWalletInfo();
        // The activity becomes the binding's click listener, and onClick below dispatches by view
        // id.
        mBinding.setClickListener(this);
    }

    @Override
    public void initTitleBar(String title) {
        mTitleBar = mBinding.titleBar;
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.color_333333));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setBackgroundColor(getResources().getColor(com.alibaba.security.rp.R.color.transparent));
            mTitleBar.setLeftClickListener(v -> finish());
            mTitleBar.setActionTextColor(getResources().getColor(R.color.text_primary));
            mTitleBar.addAction(new TitleBar.TextAction("账单") {
                @Override
                public void performAction(View view) {
                    startActivity(new Intent(WalletGoldActivity.this,TotalBillsActivity.class));
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 200 from openBindPhone is handled: after a successful bind the password screen
        // opens, not withdraw or exchange, so the original tap has to be repeated.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            ModifyPwdActivity.start(this,3);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_withdrawal_diamond:
                AuthModel.get().isBindPhone()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onSuccess(String o) {
                                WalletGoldActivity.this.checkBindAndWithdraw();
                            }

                            @Override
                            public void onError(Throwable e) {
                                openBindPhone(e.getMessage());
                            }
                        });
                // The statistics event is sent right after subscribing, whether or not the check
                // later succeeds.
                StatisticManager.Instance().onEvent(context,
                        StatisticsProtocol.Event.EVENT_ACCOUNT_WITHDRAW_CLICK, "提现按钮",null);
                break;
            case R.id.tv_goto_change_gold:
                // Same phone check as withdraw, but success runs checkBindAndExchange and no
                // statistics event is sent.
                AuthModel.get().isBindPhone()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onSuccess(String o) {
                                WalletGoldActivity.this.checkBindAndExchange();
                            }

                            @Override
                            public void onError(Throwable e) {
                                openBindPhone(e.getMessage());
                            }
                        });
                break;
            // Recharge needs no binding check and opens ChargeActivity directly.
            case R.id.btn_wall_gold_charge:
                startActivity(new Intent(this, ChargeActivity.class));
                StatisticManager.Instance().onEvent(context, StatisticsProtocol.Event.EVENT_RECHARGE_CLICK, "金币充值",null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the wallet handlers run only while the
        // activity exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        initTitleBar("我的金币");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {
        // The event is not read; PayModel's current wallet is rebound, and without
        // executePendingBindings the views update on the next binding pass.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (null != walletInfo) {
            mBinding.setWalletInfo(walletInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (null != walletInfo) {
            mBinding.setWalletInfo(walletInfo);
        }
    }

    /**
     * The error text is not used, so any failure of the phone check opens bind-phone with code
     * 200.
     */
    public void openBindPhone(String error) {
        startActivityForResult(new Intent(this, BinderPhoneActivity.class), 200);
    }


}
