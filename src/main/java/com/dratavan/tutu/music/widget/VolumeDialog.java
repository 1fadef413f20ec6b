/*
 * Shows a dialog holding only a SeekBar and sends every position change straight to the player's
 * mixing volume.
 */
package com.dratavan.tutu.music.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;

import com.dratavan.xchat_android_core.music.model.PlayerModel;

/**
 * 音乐音量弹窗：拖动即调整混音音量（0-100）
 */
public class VolumeDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    /**
     * Static, so a newly opened dialog starts at the last value set in this process, or at 50
     * before any change.
     */
    private static int volume = 50;

    public VolumeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setMax(100);
        seekBar.setProgress(volume);
        // The listener is attached after the position is restored, so reopening the dialog does
        // not send the volume to the player again.
        seekBar.setOnSeekBarChangeListener(this);
        setContentView(seekBar);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        volume = progress;
        PlayerModel.get().seekVolume(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
