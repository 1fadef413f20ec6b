/*
 * Concrete binding that shows a GameInfo's icon and name in a LinearLayout item. setGameInfo, or
 * setVariable with id 6, stores the object, sets dirty bit 0x1 and requests a rebind;
 * invalidateAll sets 0x2 instead. executeBindings takes and clears the bits under the lock and
 * reads the icon and name when the object is non-null. It then passes both to the view adapters,
 * so a null GameInfo sends null to the image and text views.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.room.game.GameInfo;

public class GamePreparedBinding extends GameInfoTextBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 3 is found by id and goes to the parent constructor. Slots 0 to 2 are found by
        // binding tag, so only their tags are cleared.
        sViewsWithIds.put(R.id.tv_prepare, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView name;

    public GamePreparedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped: the root, the icon image, the name text and the id-mapped view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GamePreparedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true after a setter or invalidateAll until executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setGameInfo((GameInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGameInfo(@Nullable com.dratavan.xchat_android_core.room.game.GameInfo GameInfo) {
        this.mGameInfo = GameInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String gameInfoGameIcon = null;
        com.dratavan.xchat_android_core.room.game.GameInfo gameInfo = mGameInfo;
        java.lang.String gameInfoGameName = null;

        // Both a variable change (0x1) and a full rebind (0x2) pass mask 0x3. When gameInfo is
        // null the getters are skipped, leaving both strings null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (gameInfo != null) {
                    // read gameInfo.gameIcon
                    gameInfoGameIcon = gameInfo.getGameIcon();
                    // read gameInfo.gameName
                    gameInfoGameName = gameInfo.getGameName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Image and text are always written together, since both sit behind the same mask.
            ViewAdapter.setNomalUrl(this.mboundView1, gameInfoGameIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, gameInfoGameName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): gameInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
