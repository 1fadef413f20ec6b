/*
 * Binds a hot room card to a PartyHotRoom object. setPartyHotRoom stores it in the superclass's
 * mData and sets dirty bit 0x1, and the next executeBindings pass reads the room's fields once and
 * writes three texts, three image loads and two visibility values onto the views. Seven views come
 * from the superclass, while the root and the red pack icon are kept here; only the living icon is
 * found by id, the rest by their binding tags. Dirty flags are snapshotted and cleared under the
 * lock, and all view writes happen afterwards from that snapshot.
 */
package com.dratavan.erban.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.ImageLoader;

public class PartyHotRoomItemBindingImpl extends PartyHotRoomBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only slot 8 needs an id; slots 0 to 7 are tagged views that mapBindings finds on its
        // own.
        sViewsWithIds.put(R.id.liv_living_icon, 8);
    }
    // views
    private final ConstraintLayout rootLayout;
    private final ImageView redPackIcon;

    public PartyHotRoomItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9
                , sIncludes, sViewsWithIds));
    }
    private PartyHotRoomItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Superclass parameters are not in slot order (slot 5 first, slot 1 third), so a layout
        // change must keep this list aligned with the superclass constructor.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[6]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (com.dratavan.erban.ui.widget.LivingIconView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            );
        // Tags are cleared on every tagged view; the living icon, located by id, is not touched
        // here.
        this.nickName.setTag(null);
        this.avatar.setTag(null);
        this.roomCover.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.redPackIcon = (android.widget.ImageView) bindings[4];
        this.redPackIcon.setTag(null);
        this.hotTag.setTag(null);
        this.onlineCount.setTag(null);
        this.hotIcon.setTag(null);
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
                // Setting only 0x2 still passes the 0x3 test in executeBindings, so every view is
                // rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 24 is the generated id for partyHotRoom; any other id returns false and changes nothing.
        if (24 == variableId) {
            setPartyHotRoom((com.dratavan.xchat_android_core.home.bean.PartyHotRoom) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPartyHotRoom(com.dratavan.xchat_android_core.home.bean.PartyHotRoom PartyHotRoom) {
        // Stored before the dirty bit is set, so the scheduled pass reads the new room.
        this.mData = PartyHotRoom;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers of variable 24 before the rebind is scheduled.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear together under the lock, so a room set during this pass sets a
            // new bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags were cleared; if null, every read below is skipped and the defaults
        // (false, null, 0) feed the views.
        com.dratavan.xchat_android_core.home.bean.PartyHotRoom partyhotroom = mData;
        java.lang.String roomnameCoverUriBindGetAvatarPartyhotroomString = null;
        java.lang.String nick = null;
        boolean runtimeViewRoomcoverIsRedpack = false;
        boolean coverImageUrlEmpty = false;
        int runtimeViewRoomnameRoomcoverRoomcoverImageUrlUtilsIsEmptyRuntimeViewRoomcoverViewVISIBLEVISIBLE = 0;
        java.lang.String runtimeViewRoomnameRoomcoverGetTagPictPartyhotroomString = null;
        java.lang.String roomnameCoverUriBindGetTitlePartyhotroomString = null;
        int runtimeViewRoomcoverIsRedpackViewVISIBLEGONE = 0;
        long giftValue = 0;
        java.lang.String stringValueOfRoomnameRoomcoverGetGiftValuePartyhotroom = null;
        java.lang.String roomnameCoverUriBindGetAvatarPartyhotroom1String = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null room: redPack false makes the red pack icon GONE, the null cover URL
                // makes the cover VISIBLE, and gift value 0 shows as "0".
                if (partyhotroom != null) {
                    // read partyHotRoom.redPack
                    runtimeViewRoomcoverIsRedpack = partyhotroom.isRedPack();
                    // read partyHotRoom.tagPict
                    runtimeViewRoomnameRoomcoverGetTagPictPartyhotroomString = partyhotroom.getTagPict();
                    // read partyHotRoom.coverImageUrl
                    roomnameCoverUriBindGetAvatarPartyhotroomString = partyhotroom.getCoverImageUrl();
                    // read partyHotRoom.getAvatar()
                    roomnameCoverUriBindGetAvatarPartyhotroom1String = partyhotroom.getAvatar();
                    // read partyHotRoom.title
                    roomnameCoverUriBindGetTitlePartyhotroomString = partyhotroom.getTitle();
                    // read partyHotRoom.nick
                    nick = partyhotroom.getNick();
                    // read partyHotRoom.giftValue
                    giftValue = partyhotroom.getGiftValue();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    // Bits 0x4 to 0x20 record which branch each condition took, per the flag
                    // mapping; they are set on the local snapshot only.
                    dirtyFlags |= runtimeViewRoomcoverIsRedpack ? 0x8L : 0x4L;
                }
            // read partyHotRoom.redPack ? View.VISIBLE : View.GONE
                runtimeViewRoomcoverIsRedpackViewVISIBLEGONE = ((runtimeViewRoomcoverIsRedpack) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


            // read TextUtils.isEmpty(partyHotRoom.coverImageUrl)
                coverImageUrlEmpty = TextUtils.isEmpty(roomnameCoverUriBindGetAvatarPartyhotroomString);
                // giftValue is a long turned straight into digits, e.g. 12345 becomes "12345" with
                // no grouping or units.
                stringValueOfRoomnameRoomcoverGetGiftValuePartyhotroom = String.valueOf(giftValue);
                if((dirtyFlags & 0x3L) != 0) {
                    dirtyFlags |= coverImageUrlEmpty ? 0x20L : 0x10L;
                }
            // read TextUtils.isEmpty(partyHotRoom.coverImageUrl) ? View.VISIBLE : View.GONE
                runtimeViewRoomnameRoomcoverRoomcoverImageUrlUtilsIsEmptyRuntimeViewRoomcoverViewVISIBLEVISIBLE = ((coverImageUrlEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Every view is rewritten on any change, whether the room was replaced (0x1) or the
        // binding invalidated (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
                TextViewBindingAdapter.setText(this.nickName, roomnameCoverUriBindGetTitlePartyhotroomString);
                ImageLoader.loadCover(this.avatar, roomnameCoverUriBindGetAvatarPartyhotroom1String);
                ImageLoader.loadCover(this.roomCover, roomnameCoverUriBindGetAvatarPartyhotroom1String);
                this.roomCover.setVisibility(runtimeViewRoomnameRoomcoverRoomcoverImageUrlUtilsIsEmptyRuntimeViewRoomcoverViewVISIBLEVISIBLE);
                this.redPackIcon.setVisibility(runtimeViewRoomcoverIsRedpackViewVISIBLEGONE);
                    TextViewBindingAdapter.setText(this.hotTag, nick);
                    TextViewBindingAdapter.setText(this.onlineCount, stringValueOfRoomnameRoomcoverGetGiftValuePartyhotroom);
                // The tag picture URL goes through the same cover loader as the other two images.
                ImageLoader.loadCover(this.hotIcon, runtimeViewRoomnameRoomcoverGetTagPictPartyhotroomString);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): partyHotRoom
        flag 1 (0x2L): null
        flag 2 (0x4L): partyHotRoom.redPack is false
        flag 3 (0x8L): partyHotRoom.redPack is true
        flag 4 (0x10L): partyHotRoom.coverImageUrl is not empty
        flag 5 (0x20L): partyHotRoom.coverImageUrl is empty
    flag mapping end*/
}
