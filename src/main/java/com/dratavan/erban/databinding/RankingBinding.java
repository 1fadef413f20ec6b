/*
 * Holds the views of a screen with a TitleBar, a right-hand title text, a ProgressBar and a
 * WebView, all found by id, plus the root LinearLayout found by binding tag. No variables are
 * bound, so executeBindings only clears mDirtyFlags, and setVariable reports every id as set
 * without storing anything. The constructor passes the four id views to WebViewBinding, clears the
 * root's tag, stores this binding on the root and calls invalidateAll to mark one pending pass.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import butterknife.R;

import com.dratavan.erban.base.TitleBar;

public class RankingBinding extends WebViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_title_right, 2);
        sViewsWithIds.put(com.xinyue.bandianplanet.R.id.progress_bar, 3);
        sViewsWithIds.put(com.xinyue.bandianplanet.R.id.webview, 4);
    }

    /**
     * Replaced with 0x1 by the constructor's invalidateAll. After each executeBindings it stays 0
     * until the next invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    public RankingBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private RankingBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (ProgressBar) bindings[3], (TitleBar) bindings[1], (TextView) bindings[2], (WebView) bindings[4]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
