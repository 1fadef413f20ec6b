/*
 * Screen that exchanges a selected withdraw item for cash paid to an Alipay account or a bank
 * card. onCreate binds views, registers with EventBus and starts two loads: the user's withdraw
 * info, which goes to showWithdrawInfo, and the item list, which goes to setWithdrawList. Tapping
 * an item marks it selected, refreshes the account, fee and income views, and arms the withdraw
 * button. That button's click runs a chain of checks ending in a confirm dialog and a password
 * dialog, and submitExchange sends the request. The shared fields withdrawInfo, infoLoaded,
 * selectedItem and accountType decide which account is shown and used, and items reaching the bank
 * card minimum are forced to the bank card.
 */
package com.dratavan.erban.ui.withdraw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.setting.ModifyPwdActivity;
import com.dratavan.erban.ui.wallet.adapter.WithdrawJewelAdapter;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.erban.ui.withdraw.bankcard.BindWithdrawBankCardActivity;
import com.dratavan.erban.utils.SpannableBuilder;
import com.dratavan.erban.utils.StatusBarUtil2;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.initial.bean.TaxInfo;
import com.dratavan.xchat_android_core.pay.bean.NotRealNameYetException;
import com.dratavan.xchat_android_core.pay.bean.RemainNotEnoughException;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.dratavan.xchat_android_core.withdraw.bean.RefreshInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrwaListInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.DiamondFormatter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现
 */

public class WithdrawActivity extends BaseActivity {
    /**
     * Starts as an empty instance so the onActivityResult setters have a target before loading
     * finishes. showWithdrawInfo replaces it with each non-null result.
     */
    private WithdrawInfo withdrawInfo = new WithdrawInfo();
    /**
     * Item last tapped in the list. It is null until the first tap and is read by the withdraw
     * checks and by submitExchange.
     */
    public WithdrwaListInfo selectedItem;
    private WithdrawJewelAdapter jewelAdapter;
    private TitleBar titleBar;
    private TextView diamondNumText;
    private RecyclerView recyclerView;
    private TextView bindAlipayLayout;
    private ConstraintLayout alipayInfoLayout;
    private TextView alipayAccountText, alipayNameText;
    private Button withdrawButton;
    @BindView(R.id.tv_withdraw_type) TextView tvWithdrawType;
    @BindView(R.id.zhifubao) ImageView zhifubao;
    private TextView taxTipText;
    @BindView(R.id.tv_tax_money) TextView tvTaxMoney;
    @BindView(R.id.tv_income_money) TextView tvIncomeMoney;
    /**
     * Overwritten by getDefaultWithdrawAccountType on every info load and toggled by tapping
     * tvWithdrawType. Code below treats only 1 as Alipay; any other value selects the bank card.
     */
    private int accountType = 1; //默认支付宝 3->银行卡
    private Button withdrawUnButton;

    /**
     * Set true only when showWithdrawInfo receives non-null info. It gates canWithdrawCash,
     * updateAccountViews and the withdraw click.
     */
    private boolean infoLoaded = false;

    /**
     * 初始化views
     */
    private void initViews() {
        diamondNumText = findViewById(R.id.tv_diamondNums);
        bindAlipayLayout = findViewById(R.id.layout_binder);
        alipayInfoLayout = findViewById(R.id.layout_binder_succeed);
        alipayAccountText = findViewById(R.id.tv_user_zhifubao);
        alipayNameText = findViewById(R.id.tv_user_zhifubao_name);
        recyclerView = findViewById(R.id.recyclerView);
        withdrawButton = findViewById(R.id.btn_withdraw);
        withdrawUnButton = findViewById(R.id.btn_withdraw_un);
        taxTipText = findViewById(R.id.tv_tip);
        tvWithdrawType.setVisibility(View.INVISIBLE);
        tvTaxMoney.setText("");
        tvIncomeMoney.setText("");
    }

    /**
     * 提现金额是否足够提现到银行卡
     */
    private boolean canWithdrawCash() {
        // With a bank card minimum of 1000, an item whose cash is 1000 gives true and 999 gives
        // false. A true result forces the bank card, whatever accountType holds.
        return infoLoaded && withdrawInfo != null && selectedItem != null
                && selectedItem.getCashNum() >= withdrawInfo.getBankCardMinAmount();
    }

