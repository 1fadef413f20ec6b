/*
 * Offers only a fixed set of Unicode emoji plus a delete key and never calls onStickerSelected,
 * whereas the UIKit picker also lists sticker categories. The grid is built on the first show;
 * later calls only swap the listener.
 */
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/** Stand-in for the NIM UIKit's emoticon picker: a grid of Unicode emoji and a delete key. */
public class EmoticonPickerView extends ScrollView {
    private static final String DELETE = "/DEL";
    private static final int[] EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F613, 0x1F614, 0x1F61E,
            0x1F622, 0x1F62D, 0x1F620, 0x1F621, 0x1F631, 0x1F633, 0x1F634, 0x1F637, 0x1F44D, 0x1F44F,
            0x1F64F, 0x1F4AA, 0x2764, 0x1F494, 0x1F339, 0x1F381
    };

    private IEmoticonSelectedListener listener;

    public EmoticonPickerView(Context context) {
        super(context);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(IEmoticonSelectedListener listener) {
        this.listener = listener;
        if (getChildCount() > 0) {
            return;
        }
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(7);
        for (int code : EMOJI) {
            addKey(grid, new String(Character.toChars(code)));
        }
        addKey(grid, DELETE);
        addView(grid);
    }

    private void addKey(GridLayout grid, String key) {
        TextView view = new TextView(getContext());
        view.setText(DELETE.equals(key) ? "\u232B" : key);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        lp.width = size;
        lp.height = size;
        view.setLayoutParams(lp);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmojiSelected(key);
            }
        });
        grid.addView(view);
    }
}
