/*
 * Renders a chat message that carries an open audio party attachment and lets the user join that
 * party's room. The base holder supplies the layout through getContentResId. inflateContentView
 * looks up the icon, label and container views. bindContentView then picks one of three color
 * schemes: the user's own message, a message whose attachment has the owner flag set, or any other
 * sender. Tapping the container reads the attachment again, logs three statistics events and a
 * world report, and opens the room by its uid.
 */
package com.dratavan.erban.ui.im.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.miniworld.bean.OpenAudioPartyAttachment;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldHelper;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.ToastUtils;

public class MsgViewHolderAudioParty extends MsgViewHolderBase implements View.OnClickListener {
    private ImageView ivIcAudioParty;
    private TextView tvLabel;
    private View container;

    public MsgViewHolderAudioParty(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        OpenAudioPartyAttachment attachment = (OpenAudioPartyAttachment) message.getAttachment();
        // The sender account is compared as a string with the current uid, so a message sent from
        // this account always gets the self style, whatever the owner flag says.
        if (message.getFromAccount().equals(String.valueOf(AuthModel.get().getCurrentUid()))) {
            contentContainer.setBackgroundResource(R.drawable.bg_ap_water_drop_self);
            ivIcAudioParty.setImageResource(R.drawable.ic_msg_audio_party_white);
            tvLabel.setTextColor(ContextCompat.getColor(tvLabel.getContext(), com.netease.nim.uikit.R.color.white));
            tvLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(tvLabel.getContext(), R.drawable.ic_msg_audio_party_arrow_white), null);
        }else{
            // For other senders, the owner flag selects the owner bubble with the white icon, text
            // and arrow. Otherwise the default bubble is used with the colored icon and arrow.
            if (attachment.isOwnerFlag()) {
                contentContainer.setBackgroundResource(R.drawable.bg_ap_water_drop_owner);
                ivIcAudioParty.setImageResource(R.drawable.ic_msg_audio_party_white);
                tvLabel.setTextColor(ContextCompat.getColor(tvLabel.getContext(), com.netease.nim.uikit.R.color.white));
                tvLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(tvLabel.getContext(), R.drawable.ic_msg_audio_party_arrow_white), null);
            } else {
                contentContainer.setBackgroundResource(R.drawable.bg_nim_water_drop_other);
                ivIcAudioParty.setImageResource(R.drawable.ic_msg_audio_party_color);
                tvLabel.setTextColor(ContextCompat.getColor(tvLabel.getContext(), R.color.color_FE6974));
                tvLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(tvLabel.getContext(), R.drawable.ic_msg_audio_party_arrow), null);
            }
        }
        // The holder itself is the listener, and onClick reads the attachment from the message at
        // tap time rather than capturing it here.
        container.setOnClickListener(this);
    }

    @Override
    protected void inflateContentView() {
        // bindContentView dereferences all three fields, so these lookups must have run before any
        // bind.
        ivIcAudioParty = findViewById(R.id.iv_ic_audio_party);
        tvLabel = findViewById(R.id.tv_label_audio_party);
        container = findViewById(R.id.layout_container);
    }

    @Override
    protected int getContentResId() {
        return R.layout.msg_open_audio_party;
    }

    @Override
    public void onClick(View v) {
        OpenAudioPartyAttachment attachment = (OpenAudioPartyAttachment) message.getAttachment();
        // A null attachment or a room uid of 0 leaves no room to open, so only a toast is shown
        // and no events or reports are sent.
        if (attachment == null || attachment.getRoomUid() == 0) {
            ToastUtils.showToast("无房间信息");
        } else {
            // The three events are logged with different labels, and the last label embeds the
            // attachment's world id.
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_JOIN_PARTY, "世界客态页-群聊-加入语音派对");
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PAGE_ENTER_PARTY, "加入语音派对:群聊");
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PAGE_ENTER_PARTY_B, "加入语音派对:世界id:" + attachment.getWorldId());
            MiniWorldHelper.report(attachment.getWorldId(), 4);
            // The room is opened only after every statistics call and the report, using the tapped
            // view's context.
            AVRoomActivity.start(v.getContext(), attachment.getRoomUid());
        }
    }
}
