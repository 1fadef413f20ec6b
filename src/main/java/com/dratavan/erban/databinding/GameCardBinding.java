/*
 * Binds a card layout whose name and count labels get backgrounds built from color resources. The
 * constructor maps the inflated views into a six-slot array, passes them to the superclass, clears
 * the layout tags and calls invalidateAll; the rebind that follows runs executeBindings, which
 * takes the dirty bit and styles both labels. No observable is registered, so only a call to
 * invalidateAll marks the bindings dirty again.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.room.game.GameInfo;

public class GameCardBinding extends CardItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No included layouts; sViewsWithIds places the views that have ids but no binding expressions
     * at slots 3 to 5.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_img, 3);
        sViewsWithIds.put(R.id.tv_status, 4);
        sViewsWithIds.put(R.id.shade, 5);
    }

    private long mDirtyFlags;

    public GameCardBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 is the card, 1 and 2 the labels styled in executeBindings, 3 to 5 the
        // id-only views listed above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private GameCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable slots, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (CardView) bindings[0]
                , (View) bindings[5]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
        );
        // All bits start set, then invalidateAll narrows them to 0x2, the only bit executeBindings
        // checks.
        this.mDirtyFlags = -1L;
        // The tags were needed only by mapBindings to find these views, so they are cleared once
        // the references are captured.
        this.cardView.setTag(null);
        this.nameView.setTag(null);
        this.countView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        // Variable id 6 is routed to setGameInfo; any other id returns false so the caller knows
        // it does not belong to this layout.
        if (6 == variableId) {
            setGameInfo((GameInfo) value);
        } else {
            variableSet = false;
        }
        return variableSet;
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setGameInfo(GameInfo gameInfo) {
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a request that arrives mid-pass sets a
            // fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        long dirtyFlagsAnd = dirtyFlags & 0x2;

        if (dirtyFlagsAnd != 0) {
            // getColorFromResource resolves the color through the view's context at bind time; the
            // result and the fixed numeric arguments go to ViewAdapter.setViewBackground.
            ViewAdapter.setViewBackground(this.nameView, ViewDataBinding.getColorFromResource(this.nameView, R.color.black_transparent_50), 12, 0.0F, 0);

            // Same call for countView, which also passes a third resolved color as its last
            // argument.
            ViewAdapter.setViewBackground(this.countView, ViewDataBinding.getColorFromResource(this.countView, R.color.black_transparent_15), 40, 2.0F, ViewDataBinding.getColorFromResource(this.countView, R.color.white_op_30));
        }
    }
}
