package com.dratavan.erban.avroom.ktv;

import android.widget.SeekBar;

/**
 * Marker type for KTV seek bars; it adds nothing to SeekBar.OnSeekBarChangeListener.
 */
public interface KtvSeekBarListener extends SeekBar.OnSeekBarChangeListener {

}
