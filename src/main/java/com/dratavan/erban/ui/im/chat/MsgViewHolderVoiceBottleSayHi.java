/*
 * Shows a say-hi button for a voice-bottle message. Tapping it marks the message as greeted and
 * sends a VoiceBottleShakeHeartAttachment message to the same P2P session. The greeted flag lives
 * in the message's local extension: inflateContentView reads it from the stored copy found by
 * uuid, bindContentView uses it to enable or disable the button, and onClick writes it and saves
 * the message. The outgoing message carries a need-shake-heart flag set to true; MsgViewHolderText
 * reads that flag to decide whether to post its heart event.
 */
package com.dratavan.erban.ui.im.chat;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.audio.bean.VoiceBottleSayHiInfo;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.VoiceBottleSayHiAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.VoiceBottleShakeHeartAttachment;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class MsgViewHolderVoiceBottleSayHi extends MsgViewHolderBase implements View.OnClickListener {

    private TextView tvSayHi;
    /**
     * Local extension of the stored copy, taken in inflateContentView; onClick replaces it with
     * the updated map.
     */
    private Map<String, Object> localExtension;
    /**
     * Copied from the attachment and passed into the heart attachment sent on click; left
     * unchanged when the attachment is of another type.
     */
    private VoiceBottleSayHiInfo sayHiInfo;

    public MsgViewHolderVoiceBottleSayHi(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_voice_bottle_say_hi;
    }

    @Override
    protected void inflateContentView() {
        // Reads the copy found by uuid, so a flag saved earlier through updateMessageToLocal is
        // seen. When the lookup returns null, localExtension stays null and the button is enabled.
        IMMessage iMMessage = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        localExtension = null;
        if (iMMessage != null) {
            localExtension = iMMessage.getLocalExtension();
        }
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof VoiceBottleSayHiAttachment) {
            sayHiInfo = ((VoiceBottleSayHiAttachment) attachment).getSayHiInfo();
        }

        tvSayHi = findViewById(R.id.tv_voice_say_hi);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected void bindContentView() {
        // No extension or no key means no greeting has been sent yet; once the flag is true the
        // button is disabled.
        if (localExtension != null && localExtension.containsKey("key_voice_bottle_have_say_hi")) {
            boolean isHaveSayHi = (boolean) localExtension.get("key_voice_bottle_have_say_hi");
            tvSayHi.setEnabled(!isHaveSayHi);
        } else {
            tvSayHi.setEnabled(true);
        }
        tvSayHi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_voice_say_hi) {

            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_PRIVATE_CHAT_SAY_HELLO, "私聊页-打个招呼");

            // Starts from the message's existing extension so other keys are kept; a new map is
            // made only when there is none.
            Map<String, Object> localExtension = message.getLocalExtension();
            if (localExtension == null) {
                localExtension = new HashMap<>();
            }
            localExtension.put("key_voice_bottle_have_say_hi", true);
            this.localExtension = localExtension;
            message.setLocalExtension(localExtension);
            IMNetEaseManager.get().updateMessageToLocal(message);

            // Disabled before the send finishes, so another tap cannot send again; onError does
            // not enable it again.
            tvSayHi.setEnabled(false);

            IMMessage imMessage = MessageBuilder.createCustomMessage(String.valueOf(message.getSessionId()),
                    SessionTypeEnum.P2P, new VoiceBottleShakeHeartAttachment(sayHiInfo));
            // Setting the sender to the current uid makes MsgViewHolderText pick the sender's
            // wording for this message.
            imMessage.setFromAccount(String.valueOf(AuthModel.get().getCurrentUid()));
            Map<String, Object> localExtLocalExtension = new HashMap<>();
            // True makes MsgViewHolderText post its event on the first bind of this message, after
            // which it writes the flag as false.
            localExtLocalExtension.put("key_voice_bottle_need_shake_heart", true);
            imMessage.setLocalExtension(localExtLocalExtension);
            IMNetEaseManager.get().sendMessageSingle(imMessage).subscribe(new SingleObserver<IMMessage>() {
                @Override
                public void onSubscribe(Disposable d) {
                    //Do Nothing
                }

                @Override
                public void onSuccess(IMMessage imMessage) {
                    // On success the sent message is added to the message list; on error only a
                    // toast with the exception message is shown.
                    MessageListPanelHelper.getInstance().notifyAddMessage(imMessage);
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showToast(e.getMessage());
                }
            });
        }
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }
}
