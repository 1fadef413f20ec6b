/*
 * Renders a game invitation card from an ImGameAttachment and lets the receiver accept it. The
 * card is drawn without the standard bubble and is aligned by message direction. bindContentView
 * shows the game picture and name. It then uses the invite status and start time to show either a
 * live countdown with an accept or waiting label, or a grey ended or expired text. When the
 * receiver taps the accept label before expiry, the game URL is requested. On success the message
 * is rewritten with status 2, the inviter gets a custom notification with the updated info, and
 * the game screen opens.
 */
package com.dratavan.erban.ui.im.chat;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.game.PlayGameActivity;
import com.dratavan.erban.databinding.CardItemBinding;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;
import com.dratavan.xchat_android_core.im.game.ImGameInfo;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.room.game.GameUrlInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.ServerException;
import com.dratavan.xchat_android_library.utils.AccountUtil;

public class MsgViewHolderGame extends MsgViewHolderBase {

    private CardItemBinding mBinding;

    public MsgViewHolderGame(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_im_game;
    }

    @Override
    protected void inflateContentView() {
        // The layout root is bound through data binding, so the card's views are reached through
        // mBinding rather than findViewById.
        mBinding = (CardItemBinding) DataBindingUtil.bind(view.findViewById(R.id.root));
        LinearLayout bubbleBackground = (LinearLayout) this.view.findViewById(R.id.message_item_body);
        // Received cards are aligned to the left and sent cards to the right inside the message
        // body layout.
        if (this.isReceivedMessage()) {
            this.setGravity(bubbleBackground, Gravity.LEFT);
        } else {
            this.setGravity(bubbleBackground, Gravity.RIGHT);
        }
    }

    @Override
    protected void bindContentView() {
        ImGameAttachment attachment = (ImGameAttachment) message.getAttachment();
        // Without an attachment or game info, nothing is drawn and no click listener is set.
        if (attachment == null || attachment.getImGameInfo() == null) {
            return;
        }
        ImGameInfo imGameInfo = attachment.getImGameInfo();
        ImageLoader.loadNoAnimate(context, imGameInfo.getGameInfo().getGamePicture(), mBinding.imageView);
        mBinding.nameView.setText(imGameInfo.getGameInfo().getGameName());
        if (imGameInfo.getStatus() == 1) {
            // TIME is multiplied by 1000 and added to the start time in milliseconds, so it is
            // counted in seconds. For example, if TIME were 60 and the start were 1,000,000 ms,
            // the invite would stay live until 1,060,000 ms.
            if ((imGameInfo.getStartTime() + ImGameMode.TIME * 1000) > System.currentTimeMillis()) {
                mBinding.overlayView.setVisibility(View.GONE);
                mBinding.countView.setVisibility(View.VISIBLE);
                // The count shows getTime as stored; it is not recomputed from the clock here.
                mBinding.countView.setText(imGameInfo.getTime() + "");
                if (isReceivedMessage()) {//接收方
                    mBinding.timeView.setText("接受");
                    mBinding.timeView.setTextColor(context.getResources().getColor(R.color.appColor));
                } else {//发送方
                    mBinding.timeView.setText("等待对方接受邀请…");
                    mBinding.timeView.setTextSize(14);
                    mBinding.timeView.setTextColor(context.getResources().getColor(R.color.color_999999));
                }
            } else {
                setStatusText("约战已失效");
            }
        } else if (imGameInfo.getStatus() == 2) {
            setStatusText("约战已结束");
        } else if (imGameInfo.getStatus() == 3) {
            setStatusText("约战已失效");
        }
        mBinding.nameView.setText(imGameInfo.getGameInfo().getGameName());

        mBinding.timeView.setOnClickListener(v -> {
            if (isReceivedMessage()) {//接收方查看对方
                // Expiry is checked again at tap time, because the card may have been bound while
                // the invite was still live.
                if ((imGameInfo.getStartTime() + ImGameMode.TIME * 1000) > System.currentTimeMillis()) {
                    // Only the receiver's accept label starts a game; the status texts never equal
                    // it, so taps on ended or expired cards do nothing.
                    if (mBinding.timeView.getText().equals("接受")) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.private_chat_game_accept, "私聊接受");
                        // The local msg keeps the message that was tapped, so the async callbacks
                        // update that message even if the holder is rebound meanwhile.
                        IMMessage msg = message;
                        // The arguments are the inviter's uid and nick, the current user's uid and
                        // nick, the game id and channel, and the message uuid.
                        ImGameMode.get().getGameUrl(AccountUtil.toUid(message.getFromAccount()), message.getFromNick(), AuthModel.get().getCurrentUid(), UserModel.get().getCacheLoginUserInfo().getNick(),
                                imGameInfo.getGameInfo().getGameId(), imGameInfo.getGameInfo().getGameChannel(), message.getUuid())
                                .doOnError((e) -> {
                                    // A ServerException with code 20002 marks the invite as
                                    // finished using an empty GameUrlInfo, so the stored message
                                    // gets status 2 with no game url taken from a response.
                                    if (e instanceof ServerException && ((ServerException) e).code == 20002) {
                                        setGameInvalid(msg, attachment, new GameUrlInfo());
                                    }
                                }).subscribe((t) -> {
                            // The success path first rewrites the message. It then notifies the
                            // inviter with a P2P custom notification whose content is the updated
                            // info, serialized by Gson and re-parsed by fastjson. Finally it opens
                            // the game with the receive URL.
                            ImGameInfo info = setGameInvalid(msg, attachment, t);
                            CustomNotification notification = new CustomNotification();
                            notification.setSessionId(msg.getFromAccount());
                            notification.setSessionType(SessionTypeEnum.P2P);
                            String json = new Gson().toJson(info);
                            notification.setContent(JSON.parseObject(json).toString());
                            NIMClient.getService(MsgService.class).sendCustomNotification(notification);
                            PlayGameActivity.startImGame(context, t.getReceiveGameUrl(), AccountUtil.toUid(msg.getFromAccount()), msg.getUuid());
                        });
                    }
                }
            }
        });
    }

    /**
     * Shared state for expired or finished invites: it hides the countdown, shows the overlay and
     * sets grey text at size 16.
     */
    private void setStatusText(String text) {
        mBinding.countView.setVisibility(View.GONE);
        mBinding.overlayView.setVisibility(View.VISIBLE);
        mBinding.timeView.setText(text);
        mBinding.timeView.setTextSize(16);
        mBinding.timeView.setTextColor(context.getResources().getColor(R.color.color_999999));
    }

    /**
     * Builds a new attachment from the constants 35 and 351 and sets the existing info's uuid,
     * status 2 and game url on it. The result is stored on msg, the change is persisted through
     * updateIMMessageStatus, and the item is redrawn. The updated info is returned for the
     * notification.
     */
    private ImGameInfo setGameInvalid(IMMessage msg, ImGameAttachment attachment, GameUrlInfo t) {
        ImGameAttachment newAttachment = new ImGameAttachment(35, 351);
        ImGameInfo info = attachment.getImGameInfo().setUuId(msg.getUuid()).setStatus(2).setGameUrl(t.getGameUrl());
        newAttachment.setImGameInfo(info);
        msg.setAttachment(newAttachment);
        NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
        refreshCurrentItem();
        return info;
    }

    /**
     * Returning false drops the standard bubble background, so only the card layout's own
     * background shows.
     */
    @Override
    protected boolean isShowBubble() {
        return false;
    }
}
