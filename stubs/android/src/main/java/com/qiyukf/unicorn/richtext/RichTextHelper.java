package com.qiyukf.unicorn.richtext;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Stand-in for the Qiyu customer-service SDK's RichTextHelper (the SDK is not served): shows an
 * HTML text with working links. Images would be loaded from the customer-service server, which is
 * not reachable here, so they are left out.
 */
public final class RichTextHelper {

    public static void setRichText(TextView textView, String html, int maxImageWidth, String sessionId) {
        textView.setText(html == null ? "" : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
