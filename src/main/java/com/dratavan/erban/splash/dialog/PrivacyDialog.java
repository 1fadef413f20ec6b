/*
 * Shows a fixed-size, centred dialog with the privacy and user agreement titles linked inside its
 * description. A confirm tap first starts the application's SDKs and then reports true to the
 * PrivacyCallback. The cancel button reports false. Either button then cancels the dialog. The
 * callback is optional and is set after construction.
 */
package com.dratavan.erban.splash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.common.widget.ColorClickableSpan;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.UriProvider;

public class PrivacyDialog extends Dialog implements View.OnClickListener {

    private PrivacyCallback callback;

    public PrivacyDialog(Context context) {
        super(context);
    }

    public void setCallback(PrivacyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // SDK start-up comes before the callback, so onResult(true) runs after initSdks has
        // returned.
        if (v.getId() == R.id.tv_confirm) {
            //初始化sdk
            XChatApplication.getInstance().initSdks();
        }

        if (callback != null) {
            // Only tv_confirm and tv_cancel use this listener, so agree is false exactly for the
            // cancel button.
            callback.onResult(v.getId() == R.id.tv_confirm);
        }
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_agreement);

        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
        String protocolTitle = getContext().getString(R.string.tip_privacy_agreement);
        String protocolTitle2 = getContext().getString(R.string.tip_user_agreement);
        String agreement3 = getContext().getString(R.string.tip_privacy_agreement_content3, protocolTitle,
                protocolTitle2);
        SpannableString spannableString = new SpannableString(agreement3);
        // The first occurrence of each title in the formatted text sets its span range. Both
        // titles must appear, or indexOf returns -1 and setSpan throws.
        int protocolTitleIndex = agreement3.indexOf(protocolTitle);
        int protocolTitle2Index = agreement3.indexOf(protocolTitle2);
        // Each title gets a fixed ARGB colour plus a clickable span that opens its agreement page
        // in CommonWebViewActivity.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5B91F6"))
                , protocolTitleIndex, protocolTitleIndex + protocolTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ColorClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.start(getContext(), UriProvider.getPrivacyAgreement());
            }
        }, protocolTitleIndex, protocolTitleIndex + protocolTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5B91F6"))
                , protocolTitle2Index, protocolTitle2Index + protocolTitle2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ColorClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.start(getContext(), UriProvider.getUserProtocolUrl());
            }
        }, protocolTitle2Index, protocolTitle2Index + protocolTitle2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvDesc.setText(spannableString);
        // Without LinkMovementMethod, the clickable spans would not receive taps.
        tvDesc.setMovementMethod(new LinkMovementMethod());

        Window window = getWindow();
        // Window sizing is skipped when there is no window or no attributes; the text and
        // listeners are already set by that point.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) {
            return;
        }
        // dp2px converts the fixed 315 by 450 dp size to pixels for this screen's density. The
        // transparent window background leaves only the layout's own drawing visible.
        params.width = DensityUtil.dp2px(getContext(), 315.0);
        params.gravity = Gravity.CENTER;
        params.height = DensityUtil.dp2px(getContext(), 450.0);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * A single result for both buttons: true for confirm, false for cancel.
     */
    public interface PrivacyCallback {
        void onResult(boolean agree);
    }
}
