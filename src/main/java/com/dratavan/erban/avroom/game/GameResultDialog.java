/*
 * Shows the end-of-game result for one ResultBean: it picks a draw, victory or defeat image and
 * fires confetti when the current user is the first winner. While attached to the window, it
 * listens for NIM custom notifications whose JSON gameType changes the rematch button, or fetches
 * the game URL, dismisses and hands the URL to the callback. Button clicks send rematch invites
 * through ImGameMode, post change-user or change-game events and finish the host activity, follow
 * the opponent, or open sharing. Most actions log a statistics event chosen by context: public
 * chat, private chat (no current room), a non-CP room, or a CP room.
 */
package com.dratavan.erban.avroom.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.databinding.KonfettiBinding;
import com.dratavan.erban.treasure_box.widget.dialog.BaseBindingDialog;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.room.game.ChangeGameEvent;
import com.dratavan.xchat_android_core.room.game.ChangeUserEvent;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.room.game.GameResultInfo;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.bus.EventBus;

import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Size;

@ContentLayout(R.layout.dialog_game_result)
public class GameResultDialog extends BaseBindingDialog<KonfettiBinding> implements View.OnClickListener, ShareDialog.ShareListener {

    /**
     * Receives the game page URL after the dialog has dismissed itself. Its only setter is
     * setCallback, so it may be null.
     */
    interface GameUrlCallback {
        void onGameUrl(String url);
    }

    private GameViewModel viewModel;
    private GameResultInfo.ResultBean result;
    /**
     * Created in onAttachedToWindow and unregistered in onDetachedFromWindow. The same instance
     * must be passed to both register and unregister.
     */
    private Observer<CustomNotification> notificationObserver;
    /**
     * Read in init and in every statistics branch. While it stays false, the current-room state
     * decides the context.
     */
    private boolean fromPublicChat;
    private GameUrlCallback callback;
    public GameResultDialog(Context context, GameResultInfo.ResultBean result, GameViewModel viewModel) {
        super(context);
        this.result = result;
        this.viewModel = viewModel;
    }

