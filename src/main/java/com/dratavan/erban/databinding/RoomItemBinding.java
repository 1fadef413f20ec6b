/*
 * Binds one home room entry. setRoom stores a HomeRoom, marks bit 0 and requests a rebind.
 * executeBindings then reads the badge, online count, cover, title and password from the room and
 * pushes them onto the views. Cover and badge URLs go to image views through ViewAdapter helpers,
 * the online count becomes text with a localized suffix, and a password flag is derived for the
 * avatar view. The living icon at index 6 is located by id and receives no bound value.
 */
package com.dratavan.erban.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.makeramen.roundedimageview.RoundedImageView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.erban.ui.widget.LivingIconView;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

public class RoomItemBinding extends RoomItemBaseBinding {

    private static final SparseIntArray sViewsWithIds;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // bit 0: room changed, bit 1: full rebind requested
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the living icon is found by id; indexes 0 to 5 are the bound views whose tags the
        // constructor clears.
        sViewsWithIds.put(R.id.liv_living_icon, 6);
    }

    public RoomItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean result = true;
        // Id 11 is the room variable. A value that is not a HomeRoom makes the cast throw, and
        // other ids return false.
        if (11 == variableId) {
            setRoom((HomeRoom) variable);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private RoomItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RoundedImageView) bindings[1], (ImageView) bindings[3], (LivingIconView) bindings[6], (LinearLayout) bindings[0], (RoundedImageView) bindings[4], (TextView) bindings[2], (TextView) bindings[5]);
        // Starts with every bit set. invalidateAll below narrows the flags to 2, so the first pass
        // binds a null room unless setRoom runs before it and makes the flags 3.
        mDirtyFlags = -1;

        this.coverView.setTag(null);
        this.iconView.setTag(null);
        this.tagContainer.setTag(null);
        this.avatarView.setTag(null);
        this.titleView.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    public void setRoom(HomeRoom room) {
        this.mRoom = room;
        synchronized (this) {
            // ORed in, so a pending full-rebind bit stays set alongside the room bit.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // These defaults are used when room is null: count 0 and null strings, so a null room
        // still produces a full pass.
        int onlineNum = 0;
        String bage = null;
        String onlineNumTv = null;
        String cover = null;
        String title = null;
        String roomPwd = null;
        boolean hasPwd = false;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        HomeRoom room = this.mRoom;
        if ((dirtyFlags & 3) != 0) {
            if (room != null) {
                bage = room.getBadge();
                onlineNum = room.getOnlineNum();
                cover = room.getAvatar();
                title = room.getTitle();
                roomPwd = room.getRoomPwd();
            }
            // Example: an online count of 12 gives "12" followed by the online_text string; a null
            // room gives "0" followed by that string.
            onlineNumTv = onlineNum + this.titleView.getResources().getString(R.string.online_text);
            // True only for a non-empty password; both null and "" give false.
            hasPwd = !TextUtils.isEmpty(roomPwd);
        }
        // Uses the same mask as the computation above, so a new room or a full rebind refreshes
        // all five bound views in one pass.
        if ((dirtyFlags & 3) != 0) {
            ViewAdapter.setNomalUrl(this.coverView, cover);
            ViewAdapter.setNomalUrl(this.iconView, bage);
            // The avatar view receives the derived password flag rather than a URL.
            ViewAdapter.setAvatarUrl(this.avatarView, hasPwd);
            TextViewBindingAdapter.setText(this.titleView, onlineNumTv);
            TextViewBindingAdapter.setText(this.nameView, title);
        }
    }
}
