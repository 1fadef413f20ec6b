/*
 * Shows the text of an ImTipAttachment through a data binding on the tips layout's root view. The
 * holder reports itself as a middle item and turns off receipts.
 */
package com.dratavan.erban.ui.im.chat;

import androidx.databinding.DataBindingUtil;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.databinding.FrameTextBinding;
import com.dratavan.xchat_android_core.im.custom.bean.ImTipAttachment;

public class MsgViewHolderTip extends MsgViewHolderBase {

    private FrameTextBinding mBinding;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_im_tips;
    }

    @Override
    protected void inflateContentView() {
        // Binds to the root view that is already inflated rather than inflating a new one, so the
        // binding's textView is that layout's view.
        mBinding = (FrameTextBinding) DataBindingUtil.bind(findViewById(R.id.root));
    }

    @Override
    protected void bindContentView() {
        // The cast expects only ImTipAttachment messages here; a null attachment leaves the text
        // from the previous bind in place.
        ImTipAttachment attachment = (ImTipAttachment) message.getAttachment();
        if (attachment != null) {
            mBinding.textView.setText(attachment.getMsg());
        }
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
