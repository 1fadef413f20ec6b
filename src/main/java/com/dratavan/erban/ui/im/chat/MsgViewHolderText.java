/*
 * Turns several custom attachment types into the text of one TextView, and decides what a tap on
 * that text does. bindContentView chooses the text by the attachment's runtime type and remembers
 * the car, noble or assistant attachment. onItemClick later reads whichever of these is set on the
 * same holder. For the voice-bottle heart attachment, binding may also post a
 * VoiceShakeHeartEvent, based on a flag in the message's local extension. It then writes that flag
 * as false and saves the message locally, so later binds of the same message skip the event.
 */
package com.dratavan.erban.ui.im.chat;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.decoration.view.MyDecorationActivity;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.erban.utils.SpannableBuilder;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.audio.bean.VoiceBottleSayHiInfo;
import com.dratavan.xchat_android_core.audio.event.VoiceShakeHeartEvent;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarveUpGoldAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarveUpGoldThirdLevelAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.VoiceBottleShakeHeartAttachment;
import com.dratavan.xchat_android_core.im.custom.data.PrivateChatInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 文本消息
 */

public class MsgViewHolderText extends MsgViewHolderBase {

    /**
     * Receives whatever text bindContentView builds, including spanned text from the private-chat
     * and gold-sharing branches.
     */
    private TextView mTvMsg;
    /**
     * These three fields are cleared on every bind and at most one is set again, so onItemClick
     * acts only on the attachment of the message currently bound to this reused holder.
     */
    private CarAttachment mCarAttachment;
    private NobleAttachment mNobleAttachment;
    private AssistantAttachment awardAttachment;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Builds "nick(erbanNo)" followed by the first, second and third contents, with only the
     * second coloured in the info's highlight colour. For example, nick "A", erbanNo 123 and
     * contents "x", "y", "z" give "A(123)xyz" with "y" coloured. It returns an empty string for a
     * null attachment or a null mapped object.
     */
    private CharSequence setPrivateChatText(AssistantAttachment attachment) {
        SpannableBuilder builder = new SpannableBuilder();
        if (attachment == null) {
            return "";
        }
        // routerValue is read as a JSON object and mapped onto PrivateChatInfo by field name.
        PrivateChatInfo openSayHiInfo = JSON.parseObject(attachment.routerValue).toJavaObject(PrivateChatInfo.class);
        if (openSayHiInfo == null) {
            return "";
        }

        builder.append(openSayHiInfo.getNick());
        builder.append("(");
        builder.append(String.valueOf(openSayHiInfo.getErbanNo()));
        builder.append(")");

        builder.append(openSayHiInfo.getFirstContent());
        // Color.parseColor throws IllegalArgumentException when the highlight colour string is not
        // a colour it can parse, such as #RRGGBB.
        builder.appendWithSpan(openSayHiInfo.getSecondContent(), new ForegroundColorSpan(Color.parseColor(openSayHiInfo.getHighlightColor())));

        builder.append(openSayHiInfo.getThirdContent());

        return builder.getBuilder();
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_customer_msg_text;
    }

    @Override
    protected void inflateContentView() {
        mTvMsg = findViewById(R.id.tv_msg);
    }

