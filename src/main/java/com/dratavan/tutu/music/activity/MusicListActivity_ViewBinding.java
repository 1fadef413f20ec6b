/*
 * Binds MusicListActivity's four view fields to views found by id under a root view, and sets them
 * to null on unbind. A second unbind throws, because the first one drops the activity reference.
 */
package com.dratavan.tutu.music.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.xinyue.bandianplanet.R;

public class MusicListActivity_ViewBinding implements Unbinder {
    private MusicListActivity target;

    public MusicListActivity_ViewBinding(MusicListActivity target, View source) {
        this.target = target;

        // Each lookup needs the id to be present in source with a matching type, and otherwise
        // throws an error naming the field.
        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.stl_music_list, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_music_list, "field 'viewPager'", ViewPager.class);
        target.addMusicIcon = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'addMusicIcon'", ImageView.class);
        target.backIcon = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        MusicListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.slidingTabLayout = null;
        target.viewPager = null;
        target.addMusicIcon = null;
        target.backIcon = null;
    }
}
