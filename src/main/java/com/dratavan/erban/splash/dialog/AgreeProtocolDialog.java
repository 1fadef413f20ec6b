/*
 * Shows a dialog whose notice text embeds the privacy and user agreement titles as bold, coloured
 * links that open the matching web page. Tapping agree or cancel reports the choice to the
 * AgreeCallback and then dismisses the dialog. Closing it with back or an outside touch calls
 * neither callback method, because no listener for that is set here.
 */
package com.dratavan.erban.splash.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.ColorClickableSpan;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;

public class AgreeProtocolDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * The context passed in is kept so that the spans can resolve colours and start
     * CommonWebViewActivity with it.
     */
    private Context context;
    /**
     * May be null; both button branches check it before calling.
     */
    private AgreeCallback callback;

    public AgreeProtocolDialog(Context context, AgreeCallback callback) {
        super(context, R.style.dialog);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The callback runs before dismiss, so it is called while the dialog is still showing.
        if (id == R.id.tv_agree) {
            if (callback != null) {
                callback.onAgree();
            }
            dismiss();
        } else if (id == R.id.tv_cancel) {
            if (callback != null) {
                callback.onCancel();
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agree_protocol);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        TextView tvNotice = (TextView) findViewById(R.id.tv_notice);

        //协议
        String privacyTip = context.getString(R.string.tip_privacy_agreement);
        String userTip = context.getString(R.string.tip_user_agreement);
        String fullText = context.getString(R.string.text_login_protocol_notice, privacyTip, userTip);
        SpannableString spannableString = new SpannableString(fullText);
        // Each title is located by its first occurrence in the formatted notice, so the format
        // string must contain both. A missing title gives -1, which setSpan rejects with an
        // exception.
        int privacyIndex = fullText.indexOf(privacyTip);
        int userIndex = fullText.indexOf(userTip);
        // Each title gets three spans over the same range: a foreground colour, bold style, and a
        // ColorClickableSpan whose onClick opens the agreement page.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                com.netease.nim.uikit.R.color.color_main))
                , privacyIndex, privacyIndex + privacyTip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), privacyIndex,
                privacyIndex + privacyTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ColorClickableSpan(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_main)) {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.start(context, UriProvider.getPrivacyAgreement());
            }
        }, privacyIndex, privacyIndex + privacyTip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                com.netease.nim.uikit.R.color.color_main))
                , userIndex, userIndex + userTip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), userIndex,
                userIndex + userTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ColorClickableSpan(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_main)) {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.start(context, UriProvider.getUserProtocolUrl());
            }
        }, userIndex, userIndex + userTip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvNotice.setText(spannableString);
        // The transparent highlight hides the colour a TextView draws behind a pressed link.
        tvNotice.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what routes taps on the text to the clickable spans.
        tvNotice.setMovementMethod(new LinkMovementMethod());
    }

    /**
     * One method runs per button press: onAgree for agree and onCancel for cancel.
     */
    public interface AgreeCallback {
        void onAgree();

        void onCancel();
    }
}
