/*
 * Shows a help page in a WebView inside a dialog, with a close icon that dismisses it.
 */
package com.dratavan.erban.community.publish.view;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.databinding.WebActivityBinding;
import com.dratavan.erban.treasure_box.widget.dialog.BaseBindingDialog;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

@ContentLayout(R.layout.dialog_help_work_order)
public class WorkOrderHelpDialog extends BaseBindingDialog<WebActivityBinding> {

    public WorkOrderHelpDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        binding.icon.setOnClickListener(v -> dismiss());
        binding.webView.getSettings().setUseWideViewPort(true);
        // The mixed-content setter exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Fixed at 100 so the system font size setting does not scale the page text.
        binding.webView.getSettings().setTextZoom(100);
        // A plain WebViewClient keeps link navigation inside this WebView.
        binding.webView.setWebViewClient(new WebViewClient());
        // Appends an app marker to the default user agent, which the loaded page can read.
        binding.webView.getSettings().setUserAgentString(binding.webView.getSettings().getUserAgentString() + " bandianAppAndroid");


        binding.webView.loadUrl(UriProvider.JAVA_WEB_URL + "/modules/rule/rule-instruction.html");

    }
}
