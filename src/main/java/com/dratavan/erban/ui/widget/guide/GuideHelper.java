package com.dratavan.erban.ui.widget.guide;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

/**
 * One-time guides: a key is shown until it is marked shown (kept in shared preferences), and a
 * guide is a tip shown above the view it points at, closed by a tap.
 */
public class GuideHelper {

    private final Context context;
    private PopupWindow popupWindow;

    public GuideHelper(Context context) {
        this.context = context;
    }

    /** A guide inside a dialog; the tip goes on the window of the view it points at. */
    public GuideHelper(Context context, Dialog host) {
        this(context);
    }

    public static boolean needShow(String key) {
        return !(Boolean) SharedPreferenceUtils.get(key, false);
    }

    public static void markShown(String key) {
        SharedPreferenceUtils.put(key, true);
    }

    public static boolean needShowGuide(String key) {
        return needShow(key);
    }

    public static boolean shouldShow(String key) {
        return needShow(key);
    }

    public static void markGuideShown(String key) {
        markShown(key);
    }

    public static void setGuideShown(String key) {
        markShown(key);
    }

    /** Runs once the current layout pass is done. */
    public void runWhenReady(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Same as runWhenReady. */
    public void prepare(Runnable runnable) {
        runWhenReady(runnable);
    }

    /** Points at the mic avatars of the gift panel, where the receivers are picked. */
    public void show(View anchor) {
        showTip(anchor, "点击头像，选择送礼物的对象");
    }

    /** Points a guest at the join button. */
    public void showJoinGuide(View anchor) {
        showTip(anchor, "加入小世界，和大家一起玩吧");
    }

    /** Points a member at the group chat. */
    public void showChatGuide(View anchor) {
        showTip(anchor, "进入群聊，和小世界的朋友们谈天说地");
    }

    private void showTip(View anchor, String tip) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        TextView textView = new TextView(context);
        textView.setText(tip);
        textView.setTextColor(Color.WHITE);
        textView.setOnClickListener(v -> dismiss());
        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0xCC, 0, 0, 0)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight() * 2);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
