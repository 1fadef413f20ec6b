package com.qiyukf.nim.uikit.session.helper;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;

/**
 * Stand-in for the Qiyu customer-service SDK's LinkHelper (the SDK is not served): makes the web
 * addresses, e-mail addresses and phone numbers in a text tappable.
 */
public final class LinkHelper {

    public static CharSequence linkify(Context context, SpannableString text) {
        Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        return text;
    }
}
