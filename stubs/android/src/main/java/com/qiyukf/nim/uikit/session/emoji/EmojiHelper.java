package com.qiyukf.nim.uikit.session.emoji;

import android.content.Context;
import android.text.SpannableString;

/**
 * Stand-in for the Qiyu customer-service SDK's EmojiHelper (the SDK is not served). The SDK's
 * emoticon pictures are not part of this app, so emoticon codes stay as text.
 */
public final class EmojiHelper {

    public static SpannableString replaceEmoticons(Context context, String text, String sessionId) {
        return new SpannableString(text == null ? "" : text);
    }
}
