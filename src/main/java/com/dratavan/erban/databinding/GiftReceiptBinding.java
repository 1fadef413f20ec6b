/*
 * Binds one AllServiceGiftProtocol.DataBean to a gift receipt layout, showing the sender's avatar
 * and nickname, the gift image, the gift count, and the receiver's avatar and nickname. setData
 * stores the bean and sets dirty bit 0x1, and invalidateAll sets 0x2. executeBindings takes and
 * clears the bits under the lock and refreshes all six bound views when either bit is set. The
 * bean is read through its getters once per pass and nothing observable is registered, so changes
 * inside the bean appear only after setData or invalidateAll runs again.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xinyue.bandianplanet.R;

public class GiftReceiptBinding extends com.dratavan.erban.databinding.NobleServiceGiftBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with ids but no binding expressions, pinned to slots 7 to 14; slots 0 to 6 come from
     * bound views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.benefactor_container, 7);
        sViewsWithIds.put(R.id.benefactor_avatar_layout, 8);
        sViewsWithIds.put(R.id.benefactor_avatar_background, 9);
        sViewsWithIds.put(R.id.give_text, 10);
        sViewsWithIds.put(R.id.receiver_container, 11);
        sViewsWithIds.put(R.id.receiver_avatar_layout, 12);
        sViewsWithIds.put(R.id.receiver_avatar_background, 13);
        sViewsWithIds.put(R.id.iv_close_dialog_one, 14);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public GiftReceiptBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 15-slot array (indices 0 to 14) for the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private GiftReceiptBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are registered, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[1]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[14]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[3]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[13]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the binding tags on the six bound views and the root layout.
        this.ivAvatar.setTag(null);
        this.tvName.setTag(null);
        this.ivIcon.setTag(null);
        this.tvPrice.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivHeadTwo.setTag(null);
        this.tvDesc.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every pending bit with 0x2, which is inside the 0x3 mask that
                // executeBindings tests, so every view is rewritten.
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
        // Only id 7 is accepted; its value is cast to DataBean, so a non-null object of another
        // type throws ClassCastException.
        if (7 == variableId) {
            setData((com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 is the only data bit; a new bean always triggers a full rewrite of the bound
            // views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing was registered through updateRegistration, so no field change can need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy-and-clear under the lock keeps a setData that arrives mid-pass from being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataGetSendUserNick = null;
        java.lang.String tvPriceResourcesGetStringX = null;
        int dataGetGiftNum = 0;
        java.lang.String dataGetRecvUserAvatar = null;
        java.lang.String dataGetRecvUserNick = null;
        java.lang.String dataGetSendUserAvatar = null;
        com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean data = mData;
        java.lang.String dataGetGiftUrl = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null bean the count stays 0 and the URLs and nicknames stay null, and
                // those values are still pushed to the views.
                if (data != null) {
                    dataGetGiftNum = data.getGiftNum();
                    dataGetRecvUserAvatar = data.getRecvUserAvatar();
                    dataGetRecvUserNick = data.getRecvUserNick();
                    dataGetSendUserAvatar = data.getSendUserAvatar();
                    dataGetSendUserNick = data.getSendUserNick();
                    dataGetGiftUrl = data.getGiftUrl();
                }


            // The count is appended to the R.string.x text, so a count of 5 shows that string
            // followed by "5" and a null bean shows it followed by "0".
            tvPriceResourcesGetStringX = (tvPrice.getResources().getString(R.string.x)) + (dataGetGiftNum);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The sender goes to ivAvatar and tvName and the receiver to ivHeadTwo and tvDesc; the
            // gift image uses setNomalUrl rather than setAvatarUrl.
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.ivAvatar, dataGetSendUserAvatar);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, dataGetSendUserNick);
                com.dratavan.erban.bindadapter.ViewAdapter.setNomalUrl(this.ivIcon, dataGetGiftUrl);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrice, tvPriceResourcesGetStringX);
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.ivHeadTwo, dataGetRecvUserAvatar);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDesc, dataGetRecvUserNick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
