/*
 * Abstract binding for a music list screen holding a title bar, a swipe-to-refresh container and
 * its RecyclerView. It declares a view model and a click listener as bound variables, whose
 * setters are implemented by concrete subclasses.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dratavan.erban.avroom.ktv.KtvRoomMusicViewModel;
import com.dratavan.erban.base.TitleBar;

public abstract class KtvListBinding extends ViewDataBinding {

    public final RecyclerView rvList;
    public final SwipeRefreshLayout srlRefresh;
    public final TitleBar titleBar;
    protected KtvRoomMusicViewModel ktvViewModel;

    /**
     * Keeps only the view references; no listener or model is attached here.
     */
    protected KtvListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvList, SwipeRefreshLayout srlRefresh, TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvList = rvList;
        this.srlRefresh = srlRefresh;
        this.titleBar = titleBar;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);

    public abstract void setKtvViewModel(KtvRoomMusicViewModel ktvViewModel);
}
