/*
 * Shows the game name of one UserGameInfo in a text view. setGameInfo, or setVariable with id 6,
 * stores the object, sets bit 0x1 and requests a rebind. invalidateAll sets bit 0x2.
 * executeBindings takes and clears both bits under the lock and writes the name when either is
 * set. With a null object, null text is written.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dratavan.xchat_android_core.user.bean.UserGameInfo;

/**
 * Binding of layout item_user_game (created by DataBinderMapperImpl). Its views are found by their
 * binding tags: the root is slot 0 and the views follow in the order of the fields. A row is one
 * game of the user's week (UserGameInfo, as UserModel.getGameWeek gives them): its name.
 */
public class ItemUserGameBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final View mboundView0;
    public final TextView nameText;
    private UserGameInfo mGameInfo;
    /**
     * The -1 start is replaced by 0x2 when the constructor calls invalidateAll, before any bind
     * runs.
     */
    private long mDirtyFlags = -1L;

    public ItemUserGameBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemUserGameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending 0x1 is dropped. That loses nothing,
            // because the 0x3 mask reads the current mGameInfo either way.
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
        // Id 6 is the same id passed to notifyPropertyChanged. Any other id returns false and
        // leaves the value unused.
        if (6 == variableId) {
            setGameInfo((UserGameInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setGameInfo(UserGameInfo gameInfo) {
        this.mGameInfo = gameInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public UserGameInfo getGameInfo() {
        return mGameInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing together means a setGameInfo made during the bind sets fresh
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // For example, flags 0x1 give 0x1 & 0x3 = 1, so the name is written. A null mGameInfo
            // passes null text instead of leaving the previous text.
            TextViewBindingAdapter.setText(nameText, mGameInfo == null ? null : mGameInfo.getGameName());
        }
    }
}
