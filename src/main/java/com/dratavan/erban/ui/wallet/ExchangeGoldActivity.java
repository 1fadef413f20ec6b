/*
 * Lets the user convert diamonds into gold at a rate read from SharedPreferenceUtils. onCreate
 * reads the cached wallet from PayModel before initViews and initWalletInfo, because the input
 * checks and the balance display depend on it. A text watcher checks the typed amount as it
 * changes, previews the gold and enables the confirm button only for a multiple of ten within the
 * diamond balance. The button repeats those checks and opens a PasswordDialog. exchangeGold sends
 * the request with the encoded password, and onExchangeSuccess or showErrorMessage then closes the
 * progress dialog.
 */
package com.dratavan.erban.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.erban.utils.StatusBarUtil2;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.utils.DiamondFormatter;

public class ExchangeGoldActivity extends BaseActivity {
    private TextView diamondNumView;
    private TextView goldExchangeNumView;
    private EditText exchangeNumInput;
    private TextView confirmExchangeView;
    private TextView exchangeGoldTipsView;

    /**
     * Wallet taken from PayModel's cache. While it is null, the watcher keeps the button disabled
     * and a confirm click shows the shortfall toast.
     */
    private WalletInfo walletInfo;

    private TextWatcher exchangeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs after every edit and recomputes the preview, the text color and whether confirm is
        // enabled, all from the current input.
        @Override
        public void afterTextChanged(Editable s) {
            // A lone "0" is cleared. setText re-enters this watcher with an empty string, which
            // takes the non-numeric branch before this outer pass carries on with the now empty
            // text.
            if (exchangeNumInput.getText().toString().equals("0")) {
                exchangeNumInput.setText("");
            }

            // Stays false unless the amount is a multiple of ten and covered by the balance, so
            // confirm is enabled only in that case.
            boolean hasStringNumInput = false;
            String exchangeNumInputStr = exchangeNumInput.getText().toString();
            if (!StringUtil.isEmpty(exchangeNumInputStr) && isDigitsOnly(exchangeNumInputStr)) {
                Long gem = Long.parseLong(exchangeNumInputStr);
                if (isMultipleOfTen(gem)) {
                    // The gold preview is truncated toward zero after applying the rate. For
                    // example, 30 diamonds at a rate of 0.5 shows 15, and 10 at 0.15 shows 1.
                    int g = (int)(gem * SharedPreferenceUtils.getExchangeGoldRate());
                    goldExchangeNumView.setText(g + "");
                    refreshExchangeState();

                    // With 100 diamonds, "100" enables the button, while "110" still previews gold
                    // but leaves the button disabled in the normal text color.
                    hasStringNumInput = null != walletInfo && gem <= walletInfo.getDiamondNum();
                    exchangeNumInput.setTextColor(getResources().getColor(R.color.text_primary));
                } else {
                    goldExchangeNumView.setText("0");
                    refreshExchangeState();

                    exchangeNumInput.setTextColor(getResources().getColor(R.color.color_FF3852));// 字体红色
                }
            } else {
                goldExchangeNumView.setText("0");
                refreshExchangeState();

                exchangeNumInput.setTextColor(getResources().getColor(R.color.text_primary));
            }

            confirmExchangeView.setEnabled(hasStringNumInput);
        }
    };

    private void initViews() {
        diamondNumView = (TextView) findViewById(R.id.gew_number);
        exchangeNumInput = (EditText) findViewById(R.id.gew_exchange_number);
        goldExchangeNumView = (TextView) findViewById(R.id.gold_exchange_number);
        confirmExchangeView = (TextView) findViewById(R.id.confirm_exchange);
        exchangeGoldTipsView = findViewById(R.id.tv_exchange_gold_tips);
        // The tip text embeds the same rate used for the preview and for the dialog.
        String tips = getString(R.string.exchange_gold_tips, String.valueOf(SharedPreferenceUtils.getExchangeGoldRate()));
        exchangeGoldTipsView.setText(tips);
        confirmExchangeView.setOnClickListener(v -> {
            String exchangeNumInputStr = exchangeNumInput.getText().toString();
            // isDigitsOnly returns true for an empty string, so empty input passes this check and
            // reaches the empty-input toast below. Input with any non-digit is ignored silently.
            if (!isDigitsOnly(exchangeNumInputStr)) {
                return;
            }
            if (StringUtil.isEmpty(exchangeNumInputStr)) {
                toast("请输入要兑换的钻石数量");
                return;
            }
            int zs = Integer.parseInt(exchangeNumInputStr);
            if (!isMultipleOfTen(zs)) {
                toast("兑换的钻石必须为10的整数倍");
                return;
            }
            // Repeats the watcher's balance check, so a click with no wallet or too few diamonds
            // only shows a toast.
            if (null == walletInfo || zs > walletInfo.getDiamondNum()) {
                toast("钻石数量少于兑换数量");
                return;
            }

            // The dialog gets the diamond amount and the gold computed with the same truncating
            // formula as the preview.
            PasswordDialog.newInstance(zs, (int) (zs * SharedPreferenceUtils.getExchangeGoldRate())).show(getSupportFragmentManager());
        });
        exchangeNumInput.addTextChangedListener(exchangeTextWatcher);
    }

    private void initWalletInfo() {
        updateWalletInfo(walletInfo);
    }

    /**
     * Scans from the last character back to the first and stops at the first non-digit. An empty
     * string has no characters, so the result is true.
     */
    private boolean isDigitsOnly(String exchangeNumInputStr) {
        int length = exchangeNumInputStr.length();
        while (--length >= 0) {
            if (!Character.isDigit(exchangeNumInputStr.charAt(length))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Zero also passes, since 0 % 10 is 0.
     */
    private boolean isMultipleOfTen(long gem) {
        return gem % 10 == 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gold);
        initTitleBarImmersive("兑换金币");
        // Must be read before initWalletInfo, which simply redisplays this field.
        walletInfo = PayModel.get().getCurrentWalletInfo();
        initViews();
        initWalletInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onExchangeSuccess(WalletInfo walletInfo) {
        getDialogManager().dismissDialog();
        toast("兑换成功");
        // Clearing the input runs the watcher, which resets the preview to 0 and disables confirm.
        exchangeNumInput.setText("");
        if(walletInfo==null)return;
        // Copies the new balance into the wallet this activity holds, because later balance checks
        // read this field. The response object is then displayed and cached.
        this.walletInfo.setDiamondNum(walletInfo.getDiamondNum());
        updateWalletInfo(walletInfo);
    }

    /**
     * Shows a progress dialog that both outcomes close. The amount is narrowed to int for the
     * request, and the password is passed through DESAndBase64 before sending.
     */
    public void exchangeGold(long zs, int gold,String payPwd) {
        getDialogManager().showProgressDialog(this, "请稍后...");
        PayModel.get().exchangeGold((int) zs, gold, DESAndBase64(payPwd))
                .subscribe(new BeanObserver<WalletInfo>() {
                    @Override
                    public void onSuccess(WalletInfo response) {
                        onExchangeSuccess(response);
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        showErrorMessage(msg);
                    }
                });
    }

    public void showErrorMessage(String errorMessage) {
        getDialogManager().dismissDialog();
        toast(errorMessage);
    }

    /**
     * A null wallet changes nothing. Otherwise it shows the formatted diamond balance, resets the
     * gold preview and stores the given wallet back into PayModel's cache.
     */
    private void updateWalletInfo(WalletInfo walletInfo) {
        if (walletInfo != null) {
            double diamondNum = walletInfo.getDiamondNum();
            double goldNum = walletInfo.getDiamondNum();
            double exchangeGoldRate = SharedPreferenceUtils.getExchangeGoldRate();
            diamondNumView.setText(DiamondFormatter.format(walletInfo.getDiamondNum()));
            goldExchangeNumView.setText("0");
            refreshExchangeState();

            // 缓存一下
            PayModel.get().setCurrentWalletInfo(walletInfo);
        }
    }

    private void refreshExchangeState() {
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil2.setTranslucentStatusBar(getWindow());
        StatusBarUtil2.setStatusBarDarkMode(getWindow(),true);
    }

    public static void start(Context context) {
        // A null context is ignored and nothing starts.
        if (context == null) return;
        Intent intent = new Intent(context, ExchangeGoldActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
