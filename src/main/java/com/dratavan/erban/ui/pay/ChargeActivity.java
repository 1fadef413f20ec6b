/*
 * Shows the user's gold balance and a list of top-up products, lets the user pick a product and
 * one of three pay types, and hands the order to PaymentActivity. The result comes back in
 * onActivityResult, and its code picks the next step: a confirm sheet and password step for fast
 * pay, polling of the fast-pay order, a bank card or certification prompt, or a toast.
 * selectedCharge and payType are the shared state every payment path reads. The balance is filled
 * by loadWalletInfo and by EventBus events, which arrive only between onResume and onPause. A
 * separate button leads to gold exchange once a phone and a payment password are bound.
 */
package com.dratavan.erban.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bank_card.activity.AddBankCardAgreementActivity;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.setting.ModifyPwdActivity;
import com.dratavan.erban.ui.wallet.ExchangeGoldActivity;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.erban.ui.widget.password.PasswordEvent;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.erban.utils.StatusBarUtil2;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.PaymentActivity;
import com.dratavan.xchat_android_core.pay.bean.ChargeBean;
import com.dratavan.xchat_android_core.pay.bean.PaymentResult;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.bean.unionpay.UnionPayOrder;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.model.unionpay.UnionPayModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.utils.AccountUtil;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChargeActivity extends BaseActivity implements ConfirmPaymentDialog.OnConfirmListener {
    private TextView tvGold;
    private LinearLayout llWx;
    private ImageView ivSelWx;
    private LinearLayout llZfb;
    private ImageView ivSelZfb;
    private TextView tvExchange;
    private TextView tvCharge;

    private RecyclerView recyclerView;
    private ChargeAdapter chargeAdapter;

    /**
     * Product the charge button pays for. It is set by a tap on a row that has a product name or
     * by the default pick in showChargeList, and stays null until one of those happens.
     */
    private ChargeBean selectedCharge;

    private boolean hasBoundPhone;//如果用户在充值页面绑定过手机就不能再绑定了
    /**
     * Holds one of "wx", "alipay" or "fastpay" as written by selectPayType; onCreate replaces the
     * "wx" default with "alipay" before any tap.
     */
    private volatile String payType = "wx";//支付类型

    private LinearLayout llUnionPay;
    private ImageView ivSelUnionPay;
    /**
     * Holds only the fast-pay polling subscription; other requests use the base class's
     * mCompositeDisposable or lifecycle binding.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private void initViews() {
        tvGold = findViewById(R.id.tv_gold);
        llWx = findViewById(R.id.ll_wx);
        ivSelWx = findViewById(R.id.iv_sel_wx);
        llZfb = findViewById(R.id.ll_zfb);
        ivSelZfb = findViewById(R.id.iv_sel_zfb);

        tvExchange = findViewById(R.id.tv_exchange);
        tvCharge = findViewById(R.id.tv_charge);
        llUnionPay = findViewById(R.id.ll_union_pay);
        ivSelUnionPay = findViewById(R.id.iv_sel_union_pay);
    }

    /**
     * Clears the whole set, which ends every query held in it and keeps the set usable for later
     * queries. Repeat calls do nothing, e.g. onDestroy after a result already cleared it.
     */
    private void disposeQuery() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.clear();
        }
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        chargeAdapter = new ChargeAdapter();
        recyclerView.setAdapter(chargeAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(this, 10.0F), false, true));
        // Marks exactly the tapped row as selected and redraws every row. Rows without a product
        // name are ignored and leave the previous choice in place.
        chargeAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<ChargeBean> chargeBeans = chargeAdapter.getData();
            if (CollectionUtils.isEmpty(chargeBeans))
                return;

            if (TextUtils.isEmpty(chargeBeans.get(position).getProdName())) return;
            selectedCharge = chargeBeans.get(position);
            int count = chargeBeans.size();
            for (int i = 0; i < count; i++) {
                chargeBeans.get(i).isSelected = (position == i);
            }
            chargeAdapter.notifyDataSetChanged();

            // 如果超过30000，不支持微信充值
            if (selectedCharge.getMoney() >= 30000) {
                llWx.setVisibility(View.GONE);
                // If WeChat was the active type, the selection switches to Alipay so a hidden row
                // is never the one charged; any other type is kept.
                if (Objects.equals(payType, "wx")) {
                    selectPayType("alipay");
                }
            } else {
                llWx.setVisibility(View.VISIBLE);
            }
        });

        // Both loads run here, after the adapter exists, because showChargeList writes into it.
        loadWalletInfo();
        loadChargeList();
    }

    private void queryUnionPayResult() {
        UnionPayOrder unionPayOrder = UnionPayModel.getInstance().getUnionPayOrder();
        // Without a stored fast-pay order there is nothing to poll, so the method only closes the
        // progress dialog left over from the payment.
        if (unionPayOrder == null) {
            getDialogManager().dismissDialog();
            return;
        }

        getDialogManager().showProgressDialog(this, getString(R.string.tips_querying_payment_result), false);
        // 轮询查询结果
        Observable<ServiceResult> pollingObservable =
                Observable.interval(0L, 1L, TimeUnit.SECONDS)  // 每秒轮询一次
                        .take(5L)
                        .subscribeOn(Schedulers.io())
                        .flatMap((Function) (Function<Long, ObservableSource>) tick -> UnionPayModel.getInstance()
                                .unionPayResult(unionPayOrder.getOrderNo())
                                .toObservable())
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter((Predicate<ServiceResult>) result -> result.getCode() == 200 || result.getCode() == 30014)
                        .timeout(5L, TimeUnit.SECONDS);

        disposables.add(pollingObservable
                .subscribe((Consumer<ServiceResult>) result -> {
                    getDialogManager().dismissDialog();
                    disposeQuery();
                    if (result != null) {
                        toast(result.getMessage());
                        if (result.getCode() == 200) {
                            PayModel.get().setFirstChargeSuccess(false);
                            loadChargeList();
                        }
                    }
                }, (Consumer<Throwable>) error -> {
                    error.printStackTrace();
                    getDialogManager().dismissDialog();
                    toast(error.getMessage());
                }, () -> {
                    getDialogManager().dismissDialog();
                    toast(R.string.toast_payment_result_delayed);
                })
        );
    }

    private void bindClickListeners() {
        llWx.setOnClickListener(v -> selectPayType("wx"));
        llZfb.setOnClickListener(v -> selectPayType("alipay"));
        llUnionPay.setOnClickListener(v -> selectPayType("fastpay"));

        tvExchange.setOnClickListener(v -> {
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            if (userInfo == null) return;
            // Exchange needs both a bound phone and a payment password. A missing phone opens
            // binding with request 200 unless it was already bound on this screen; otherwise the
            // password screen opens with argument 3.
            if (!userInfo.isBindPhone() || !userInfo.isBindPaymentPwd()) {
                if (!userInfo.isBindPhone() && !hasBoundPhone) {
                    startActivityForResult(new Intent(this, BinderPhoneActivity.class), 200);
                } else {
                    ModifyPwdActivity.start(this, 3);
                }
            } else {
                Intent intent = new Intent(this, ExchangeGoldActivity.class);
                startActivity(intent);
            }
        });
        tvCharge.setOnClickListener(v -> {
            if (selectedCharge == null) {
                toast("请选择充值金额");
                return;
            }
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_GOLD_COINS_RECHARGE_NOW, "金币页_立即充值");

            // This progress dialog stays up while PaymentActivity runs and is dismissed first
            // thing in onActivityResult.
            getDialogManager().showProgressDialog(this, false);
            // The product id is sent as a string together with the current pay type.
            PaymentActivity.start(this, payType, String.valueOf(selectedCharge.chargeProdId));
        });
    }

    /**
     * Shows the selected product's amount in a sheet whose confirm callback is onConfirm; without
     * a selection nothing opens.
     */
    private void showConfirmPaymentDialog() {
        if (selectedCharge == null) {
            return;
        }

        ConfirmPaymentDialog.newInstance(selectedCharge.getMoney(), this)
                .show(getSupportFragmentManager(), ConfirmPaymentDialog.class.getName());
    }

    /**
     * Also reached from a sheet recreated after the activity was, which finds its listener here.
     */
    @Override
    public void onConfirm(BankCardBean bankCardBean) {
        // The chosen card is stored on the shared fast-pay model before the password is asked for.
        // The PasswordEvent handled in onGetPassword then starts the fast-pay request.
        UnionPayModel.getInstance().setSelectedBankInfo(bankCardBean);
        PasswordDialog.newInstance().show(getSupportFragmentManager());
    }

    /**
     * Fires the wallet request and ignores both its result and its errors. The label changes only
     * when showGoldNum runs, from loadWalletInfo or one of the two wallet events.
     */
    private void refreshWalletInfo() {
        PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).subscribe();
    }

    /**
     * Shows the balance once the request succeeds. The subscription goes into the base class's
     * set, and a failure leaves the label unchanged.
     */
    public void loadWalletInfo() {
        PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid())
                .subscribe(new SingleObserver<WalletInfo>() {
                    @Override
                    public void onSuccess(WalletInfo t) {
                        showGoldNum(t);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // not process now
                    }
                });
    }

    /**
     * A null or empty list keeps the current rows. The default pick is the product costing 1 if
     * one exists, else the one costing 48: prices 6, 48 and 98 select the 48 row, and 1, 6 and 48
     * select the 1 row. If neither price exists, no row is marked and selectedCharge keeps its old
     * value. With two rows at the chosen price, both show as selected and the later one is
     * charged.
     */
    public void showChargeList(List<ChargeBean> chargeBeanList) {
        if (chargeBeanList == null || chargeBeanList.size() <= 0) {
            return;
        }
        boolean isSelectFirstCharge = false;
        for (int i = 0; i < chargeBeanList.size(); i++) {
            if (chargeBeanList.get(i).getMoney() == 1) {
                isSelectFirstCharge = true;
                break;
            }
        }
        int selectFlag = 48;//这个是默认选择的金额
        if (isSelectFirstCharge) {
            selectFlag = 1;
        }
        for (int position = 0; position < chargeBeanList.size(); position++) {
            ChargeBean chargeBean = chargeBeanList.get(position);
            chargeBean.isSelected = chargeBean.getMoney() == selectFlag;
            if (selectFlag == chargeBean.getMoney()) {
                selectedCharge = chargeBean;
            }
        }
        chargeAdapter.setNewData(chargeBeanList);
    }

    /**
     * Requests the product list with argument 1 and replaces the rows on success; a failure only
     * shows a toast.
     */
    public void loadChargeList() {
        PayModel.get().getChargeList(1)
                .subscribe(new BeanObserver<List<ChargeBean>>() {
                    @Override
                    public void onErrorMsg(String errorMsg) {
                        showError(errorMsg);
                    }

                    @Override
                    public void onSuccess(List<ChargeBean> chargeBeans) {
                        showChargeList(chargeBeans);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dismissing before the result check means a cancelled payment also closes the progress
        // dialog from the charge button or the password step.
        getDialogManager().dismissDialog();
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request 1000 carries a PaymentResult under key_pay_result. Its code picks the next step,
        // and any code not listed is shown as a toast.
        if (requestCode == 1000 && data != null && data.getExtras() != null) {
            PaymentResult result = data.getParcelableExtra("key_pay_result");
            if (result != null) {
                switch (AccountUtil.toInt(result.getCode())) {
                    case -101:
                        // -101 starts polling for the outcome of the stored fast-pay order.
                        queryUnionPayResult();
                        break;
                    case -100:
                        // -100 opens the confirm sheet, which leads on to the password step.
                        showConfirmPaymentDialog();
                        break;
                    case 30006:
                        getDialogManager().showOkCancelDialog(getString(R.string.tips_need_bind_bank_card_first), new DialogManager.OnOkListener() {
                            @Override
                            public void onOk() {
                                AddBankCardAgreementActivity.start(ChargeActivity.this);
                            }
                        });
                        break;
                    case 10108:
                        getDialogManager().showOkCancelDialog(getString(R.string.tips_need_to_certification), getString(R.string.go_to_certification),
                                new DialogManager.OnOkListener() {
                                    @Override
                                    public void onOk() {
                                        Navigator.openRealName(context);
                                    }
                                });
                        break;
                    default:
                        toast(result.getMsg());
                        break;

                }

            }
        }
        // Request 200 returns from phone binding. The flag stops the exchange button from asking
        // to bind again, and the payment password screen opens next.
        if (requestCode == 200) {
            hasBoundPhone = true;
            ModifyPwdActivity.start(this, 3);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);

        initTitleBarImmersive();
        initViews();
        bindClickListeners();
        setupRecyclerView();

        // Runs after initViews because it sets the pay-row indicators.
        selectPayType("alipay");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any fast-pay polling still running so its callbacks do not touch a destroyed
        // screen.
        disposeQuery();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPassword(PasswordEvent event) {
        getDialogManager().showProgressDialog(this);
        // The entered password always goes to PaymentActivity with type fastpay, whatever payType
        // currently holds.
        PaymentActivity.startToPay(this, "fastpay", event.getPassword());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            showGoldNum(walletInfo);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused or stopped, the screen is not registered, so wallet and password events
        // posted then are not delivered to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);

        // When the first-charge flag is set, it is cleared and the list is reloaded once, so a
        // later return does not reload again.
        if (PayModel.get().isFirstChargeSuccess()) {
            PayModel.get().setFirstChargeSuccess(false);
            loadChargeList();
        }

        // The wallet refresh runs on the main thread 200 ms after each resume and is dropped if
        // the activity is destroyed first.
        Single.timer(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSuccess(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        refreshWalletInfo();
                    }
                })
                .subscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            showGoldNum(walletInfo);
        }
    }

    public void showError(String errorMsg) {
        toast(errorMsg);
    }


    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil2.setTranslucentStatusBar(getWindow());
        StatusBarUtil2.setStatusBarDarkMode(getWindow(), true);
    }

    /**
     * Stores the type and lights the indicator of the matching row; an unknown value clears all
     * three. Row taps, the 30000 rule and onCreate all go through here.
     */
    public void selectPayType(String payType) {
        this.payType = payType;
        boolean isWXPay = Objects.equals(this.payType, "wx");
        boolean isAlipayPay = Objects.equals(this.payType, "alipay");
        boolean isUnionPay = Objects.equals(this.payType, "fastpay");

        ivSelWx.setSelected(isWXPay);
        ivSelZfb.setSelected(isAlipayPay);
        llUnionPay.setSelected(isUnionPay);
    }

    public static void launch(Context context) {
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        // Does nothing without a context or a cached logged-in user.
        if (context == null || cacheLoginUserInfo == null) return;

        Intent intent = new Intent(context, ChargeActivity.class);

        context.startActivity(intent);
    }

    private void showGoldNum(WalletInfo walletInfo) {
        // The balance is printed as a double, so 120 reads as 120.0, and a null wallet shows 0.0.
        double gold = walletInfo != null ? walletInfo.getGoldNum() : 0.0;
        tvGold.setText(String.valueOf(gold));
    }
}
