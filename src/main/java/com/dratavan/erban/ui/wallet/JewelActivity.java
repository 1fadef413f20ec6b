/*
 * Shows the user's diamond balance and leads to the gift bill pages, gold exchange and withdrawal.
 * The balance first comes from PayModel's cached wallet, then from a fresh getWalletInfo request.
 * It is shown again whenever a wallet or exchange event arrives on the EventBus registered in
 * onCreate. Exchange and withdrawal both need a bound phone and a payment password. Missing steps
 * send the user to BinderPhoneActivity or ModifyPwdActivity, and onActivityResult resumes the flow
 * after binding. Withdrawal runs an asynchronous phone check that is guarded by withdrawPending.
 */
package com.dratavan.erban.ui.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.StatusBarUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bills.activities.BillGiftIncomeGroupActivity;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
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
import com.dratavan.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.dratavan.xchat_android_core.withdraw.event.ExchangeInfoEvent;
import com.dratavan.xchat_android_library.utils.DiamondFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 礼物收入
 */
public class JewelActivity extends BaseActivity {

    TextView diamondNumView;
    LinearLayout giftIncomeLayout, giftRecordLayout;
    TextView exchangeView, withdrawView;
    /**
     * Set by the withdraw click and cleared by whichever of refreshWithdrawState or
     * onPhoneCheckFailed first runs while it is set, so each click leads to at most one page.
     */
    boolean withdrawPending;
    /**
     * Set when binding through request code 200 succeeds. It lets the exchange click skip a second
     * binding while the cached user info still reports no phone.
     */
    private boolean phoneBound;

    private void initViews() {
        diamondNumView = findViewById(R.id.tv_diamon_num);
        giftIncomeLayout = findViewById(R.id.ll_gift_income);
        giftRecordLayout = findViewById(R.id.ll_gift_record);
        exchangeView = findViewById(R.id.tv_jewel_exchange);
        withdrawView = findViewById(R.id.tv_jewel_tixian);

        // The byte argument differs by row: 1 from the income row, 2 from the record row.
        giftIncomeLayout.setOnClickListener(v -> BillGiftIncomeGroupActivity.start(this, (byte) 1));
        giftRecordLayout.setOnClickListener(v -> BillGiftIncomeGroupActivity.start(this, (byte) 2));
        exchangeView.setOnClickListener(v -> {
            // Without cached login info the click does nothing, not even the statistics event.
            if (UserModel.get().getCacheLoginUserInfo() == null) {
                return;
            }
            if (UserModel.get().getCacheLoginUserInfo().isBindPhone() && UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
                startActivity(new Intent(this, ExchangeGoldActivity.class));
            } else {
                // For example, a phone not bound, and not bound here either, opens binding with
                // code 200. A bound phone without a payment password opens password setup with
                // mode 3.
                if (!UserModel.get().getCacheLoginUserInfo().isBindPhone() && !phoneBound) {
                    startActivityForResult(new Intent(this, BinderPhoneActivity.class), 200);
                } else {
                    ModifyPwdActivity.start(this, 3);
                }
            }

            // Logged for every click that passes the cached-user check, whichever page opened.
            StatisticManager.Instance().onEvent(context,
                    StatisticsProtocol.Event.EVENT_EXCHANGE_CLICK,
                    "我的礼物/我的金币 兑换金币",
                    null);
        });
        withdrawView.setOnClickListener(v -> {
            // The flag is set before the check so the later callback knows a click is waiting. The
            // button stays unclickable until refreshWithdrawState or onPhoneCheckFailed makes it
            // clickable again.
            withdrawPending = true;
            // bindUntilEvent(DESTROY) drops the check's result if the activity is destroyed first.
            AuthModel.get()
                    .isBindPhone()
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ExchangeGoldObserver(JewelActivity.this));
            withdrawView.setClickable(false);

            StatisticManager.Instance().onEvent(context,
                    StatisticsProtocol.Event.EVENT_ACCOUNT_WITHDRAW_CLICK,
                    "提现按钮",
                    null);

        });
    }

    /**
     * 恢复提现按钮；如有待处理的提现请求，则进入提现或设置支付密码
     */
    public void refreshWithdrawState() {
        // Made clickable before any early return so the button is not left locked. If cached user
        // info is missing, withdrawPending stays set.
        withdrawView.setClickable(true);
        if (UserModel.get().getCacheLoginUserInfo() == null) {
            return;
        }

        if (!withdrawPending)
            return;

        withdrawPending = false;
        // Same two-condition gate as exchange, but the fallback is always password setup, never
        // phone binding.
        if (UserModel.get().getCacheLoginUserInfo().isBindPhone() && UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
            startActivity(new Intent(this, WithdrawActivity.class));
        } else {
            ModifyPwdActivity.start(this, 3);
        }
    }

    @SuppressLint("CheckResult")
    public void initData() {
        // The cached balance appears at once, and the network result overwrites it later. Request
        // errors are only printed.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            showDiamondNum(walletInfo.diamondNum);
        }
        PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid())
                .subscribe(info -> {
                    if (info != null) {
                        showDiamondNum(info.diamondNum);
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void initTitleBar(String title) {
        // Makes the title bar transparent and immersive, with a dark title and a back arrow that
        // finishes the activity.
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(true);
            mTitleBar.setTitleColor(getResources().getColor(R.color.color_333333));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
            mTitleBar.setLeftClickListener(view -> finish());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 comes from onPhoneCheckFailed, so a successful binding goes straight to
        // withdrawal. Code 200 comes from the exchange click and leads on to password setup. Any
        // other result, including a cancel, is ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            startActivity(new Intent(this, WithdrawActivity.class));
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            phoneBound = true;
            ModifyPwdActivity.start(this, 3);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jewel);
        // Pairs with unregister in onDestroy. The three @Subscribe handlers receive events only
        // between the two, on the main thread.
        EventBus.getDefault().register(this);
        initTitleBar("礼物收入");
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent walletInfo) {
        // The event object is not read. The balance comes from PayModel's cache.
        WalletInfo info = PayModel.get().getCurrentWalletInfo();
        if (info != null) {
            showDiamondNum(info.diamondNum);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestExchange(ExchangeInfoEvent chargeListInfo) {
        // Unlike the other two handlers, this takes the balance from the event's own data and
        // skips a null payload.
        ExchangerInfo exchangerInfo = chargeListInfo.getData();
        if (exchangerInfo != null) {
            showDiamondNum(exchangerInfo.diamondNum);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent updateWalletInfoEvent) {
        WalletInfo info = PayModel.get().getCurrentWalletInfo();
        if (info != null) {
            showDiamondNum(info.diamondNum);
        }
    }

    /**
     * 恢复提现按钮；如有待处理的提现请求，则进入绑定手机页面
     */
    public void onPhoneCheckFailed(String errorMsg) {
        // errorMsg is not used. The button becomes clickable again, and only a pending withdraw
        // click continues to phone binding with code 100.
        withdrawView.setClickable(true);
        if (!withdrawPending)
            return;

        withdrawPending = false;
        startActivityForResult(new Intent(this, BinderPhoneActivity.class), 100);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    private void showDiamondNum(double diamondNum) {
        // Every balance display in this activity goes through DiamondFormatter here.
        diamondNumView.setText(DiamondFormatter.format(diamondNum));
    }


    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
