/*
 * Looks up the seven views that the fragment marks with @BindView and assigns them to its fields.
 * Each lookup uses Utils.findRequiredViewAsType, which throws when an id is missing or the view
 * has another type. unbind nulls those fields so the fragment stops holding the views, and it may
 * run only once per binding.
 */
package com.dratavan.tutu.music.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xinyue.bandianplanet.R;

public class ShareMusicListFragment_ViewBinding implements Unbinder {
    private ShareMusicListFragment target;

    public ShareMusicListFragment_ViewBinding(ShareMusicListFragment target, View source) {
        this.target = target;

        target.searchInput = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchInput'", EditText.class);
        target.clearView = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'clearView'", ImageView.class);
        target.searchBtn = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'searchBtn'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srf_share_music, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_share_music, "field 'recyclerView'", RecyclerView.class);
        target.tipsEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_tips_empty, "field 'tipsEmptyView'", TextView.class);
        target.tipsErrorView = Utils.findRequiredViewAsType(source, R.id.tv_tips_error, "field 'tipsErrorView'", TextView.class);
    }

    @Override
    public void unbind() {
        ShareMusicListFragment target = this.target;
        // Clearing target first makes a second unbind fail with IllegalStateException instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchInput = null;
        target.clearView = null;
        target.searchBtn = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.tipsEmptyView = null;
        target.tipsErrorView = null;
    }
}
