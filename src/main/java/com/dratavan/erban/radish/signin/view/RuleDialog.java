/*
 * Shows the sign-in rules as a web page inside a dialog, and tapping the cover image closes it.
 */
package com.dratavan.erban.radish.signin.view;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.databinding.RuleDialogBaseBinding;
import com.dratavan.erban.treasure_box.widget.dialog.BaseBindingDialog;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

@ContentLayout(R.layout.dialog_rule)
public class RuleDialog extends BaseBindingDialog<RuleDialogBaseBinding> {

    public RuleDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        binding.imageCover.setOnClickListener(v -> dismiss());
        binding.webView.getSettings().setUseWideViewPort(true);
        // setMixedContentMode only exists from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Text zoom is fixed at 100 percent so the page is not scaled by the system font size.
        binding.webView.getSettings().setTextZoom(100);
        // A plain WebViewClient makes links open inside this WebView instead of in an external
        // browser.
        binding.webView.setWebViewClient(new WebViewClient());
        // A " bandianAppAndroid" token is appended to the default user agent so the page can tell
        // it is inside the app.
        binding.webView.getSettings().setUserAgentString(binding.webView.getSettings().getUserAgentString() + " bandianAppAndroid");
        binding.webView.loadUrl(UriProvider.JAVA_WEB_URL + "/modules/rule/rule-popup.html");
    }
}
