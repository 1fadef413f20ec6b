package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the NIM UIKit's emoticon text helper. This stand-in's emoticons are Unicode emoji
 * (see EmoticonPickerView), which text views draw themselves, so no code needs replacing by an image.
 */
public class MoonUtil {
    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
    }

    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(value);
        }
    }
}
