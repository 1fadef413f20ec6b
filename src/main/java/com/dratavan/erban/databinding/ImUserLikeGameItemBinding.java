/*
 * Binds one GameInfo to the root ImageView of an item layout, loading its game picture as a
 * rounded image through ViewAdapter.setRoundUrl. Setters record changes in mDirtyFlags and request
 * a rebind. executeBindings later takes a snapshot of the flags and clears them under the lock,
 * then applies only what they mark. Bit 1 means the GameInfo changed and bit 2 means everything
 * was invalidated, so either one triggers the image update.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.room.game.GameInfo;

public class ImUserLikeGameItemBinding extends ImUserLikeGameItemBaseBinding {
    private static final ViewDataBinding.IncludedLayouts function = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 means the GameInfo was set and bit 2 means a full invalidation. It starts at -1, so
     * every bit counts as pending.
     */
    private long mDirtyFlags;
    private final ImageView mboundView0;

    public ImUserLikeGameItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, function, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, Object obj) {
        // Variable id 6 maps to GameInfo and is the same id reported through
        // notifyPropertyChanged. Any other id is refused with false.
        if (6 == i) {
            setGameInfo((GameInfo) obj);
            return true;
        }
        return false;
    }

    @Override // com.dratavan.erban.databinding.ImUserLikeGameItemBaseBinding
    public void setGameInfo(GameInfo gameInfo) {
        this.mGameInfo = gameInfo;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long j;
        String gamePicture;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        GameInfo gameInfo = this.mGameInfo;
        String str = null;
        // Mask 3 covers both bits. A null GameInfo yields a null URL, which is still passed to
        // setRoundUrl.
        if ((j & 3) != 0 && gameInfo != null) {
            gamePicture = gameInfo.getGamePicture();
        } else {
            gamePicture = null;
        }
        if ((j & 3) != 0) {
            str = gamePicture;
        }
        if ((j & 3) != 0) {
            ViewAdapter.setRoundUrl(this.mboundView0, str);
        }
    }

    private ImUserLikeGameItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (ImageView) objArr[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        // invalidateAll replaces the -1 with 2 and schedules the first binding pass.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }
}
