/*
 * Fills a gift-notice item from an AllServiceGiftProtocol.DataBean: sender avatar and nick, gift
 * image, a count line, receiver avatar and nick, and a room line. setGiftData (or setVariable with
 * id 7) stores the bean and sets dirty bit 0. executeBindings then reads each bean field once,
 * builds the text lines from string resources plus numbers and pushes all values through binding
 * adapters in one pass. The dirty flags are shared with invalidateAll and hasPendingBindings and
 * are guarded by the object's lock.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;

public class ServiceGiftItemBinding extends NobleServiceBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private final android.widget.FrameLayout rootLayout;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Slots 8–11 come from these IDs, slots 1–7 are tagged views and slot 0 is the root,
        // giving 12 slots in all.
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.benefactor_container, 8);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.give_text, 9);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.receiver_container, 10);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.gift_light_container, 11);
    }

    // Bit 0: dataBean changed; bit 1: full rebind requested
    private long dirtyFlags = -1;

    public ServiceGiftItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }

    private ServiceGiftItemBinding(DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {
        // Each cast is passed by position into the base constructor, so slot order and base
        // parameter order must change together.
        super(bindingComponent, root, 0
                , (com.dratavan.erban.common.widget.CircleImageView) bindings[2]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.FrameLayout) bindings[11]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[9]
                , (com.dratavan.erban.common.widget.CircleImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[1]
        );
        // Clears the binding tags on the tagged views and the root once their slots are captured.
        this.avatarImage.setTag(null);
        this.nameText.setTag(null);
        this.iconImage.setTag(null);
        this.priceText.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarSmall.setTag(null);
        this.titleText.setTag(null);
        this.descText.setTag(null);

        this.setRootTag(root);

        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and reset under the lock, so a setGiftData call during this pass sets
        // bit 0 again and schedules another pass.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // These defaults stay in place when dataBean is null: text and URLs remain null and both
        // numbers remain 0.
        java.lang.String clickGoText = null;
        java.lang.String roomTipText = null;
        int dataBeanGiftNumber = 0;
        java.lang.String dataBeanRecvUserAvatar = null;
        long dataBeanRoomErbanN = 0L;
        java.lang.String dataBeanRecvUserNick = null;
        java.lang.String dataBeanSendUserNick = null;
        java.lang.String dataBeanSendUserAvatar = null;
        java.lang.String stringOfX = null;
        java.lang.String dataBeanGiftUrl = null;

        com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean dataBean = this.dataBean;

        // Either bit triggers a full read: after setGiftData the flags are 0x1, after
        // invalidateAll 0x2, and the starting value -1 also matches.
        if ((dirtyFlags & 0x3L) != 0) {


            // Only the bean reads are skipped for a null bean; the text lines below are still
            // built, so giftNum 3 gives R.string.x followed by 3 in priceText, and a null bean
            // gives the same text followed by 0.
            if (dataBean != null) {
                // read dataBean.sendUserNick
                dataBeanSendUserNick = dataBean.getSendUserNick();
                // read dataBean.giftNum
                dataBeanGiftNumber = dataBean.getGiftNum();
                // read dataBean.recvUserAvatar
                dataBeanRecvUserAvatar = dataBean.getRecvUserAvatar();
                // read dataBean.recvUserNick
                dataBeanRecvUserNick = dataBean.getRecvUserNick();
                // read dataBean.roomErbanNo
                dataBeanRoomErbanN = dataBean.getRoomErbanNo();
                // read dataBean.sendUserAvatar
                dataBeanSendUserAvatar = dataBean.getSendUserAvatar();
                // read dataBean.giftUrl
                dataBeanGiftUrl = dataBean.getGiftUrl();
            }


            // read R.string.x + dataBean.giftNum
            stringOfX = this.priceText.getResources().getString(R.string.x) + dataBeanGiftNumber;
            // read R.string.click_go + dataBean.roomErbanNo
            clickGoText = this.descText.getResources().getString(R.string.click_go) + dataBeanRoomErbanN;
            // read R.string.circusee
            roomTipText = "" + clickGoText  +  this.descText.getResources().getString(R.string.circusee);
        }
        // descText receives R.string.click_go, then the room number, then R.string.circusee as one
        // string; avatar and gift URLs go through ViewAdapter and plain text through
        // TextViewBindingAdapter.
        if ((dirtyFlags & 0x3L) != 0) {

            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.avatarImage, dataBeanSendUserAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, dataBeanSendUserNick);
            com.dratavan.erban.bindadapter.ViewAdapter.setNomalUrl(this.iconImage, dataBeanGiftUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, stringOfX);
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.avatarSmall, dataBeanRecvUserAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, dataBeanRecvUserNick);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descText, roomTipText);
        }
    }

    @Override
    public boolean setVariable(int i, Object variable) {
        boolean variableSet = true;
        // Variable id 7 is the only one accepted; any other id returns false and leaves the bean
        // unchanged.
        if (7 == i) {
            setGiftData((com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Does no equality check, so passing the same bean again still sets bit 0, notifies property 7
     * and forces a full rebind.
     */
    public void setGiftData(com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean dataBean) {
        this.dataBean = dataBean;
        synchronized(this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

}
