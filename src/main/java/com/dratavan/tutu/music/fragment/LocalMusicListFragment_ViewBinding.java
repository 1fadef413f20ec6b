/*
 * Assigns the fragment's annotated view fields by id on construction and clears them on unbind.
 * Each lookup throws if the view is missing or has the wrong type, using the given field
 * description in the message. unbind may run only once, because the target reference is cleared
 * and a second call throws IllegalStateException.
 */
package com.dratavan.tutu.music.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xinyue.bandianplanet.R;

public class LocalMusicListFragment_ViewBinding implements Unbinder {
    private LocalMusicListFragment target;
    public LocalMusicListFragment_ViewBinding(LocalMusicListFragment target, View source) {
        this.target = target;
        // The quoted descriptions are used only in the error message when a required view is
        // absent or has the wrong type.
        target.musicPlayPauseBtn = Utils.findRequiredViewAsType(source, R.id.music_play_pause_btn, "field 'musicPlayPauseBtn'", ImageView.class);
        target.songName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'songName'", TextView.class);
        target.sbAudio = Utils.findRequiredViewAsType(source, R.id.sb_audio, "field 'sbAudio'", SeekBar.class);
        target.musicPlayPauseLayout = Utils.findRequiredView(source, R.id.music_play_pause_layout, "field 'musicPlayPauseLayout'");
        target.musicAdjustVoiceLayout = Utils.findRequiredView(source, R.id.music_adjust_voice_layout, "field 'musicAdjustVoiceLayout'");
        target.addLocalMusicView = Utils.findRequiredViewAsType(source, R.id.tv_empty_option, "field 'addLocalMusicView'", TextView.class);
        target.addShareMusicView = Utils.findRequiredViewAsType(source, R.id.tv_share_music_option, "field 'addShareMusicView'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.in_empty_bg, "field 'emptyView'");
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.contentView = Utils.findRequiredView(source, R.id.ll_content, "field 'contentView'");
        target.tvSongNum = Utils.findRequiredViewAsType(source, R.id.tv_song_num, "field 'tvSongNum'", TextView.class);
    }
    @Override
    public void unbind() {
        LocalMusicListFragment target = this.target;
        // Guards against a second unbind; the target is nulled before the fields, so this binding
        // cannot be reused.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Every view reference is set to null so the fragment does not keep the old view tree
        // reachable.
        target.musicPlayPauseBtn = null;
        target.songName = null;
        target.sbAudio = null;
        target.musicPlayPauseLayout = null;
        target.musicAdjustVoiceLayout = null;
        target.addLocalMusicView = null;
        target.addShareMusicView = null;
        target.recyclerView = null;
        target.emptyView = null;
        target.refreshLayout = null;
        target.contentView = null;
        target.tvSongNum = null;
    }
}
