/*
 * Shows the withdraw rules: onCreate sets the layout, titles the bar with the fixed rules title,
 * and loads the withdraw guide page under UriProvider.IM_SERVER_URL into the WebView.
 */
package com.dratavan.erban.ui.withdraw;

import android.os.Bundle;
import android.webkit.WebView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.xchat_android_core.UriProvider;

/**
 * 提现规则
 */

public class WithdrawRuleActivity extends BaseActivity {

    private WebView ruleWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_rule);

        initTitleBar("提现规则");
        ruleWebView = findViewById(R.id.wv_view);
        ruleWebView.loadUrl(UriProvider.IM_SERVER_URL + "/modules/guide/withdraw.html");
    }
}
