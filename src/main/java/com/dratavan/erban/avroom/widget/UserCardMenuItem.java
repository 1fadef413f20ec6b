/*
 * Mutable holder for one user-card menu entry: a title, style, gravity and click callback. It
 * starts enabled and uses the user-card item layout.
 */
package com.dratavan.erban.avroom.widget;

import com.xinyue.bandianplanet.R;

public class UserCardMenuItem {
    public boolean disabled = false;
    /**
     * Has no initial value, so it starts false.
     */
    public boolean checked;
    public String title;
    public int layoutRes;
    public int style;
    public int gravity;
    public OnItemClickListener2 listener;

    public UserCardMenuItem(String title, int style, OnItemClickListener2 listener) {
        // The shorter form passes a gravity of 0.
        this(title, style, 0, listener);
    }

    public UserCardMenuItem(String title, int style, int gravity, OnItemClickListener2 listener) {
        this.title = title;
        this.listener = listener;
        this.gravity = gravity;
        this.style = style;
        this.layoutRes = R.layout.dialog_user_card_item;
    }

    public interface OnItemClickListener2 {
        void onClick();
    }
}
