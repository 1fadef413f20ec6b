/*
 * Binds a GameInfo to an invite layout. setGame, or setVariable with id 31, stores the game, sets
 * dirty bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2. executeBindings takes and
 * clears the bits under the lock and, when either is set, writes the game name into titleText. The
 * other three views are only located and untagged.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout layout_game_invite_other (created by DataBinderMapperImpl), the concrete GameInviteBaseBinding. Its views are found by their
 * binding tags: the root is slot 0 and the views follow in the order of the fields.
 */
public class GameInviteBinding extends GameInviteBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final View mboundView0;
    private long mDirtyFlags = -1L;

    public GameInviteBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots hold the root at 0 and the four text views at 1 to 4. With no id map, every
        // view is found by its binding tag.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private GameInviteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are passed because nothing observable is registered, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0,
                (android.widget.TextView) bindings[1],
                (android.widget.TextView) bindings[2],
                (android.widget.TextView) bindings[3],
                (android.widget.TextView) bindings[4]);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.descText.setTag(null);
        this.acceptButton.setTag(null);
        this.refuseButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, so a pending 0x1 is dropped. The 0x3 mask still
            // rebinds from the current game.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 31 must match the id passed to notifyPropertyChanged in setGame. Other ids return false
        // and store nothing.
        if (31 == variableId) {
            setGame((com.dratavan.xchat_android_core.room.game.GameInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGame(com.dratavan.xchat_android_core.room.game.GameInfo game) {
        this.game = game;
        synchronized (this) {
            // The OR keeps a pending 0x2 full rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x3 covers both the game bit and the full-rebind bit. A null game clears the title
        // instead of keeping old text.
        if ((dirtyFlags & 0x3L) != 0) {
            // read game.gameName
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, game != null ? game.getGameName() : null);
        }
    }
}
