package com.netease.nim.uikit.common.ui.draggablebubbles;

import android.view.View;

/** Part of the app's customised NIM UIKit (stand-in): makes a badge draggable. */
public class MessageBubbleView {
    public static void attach(View view, boolean keepAfterDismiss, BubbleMessageTouchListener.BubbleDisappearListener listener) {
        view.setOnTouchListener(new BubbleMessageTouchListener(keepAfterDismiss, listener));
    }
}
