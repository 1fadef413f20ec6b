package com.qiyukf.unicorn.ui.actionmenu;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import base.lib.common.utils.system.ScreenUtils;

/**
 * Handles taps on ActionMenu's more icon. It shows the overflow panel 30dp left of and 10dp below
 * the row, and dims the activity window to alpha 0.5, which the panel's dismiss listener resets to
 * 1.0. It then reports a DEFAULT-type item to the menu's click listener.
 */
final class MoreClickListener implements View.OnClickListener {

    final ActionMenu menu;

    MoreClickListener(ActionMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // Dimming happens only when a panel exists and context is an Activity. The listener call
        // below runs either way.
        if (menu.popupWindow != null) {
            menu.popupWindow.showAsDropDown(menu.menuLayout, -ScreenUtils.dpToPx(30), ScreenUtils.dpToPx(10));
            if (menu.context instanceof Activity) {
                final Window window = ((Activity) menu.context).getWindow();
                final WindowManager.LayoutParams attrs = window.getAttributes();
                attrs.alpha = 0.5f;
                window.setAttributes(attrs);
            }
        }

        if (menu.itemClickListener != null) {
            menu.itemClickListener.onItemSelected(new ActionMenuItem(ActionMenuItem.ItemType.DEFAULT));
        }

    }

}
