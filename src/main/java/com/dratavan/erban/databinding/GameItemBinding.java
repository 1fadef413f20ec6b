/*
 * Binds a GameInfo to a game tile: its icon URL, its name text and an optional tag icon.
 * setGameInfo, or setVariable with id 6, stores the value, marks bit 0x1 dirty and requests a
 * rebind; invalidateAll marks bit 0x2 instead. executeBindings snapshots and clears the flags
 * under the object lock, reads the game's fields once, and pushes them to the views through
 * ViewAdapter and TextViewBindingAdapter.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dratavan.xchat_android_core.room.game.GameInfo;

public class GameItemBinding extends GameIconBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private final FrameLayout gameContainer;
    private final android.widget.TextView gameName;
    private final android.widget.ImageView tagIcon;

    /**
     * Bit 0x1 means the game changed and bit 0x2 means a full rebind; the -1 start value is
     * replaced by 2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public GameItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots come from tagged views: 0 is the container, 1 the icon handed to the base
        // class, 2 the name and 3 the tag icon.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private GameItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
        );
        this.iconView.setTag(null);
        this.gameContainer = (android.widget.FrameLayout) bindings[0];
        this.gameContainer.setTag(null);
        this.gameName = (android.widget.TextView) bindings[2];
        this.gameName.setTag(null);
        this.tagIcon = (android.widget.ImageView) bindings[3];
        this.tagIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableWasSet = true;
        if (6 == variableId) {
            setGameInfo((com.dratavan.xchat_android_core.room.game.GameInfo) variable);
        } else {
            variableWasSet = false;
        }
        return variableWasSet;
    }

    public void setGameInfo(@Nullable GameInfo gameInfo) {
        this.game = gameInfo;
        synchronized (this) {
            // Set under the lock because executeBindings reads and clears the same field.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and then zeroing in one locked step means a change made during binding sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String gameIconGetTagIcon = null;
        java.lang.String gameGetGameName = null;
        boolean isTagIcon = false;
        java.lang.String gameGetGameIcon = null;
        com.dratavan.xchat_android_core.room.game.GameInfo game = this.game;
        java.lang.String tagIconGetTagIcon = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null game leaves the icon, name and tag URL null, so each view is bound with
                // null.
                if (game != null) {
                    // read game.gameIcon
                    gameGetGameIcon = game.getGameIcon();
                    // read game.gameName
                    gameGetGameName = game.getGameName();
                    // read game.tagIcon
                    tagIconGetTagIcon = game.getTagIcon();
                }
            // read !TextUtils.isEmpty(game.tagIcon)
            isTagIcon = !android.text.TextUtils.isEmpty(tagIconGetTagIcon);
            // Example: a tagIcon of "" gives isTagIcon false and passes the empty URL to
            // setNomalUrl; a non-empty URL gives true.
            gameIconGetTagIcon = tagIconGetTagIcon;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.dratavan.erban.bindadapter.ViewAdapter.setNomalUrl(this.iconView, gameGetGameIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.gameName, gameGetGameName);
            com.dratavan.erban.bindadapter.ViewAdapter.setNomalUrl(this.tagIcon, gameIconGetTagIcon);
            // The tag icon view receives both adapters: the URL first, then the boolean derived
            // from whether that URL is empty.
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.tagIcon, isTagIcon);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
