/*
 * Binds a game info item. setGameInfo stores the object and sets dirty bit 0x1, invalidateAll sets
 * bit 0x2, and either bit makes executeBindings read the icon URL and name and push them into the
 * private image and text views. The prepare and cancel text views from the id map go to the
 * superclass and receive no bound values here. Dirty flags are read and cleared under the object
 * lock, and view updates happen outside it.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.xinyue.bandianplanet.R;

public class GameWaitItemBindingImpl extends GameInfoBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No includes; slots 0 to 2 (root, icon, name) have no ids and are found by their binding
        // tags, slots 3 and 4 by id.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_prepare, 3);
        sViewsWithIds.put(R.id.tv_cancel, 4);
    }
    // views
    private final android.widget.FrameLayout rootLayout;
    private final ImageView gameIcon;
    private final TextView gameName;

    public GameWaitItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5
                , sIncludes, sViewsWithIds));
    }
    private GameWaitItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.gameIcon = (android.widget.ImageView) bindings[1];
        this.gameIcon.setTag(null);
        this.gameName = (android.widget.TextView) bindings[2];
        this.gameName.setTag(null);
        setRootTag(root);
        invalidateAll();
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
                // Bit 0x2 is the full-invalidation bit; bit 0x1 belongs to gameInfo per the flag
                // mapping.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 6 is the generated id for the gameInfo variable; any other id returns false and changes
        // nothing.
        if (6 == variableId) {
            setGameInfo((com.dratavan.xchat_android_core.room.game.GameInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGameInfo(com.dratavan.xchat_android_core.room.game.GameInfo GameInfo) {
        // Stored in the superclass's mData before the bit is set, so the pass scheduled by
        // requestRebind reads the new value.
        this.mData = GameInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers of variable 6 before the rebind is scheduled.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear in one locked step, so a setGameInfo during this pass sets a
            // fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dratavan.xchat_android_core.room.game.GameInfo gameinfo = mData;
        java.lang.String gameinfoGetGameIcon = null;
        java.lang.String gameinfoGetGameName = null;

        // 0x3 covers both a new gameInfo and a full invalidation; for example after invalidateAll
        // dirtyFlags is 0x2, 0x2 & 0x3 = 2, so the views are rewritten.
        if ((dirtyFlags & 0x3L) != 0) {


                // With a null gameInfo both strings stay null and the views are still updated,
                // receiving null values.
                if (gameinfo != null) {
                    // read gameInfo.gameIcon
                    gameinfoGetGameIcon = gameinfo.getGameIcon();
                    // read gameInfo.gameName
                    gameinfoGetGameName = gameinfo.getGameName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The icon goes through the app's own image adapter, the name through the standard
            // TextView adapter.
            com.dratavan.erban.bindadapter.ViewAdapter.setNomalUrl(this.gameIcon, gameinfoGetGameIcon);
                        TextViewBindingAdapter.setText(this.gameName, gameinfoGetGameName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): gameInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
