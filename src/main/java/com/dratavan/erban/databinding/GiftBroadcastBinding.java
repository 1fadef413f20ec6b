/*
 * Concrete binding for a gift broadcast banner that shows sender and receiver avatars and
 * nicknames, a gift image, a message, a gift count and an enter-room label, all read from one
 * AllServiceGiftProtocol.DataBean. setDataBean stores the bean, raises dirty bit 1 and requests a
 * rebind. executeBindings later copies and clears the flags under the object lock, reads the bean
 * once and pushes its values to the views through ViewAdapter and TextViewBindingAdapter. Of the
 * seventeen slots, slot 0 is the root, slots 1 to 8 are bound, and slots 9 to 16 are only handed
 * to the base class.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.erban.common.widget.CircleImageView;

public class GiftBroadcastBinding extends AllServiceLevelThreeBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slots 9 to 16 are views found by id only; executeBindings never updates them.
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.benefactor_container, 9);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.benefactor_avatar_layout, 10);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.benefactor_avatar_background, 11);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.give_text, 12);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.receiver_container, 13);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.receiver_avatar_layout, 14);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.receiver_avatar_background, 15);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.gift_close, 16);
    }

    private final LinearLayout mboundView0;
    /**
     * Bit 1 marks a new dataBean and bit 2 a full invalidation, so executeBindings tests the mask
     * 3. The initial -1 counts as pending until the constructor's invalidateAll replaces it with
     * 2.
     */
    private long dirtyFlags = -1L;

    public GiftBroadcastBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includes, viewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 7 is the dataBean variable, the same id setDataBean passes to notifyPropertyChanged.
        // A value of another type under id 7 throws ClassCastException, and any other id returns
        // false.
        if (7 == variableId) {

            setDataBean((com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    private GiftBroadcastBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts are in the base class's parameter order, not slot order. Several slots share a
        // type, so a swapped index would compile and bind the wrong view.
        super(bindingComponent, root, 0
            , (CircleImageView) bindings[1]
            , (CircleImageView) bindings[11]
            , (RelativeLayout) bindings[10]
            , (RelativeLayout) bindings[9]
            , (TextView) bindings[2]
            , (ImageView) bindings[16]
            , (ImageView) bindings[5]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (ImageView) bindings[12]
            , (CircleImageView) bindings[3]
            , (CircleImageView) bindings[15]
            , (RelativeLayout) bindings[14]
            , (RelativeLayout) bindings[13]
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            );
        this.avatarOne.setTag(null);
        this.benefactorName.setTag(null);
        this.giftImage.setTag(null);
        this.tvMessage.setTag(null);
        this.giftCountText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.receiverAvatar.setTag(null);
        this.receiverName.setTag(null);
        this.btnEnterRoom.setTag(null);
        // Marks the root with this binding before invalidateAll schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setDataBean(com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean dataBean) {
        // The field is written before bit 1 is raised, so a bind that sees the bit also finds the
        // new bean in the field.
        this.dataBean = dataBean;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags in one locked step, so a setDataBean that arrives during
        // this pass raises a bit for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String stringValueOfDataBeanGiftNum = null;
        java.lang.String dataBeanRecvUserAvatar = null;
        java.lang.String dataBeanSendUserAvatar = null;
        java.lang.String stringGetResourcesGetStringRStringXDataBeanGiftNum = null;
        com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol.DataBean dataBean = this.dataBean;
        java.lang.String stringDataBeanGiftUrl = null;
        java.lang.String xString = null;
        int dataBeanGiftNum = 0;
        long dataBeanRoomErbanNo = 0;
        java.lang.String stringGetResourcesGetStringRStringClickGoDataBeanRoomErbanNo = null;
        java.lang.String dataBeanRecvUserNick = null;
        java.lang.String dataBeanMsg = null;
        java.lang.String dataBeanSendUserNick = null;

        // Both resource strings are read from the views' Resources on each pass and joined to the
        // numbers by concatenation. With giftNum 3, stringValueOfDataBeanGiftNum becomes the x
        // text followed by "3". With roomErbanNo 12345,
        // stringGetResourcesGetStringRStringXDataBeanGiftNum becomes the click_go text followed by
        // "12345", and that string goes to btnEnterRoom.
        if ((dirtyFlags & 3) != 0) {



                // A null bean leaves every string from it null and giftNum and roomErbanNo at 0,
                // so both labels are still built, ending in "0".
                if (dataBean != null) {
                    // read dataBean.recvUserAvatar
                    dataBeanRecvUserAvatar = dataBean.getRecvUserAvatar();
                    // read dataBean.recvUserNick
                    dataBeanRecvUserNick = dataBean.getRecvUserNick();
                    // read dataBean.msg
                    dataBeanMsg = dataBean.getMsg();
                    // read dataBean.sendUserNick
                    dataBeanSendUserNick = dataBean.getSendUserNick();
                    // read dataBean.giftNum
                    dataBeanGiftNum = dataBean.getGiftNum();
                    // read dataBean.sendUserAvatar
                    dataBeanSendUserAvatar = dataBean.getSendUserAvatar();
                    // read dataBean.roomErbanNo
                    dataBeanRoomErbanNo = dataBean.getRoomErbanNo();
                    // read dataBean.giftUrl
                    stringDataBeanGiftUrl = dataBean.getGiftUrl();
                }


                // read R.string.x
                xString = this.giftCountText.getResources().getString(com.xinyue.bandianplanet.R.string.x);
                // read R.string.click_go
                stringGetResourcesGetStringRStringClickGoDataBeanRoomErbanNo = this.btnEnterRoom.getResources().getString(com.xinyue.bandianplanet.R.string.click_go);

                // read (R.string.x) + (dataBean.giftNum)
                stringValueOfDataBeanGiftNum = xString + dataBeanGiftNum;
                // read (R.string.click_go) + (dataBean.roomErbanNo)
                stringGetResourcesGetStringRStringXDataBeanGiftNum = stringGetResourcesGetStringRStringClickGoDataBeanRoomErbanNo + dataBeanRoomErbanNo;
        }
        // batch finished
        if ((dirtyFlags & 3) != 0) {

            // Sender values go to the first avatar and benefactor name, and receiver values go to
            // the receiver views. Avatar and gift URLs go through the project's ViewAdapter
            // methods and text through the library TextViewBindingAdapter.
            ViewAdapter.setAvatarUrl(this.avatarOne, dataBeanSendUserAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.benefactorName, dataBeanSendUserNick);
            ViewAdapter.setNomalUrl(this.giftImage, stringDataBeanGiftUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMessage, dataBeanMsg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.giftCountText, stringValueOfDataBeanGiftNum);
            ViewAdapter.setAvatarUrl(this.receiverAvatar, dataBeanRecvUserAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.receiverName, dataBeanRecvUserNick);
            // Gets the click_go text plus the room number built above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnEnterRoom, stringGetResourcesGetStringRStringXDataBeanGiftNum);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldChangeState) {
        // No observable fields are bound, so a field change never requests a rebind.
        return false;
    }

}