    /**
     * Called when the in-app share target is chosen in ShareDialog. It logs the event and then
     * opens the friend picker, which casts context to Activity, so the dialog must be built with
     * an Activity.
     */
    @Override
    public void onErbanShare() {
        if (fromPublicChat) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.public_chat_game_share,"点击分享app内");
        }else{
            if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.private_chat_game_share,"点击分享app内");
            }else if (!AvRoomDataManager.get().isCpRoom()) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_game_share,"点击分享app内");
            }else{
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.cp_room_game_share,"点击分享app内");

            }
        }
        SelectFriendActivity.startPickForOp100((Activity) context);
    }

    public void setFromPublicChat(boolean fromPublicChat) {
        this.fromPublicChat = fromPublicChat;
    }

    @Override
    protected void init() {
        // Back press and outside taps can't close the dialog, so the buttons are the only way out.
        setCancelable(false);
        binding.setRoom(viewModel);
        viewModel.loadPraisedState();
        binding.setClickListener(this);
        // tvFive is hidden in private chat (no current room) and in CP rooms. From public chat it
        // stays visible whatever the room state.
        if (!fromPublicChat) {
            if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                binding.tvFive.setVisibility(View.GONE); // 私聊隐藏
            } else if (AvRoomDataManager.get().isCpRoom()) {
                binding.tvFive.setVisibility(View.GONE);
            }
        }

        // A draw is checked first by resultType. Otherwise the first winner's uid, then the first
        // failer's uid, is compared with the current uid. For example, with current uid 100,
        // winners [200] and failers [100], the defeat image is shown. A user in neither position
        // falls through to the victory image.
        if ("draw".equals(result.getResultType())) {
            binding.ivLeft.setImageResource(R.drawable.room_cp_game_draw);
        } else if (result.getWinners().get(0).getUid() == AuthModel.get().getCurrentUid()) {
            binding.ivLeft.setImageResource(R.drawable.room_cp_game_victory);

            // Emits one burst of 60 rectangles in five colours, in two sizes. They fly in any
            // direction from 0 to 359 degrees at speed 1 to 5 and fade out over 2000 ms.
            ParticleSystem builder= binding.konfettiView.build();
            builder.addColors(new int[]{Color.parseColor("#fe3864"), Color.parseColor("#64ffa6"), Color.parseColor("#ffdb00"), Color.parseColor("#73eaff"), Color.parseColor("#d350ff")});
            builder.setDirection(0.0, 359.0);
            builder.setSpeed(1f, 5f);
            builder.setFadeOutEnabled(true);
            builder.setTimeToLive(2000L);
            builder.addShapes(new nl.dionsegijn.konfetti.models.Shape[]{nl.dionsegijn.konfetti.models.Shape.RECT});
            builder.addSizes(new Size[]{new Size(12, 5f), new Size(16, 6f)});
            // The emitter is a horizontal line at y = -50, running from 50 px left of the screen
            // to 50 px past its right edge, so the confetti falls in from just above the top.
            builder.setPosition(-50f, Float.valueOf(DensityUtil.getScreenWidth(context) + 50f), -50f, -50f);
            builder.burst(60);
        } else if (result.getFailers().get(0).getUid() == AuthModel.get().getCurrentUid()) {
            binding.ivLeft.setImageResource(R.drawable.room_cp_game_defeated);
        } else {
            binding.ivLeft.setImageResource(R.drawable.room_cp_game_victory);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        notificationObserver = notification -> {
            if (notification != null) {
                String content = notification.getContent();
                try {
                    JSONObject object = JSON.parseObject(content);
                    // fastjson's getIntValue returns 0 when the key is missing, and 0 matches none
                    // of the branches below. Any exception while parsing or handling is caught,
                    // and the notification is dropped.
                    int gameType = object.getIntValue("gameType");
                    // The text set here is the exact label that the tv_again click tests for in
                    // its second branch, so a tap on that label starts the game.
                    if (gameType == 1) { // 对方已准备
                        binding.tvOne.setText("对方已准备，马上再战");
                        binding.tvOne.setBackgroundResource(R.drawable.shape_24d7a7);
                    } else if (gameType == 4) { // 对方离开
                        binding.tvOne.setText("对方已离开");
                        binding.tvOne.setBackgroundResource(R.drawable.shape_gray_round);
                    } else if (gameType == 3) { // 游戏开始
                        // The opponent started the game, so this side fetches the same URL that a
                        // local start would fetch (roomId, gameId, channelId, 0L), then dismisses
                        // and forwards it.
                        GameModel.get().getGameUrl(result.getRoomId(), result.getGameId(), result.getChannelId(), 0L)
                                .subscribe(gameUrlInfo -> {
                                    dismiss();
                                    if (callback != null) {
                                        callback.onGameUrl(gameUrlInfo.getUrl());
                                    }
                                });
                    }
                } catch (Exception e) {

                }
            }
        };
        // The second argument true registers the observer; onDetachedFromWindow passes false to
        // remove it.
        NIMClient.getService(MsgServiceObserve.class)
                .observeCustomNotification(notificationObserver, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                // Share type 4 is set only when there is no current room; in a room, ShareDialog
                // keeps its default.
                ShareDialog dialog = new ShareDialog(getContext());
                if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                    dialog.setShareType(4);
                }
                dialog.setListener(this);
                dialog.show(); break;
            case R.id.tv_again:
                // The button text acts as the rematch state. The invite label sends notify 1 and
                // switches to a grey waiting label. The opponent-ready label, set by the observer
                // on gameType 1, starts the game. The waiting and left labels match neither
                // branch, so taps on them do nothing.
                if (binding.tvOne.getText().toString().equals("再来一局")) {
                    if (fromPublicChat) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.public_chat_game_again,"点击再来一局");
                    }else{
                        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.private_chat_game_again,"点击再来一局");
                        }else if (!AvRoomDataManager.get().isCpRoom()) {
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_game_again,"点击再来一局");
                        }else{
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.cp_room_game__again,"点击再来一局");
                        }
                    }
                    // The target's uid is sent as a string account id, and targetUserInfo must
                    // already hold a value.
                    ImGameMode.get().sendNotify(viewModel.targetUserInfo.get().getUid() + "", 1); // 邀请对方再来一局
                    binding.tvOne.setText("等待对方接受");
                    binding.tvOne.setBackgroundResource(R.drawable.shape_gray_round);
                } else if (binding.tvOne.getText().toString().equals("对方已准备，马上再战")) {
                    // Sending 3 makes the opponent's observer fetch the URL and start too, while
                    // this side fetches its own.
                    ImGameMode.get().sendNotify(viewModel.targetUserInfo.get().getUid() + "", 3); // 游戏开始
                    GameModel.get().getGameUrl(result.getRoomId(), result.getGameId(), result.getChannelId(), 0L)
                            .subscribe(gameUrlInfo -> {
                                dismiss();
                                if (callback != null) {
                                    callback.onGameUrl(gameUrlInfo.getUrl());
                                }
                            });
                }
                break;
            case R.id.tv_back:
                if (fromPublicChat) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.public_chat_game_return,"点击返回");
                }else{
                    if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.private_chat_game_return,"点击返回");
                    }else if (!AvRoomDataManager.get().isCpRoom()) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_game_return,"点击返回");
                    }else{
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.cp_room_game_return,"点击返回");
                    }
                }
                ((Activity)context).finish(); break;
            // Unlike the other buttons, no event is logged for private chat unless isCpRoom
            // reports true, and a CP room logs the newgame event here.
            case R.id.tv_change_user: // 换个用户
                if (fromPublicChat) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.public_chat_game_newmatch,"点击换个对手");
                }else if (AvRoomDataManager.get().mCurrentRoomInfo != null && !AvRoomDataManager.get().isCpRoom()) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_game_newmatch,"点击换个对手");
                }else if (AvRoomDataManager.get().isCpRoom()) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.cp_room_game_newgame,"点击换个对手");
                }
                // The full GameInfo is loaded by id so that ChangeUserEvent carries it, and the
                // activity finishes only after that fetch succeeds.
                GameModel.get().getGameInfoById(result.getGameId())
                        .subscribe(gameInfo -> {
                            EventBus.getDefault().post(new ChangeUserEvent(gameInfo));
                            ((Activity)context).finish();
                        });
                break;
            case R.id.tv_change_game:
                if (fromPublicChat) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.public_chat_game_newgame,"点击换个游戏");
                }else{
                    if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.private_chat_game_newgame,"点击换个游戏");
                    }else if (!AvRoomDataManager.get().isCpRoom()) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_game_newgame,"点击换个游戏");
                    }else{
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.cp_room_game_newgame,"点击换个游戏");
                    }
                }
                // The event is posted before the activity finishes so that its subscribers receive
                // it first.
                EventBus.getDefault().post(new ChangeGameEvent());
                ((Activity)context).finish();
                break;
            case R.id.tv_attention: // 关注对方
                // Only after praise succeeds does the bound praised flag flip to true, which
                // updates the follow button in the layout.
                PraiseModel.get().praise(viewModel.targetUserInfo.get().getUid(), true)
                        .subscribe(aBoolean -> viewModel.praised.set(true)); break;
            default:
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Uses the same observer instance registered in onAttachedToWindow; otherwise the
        // notification listener would stay registered.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, false);
    }

    public void setCallback(GameUrlCallback callback) {
        this.callback = callback;
    }

    /**
     * shareType is 1 for a win, 2 for a loss and 3 for a draw. A loss needs the current user to be
     * the first failer and not the first winner. With current uid 100, winners [200] and failers
     * [100], it gives 2. A user in neither position shares as a win.
     */
    @Override
    public void onPlatformSelected(Platform platform) {
        // 1: 胜 2: 负 3: 平
        int shareType = 1;
        if (result.getResultType().equals("draw")) {
            shareType = 3;
        } else if (result.getWinners().get(0).getUid() != AuthModel.get().getCurrentUid() && result.getFailers().get(0).getUid() == AuthModel.get().getCurrentUid()) {
            shareType = 2;
        }
        if (fromPublicChat) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.public_chat_game_share,"点击分享"+platform.getName());
        }else{
            if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.private_chat_game_share,"点击分享"+platform.getName());
            }else if (!AvRoomDataManager.get().isCpRoom()) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_game_share,"点击分享"+platform.getName());
            }else{
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.cp_room_game_share,"点击分享"+platform.getName());

            }
        }
        // The server supplies an image URL for the chosen result type, which is then shared to the
        // selected platform.
        ImGameMode.get().getShareImg(shareType)
                .subscribe(url -> ShareModel.get().shareImage(platform, url));
    }
}
