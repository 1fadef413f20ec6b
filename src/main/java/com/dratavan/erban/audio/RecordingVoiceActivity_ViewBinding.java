/*
 * Connects the eight view fields of RecordingVoiceActivity to the views with matching ids, and
 * clears them again. The constructor looks up each id with findRequiredViewAsType and casts the
 * view to the field's type. unbind nulls the same fields and can be called only once.
 */
package com.dratavan.erban.audio;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.audio.widget.RingProgressView;
import com.dratavan.erban.audio.widget.VoiceCardRecyclerView;
import com.dratavan.erban.audio.widget.VoiceWave;

public class RecordingVoiceActivity_ViewBinding implements Unbinder {
    private RecordingVoiceActivity target;

    /**
     * Each lookup fails with an exception if the id is missing under source or the view is of the
     * wrong type; the quoted field name is used in that exception message.
     */
    public RecordingVoiceActivity_ViewBinding(RecordingVoiceActivity target, View source) {
        this.target = target;

        target.recyclerViewCard = Utils.findRequiredViewAsType(source, R.id.recycler_view_card, "field 'recyclerViewCard'", VoiceCardRecyclerView.class);
        target.tvRecordHint = Utils.findRequiredViewAsType(source, R.id.tv_record_hint, "field 'tvRecordHint'", TextView.class);
        target.tvRecordChronometer = Utils.findRequiredViewAsType(source, R.id.tv_record_chronometer, "field 'tvRecordChronometer'", Chronometer.class);
        target.tvRecordLeftIcon = Utils.findRequiredViewAsType(source, R.id.tv_record_left_icon, "field 'tvRecordLeftIcon'", TextView.class);
        target.viewProgress = Utils.findRequiredViewAsType(source, R.id.view_progress, "field 'viewProgress'", RingProgressView.class);
        target.ivRecordCenterIcon = Utils.findRequiredViewAsType(source, R.id.iv_record_center_icon, "field 'ivRecordCenterIcon'", ImageView.class);
        target.tvRecordRightIcon = Utils.findRequiredViewAsType(source, R.id.tv_record_right_icon, "field 'tvRecordRightIcon'", TextView.class);
        target.voiceWave = Utils.findRequiredViewAsType(source, R.id.voice_wave, "field 'voiceWave'", VoiceWave.class);
    }

    @Override
    public void unbind() {
        RecordingVoiceActivity target = this.target;
        // A second call finds target already null and throws, because the first call cleared it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views after unbinding.
        target.recyclerViewCard = null;
        target.tvRecordHint = null;
        target.tvRecordChronometer = null;
        target.tvRecordLeftIcon = null;
        target.viewProgress = null;
        target.ivRecordCenterIcon = null;
        target.tvRecordRightIcon = null;
        target.voiceWave = null;
    }
}
