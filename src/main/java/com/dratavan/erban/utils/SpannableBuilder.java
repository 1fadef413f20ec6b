/*
 * Chained builder over one SpannableStringBuilder that skips null or empty pieces and can attach a
 * span to each appended piece.
 */
package com.dratavan.erban.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

/**
 * Spannable字符串拼接
 */

public class SpannableBuilder {

    private SpannableStringBuilder builder;

    public SpannableBuilder() {
        builder = new SpannableStringBuilder();
    }

    public SpannableBuilder append(CharSequence builder) {
        if (TextUtils.isEmpty(builder)) {
            return this;
        }
        this.builder.append(builder);
        return this;
    }

    /**
     * The span covers just the appended text; for example, after "ab", appending "cd" spans 2 to
     * 4. INCLUSIVE_EXCLUSIVE grows it for insertions at its start but not at its end.
     */
    public SpannableBuilder appendWithSpan(CharSequence text, Object what) {
        if (TextUtils.isEmpty(text)) {
            return this;
        }
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        builder.setSpan(what, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Returns the live builder, so appends made later still change it.
     */
    public SpannableStringBuilder getBuilder() {
        return builder;
    }
}
