/*
 * Adds nothing of its own: the three constructors only pass their arguments to RecyclerView's, so
 * it can be built in code or inflated from XML, with or without a style.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal list of magics on the monster-hunting page.
 */
public class MagicRecyclerView extends RecyclerView {

    public MagicRecyclerView(Context context) {
        super(context);
    }

    public MagicRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
