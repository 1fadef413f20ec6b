/*
 * Binds an AllServiceGiftProtocol.DataBean to a gift notice layout showing sender and receiver
 * avatars and names, the gift image, a gift-count line, a message and a room-number line. setData,
 * or setVariable with id 7, stores the bean, sets dirty bit 0x1 and requests a rebind;
 * invalidateAll sets bit 0x2. executeBindings takes and clears the flags under the lock, reads
 * every bean field once, builds two strings from resources and numbers, and writes all eight bound
 * views in one pass.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;

public class ServiceGiftBinding extends AllServiceLevelTwoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 9 to 16 are views found by id that take no expressions; slots 1 to 8 are tagged bound
     * views, and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.benefactor_container, 9);
        sViewsWithIds.put(R.id.benefactor_avatar_layout, 10);
        sViewsWithIds.put(R.id.benefactor_avatar_background, 11);
        sViewsWithIds.put(R.id.give_text, 12);
        sViewsWithIds.put(R.id.receiver_container, 13);
        sViewsWithIds.put(R.id.receiver_avatar_layout, 14);
        sViewsWithIds.put(R.id.receiver_avatar_background, 15);
        sViewsWithIds.put(R.id.ivCloseDialogTwo, 16);
    }

    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public ServiceGiftBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seventeen slots: the root, eight tagged views and eight id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ServiceGiftBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base class constructor's parameter order, so slot numbers run out
        // of sequence; changing the layout's views means keeping this order and the casts in step.
        super(bindingComponent, root, 0
                , (com.dratavan.erban.common.widget.CircleImageView) bindings[1]
                , (com.dratavan.erban.common.widget.CircleImageView) bindings[11]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[16]
                , (com.dratavan.erban.common.widget.CircleImageView) bindings[3]
                , (com.dratavan.erban.common.widget.CircleImageView) bindings[15]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[7]
        );
        // Clears the tags of the eight expression-bound views and the root once mapBindings has
        // produced the slots.
        this.civFirstAvatar.setTag(null);
        this.tvFirstName.setTag(null);
        this.ivFirstBadge.setTag(null);
        this.tvFirstDesc.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.civThirdAvatar.setTag(null);
        this.tvThirdName.setTag(null);
        this.tvFourthName.setTag(null);
        this.tvFifthName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 forces a full rebind and bit 0x1 is set by setData; executeBindings reacts
            // to either through mask 0x3.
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
        if (7 == variableId) {
            setData((com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean) variable);
        } else {
            variableWasSet = false;
        }
        return variableWasSet;
    }

    @Override
    public void setData(@Nullable com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean data) {
        // Only the reference is stored, so later changes to the bean's fields reach the views only
        // when setData or invalidateAll runs again.
        this.data = data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing together under the lock keeps a setData call that arrives during
            // binding from being lost.
            mDirtyFlags = 0;
        }
        java.lang.String dataSendUserNick = null;
        java.lang.String dataGetRecvUserNick = null;
        java.lang.String stringValueOfDataGetGiftNum = null;
        java.lang.String dataGetSendUserAvatar = null;
        java.lang.String dataGetRecvUserAvatar = null;
        java.lang.String dataGetMsg = null;
        com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean data = this.data;
        java.lang.String dataGetGiftUrl = null;
        int dataGetGiftNum = 0;
        java.lang.String tvThirdNameAndroidStringClickGoDataGetRoomErbanNo = null;
        long dataGetRoomErbanNo = 0;

        // Runs on the first bind (bit 0x2) or after setData (bit 0x1); the two composed strings
        // are built here even when data is null.
        if ((dirtyFlags & 0x3L) != 0) {



                // With null data, every string stays null and both numbers stay 0, so the text
                // views get null and the composed lines end in 0.
                if (data != null) {
                    // read data.sendUserNick
                    dataSendUserNick = data.getSendUserNick();
                    // read data.msg
                    dataGetMsg = data.getMsg();
                    // read data.giftNum
                    dataGetGiftNum = data.getGiftNum();
                    // read data.recvUserAvatar
                    dataGetRecvUserAvatar = data.getRecvUserAvatar();
                    // read data.recvUserNick
                    dataGetRecvUserNick = data.getRecvUserNick();
                    // read data.sendUserAvatar
                    dataGetSendUserAvatar = data.getSendUserAvatar();
                    // read data.roomErbanNo
                    dataGetRoomErbanNo = data.getRoomErbanNo();
                    // read data.giftUrl
                    dataGetGiftUrl = data.getGiftUrl();
                }
            // read tvFirstDesc.getResources().getString(R.string.x) + data.giftNum
            stringValueOfDataGetGiftNum = tvFirstDesc.getResources().getString(R.string.x) + dataGetGiftNum;
            // read tvFifthName.getResources().getString(R.string.click_go) + data.roomErbanNo
            tvThirdNameAndroidStringClickGoDataGetRoomErbanNo = tvFifthName.getResources().getString(R.string.click_go) + dataGetRoomErbanNo;
        }
        // Example: a giftNum of 3 gives the R.string.x text followed by "3" in tvFirstDesc, and a
        // roomErbanNo of 42 gives the R.string.click_go text followed by "42" in tvFifthName.
        // Sender fields go to the first avatar, name and badge, receiver fields go to the third
        // avatar and name, and msg goes to tvFourthName.
        if ((dirtyFlags & 0x3L) != 0) {

            // Avatar URLs go through setAvatarUrl and the gift URL through setNomalUrl, both
            // ViewAdapter binding adapters.
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.civFirstAvatar, dataGetSendUserAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFirstName, dataSendUserNick);
            com.dratavan.erban.bindadapter.ViewAdapter.setNomalUrl(this.ivFirstBadge, dataGetGiftUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFirstDesc, stringValueOfDataGetGiftNum);
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.civThirdAvatar, dataGetRecvUserAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvThirdName, dataGetRecvUserNick);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFourthName, dataGetMsg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFifthName, tvThirdNameAndroidStringClickGoDataGetRoomErbanNo);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