    /**
     * 是否绑定了支付宝
     */
    private boolean hasAlipayAccount() {
        // A stored literal "null" string counts as no account, the same as empty.
        return !(withdrawInfo == null
                || TextUtils.isEmpty(withdrawInfo.alipayAccount)
                || withdrawInfo.alipayAccount.equals("null"));
    }

    private boolean refreshButtonVisibility() {
        // A null isNotBoundPhone counts as not bound. In that case the buttons are left untouched
        // and the caller installs no withdraw listener.
        if (withdrawInfo == null || withdrawInfo.isNotBoundPhone == null || withdrawInfo.isNotBoundPhone) {
            return false;
        }

        if (selectedItem != null) {
            // Shows the active button only when the diamond balance covers the item. For example,
            // a balance of 500 against an item costing 600 shows withdrawUnButton instead.
            if (withdrawInfo.diamondNum >= selectedItem.diamondNum) {
                withdrawUnButton.setVisibility(View.GONE);
                withdrawButton.setVisibility(View.VISIBLE);
            } else {
                withdrawUnButton.setVisibility(View.VISIBLE);
                withdrawButton.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }

    private void loadWithdrawUserInfo() {
        // Fetches info for the current uid and stops delivery at DESTROY, so no callback touches
        // views after the screen is gone.
        WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<WithdrawInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(WithdrawInfo info) {
                        showWithdrawInfo(info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast("获取提现信息失败");
                    }
                });
    }

    /**
     * 绑定消息事件监听
     */
    private void bindListeners() {
        bindAlipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current withdrawInfo, which may still be the empty initial instance
                // if loading has not finished.
                BinderAlipayActivity.launch(context, withdrawInfo);
            }
        });

        // The label stays hidden until updateAccountViews runs after the info loads.
        // showWithdrawInfo replaces this listener with the one that switches type.
        tvWithdrawType.setVisibility(View.GONE);
        tvWithdrawType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        jewelAdapter = new WithdrawJewelAdapter();
        jewelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps a single selection: every item's flag is rewritten, and only the tapped
                // position is set true.
                List<WithdrwaListInfo> data = jewelAdapter.getData();
                if (CollectionUtils.isEmpty(data)) {
                    return;
                }
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    data.get(i).isSelected = position == i;
                }
                jewelAdapter.notifyDataSetChanged();
                selectedItem = data.get(position);
                updateAccountViews();
                updateTaxAndIncome();
                // A fresh listener is installed on every tap, but only when
                // refreshButtonVisibility returns true. Otherwise the previously installed
                // listener stays in place.
                if (refreshButtonVisibility()) {
                    withdrawButton.setOnClickListener(new View.OnClickListener() {

                        // Used below as a method reference for the OK action of the bind-Alipay
                        // dialog.
                        public void bindAlipay() {
                            BinderAlipayActivity.launch(context, withdrawInfo);
                        }

                        @Override
                        public void onClick(View v) {
                            // Checks run in order: info loaded, item chosen, Alipay bound, then
                            // bank card bound when the item reaches the minimum. The first one
                            // that fails shows its message and stops the click.
                            if (!infoLoaded || withdrawInfo == null) {
                                WithdrawActivity.this.toast("提现信息未加载成功，请关闭界面重试");
                                return;
                            }

                            if (selectedItem == null) {
                                WithdrawActivity.this.toast("请先选择要提现的金额");
                                return;
                            }

                            if (!withdrawInfo.isBindAlipay()) {
                                getDialogManager()
                                        .showOkDialog("请先绑定支付宝", "去绑定", this::bindAlipay);
                                return;
                            }
                            //如果没有绑定银行卡的话需要强制绑定
                            if (!withdrawInfo.isBindBankCard() && (selectedItem.getCashNum() >= withdrawInfo.getBankCardMinAmount())) {
                                showBankCardRequiredDialog();
                                return;
                            }

                            // If no cached user exists, the click does nothing. A user without a
                            // payment password is sent to ModifyPwdActivity with mode 3 instead of
                            // seeing the confirm dialog.
                            UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
                            if (cacheLoginUserInfo != null) {
                                if (cacheLoginUserInfo.isBindPaymentPwd()) {
                                    // This local copy shadows the field, so forcing it to 3 here
                                    // does not change the selection kept on the screen.
                                    int accountType = WithdrawActivity.this.accountType;
                                    if (canWithdrawCash()) {
                                        accountType = 3;
                                    }
                                    //通过类型判断
                                    String accountNo;
                                    String dialogText;
                                    if (accountType == 1) {
                                        accountNo = withdrawInfo.getAlipayAccount();
                                        dialogText = "支付宝";
                                    } else {
                                        // Keeps only the last four digits: a number ending in 1234
                                        // is shown as "**** **** **** 1234".
                                        accountNo = "**** **** **** " + withdrawInfo.getBankCardNum().substring(withdrawInfo.getBankCardNum().length() - 4);
                                        dialogText = "银行卡";
                                    }

                                    // The prompt names the destination type, the masked or plain
                                    // account, and the chosen item's product name.
                                    getDialogManager().showOkCancelDialog("确认提现到" + dialogText + "“" + accountNo + "”的账号里？\n您将要兑换" + selectedItem.getCashProdName(), true, new DialogManager.ConfirmListener() {
                                        @Override
                                        public void onCancel() {
                                            getDialogManager().dismissDialog();
                                        }

                                        @Override
                                        public void onOk() {
                                            getDialogManager().dismissDialog();
                                            if (selectedItem != null) {
                                                //弹出支付密码
                                                PasswordDialog.newInstance(0L)
                                                        .show(getSupportFragmentManager());
                                            } else {
                                                WithdrawActivity.this.toast("兑换失败");
                                            }
                                        }
                                    });
                                } else {
                                    ModifyPwdActivity.start(WithdrawActivity.this, 3);
                                }
                            }
                        }
                    });
                }
            }
        });
        recyclerView.setAdapter(jewelAdapter);

        // Both loads start together and may finish in either order. The first list request sends
        // an empty type.
        loadWithdrawUserInfo();
        loadWithdrawList("");
        // The tax tip comes from the value already held by WithdrawModel. The tip is hidden when
        // that value is null.
        TaxInfo taxInfo = WithdrawModel.get().getTaxInfo();
        if (taxInfo != null) {
            taxTipText.setVisibility(View.VISIBLE);
            taxTipText.setText(taxInfo.getTips());
        } else {
            taxTipText.setVisibility(View.GONE);
        }
    }

    private void showBankCardRequiredDialog() {
        if (withdrawInfo == null) {
            return;
        }
        // Builds the message in pieces so that the minimum amount and the bind prompt are coloured
        // red. OK then goes through BindBankCardCallback to openBindBankCard.
        SpannableBuilder builder = new SpannableBuilder();
        builder.append("为了保障你的资金安全\n单次提现金额");
        builder.appendWithSpan("达到" + withdrawInfo.getBankCardMinAmount(), new ForegroundColorSpan(getResources().getColor(R.color.color_FF3B30)));
        builder.append("人民币\n仅支持提现到银行卡\n");
        builder.appendWithSpan("请先绑定银行卡", new ForegroundColorSpan(getResources().getColor(R.color.color_FF3B30)));
        getDialogManager().showOkDialog(builder.getBuilder(), "去绑定", new BindBankCardCallback(WithdrawActivity.this));
    }

    private void updateTaxAndIncome() {
        // With no selection the fee and income texts keep the blanks set in initViews.
        if (selectedItem == null) {
            return;
        }
        tvTaxMoney.setText(getString(R.string.withdraw_format_tax_money, String.valueOf(selectedItem.getWithdrawalFee())));
        tvIncomeMoney.setText(getString(R.string.withdraw_format_income_money, String.valueOf(selectedItem.getActualArrival())));
    }

    private void updateAccountViews() {
        if (withdrawInfo == null) {
            return;
        }

        // Nothing is shown until real info arrives, even though withdrawInfo is never null after
        // construction.
        if (!infoLoaded) {
            return;
        }

        // The label shows the string for the other type: accountType 3 gets the Alipay string, and
        // any other value gets the bank card string.
        if (accountType == 3) {
            tvWithdrawType.setText(R.string.withdraw_type_alipay);
        } else {
            tvWithdrawType.setText(R.string.withdraw_type_bank_card);
        }

        tvWithdrawType.setVisibility(View.VISIBLE);

        // The switch label is hidden when the item forces the bank card, no card is bound, the
        // server's switch flag is off, or no Alipay account exists. Switching is therefore offered
        // only when both accounts are available.
        if (canWithdrawCash() || !withdrawInfo.isBindBankCard() || !withdrawInfo.isSwitchButtonShow() || !hasAlipayAccount()) {
            tvWithdrawType.setVisibility(View.INVISIBLE);
        }

        // Cleared first so that a listener from an earlier state is not kept. Each branch below
        // sets its own listener.
        alipayInfoLayout.setOnClickListener(null);

        // Without Alipay, only the bind prompt is shown, even if a bank card is bound.
        if (!hasAlipayAccount()) {
            bindAlipayLayout.setVisibility(View.VISIBLE);
            alipayInfoLayout.setVisibility(View.GONE);
        } else {
            bindAlipayLayout.setVisibility(View.GONE);
            alipayInfoLayout.setVisibility(View.VISIBLE);

            // Alipay details are filled in first and then overwritten with the card details when
            // the card applies and is bound. For example, accountType 3 with no card still shows
            // Alipay.
            zhifubao.setImageResource(R.drawable.icon_zhifubao);
            alipayAccountText.setText(getString(R.string.withdraw_format_alipay_account, withdrawInfo.alipayAccount));
            alipayNameText.setText(getString(R.string.withdraw_format_alipay_name, withdrawInfo.alipayAccountName));
            alipayInfoLayout.setOnClickListener(v -> AlipayInfoListActivity.start(this));
            if (canWithdrawCash() || accountType == 3) {
                if (withdrawInfo.isBindBankCard()) {
                    zhifubao.setImageResource(R.drawable.icon_withdraw_bank_card);
                    String cardSuffix = withdrawInfo.getBankCardNum().substring(withdrawInfo.getBankCardNum().length() - 4);
                    alipayAccountText.setText(getString(R.string.withdraw_format_bank_card_account, "**** **** **** " + cardSuffix));
                    alipayNameText.setText(getString(R.string.withdraw_format_bank_card_name, withdrawInfo.getBankCardName()));
                    alipayInfoLayout.setOnClickListener(v -> BankCardListActivity.launch(this));
                }
            }
        }
    }

    private void loadWithdrawList(String type) {
        // The type is an empty string on first load and String.valueOf(accountType), such as "3",
        // after a switch.
        WithdrawModel.get().getWithdrawList(type)
                .subscribe(new BeanObserver<List<WithdrwaListInfo>>() {
                    @Override
                    public void onErrorMsg(String msg) {
                        showWithdrawListError(msg);
                    }

                    @Override
                    public void onSuccess(List<WithdrwaListInfo> info) {
                        setWithdrawList(info);
                    }
                });
    }

    public void openBindBankCard() {
        BindWithdrawBankCardActivity.launch(context, withdrawInfo);
    }

    public void setWithdrawList(List<WithdrwaListInfo> info) {
        // A null or empty result clears the list through setNewData(null). The current
        // selectedItem is kept.
        if ((info != null) && (info.size() > 0)) {
            jewelAdapter.setNewData(info);
        } else {
            jewelAdapter.setNewData(null);
        }
    }

    @Override
    public void initTitleBar(String title) {
        titleBar = findViewById(R.id.title_bar);
        // Returns quietly when the layout has no title bar, leaving the rest of the setup to run.
        if (titleBar == null) {
            return;
        }
        titleBar.setTitle(title);
        titleBar.setImmersive(true);
        titleBar.setTitleColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
        titleBar.setLeftImageResource(R.mipmap.common_ic_back_white);
        titleBar.setCommonBackgroundColor(getResources().getColor(com.alibaba.security.rp.R.color.transparent));
        titleBar.setActionTextColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
        // The rules action opens the guide page under UriProvider.IM_SERVER_URL in
        // CommonWebViewActivity.
        titleBar.addAction(new TitleBar.TextAction("规则") {
            @Override
            public void performAction(View view) {
                CommonWebViewActivity.start(
                    context,
                    UriProvider.IM_SERVER_URL + "/modules/guide/output.html"
                );
            }
        });
        titleBar.setLeftClickListener(view -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 carries an Alipay binding and request 20 a bank card binding. The extras are
        // copied into withdrawInfo in place without a reload, missing int extras become 0, and the
        // views only refresh if infoLoaded is already true.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            //绑定成功
            if (data != null) {
                withdrawInfo.setAlipayAccountId(data.getIntExtra("alipayAccountId", 0));
                withdrawInfo.setAlipayAccount(data.getStringExtra("alipayAccount"));
                withdrawInfo.setAlipayAccountName(data.getStringExtra("alipayAccountName"));
                withdrawInfo.setIdCardNo(data.getStringExtra("idCardNo"));
                withdrawInfo.setPhone(data.getStringExtra("phone"));
                updateAccountViews();
            }
        } else if (requestCode == 20 && resultCode == RESULT_OK) {
            if (data != null) {
                withdrawInfo.setBankAccountId(data.getIntExtra("bankAccountId", 0));
                withdrawInfo.setBankCardNum(data.getStringExtra("bankCardNum"));
                withdrawInfo.setBankCardName(data.getStringExtra("bankCardName"));

                withdrawInfo.setIdCardNo(data.getStringExtra("idCardNo"));
                withdrawInfo.setPhone(data.getStringExtra("phone"));
                updateAccountViews();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // ButterKnife must bind before initViews, which uses tvWithdrawType, tvTaxMoney and
        // tvIncomeMoney. The EventBus registration is paired with the unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initTitleBar(getString(R.string.withdraw));
        // Views are looked up before bindListeners and initData attach listeners and adapters to
        // them.
        initViews();
        bindListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshInfo info) {
        // Any RefreshInfo event reloads the withdraw info on the main thread, which also resets
        // accountType to the server default.
        loadWithdrawUserInfo();
    }

    @SuppressLint("CheckResult")
    public void submitExchange(String pwd) {
        if (withdrawInfo == null) {
            return;
        }
        int actAccountId;
        int exchangeAccountType;
        // The account is chosen the same way as in the confirm dialog. For example, accountType 1
        // with an item reaching the minimum sends the bank account id and type 3.
        if (canWithdrawCash()) {//如果提现金额够的话,自动改成银行卡提现
            actAccountId = withdrawInfo.getBankAccountId();
            exchangeAccountType = 3;
        } else {
            exchangeAccountType = this.accountType;
            if (exchangeAccountType == 1) {
                actAccountId = withdrawInfo.getAlipayAccountId();
            } else {
                actAccountId = withdrawInfo.getBankAccountId();
            }
        }
        WithdrawModel.get()
                .requestExchange(actAccountId, AuthModel.get().getCurrentUid(), selectedItem.cashProdId, DESAndBase64(pwd), exchangeAccountType)
                .subscribe((exchangerInfo, throwable) -> {
                    if (throwable == null) {
                        onExchangeSuccess(exchangerInfo);
                    } else if (throwable instanceof NotRealNameYetException) {
                        NotRealNameYetException exception = (NotRealNameYetException) throwable;
                        getDialogManager().showConfirmDialog(getString(R.string.tips_need_to_certification), getString(R.string.go_to_certification), new CertificationCallback(this));
                    } else if (throwable instanceof RemainNotEnoughException) {
                        getDialogManager().showTipsDialog("提示", throwable.getMessage(), "知道了", true, null);
                    } else {
                        throwable.printStackTrace();
                        toast(throwable.getMessage());
                    }
                });
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil2.setTranslucentStatusBar(getWindow());
        StatusBarUtil2.setStatusBarDarkMode(getWindow(), true);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    public void showWithdrawListError(String message) {
        // The message argument is ignored, and a fixed text is shown instead.
        toast("获取提现列表失败");
    }

    public void showWithdrawInfo(WithdrawInfo info) {
        // A null result marks the info as not loaded but keeps the previous withdrawInfo object.
        if (info == null) {
            infoLoaded = false;
            return;
        }
        infoLoaded = true;
        withdrawInfo = info;
        // Copies the protocol flag onto the shared WithdrawModel instance so it can be read
        // outside this screen.
        WithdrawModel.get().agreeProtocol = info.isAgreeProtocol();
        diamondNumText.setText(DiamondFormatter.format(info.diamondNum));
        //设置默认支付方式
        accountType = withdrawInfo.getDefaultWithdrawAccountType();
        // Each tap toggles between 1 and 3, with any value other than 1 becoming 1. It then
        // reloads the list for the new type and shows the disabled button until an item is tapped
        // again.
        tvWithdrawType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换提现方式重新拉取列表
                if (accountType == 1) {
                    accountType = 3;
                } else {
                    accountType = 1;
                }
                loadWithdrawList(String.valueOf(accountType));
                updateAccountViews();
                withdrawUnButton.setVisibility(View.VISIBLE);
                withdrawButton.setVisibility(View.GONE);
            }
        });
        updateAccountViews();
    }

    private void onExchangeSuccess(ExchangerInfo info) {
        // A null result gives neither a balance update nor a success toast.
        if (info != null) {
            diamondNumText.setText(DiamondFormatter.format(info.diamondNum));
            toast("提现成功");
        }
    }
}
