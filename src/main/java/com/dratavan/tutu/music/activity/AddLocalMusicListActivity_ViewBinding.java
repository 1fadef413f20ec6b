/*
 * Wires the activity's annotated view fields to views found by id under a given root view, and
 * clears them again on unbind. The constructor fills every field at once. unbind may run only
 * once, after which the binding holds no reference to the activity.
 */
package com.dratavan.tutu.music.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class AddLocalMusicListActivity_ViewBinding implements Unbinder {
    private AddLocalMusicListActivity target;

    /**
     * Each lookup throws an error naming the field if the id is absent from source or the view has
     * another type, so the layout ids and field types must stay in step.
     */
    public AddLocalMusicListActivity_ViewBinding(AddLocalMusicListActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
        target.ivOptionRight = Utils.findRequiredViewAsType(source, R.id.iv_option_right, "field 'ivOptionRight'", ImageView.class);
        target.shareOption = Utils.findRequiredViewAsType(source, R.id.tv_share_music_option, "field 'shareOption'", TextView.class);
        // These fields are plain View, so only the presence of the id is checked, not the type.
        target.emptyBg = Utils.findRequiredView(source, R.id.empty_bg, "field 'emptyBg'");
        target.animationView = Utils.findRequiredView(source, R.id.animation_view, "field 'animationView'");
        target.pic = Utils.findRequiredViewAsType(source, R.id.iv_animation, "field 'pic'", ImageView.class);
        target.actionBtn = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'actionBtn'", Button.class);
        target.selectAllBtn = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'selectAllBtn'", AppCompatCheckBox.class);
        target.musicBoxLayout = Utils.findRequiredView(source, R.id.music_box_layout, "field 'musicBoxLayout'");
    }


    @Override
    public void unbind() {
        AddLocalMusicListActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference before clearing the fields means later calls fail fast instead of
        // touching the activity again.
        this.target = null;

        target.recyclerView = null;
        target.backBtn = null;
        target.ivOptionRight = null;
        target.shareOption = null;
        target.emptyBg = null;
        target.animationView = null;
        target.pic = null;
        target.actionBtn = null;
        target.selectAllBtn = null;
        target.musicBoxLayout = null;
    }
}
