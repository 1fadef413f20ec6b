package com.dratavan.tutu.music.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.tutu.music.activity.MusicListActivity;
import com.dratavan.xchat_android_core.music.model.PlayerModel;

/**
 * The room's music bar: shows whether the room music plays (PlayerModel state 1) or is paused;
 * a tap plays or pauses it, and with no song to play opens my music list, as does its list button.
 */
public class MusicPlayerView extends LinearLayout {

    private final TextView stateView;
    private final TextView listView;

    public MusicPlayerView(Context context) {
        this(context, null);
    }

    public MusicPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateView = new TextView(context);
        listView = new TextView(context);
        listView.setText("我的曲库");
        // both are buttons a finger can tap: 40dp tall, the list button 64dp wide
        float dp = context.getResources().getDisplayMetrics().density;
        stateView.setMinHeight((int) (40 * dp));
        stateView.setGravity(Gravity.CENTER_VERTICAL);
        listView.setMinWidth((int) (64 * dp));
        listView.setMinHeight((int) (40 * dp));
        listView.setGravity(Gravity.CENTER);
        addView(stateView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(listView);
        stateView.setOnClickListener(v -> {
            if (PlayerModel.get().getState() == PlayerModel.STATE_PLAY) {
                PlayerModel.get().pause();
            } else if (PlayerModel.get().play(null) == -3) {
                // -3: the play list is empty
                MusicListActivity.start(getContext());
            }
            updateState();
        });
        listView.setOnClickListener(v -> MusicListActivity.start(getContext()));
        updateState();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // the room shows the bar (a mic taken, a game or KTV left) without show(): its state
        // reads as soon as the bar does
        if (visibility == VISIBLE && stateView != null) {
            updateState();
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
        updateState();
    }

    public void updateState() {
        stateView.setText(PlayerModel.get().getState() == PlayerModel.STATE_PLAY ? "播放中" : "已暂停");
    }

    public void release() {
        stateView.setOnClickListener(null);
        listView.setOnClickListener(null);
    }
}
