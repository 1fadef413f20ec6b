package com.dratavan.erban.ui.widget.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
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

    /** Points at the chatter box entry of a chat (the activity's window); a tap runs onTap. */
    public void show(Runnable onTap) {
        if (!(context instanceof Activity)) {
            return;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        if (decor.getWindowToken() == null) {
            return;
        }
        popupWindow = createTip("发起话匣子，找个话题聊起来吧", onTap);
        popupWindow.showAtLocation(decor, Gravity.CENTER, 0, 0);
    }

    /** Voice match: first the like button, then, after a tap, the entrance to my voice. */
    public void show(View likeAnchor, View myVoiceAnchor) {
        showTip(likeAnchor, "喜欢TA的声音就点这里", () -> {
            dismiss();
            showTip(myVoiceAnchor, "录制我的声音，让更多人听到", this::dismiss);
        });
    }

    private void showTip(View anchor, String tip) {
        showTip(anchor, tip, this::dismiss);
    }

    private void showTip(View anchor, String tip, Runnable onTap) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        popupWindow = createTip(tip, onTap);
        popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight() * 2);
    }

    private PopupWindow createTip(String tip, Runnable onTap) {
        TextView textView = new TextView(context);
        textView.setText(tip);
        textView.setTextColor(Color.WHITE);
        textView.setOnClickListener(v -> onTap.run());
        PopupWindow window = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.argb(0xCC, 0, 0, 0)));
        window.setOutsideTouchable(true);
        return window;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
