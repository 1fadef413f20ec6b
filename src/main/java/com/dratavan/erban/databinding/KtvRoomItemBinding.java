/*
 * Concrete binding for a KTV room list item that shows the room's avatar image, its title, an
 * online count with a suffix string, and a line about the current song. setKtvRoomInfo, or
 * setVariable with id 15, stores the room, sets bit 0x1 and requests a rebind; invalidateAll sets
 * 0x2 instead. executeBindings reads the room's fields and builds the two derived strings from
 * string resources. It then writes all four views in one pass.
 */
package com.dratavan.erban.databinding;

import android.text.TextUtils;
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
import com.dratavan.xchat_android_core.room.ktv.bean.KtvRoomInfo;

public class KtvRoomItemBinding extends KtvRoomBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are mapped by id; all five slots are found by binding tag, and each has its tag
     * cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public KtvRoomItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private KtvRoomItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent constructor receives slots 2, 4, 3 and 1 in that order. That order, not the
        // slot number, decides which parent field each view lands in.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.coverImage.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.countText.setTag(null);
        this.idText.setTag(null);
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
        if (15 == variableId) {
            setKtvRoomInfo((KtvRoomInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the room without checking it. A null room is rendered with count 0, a null title and
     * the no-song text.
     */
    public void setKtvRoomInfo(@Nullable com.dratavan.xchat_android_core.room.ktv.bean.KtvRoomInfo KtvRoomInfo) {
        this.mKtvRoomInfo = KtvRoomInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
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
        // These defaults stay in place when ktvRoomInfo is null, so the count text becomes "0"
        // plus the suffix.
        int ktvRoomInfoOnlineNum = 0;
        java.lang.String ktvRoomInfoAvatar = null;
        com.dratavan.xchat_android_core.room.ktv.bean.KtvRoomInfo ktvRoomInfo = mKtvRoomInfo;
        java.lang.String stringValueOfKtvRoomInfoOnlineNumNameTextResourcesGetStringRString = null;
        java.lang.String ktvRoomSingingMusic = null;
        java.lang.String ktvRoomInfoTitle = null;
        boolean ktvRoomNullBooleanFalseBooleanTrue = false;

        // Under mask 0x3, the reads and the string building run alike for a variable change or a
        // full rebind.
        if ((dirtyFlags & 0x3L) != 0) {



                if (ktvRoomInfo != null) {
                    // read ktvRoomInfo.onlineNum
                    ktvRoomInfoOnlineNum = ktvRoomInfo.getOnlineNum();
                    // read ktvRoomInfo.avatar
                    ktvRoomInfoAvatar = ktvRoomInfo.getAvatar();
                    // read ktvRoomInfo.singingMusicName
                    ktvRoomSingingMusic = ktvRoomInfo.getSingingMusicName();
                    // read ktvRoomInfo.title
                    ktvRoomInfoTitle = ktvRoomInfo.getTitle();
                }


                // read String.valueOf(ktvRoomInfo.onlineNum)
                stringValueOfKtvRoomInfoOnlineNumNameTextResourcesGetStringRString = java.lang.String.valueOf(ktvRoomInfoOnlineNum);

                // Count and suffix are joined with no separator; for example, onlineNum 12 gives
                // "12" followed by the R.string.person text.
                stringValueOfKtvRoomInfoOnlineNumNameTextResourcesGetStringRString = stringValueOfKtvRoomInfoOnlineNumNameTextResourcesGetStringRString + nameText.getResources().getString(R.string.person);


                // read TextUtils.isEmpty(ktvRoomSingingMusic)
                ktvRoomNullBooleanFalseBooleanTrue = android.text.TextUtils.isEmpty(ktvRoomSingingMusic);
            // TextUtils.isEmpty is true for both a null and an empty name, and either one picks
            // the no-song text. The branch bit is set only on the local copy of the flags and is
            // never written back; 0x4 gates the prefix join below.
            if((dirtyFlags & 0x3L) != 0) {
                if(ktvRoomNullBooleanFalseBooleanTrue) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        // Runs only when a name exists, so the singing prefix is never joined to a null name.
        if ((dirtyFlags & 0x4L) != 0) {

                // read idText.resources.getString(R.string.ktv_singing) + ktvRoomSingingMusic
                ktvRoomSingingMusic=idText.getResources().getString(R.string.ktv_singing) + ktvRoomSingingMusic;
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // For an empty name the no-song string replaces it; otherwise the prefixed name
                // from the step above is kept.
                ktvRoomSingingMusic = ktvRoomNullBooleanFalseBooleanTrue?idText.getResources().getString(R.string.ktv_no_song):ktvRoomSingingMusic;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All four views are written whenever 0x1 or 0x2 is set; setAvatarUrl gets the avatar
            // string as it is.
            ViewAdapter.setAvatarUrl(this.coverImage, ktvRoomInfoAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, stringValueOfKtvRoomInfoOnlineNumNameTextResourcesGetStringRString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, ktvRoomInfoTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.idText, ktvRoomSingingMusic);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ktvRoomInfo
        flag 1 (0x2L): null
        flag 2 (0x4L): !ktvRoomInfo.singingMusicName.isEmpty()
        flag 3 (0x8L): ktvRoomInfo.singingMusicName.isEmpty()
    flag mapping end*/
}
