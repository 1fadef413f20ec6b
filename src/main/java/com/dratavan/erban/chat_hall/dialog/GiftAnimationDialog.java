/*
 * Builds its content in code: a square image above a line of white text, centred in a vertical
 * LinearLayout on a transparent window. onCreate fills both views from the GiftReceiveInfo given
 * to the constructor. show then posts a main-thread dismiss for three seconds later.
 */
package com.dratavan.erban.chat_hall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;

/**
 * A gift sent in the public chat hall, shown over the hall for three seconds: the gift's picture
 * and "who gave whom how many".
 */
public class GiftAnimationDialog extends Dialog {

    private static final long SHOW_MILLIS = 3000L;

    private final GiftReceiveInfo info;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GiftAnimationDialog(Context context, GiftReceiveInfo info) {
        super(context);
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        ImageView giftView = new ImageView(getContext());
        // 120dp in pixels, for example 240 px at density 2; the cast truncates any fraction.
        int size = (int) (120 * getContext().getResources().getDisplayMetrics().density);
        root.addView(giftView, new LinearLayout.LayoutParams(size, size));
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        root.addView(textView);
        setContentView(root);
        if (getWindow() != null) {
            // Clears the window's own background so only the image and the text are seen.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (info != null) {
            if (info.getGift() != null) {
                ImageLoader.loadImage(getContext(), info.getGift().getGiftUrl(), giftView);
            }
            // A missing gift leaves the name empty, so nick A, target B and 3 gifts read "A 送给 B
            // x3".
            String giftName = info.getGift() != null ? info.getGift().getGiftName() : "";
            textView.setText(info.getNick() + " 送给 " + info.getTargetNick() + " " + giftName + " x" + info.getGiftNum());
        }
    }

    @Override
    public void show() {
        super.show();
        // The isShowing check skips the dismiss when the dialog was already closed during the
        // three seconds.
        handler.postDelayed(() -> {
            if (isShowing()) {
                dismiss();
            }
        }, SHOW_MILLIS);
    }
}
