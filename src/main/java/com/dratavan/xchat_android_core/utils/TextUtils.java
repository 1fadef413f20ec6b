/*
 * Helpers for blank checks, the system clipboard and two-colour spans. Each clipboard method
 * fetches the ClipboardManager from the given context on every call. When that service is
 * unavailable, the method does nothing or returns null.
 */
package com.dratavan.xchat_android_core.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文本判断、剪贴板和双色文本
 */
public class TextUtils {

    /**
     * 为 null、空串或只有空白字符
     */
    public static boolean isEmptyText(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static void copyTextToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // Replaces whatever primary clip was there. "text" is only the clip's label, not its
            // content.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * 剪贴板第一条的文本，没有时为 null
     */
    public static String getClipboardFirstText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return null;
        }
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() == 0) {
            return null;
        }
        // Only the first item is read. getText is null for items that carry a URI or intent
        // instead of text, and that gives null here.
        CharSequence text = clipData.getItemAt(0).getText();
        return text == null ? null : text.toString();
    }

    public static void clearClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // Clears by putting an empty plain-text clip, so a later getClipboardFirstText returns
            // an empty string rather than null.
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    /**
     * first 用 firstColor，紧接着的 second 用 secondColor
     */
    public static SpannableString textTwoColors(String first, String second, int firstColor, int secondColor) {
        SpannableString spannable = new SpannableString(first + second);
        spannable.setSpan(new ForegroundColorSpan(firstColor), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span starts where the first ends: for "ab" and "cde" the ranges are 0 to 2
        // and 2 to 5. The exclusive flags keep text inserted at either edge uncoloured.
        spannable.setSpan(new ForegroundColorSpan(secondColor), first.length(), first.length() + second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
