/*
 * Binds one game tile, where a GameInfo variable supplies the icon URL and name shown in a frame
 * layout with a shade overlay. setGameInfo records the object and marks bit 0x1, and invalidateAll
 * marks bit 0x2. executeBindings reads both values when either bit is in its snapshot, then pushes
 * them to the image adapter and the text view.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.room.game.GameInfo;

public class RoomGameItemBinding extends GameFrameBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the shade view has an id here; slots 0 to 2 are the root frame, the icon and the
        // name, located by their binding tags.
        sViewsWithIds.put(R.id.shade, 3);
    }

    private long mDirtyFlags = -1L;
    private final ImageView iconView;
    private final TextView nameView;

    public RoomGameItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 6 is the game info; any other id is rejected with false.
        if (6 == variableId) {
            setGameInfo((GameInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this){
            if(mDirtyFlags != 0L)return true;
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
    private RoomGameItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[0]
                , (View) bindings[3]
        );
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.mGameInfo = gameInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // field declare
        String gameName = null;
        // Read after the flags are cleared, so a setGameInfo landing during this pass sets bit 0x1
        // again and requests another rebind.
        GameInfo gameInfo = this.mGameInfo;
        String gameIcon = null;

        // data procedure

        if ((dirtyFlags & 0x3L) != 0) {
            // A null GameInfo leaves both values null, and null is still passed to both adapters
            // rather than the update being skipped.
            if (gameInfo != null) {
                gameIcon = gameInfo.getGameIcon();
                gameName = gameInfo.getGameName();
            }
        }
        // data procedure end


        if ((dirtyFlags & 0x3L) != 0) {
            ViewAdapter.setNomalUrl(this.iconView, gameIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, gameName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
