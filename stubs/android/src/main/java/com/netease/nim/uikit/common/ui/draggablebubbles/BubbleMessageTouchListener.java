package com.netease.nim.uikit.common.ui.draggablebubbles;

import android.view.MotionEvent;
import android.view.View;

/** Part of the app's customised NIM UIKit (stand-in): drags a badge; released far enough away, the badge is dismissed. */
public class BubbleMessageTouchListener implements View.OnTouchListener {
    public interface BubbleDisappearListener {
        void dragStart(View anchor);

        void dismiss(View anchor);

        void dragFinish(View anchor);
    }

    private final boolean keepAfterDismiss;
    private final BubbleDisappearListener listener;
    private float downX;
    private float downY;

    BubbleMessageTouchListener(boolean keepAfterDismiss, BubbleDisappearListener listener) {
        this.keepAfterDismiss = keepAfterDismiss;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                v.getParent().requestDisallowInterceptTouchEvent(true);
                listener.dragStart(v);
                return true;
            case MotionEvent.ACTION_MOVE:
                v.setTranslationX(event.getRawX() - downX);
                v.setTranslationY(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                double distance = Math.hypot(event.getRawX() - downX, event.getRawY() - downY);
                v.setTranslationX(0);
                v.setTranslationY(0);
                if (event.getActionMasked() == MotionEvent.ACTION_UP && distance > 3 * Math.max(v.getWidth(), v.getHeight())) {
                    if (!keepAfterDismiss) {
                        v.setVisibility(View.GONE);
                    }
                    listener.dismiss(v);
                }
                listener.dragFinish(v);
                return true;
            default:
                return false;
        }
    }
}
