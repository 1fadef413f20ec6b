/*
 * Renders a gift message: the gift image, a count prefixed with X, the gift name and an optional
 * recipient nickname. The gift comes from the attachment's receive info. If that holds no gift, it
 * is looked up by gift id in GiftModel. Text colors and the image frame background switch between
 * two schemes, depending on whether the uid in the receive info is the current user.
 */
package com.dratavan.erban.ui.im.chat;

import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;

/**
 * 自定义消息UI呈现样例
 */

public class MsgViewHolderGift extends MsgViewHolderBase {
    private ImageView avatar;
    private TextView number;
    private LinearLayout container;
    private TextView giftName;
    private TextView tvTargetNick;
    private FrameLayout flGiftImg;

    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return com.xinyue.bandianplanet.R.layout.layout_msg_view_holder_gift;
    }

    @Override
    protected void inflateContentView() {
        avatar = (ImageView) findViewById(com.xinyue.bandianplanet.R.id.avatar);
        number = (TextView) findViewById(com.xinyue.bandianplanet.R.id.gift_number);
        container = (LinearLayout) findViewById(com.xinyue.bandianplanet.R.id.layout_container);
        giftName = (TextView) findViewById(com.xinyue.bandianplanet.R.id.gift_name);
        tvTargetNick = (TextView) findViewById(com.xinyue.bandianplanet.R.id.tv_target_nick);
        flGiftImg = (FrameLayout) findViewById(com.xinyue.bandianplanet.R.id.fl_gift_img);
    }

    @Override
    protected void bindContentView() {
        GiftAttachment attachment = (GiftAttachment) message.getAttachment();
        // The attachment is cast and used without a null check, so every message routed here must
        // carry a GiftAttachment with receive info.
        GiftInfo giftInfo = attachment.getGiftReceiveInfo().getGift();
        if (giftInfo == null)
            giftInfo = GiftModel.get().findGiftInfoById(attachment.getGiftReceiveInfo().getGiftId());
        boolean isMySelfGift;
        // A match with the current uid selects white text and the highlighted frame; any other uid
        // gets dark text and the normal frame.
        if (attachment.getGiftReceiveInfo().getUid() == AuthModel.get().getCurrentUid())
            isMySelfGift = true;
        else
            isMySelfGift = false;
        giftName.setTextColor(isMySelfGift ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, com.xinyue.bandianplanet.R.color.color_333333));
        number.setTextColor(isMySelfGift ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, com.xinyue.bandianplanet.R.color.color_333333));
        // The nickname uses its own color pair, semi-transparent white or grey, separate from the
        // name and count colors.
        tvTargetNick.setTextColor(ContextCompat.getColor(context, isMySelfGift ? com.xinyue.bandianplanet.R.color.white_transparent_80 : com.xinyue.bandianplanet.R.color.color_999999));
        flGiftImg.setBackgroundResource(isMySelfGift ? com.xinyue.bandianplanet.R.drawable.bg_msg_gift_img : com.xinyue.bandianplanet.R.drawable.bg_msg_gift_img_normal);
        // Colors are applied in every case, but image, count, name and recipient are set only when
        // gift info was found.
        if (giftInfo != null) {
            ImageLoader.loadNoAnimate(avatar.getContext(), giftInfo.getGiftUrl(), avatar);
            // For example, a gift count of 3 is shown as X3.
            number.setText("X" + attachment.getGiftReceiveInfo().getGiftNum());
            giftName.setText(giftInfo.getGiftName());
            String targetNick = attachment.getGiftReceiveInfo().getTargetNick();
            // An empty target nick clears the text.
            if (!TextUtils.isEmpty(targetNick)) {
                tvTargetNick.setText("赠给 " + targetNick);
            } else {
                tvTargetNick.setText("");
            }
        }
    }
}