    @Override
    protected void bindContentView() {
        // Stays empty for attachment types that no branch handles, so the view is cleared instead
        // of keeping a recycled message's text.
        CharSequence msg = "";
        // Reset before the type checks because the holder is reused for other messages.
        mCarAttachment = null;
        mNobleAttachment = null;
        awardAttachment = null;
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof CarAttachment) {
            mCarAttachment = (CarAttachment) attachment;
            msg = mCarAttachment.msg;
        } else if (attachment instanceof NobleAttachment) {
            mNobleAttachment = (NobleAttachment) attachment;
            msg = mNobleAttachment.msg;
        } else if (attachment instanceof AssistantAttachment) {
            AssistantAttachment assistantAttachment = (AssistantAttachment) attachment;
            this.awardAttachment = assistantAttachment;
            // Type 54 gets the composed private-chat text; every other router type shows the
            // attachment's plain msg.
            if (assistantAttachment.routerType == 54) {
                msg = setPrivateChatText(assistantAttachment);
            } else {
                msg = assistantAttachment.msg;
            }
        } else if (attachment instanceof CarveUpGoldThirdLevelAttachment) {
            // Only the nick and the gold amount are coloured with the app colour. For example,
            // nick "A" and goldNum 100 colour "A " and "100金币" inside the fixed sentence.
            CarveUpGoldAttachment carveUpGoldAttachment = (CarveUpGoldThirdLevelAttachment) attachment;
            int resultAppColor = context.getResources().getColor(R.color.appColor);
            SpannableBuilder builder = new SpannableBuilder();
            builder.append("【签到瓜分百万】哇塞，恭喜 ");
            builder.appendWithSpan(carveUpGoldAttachment.getNick() + " ",
                    new ForegroundColorSpan(resultAppColor));
            builder.append("签到获得 ");
            builder.appendWithSpan(carveUpGoldAttachment.getGoldNum() + "金币",
                    new ForegroundColorSpan(resultAppColor));
            builder.append("！");
            msg = builder.getBuilder();
        } else if (attachment instanceof VoiceBottleShakeHeartAttachment) {
            // Falls back to a string resource when the attachment carries no say-hi info.
            VoiceBottleSayHiInfo voiceBottleInfo = ((VoiceBottleShakeHeartAttachment) attachment).getSayHiInfo();
            if (voiceBottleInfo != null) {
                msg = voiceBottleInfo.getMessage();
            } else {
                msg = context.getString(R.string.voice_im_msg_text);
            }
            // Compares the sender account with the current uid converted to a string, to pick the
            // sender's or the receiver's wording.
            String heartTip = message.getFromAccount().equals(String.valueOf(AuthModel.get().getCurrentUid())) ? "已向对方发送一颗小心心~" : "Ta向你发送了一颗小心心~";


            Map<String, Object> localExtension = message.getLocalExtension();
            // A missing key means the event is posted; a present key posts it only when its value
            // is true.
            if (localExtension != null && localExtension.containsKey("key_voice_bottle_need_shake_heart")) {
                boolean isNeedShakeHeart = (boolean) localExtension.get("key_voice_bottle_need_shake_heart");
                if (isNeedShakeHeart) {
                    EventBus.getDefault().post(
                            new VoiceShakeHeartEvent(heartTip));
                }
            } else {
                EventBus.getDefault().post(
                        new VoiceShakeHeartEvent(heartTip));
            }

            // The flag is written as false and the message saved after the check, so the next bind
            // of this message does not post again.
            if (localExtension == null) {
                localExtension = new HashMap<>();
            }
            localExtension.put("key_voice_bottle_need_shake_heart", false);
            message.setLocalExtension(localExtension);
            IMNetEaseManager.get().updateMessageToLocal(message);
        }
        mTvMsg.setText(msg);
    }

    @Override
    protected void onItemClick() {
        // The checks run in the same order bindContentView uses; since at most one field is set,
        // only one branch can act.
        if (mNobleAttachment != null) {
            int second = mNobleAttachment.mSecond;
            // Any other second-level code falls through without doing anything.
            switch (second) {
                case 144:
                    CommonWebViewActivity.start(mTvMsg.getContext(), UriProvider.IM_SERVER_URL + "/modules/nobles/order.html");
                    break;
                case 145:
                    CommonWebViewActivity.start(mTvMsg.getContext(), UriProvider.getNobleIntro());
                    break;
                case 147:
                    CommonWebViewActivity.start(mTvMsg.getContext(), UriProvider.IM_SERVER_URL + "/modules/nobles/numApply.html");
                    break;
            }
        } else if (mCarAttachment != null) {
            switch (mCarAttachment.mSecond) {
                case 151:
                    MyDecorationActivity.start(mTvMsg.getContext(), 1);
                    break;
            }
        }else if (awardAttachment != null) {
            // Passes the assistant attachment's routerType and routerValue unchanged to
            // RouterHelper, including type 54.
            RouterHelper.routeTo(context , awardAttachment.routerType ,awardAttachment.routerValue);
        }
    }
}
