/*
 * Shows one party room as a list item: a tag image, a title, a gift count, a red-pack marker, and
 * either a card or an avatar image depending on whether the room has a cover URL. setRoom stores
 * the HomeRoom, sets dirty bit 0x1 and requests a rebind; invalidateAll sets 0x2, and both bits
 * fall inside the 0x3 mask of executeBindings. That pass reads the room's fields once, derives the
 * visibilities and the avatar URL, and then makes seven view updates in one block.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xinyue.bandianplanet.R;

public class PartyOtherRoomItemBinding extends PartyOtherRoomBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.iv_cover, 7);
        viewsWithIds.put(R.id.liv_living_icon, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final androidx.cardview.widget.CardView cardView;
    @NonNull
    private final android.widget.ImageView tagIcon;

    public PartyOtherRoomItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 is the RelativeLayout root, 1 to 6 are views written by executeBindings,
        // and 7 and 8 come from the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }
    private PartyOtherRoomItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (com.dratavan.erban.ui.widget.LivingIconView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.avatarImage.setTag(null);
        this.icon.setTag(null);
        // The root, card view and tag icon are held in this class's own fields, and every written
        // view gets its tag cleared.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cardView = (androidx.cardview.widget.CardView) bindings[2];
        this.cardView.setTag(null);
        this.tagIcon = (android.widget.ImageView) bindings[6];
        this.tagIcon.setTag(null);
        this.nameText.setTag(null);
        this.countText.setTag(null);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 24 is accepted; the value is cast to HomeRoom, and any other id returns
        // false.
        if (24 == variableId) {
            setRoom((com.dratavan.xchat_android_core.home.bean.HomeRoom) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRoom(@Nullable com.dratavan.xchat_android_core.home.bean.HomeRoom Room) {
        // Writes the room field that executeBindings reads; property id 24 is the same id that
        // setVariable matches.
        this.room = Room;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dratavan.xchat_android_core.home.bean.HomeRoom room = this.room;
        int RoomRedPackImgViewVISIBLEImgViewGONE = 0;
        int RoomGetRedPackImgViewGONEImgViewVISIBLE = 0;
        java.lang.String stringValueOfRoomgetGiftValue = null;
        java.lang.String avatarImagegetRoomRedPackImgViewVISIBLEAvatarImageGONEAvatarImageVISIBLE = null;
        java.lang.String RoomTagPict = null;
        java.lang.String RoomRedPackImgView = null;
        java.lang.String RoomTitle = null;
        int RoomGetRedPackImgViewVISIBLEAvatarImageGONEAvatarImageVISIBLE = 0;
        boolean RoomGetRedPackImgViewJavaLangObjectNull = false;
        boolean RoomGetRedPackImgView = false;
        boolean room_isRedPack = false;
        long roomGetGiftValue = 0;

        if ((dirtyFlags & 0x3L) != 0) {



            // With a null room every read keeps its default: not red-pack, an empty cover, no
            // title or tag image, and a gift value of 0. The count then shows "0", tagIcon and
            // cardView are GONE, and avatarImage is VISIBLE with a null URL.
            if (room != null) {
                // read room.isRedPack()
                room_isRedPack = room.isRedPack();
                // read room.getTagPict()
                RoomTagPict = room.getTagPict();
                // read room.getCoverImageUrl()
                RoomRedPackImgView = room.getCoverImageUrl();
                // read room.getTitle()
                RoomTitle = room.getTitle();
                // read room.getGiftValue()
                roomGetGiftValue = room.getGiftValue();
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(room_isRedPack) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read room.isRedPack() ? View.VISIBLE : View.GONE
                RoomRedPackImgViewVISIBLEImgViewGONE = ((room_isRedPack) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            // read TextUtils.isEmpty(room.getCoverImageUrl())
            RoomGetRedPackImgViewJavaLangObjectNull = android.text.TextUtils.isEmpty(RoomRedPackImgView);

            // read String.valueOf(room.getGiftValue())
            stringValueOfRoomgetGiftValue = String.valueOf(roomGetGiftValue);
            // Example: a cover URL of "" or null sets 0x8 (plus 0x20 and 0x200), so the block
            // below reads the avatar, while any non-empty URL sets 0x4, 0x10 and 0x100 instead.
            if((dirtyFlags & 0x3L) != 0) {
                if(RoomGetRedPackImgViewJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
            }


                // read cover empty ? View.GONE : View.VISIBLE
                RoomGetRedPackImgViewGONEImgViewVISIBLE = ((RoomGetRedPackImgViewJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read cover empty ? true : false
                RoomGetRedPackImgView = RoomGetRedPackImgViewJavaLangObjectNull ? true : false;
                // read cover empty ? View.VISIBLE : View.GONE
                RoomGetRedPackImgViewVISIBLEAvatarImageGONEAvatarImageVISIBLE = ((RoomGetRedPackImgViewJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // room.getAvatar() is read only when the cover URL is empty, and the null check keeps a
        // missing room from being dereferenced.
        if ((dirtyFlags & 0x8L) != 0) {

                if (room != null) {
                    // read room.getAvatar()
                    avatarImagegetRoomRedPackImgViewVISIBLEAvatarImageGONEAvatarImageVISIBLE = room.getAvatar();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

                // read cover empty ? room.getAvatar() : null
                avatarImagegetRoomRedPackImgViewVISIBLEAvatarImageGONEAvatarImageVISIBLE = ((RoomGetRedPackImgView) ? (avatarImagegetRoomRedPackImgViewVISIBLEAvatarImageGONEAvatarImageVISIBLE) : (null));
        }
        // Just before this block the avatar URL is kept only when the cover is empty and is
        // otherwise replaced by null, so loadCover on avatarImage gets a null URL whenever
        // avatarImage is hidden.
        if ((dirtyFlags & 0x3L) != 0) {

            // TextUtils.isEmpty treats null and "" alike, so the card and the avatar image are
            // always shown one at a time: an empty cover gives cardView GONE and avatarImage
            // VISIBLE, and any other cover gives the reverse.
            com.dratavan.erban.ui.ImageLoader.loadCover(this.avatarImage, avatarImagegetRoomRedPackImgViewVISIBLEAvatarImageGONEAvatarImageVISIBLE);
            this.avatarImage.setVisibility(RoomGetRedPackImgViewVISIBLEAvatarImageGONEAvatarImageVISIBLE);
            com.dratavan.erban.ui.ImageLoader.loadCover(this.icon, RoomTagPict);
            this.cardView.setVisibility(RoomGetRedPackImgViewGONEImgViewVISIBLE);
            this.tagIcon.setVisibility(RoomRedPackImgViewVISIBLEImgViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, RoomTitle);
            // The gift value is a long formatted with String.valueOf, so 1200 shows as "1200" with
            // no grouping.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, stringValueOfRoomgetGiftValue);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
