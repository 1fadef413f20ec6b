/*
 * NestedScrollView that logs every scroll position change and forwards it to one optional
 * listener, with the view itself as the source. setScrollViewListener sets or replaces that
 * listener; passing null stops forwarding.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;

public class ObservableScrollView extends NestedScrollView {
    private OnScrollChangedListener scrollListener = null;

    public interface OnScrollChangedListener {
        void onScrollChanged(NestedScrollView who, int l, int t, int oldl, int oldt);
    }


    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        AbsNimLog.i("ObservableScrollView","x->"+x+" y->"+y +" oldx->"+oldx+" oldy"+oldy);
        if(scrollListener != null){
            scrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public void setScrollViewListener(OnScrollChangedListener scrollChangedListener){
        this.scrollListener = scrollChangedListener;
    }
}
