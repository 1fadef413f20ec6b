package com.dratavan.erban.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps spaces and line breaks out of typed or pasted text (LimitEditText with blanks banned).
 */
public class SpaceNewlineFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = source.subSequence(start, end).toString();
        String kept = text.replace(" ", "").replace("\n", "").replace("\r", "");
        return kept.equals(text) ? null : kept;
    }
}
