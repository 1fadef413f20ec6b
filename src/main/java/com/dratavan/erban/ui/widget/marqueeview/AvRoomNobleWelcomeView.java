package com.dratavan.erban.ui.widget.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratavan.xchat_android_core.noble.NobleInfo;

/**
 * The welcome line shown in the room when a noble enters: "欢迎 [noble name] nick 进入房间".
 * It shows for a few seconds and hides again.
 */
public class AvRoomNobleWelcomeView extends AppCompatTextView {

    private static final long SHOW_MILLIS = 3000;
    private final Runnable hide = () -> setVisibility(View.GONE);

    public AvRoomNobleWelcomeView(Context context) {
        this(context, null);
    }

    public AvRoomNobleWelcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showNobleWelcome(NobleInfo nobleInfo, String nick) {
        if (nobleInfo == null) {
            return;
        }
        setText("欢迎 " + nobleInfo.getName() + " " + nick + " 进入房间");
        setVisibility(View.VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MILLIS);
    }
}
