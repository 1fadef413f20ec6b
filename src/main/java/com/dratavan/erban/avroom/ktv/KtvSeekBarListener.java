package com.dratavan.erban.avroom.ktv;

import android.widget.SeekBar;

/**
 * SeekBar listener for the KTV volume bars: only onProgressChanged is left to implement, so it can
 * be given as a lambda; touch start and stop do nothing.
 */
public interface KtvSeekBarListener extends SeekBar.OnSeekBarChangeListener {

    @Override
    default void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    default void onStopTrackingTouch(SeekBar seekBar) {
    }
}
