/*
 * Binds the eleven views of KtvView.CommandViewHolder from the control-panel layout and nulls them
 * again on unbind; ButterKnife.bind in the holder's constructor creates one binding per call.
 * KtvView reuses a single inflated command view, so each new binding looks up the same view
 * objects again. Every lookup is required, so a layout that lacks an id or holds the wrong view
 * type throws at construction, naming the field in the message.
 */
package com.dratavan.erban.avroom.ktv;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;

public class KtvView$CommandViewHolder_ViewBinding implements Unbinder {
  private KtvView.CommandViewHolder target;

  public KtvView$CommandViewHolder_ViewBinding(KtvView.CommandViewHolder target, View source) {
    this.target = target;

    target.ibClose = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'ibClose'", ImageButton.class);
    target.tvChangeAudio = Utils.findRequiredViewAsType(source, R.id.tv_change_audio, "field 'tvChangeAudio'", SuperTextView.class);
    target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongName'", TextView.class);
    target.tvCommitErr = Utils.findRequiredViewAsType(source, R.id.tv_commit_err, "field 'tvCommitErr'", TextView.class);
    target.ivPlayOrPause = Utils.findRequiredViewAsType(source, R.id.iv_play_or_pause, "field 'ivPlayOrPause'", ImageView.class);
    target.ivSwitchSong = Utils.findRequiredViewAsType(source, R.id.iv_switch_song, "field 'ivSwitchSong'", ImageView.class);
    target.sbPersonVoice = Utils.findRequiredViewAsType(source, R.id.sb_person_voice, "field 'sbPersonVoice'", SeekBar.class);
    target.sbAccompanyVoice = Utils.findRequiredViewAsType(source, R.id.sb_accompany_voice, "field 'sbAccompanyVoice'", SeekBar.class);
    target.sbSongCurrentPosition = Utils.findRequiredViewAsType(source, R.id.sb_song_current_position, "field 'sbSongCurrentPosition'", SeekBar.class);
    // The field named group is bound from the group_seek_bar id. KtvView shows or hides this group
    // depending on whether the user requested the current song.
    target.group = Utils.findRequiredViewAsType(source, R.id.group_seek_bar, "field 'group'", Group.class);
    target.tvSurplusTime = Utils.findRequiredViewAsType(source, R.id.tv_surplus_time, "field 'tvSurplusTime'", TextView.class);
  }

  @Override
  public void unbind() {
    KtvView.CommandViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind throws instead of running twice.
    this.target = null;

    // Nulling every field drops the holder's references to the command view's children.
    target.ibClose = null;
    target.tvChangeAudio = null;
    target.tvSongName = null;
    target.tvCommitErr = null;
    target.ivPlayOrPause = null;
    target.ivSwitchSong = null;
    target.sbPersonVoice = null;
    target.sbAccompanyVoice = null;
    target.sbSongCurrentPosition = null;
    target.group = null;
    target.tvSurplusTime = null;
  }
}
