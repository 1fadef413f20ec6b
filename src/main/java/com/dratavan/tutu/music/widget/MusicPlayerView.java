package com.dratavan.tutu.music.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratavan.xchat_android_core.music.model.PlayerModel;

/**
 * The room's music bar: shows whether the room music plays (PlayerModel state 1) or is paused;
 * a tap plays or pauses it.
 */
public class MusicPlayerView extends AppCompatTextView {

    public MusicPlayerView(Context context) {
        this(context, null);
    }

    public MusicPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (PlayerModel.get().getState() == 1) {
                PlayerModel.get().pause();
            } else {
                PlayerModel.get().play(null);
            }
            updateState();
        });
    }

    public void show() {
        setVisibility(View.VISIBLE);
        updateState();
    }

    public void updateState() {
        setText(PlayerModel.get().getState() == 1 ? "播放中" : "已暂停");
    }

    public void release() {
        setOnClickListener(null);
    }
}
