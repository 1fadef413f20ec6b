/*
 * Shows a game matchmaking screen. On start it asks the view model to join the match queue, plays
 * a waiting animation and registers an IM custom-notification observer. When a notification
 * carries match data, it picks the opponent, waits two seconds, opens the voice room with the game
 * URL and closes. A twenty-second timer unregisters the observer and closes with a timeout toast
 * unless the matched flag was set. On destroy it leaves the queue and unregisters the observer
 * again.
 */
package com.dratavan.erban.avroom.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.GameItemBaseBinding;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameMatchInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.model.exception.SAdminCannotGameException;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

@ContentLayout(R.layout.activity_match)
public class MatchActivity extends BaseBindingActivity<GameItemBaseBinding> {

    private GameMatchViewModel viewModel;
    private Observer<CustomNotification> notificationObserver;
    /**
     * Set only by the notification observer. Once true, it blocks back navigation and stops the
     * timeout from closing the screen.
     */
    private boolean matched = false;
    private long startTime;//开始匹配时间，单位：毫秒

    /**
     * The GameInfo travels as a Serializable extra under "gameInfo", the key init reads it back
     * with.
     */
    public static void startMatch(Context context, GameInfo gameInfo) {
        Intent intent = new Intent(context, MatchActivity.class);
        intent.putExtra("gameInfo", gameInfo);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        //开始匹配时间，单位：毫秒
        startTime = System.currentTimeMillis();

        mBinding.ivIcon.setOnClickListener(v -> {
            onBackPressed();
        });

        viewModel = new GameMatchViewModel((GameInfo) getIntent().getSerializableExtra("gameInfo"));
        mBinding.setGame(viewModel);

        // Only SAdminCannotGameException closes the screen. Other errors are swallowed by the
        // empty error handler, so the screen keeps waiting for a notification or the timeout.
        viewModel.addToMatch().doOnError(t -> {
            if (t instanceof SAdminCannotGameException) {
                finish();
            }
        }).subscribe(s -> {}, t -> {});

        AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_match);
        mBinding.ivAvatar.setImageDrawable(anim);
        anim.start();
        notificationObserver = notification -> {
            if (notification == null) {
                return;
            }
            try {
                // These run before parsing, so even a malformed notification hides the back icon
                // and stops the animation.
                mBinding.ivIcon.setVisibility(View.GONE);
                anim.stop();
                // The content is parsed with fastjson, re-serialized and then mapped by Gson. Any
                // failure along the way falls into the empty catch.
                JSONObject jsonObject = JSON.parseObject(notification.getContent());
                GameMatchInfo info = new Gson().fromJson(jsonObject.toJSONString(), GameMatchInfo.class);
                AbsNimLog.e("系统消息" + jsonObject.toJSONString());
                if (info != null) {
                    if (info.getData() != null) {
                        // The flag is set only once valid match data has been parsed.
                        matched = true;
                        //打点，上报
                        StatisticManager.Instance()
                                .onEvent(
                                        StatisticsProtocol.Event.game_matching_getnews,
                                        "接受匹配消息" + ((System.currentTimeMillis() - startTime) / 1000));

                        // The opponent is the first player, checking player1 then player2, whose
                        // uid differs from the current user. The URL is taken from the other slot.
                        // Example: current uid 5, player1 uid 7, player2 uid 5 gives player1 as
                        // opponent and player2's URL. If both uids equal the current one, the URL
                        // stays empty and matchPlayer is unchanged.
                        String gameUrl = "";
                        if (info.getData().getPlayer1().getUid() != AuthModel.get().getCurrentUid()) {
                            viewModel.matchPlayer.set(info.getData().getPlayer1());
                            gameUrl = info.getData().getPlayer2().getGameUrl();
                        } else if (info.getData().getPlayer2().getUid() != AuthModel.get().getCurrentUid()) {
                            viewModel.matchPlayer.set(info.getData().getPlayer2());
                            gameUrl = info.getData().getPlayer1().getGameUrl();
                        }

                        String finalGameUrl = gameUrl;
                        // This delay is not bound to the lifecycle, so the room still opens even
                        // if the screen is destroyed meanwhile.
                        Observable.timer(2, TimeUnit.SECONDS)
                                .subscribe(aLong -> {
                                    AvRoomDataManager.get().mIsNeedOpenMic = false;
                                    AVRoomActivity.start(this, info.getData().getRoomId(), viewModel.gameInfo, finalGameUrl,
                                            info.getData().getAiUid());

                                    finish();
                                });
                    }
                }
            } catch (Exception e) {
                // malformed notification content is ignored
            }
        };


        // Bound to the lifecycle, so it never fires after destroy. At twenty seconds it
        // unregisters the observer whether or not a match arrived.
        Observable.timer(20, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(aLong -> {
                    NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, false);
                    if (!matched) {
                        toast("匹配超时，请尝试重新匹配");
                        finish();
                    }
                });
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, true);


    }

    @Override
    public void onBackPressed() {
        // After a match, back presses do nothing and are not reported, so the pending room launch
        // runs to completion.
        if (matched) return;
        StatisticManager.Instance()
                .onEvent(StatisticsProtocol.Event.gamematching_close_click, "取消匹配");

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen leaves the queue on every destroy, including after a match or a timeout, and
        // errors are ignored. The observer is removed here too, because the screen may close
        // before the timeout fires.
        viewModel.removeFromMatch().subscribe(s -> {}, t -> {});
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, false);
    }
}
