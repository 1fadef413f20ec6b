/*
 * Hosts an HTML5 game page in a WebView and connects it to the native room, RTC and messaging
 * layers. A static start method packs the launch mode into Intent extras. init reads those extras,
 * joins the RTC channel for IM rooms, loads the game URL and subscribes to face notifications. The
 * page drives the flow through the nativeApp bridge: onPKStart records the opponent and sets
 * isPkStarted, and onPKFinish reports the result, then either shows a result dialog or finishes.
 * isPkStarted is shared by bridge and UI callbacks and decides whether leaving first asks the user
 * to surrender. onDestroy undoes the registrations, the channel join and the WebView.
 */
package com.dratavan.erban.avroom.game;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.GameRoomLayoutBinding;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.game.GameResultEvent;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.game.AiPlayEndEvent;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.room.game.GameResultInfo;
import com.dratavan.xchat_android_core.room.game.GameUidInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.bus.RxBus;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import com.dratavan.xchat_android_library.utils.log.FixedTagLog;

import io.reactivex.functions.Consumer;

import java.util.Random;

/**
 * 用于IM房间游戏直接进入的界面
 */
@ContentLayout(R.layout.activity_play_game)
public class PlayGameActivity extends BaseBindingActivity<GameRoomLayoutBinding> {

    /**
     * Kept in a field so onDestroy can unregister the same observer instance that
     * observeFaceNotification registered.
     */
    private Observer<CustomNotification> customNotificationObserver;
    private GameViewModel viewModel;
    /**
     * Uid of the AI opponent from the launch extras. 0, the default when startAiGame was not used,
     * means there is no AI game.
     */
    private long aiUid;
    /**
     * True for launches through startImGame, startPubImGame or startWatchGame. It decides the RTC
     * join and leave, and which path reports results.
     */
    private boolean isImRoom;
    /**
     * Room uid from the extras. It is also the RTC channel id, and in IM mode it picks the room
     * owner as the only reporter of a draw.
     */
    private long roomId;
    private String uuId;
    /**
     * Set by onPKStart on the bridge thread, and only when the current user is one of the two
     * players. It is read on the UI thread for the exit dialog, the result dialog and the end
     * notification.
     */
    private boolean isPkStarted = false;
    /**
     * From the isWatch extra. Only startWatchGame sets it, so every other launch leaves it false.
     */
    boolean isWatchMode;

    /**
     * Runs only for IM rooms whose manager flag roomNoDestory is off, the same condition onDestroy
     * uses to leave the channel. It first exits the current room and ignores success and failure.
     * It then joins the RTC channel keyed by roomId as the current user. Players get role 1 and
     * are shown with the owner on mic; watchers get role 2.
     */
    private void joinRtcChannel() {
        if (isImRoom && !AvRoomDataManager.get().roomNoDestory) {
            AvRoomModel.get().exitRoom(new RequestCallback2<RoomInfo>() {
                @Override
                public void onSuccess(RoomInfo roomInfo) {}
                @Override
                public void onFail(int i, String s) {}
            });
            RtcEngineManager.get().joinChannel(roomId, AuthModel.get().getCurrentUid());
            if (!isWatchMode) {
                viewModel.ownerOnMic.set(true);
                RtcEngineManager.get().setRole(1);
            } else {
                RtcEngineManager.get().setRole(2);
            }
        }
    }

    /**
     * Must run before init loads the game URL. It enables JavaScript and DOM storage, fixes text
     * zoom at 100%, installs the nativeApp bridge and the WebViewClient, and appends a token to
     * the user agent.
     */
    private void initWebView() {
        mBinding.gameWebView.getSettings().setJavaScriptEnabled(true);
        mBinding.gameWebView.getSettings().setUseWideViewPort(true);
        mBinding.gameWebView.getSettings().setDomStorageEnabled(true);
        WebView.setWebContentsDebuggingEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from API 21, which is why the version check is
            // needed.
            mBinding.gameWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mBinding.gameWebView.getSettings().setTextZoom(100);
        WebAppBridge bridge = new WebAppBridge();
        // The page calls these methods as window.nativeApp. JavascriptInterface methods run on a
        // WebView background thread, which is why the bridge posts its UI work.
        mBinding.gameWebView.addJavascriptInterface(bridge, "nativeApp");
        mBinding.gameWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                FixedTagLog.print("onPageFinished--------" + s);
                super.onPageFinished(webView, s);
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                // Both dialog buttons call cancel, so a certificate error always stops the load.
                // The dialog only tells the user.
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage("SSL认证失败，无法继续访问");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.create().show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                FixedTagLog.print("shouldOverrideUrlLoading--------" + url);
                // http and https links load in this same WebView. Any other scheme is dropped,
                // because the method returns true without loading it.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                    return true;
                }
                return true;
            }
        });
        // Appending keeps the default WebView user agent and adds a token the page can read.
        mBinding.gameWebView.getSettings().setUserAgentString(mBinding.gameWebView.getSettings().getUserAgentString() + " bandianAppAndroid");
    }

    private void observeFaceNotification() {
        // Custom notifications carry JSON content. Each one with a non-empty faceUrl is animated
        // from the opponent's avatar, since isSelf is false. Content that fails to parse is
        // dropped by the empty catch.
        customNotificationObserver = (CustomNotification customNotification) -> {
            if (customNotification == null) {
                return;
            }
            String content = customNotification.getContent();
            try {
                JSONObject jsonObject = JSON.parseObject(content);
                String faceUrl = jsonObject.getString("faceUrl");
                if (TextUtils.isEmpty(faceUrl)) {
                    return;
                }
                showFaceFlight(faceUrl, false);
            } catch (Exception e) {
            }
        };
        // Registered with true here and unregistered with false in onDestroy, using the same
        // observer field.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);
    }


    @Override
    protected void init() {
        viewModel = new GameViewModel();
        mBinding.setGameRoom(viewModel);
        // Missing extras fall back to 0, false or null, so a bare start behaves as a non-IM,
        // non-watch game with no AI.
        aiUid = getIntent().getLongExtra("aiUid", 0);
        isImRoom = getIntent().getBooleanExtra("isIm", false);
        roomId = getIntent().getLongExtra("roomId", 0);
        isWatchMode = getIntent().getBooleanExtra("isWatch",false);
        uuId = getIntent().getStringExtra("uuId");
        // Runs before initWebView, so the channel join starts before the page loads.
        joinRtcChannel();
        // For an AI game, the AI user's profile is fetched first so that its nickname can go into
        // the AI enter message.
        if (aiUid != 0) {
            viewModel.fetchTargetUser(aiUid)
                    .subscribe(value ->
                            GameModel.get().sendAiEnterMsg(
                                    value.getNick()));
        }
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe((Consumer<RoomEvent>) roomEvent -> {
                    // Only room event code 9 is handled. It re-reads whether the owner is on mic
                    // so the binding stays in sync, and bindToLifecycle ends the subscription with
                    // the activity.
                    if (roomEvent.getEvent() == 9) {
                        viewModel.ownerOnMic.set(AvRoomDataManager.get().isOwnerOnMic());
                    }
                });
        initWebView();
        String url = getIntent().getStringExtra("url");
        mBinding.gameWebView.loadUrl(url);
        observeFaceNotification();
        registerNimBroadcastMessage(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of a picker launched with request code 100. On OK, the chosen session
        // type (default 1) and target uid are used to send a room sharing message.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String uid = data.getStringExtra("EXTRA_TARGET_UID");
            String nick = data.getStringExtra("EXTRA_TARGET_NAME");
            int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
            //分享消息
            IMNetEaseManager.get().sendSharingRoomMessage(sessionType, uid);
        }
    }

    @Override
    public void onBackPressed() {
        //游戏开始过才弹起退出框
        if (isPkStarted) {
            // Only reached after a PK has started. Confirming tells the page to surrender, sets
            // game status 2 for non-IM games, and then finishes. Dismissing the dialog keeps the
            // game running.
            new ExitGameDialog(this, () -> {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.h5_gamepage_giveup_click, "认输退出");
                mBinding.gameWebView.loadUrl("javascript:surrender()");
                if (!isImRoom) {
                    GameModel.get().updateGameStatus(AuthModel.get().getCurrentUid(),
                            2,
                            "", "")
                            .subscribe();
                }
                finish();
            }).showSafely();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_change_watch:
                mBinding.gameWebView.loadUrl("javascript:changeWatch()");
                viewModel.chatVisible.set(!viewModel.chatVisible.get());
                break;
            case R.id.iv_voice:
                mBinding.gameWebView.loadUrl("javascript:mute()");
                viewModel.gameEntryVisible.set(!viewModel.gameEntryVisible.get());
                break;
            case R.id.iv_help:
                mBinding.gameWebView.loadUrl("javascript:intro()");
                break;
            case R.id.iv_face1:
                // Only an empty list is filtered out, so the second and third face buttons need
                // faceUrls to hold at least two and three entries. The face is sent to the
                // opponent by index and animated locally from the owner avatar.
                if (CollectionUtils.isEmpty(viewModel.faceUrls)) {
                    return;
                }
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.h5_gamepage_expression, "发表情1");
                viewModel.sendFaceNotification(0);
                showFaceFlight(viewModel.faceUrls.get(0), true);
                break;
            case R.id.iv_face2:
                if (CollectionUtils.isEmpty(viewModel.faceUrls)) {
                    return;
                }
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.h5_gamepage_expression, "发表情2");
                viewModel.sendFaceNotification(1);
                showFaceFlight(viewModel.faceUrls.get(1), true);
                break;
            case R.id.iv_face3:
                if (CollectionUtils.isEmpty(viewModel.faceUrls)) {
                    return;
                }
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.h5_gamepage_expression, "发表情3");
                viewModel.sendFaceNotification(2);
                showFaceFlight(viewModel.faceUrls.get(2), true);
                break;
            // Goes through onBackPressed so the exit button follows the same surrender-dialog
            // rule.
            case R.id.tv_exit:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 供网页游戏调用的原生接口
     */
    class WebAppBridge {
        /**
         * Last value the page reported through haveChangeWatch. onPKStart reuses it when it
         * re-evaluates the mic background.
         */
        private boolean canChangeWatch;
        /**
         * 是否能够切换为旁观者
         */
        @JavascriptInterface
        public void haveChangeWatch(boolean canChangeWatch) {
            // The mic background shows only while switching to watcher is allowed and no PK has
            // started. For example, true with isPkStarted false shows it, but once a player's
            // onPKStart has run it stays hidden.
            this.canChangeWatch = canChangeWatch;
            runOnUiThread(() ->{
                mBinding.micBackground.setVisibility(canChangeWatch && !isPkStarted ? View.VISIBLE: View.GONE);
            });
        }

        /**
         * Called by the page when a PK ends abnormally. Non-IM games reset the game status to 2
         * and cancel preparation before the activity closes; IM games just close.
         */
        @JavascriptInterface
        public void onPKExceptionFinish(String result) {
            AbsNimLog.e("onPKExceptionFinish" + result);
            if (!isImRoom) {
                GameModel.get().updateGameStatus(AuthModel.get().getCurrentUid(),
                        2,
                        "", "")
                        .subscribe();
                GameModel.get().sendCancelPrepare();
            }
            finish();
        }

        @JavascriptInterface
        public void onPKFinish(String result) {
            AbsNimLog.e("onPKFinish" + result);
            try {
                // Any parse error, missing list entry or other exception falls into the catch,
                // which only prints it. In that case neither the dialog nor finish runs.
                GameResultInfo gameResultInfo = JSON.parseObject(result, GameResultInfo.class);
                GameResultInfo.ResultBean resultBean = gameResultInfo.getResult();
                if (resultBean == null) {
                    return;
                }
                if (!isImRoom) {
                    // Non-IM results need a current room. Without one, the method returns before
                    // sending anything or closing.
                    RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (mCurrentRoomInfo == null)
                        return;
                    // By operator precedence this is (not_draw and the first winner is the current
                    // user) OR aiUid != 0. So in an AI game the result is sent for any result
                    // type. A draw is sent only by the player listed first in users.
                    if (("not_draw").equals(resultBean.getResultType()) && resultBean.getWinners().get(0).getUid() == AuthModel.get().getCurrentUid()
                            || aiUid != 0) {
                        viewModel.sendGameResult(result, uuId, mCurrentRoomInfo, resultBean);
                    } else if (("draw").equals(resultBean.getResultType()) && resultBean.getUsers().get(0).getUid() == AuthModel.get().getCurrentUid()) {
                        //平局
                        viewModel.sendGameResult(result, uuId, mCurrentRoomInfo, resultBean);
                    }
                } else {
                    // In IM rooms only the first winner saves the result and posts a
                    // GameResultEvent, so a decided game is reported once. A draw is saved and
                    // posted only by the user whose uid equals roomId.
                    if (("not_draw").equals(resultBean.getResultType()) && resultBean.getWinners().get(0).getUid() == AuthModel.get().getCurrentUid()) {
                        GameModel.get().saveGameResult(result, uuId).subscribe();
                        RxBus.get().post(new GameResultEvent(resultBean));
                    } else if (("draw").equals(resultBean.getResultType()) && AuthModel.get().getCurrentUid() == roomId) {
                        //平局，房主上报一次就好
                        GameModel.get().saveGameResult(result, uuId).subscribe();
                        RxBus.get().post(new GameResultEvent(resultBean));
                    }
                }
                // The result dialog appears only for a player of a started PK outside a CP room.
                // Spectators and CP rooms close the activity instead. post moves the dialog onto
                // the UI thread, because this method runs on the bridge thread.
                if (isPkStarted && !AvRoomDataManager.get().isCpRoom()) {
                    mBinding.gameWebView.post(() -> showGameResult(resultBean));
                } else {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onPKStart(String result) {
            GameUidInfo gameUidInfo = JSON.parseObject(result, GameUidInfo.class);
            // If the current user matches either side, the other side becomes the target user. A
            // spectator matches neither side: the left player is loaded as the user, the right
            // player as the target, and isPkStarted stays false.
            if (gameUidInfo.getUidLeft() == AuthModel.get().getCurrentUid()) {
                isPkStarted = true;
                viewModel.fetchTargetUser(gameUidInfo.getUidRight())
                        .subscribe();
            } else if (gameUidInfo.getUidRight() == AuthModel.get().getCurrentUid()) {
                isPkStarted = true;
                viewModel.fetchTargetUser(gameUidInfo.getUidLeft())
                        .subscribe();
            } else {
                viewModel.loadUserInfo(gameUidInfo.getUidLeft());
                viewModel.fetchTargetUser(gameUidInfo.getUidRight())
                        .subscribe();
            }
            // The page's hideButton runs for every viewer. The mic background then hides wherever
            // a PK started for this user or watching is not allowed.
            runOnUiThread(() -> {
                //游戏开始了，隐藏所有按钮
                mBinding.gameWebView.loadUrl("javascript:hideButton()");
                mBinding.micBackground.setVisibility(canChangeWatch && !isPkStarted ? View.VISIBLE: View.GONE);
            });
            AbsNimLog.e("onPKStart" + result);
        }
    }

    /**
     * Teardown runs in this order: the notification observer; an AI end event when the room owner
     * played an AI; the RTC channel, under the same condition as joinRtcChannel; then the WebView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(
                customNotificationObserver, false);
        if (aiUid != 0 && AvRoomDataManager.get().isRoomOwner()) {
            RxBus.get().post(new AiPlayEndEvent(aiUid));
        }
        if (isImRoom && !AvRoomDataManager.get().roomNoDestory) {
            RtcEngineManager.get().leaveChannel();
        }
        if (mBinding.gameWebView != null) {
            // The WebView is detached from its parent first, so destroy is called on a view that
            // is no longer in the hierarchy.
            ViewParent parent = mBinding.gameWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mBinding.gameWebView);
            }
            mBinding.gameWebView.removeAllViews();
            mBinding.gameWebView.destroy();
        }
        ImGameMode.get().resetTime();
        // Only a player whose opponent profile has loaded sends a notify with code 4 to that
        // opponent's uid, passed as a string.
        if (isPkStarted && viewModel.targetUserInfo.get() != null) {
            long targetUid = viewModel.targetUserInfo.get().getUid();
            ImGameMode.get().sendNotify(targetUid + "",
                    4);
        }
    }

    /**
     * IM room launch. roomId and isIm enable the RTC join and owner-only draw reporting, and uuId
     * is passed along when results are saved.
     */
    public static void startImGame(Context context, String url, long roomUid, String emceeUuId) {
        Intent intent = new Intent(context, PlayGameActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("roomId", roomUid);
        intent.putExtra("isIm", true);
        intent.putExtra("uuId", emceeUuId);
        context.startActivity(intent);
    }

    /**
     * AI launch with no isIm or roomId, so isImRoom is false. Results take the non-IM path, where
     * a non-zero aiUid makes sendGameResult run for any result type.
     */
    public static void startAiGame(Context context, String url, long aiUid) {
        Intent intent = new Intent(context, PlayGameActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("aiUid", aiUid);
        context.startActivity(intent);
    }

    /**
     * 通过UUID进入邀请
     */
    public static void startByUuid(Context context, String url, String uuId) {
        // Sets neither isIm, roomId nor aiUid, so this is a non-IM game identified only by uuId.
        Intent intent = new Intent(context, PlayGameActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("uuId", uuId);
        context.startActivity(intent);
    }

    /**
     * Same extras as startImGame plus isPub, which showGameResult passes on to the result dialog.
     */
    public static void startPubImGame(Context context, String url, long roomUid, String emceeUuId) {
        Intent intent = new Intent(context, PlayGameActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("roomId", roomUid);
        intent.putExtra("isIm", true);
        intent.putExtra("uuId", emceeUuId);
        intent.putExtra("isPub", true);
        context.startActivity(intent);
    }

    /**
     * IM launch with isWatch. When it is true, joinRtcChannel takes role 2 and leaves ownerOnMic
     * unset.
     */
    public static void startWatchGame(Context context, String url, long roomUid, String emceeUuId,boolean isWatch) {
        Intent intent = new Intent(context, PlayGameActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("roomId", roomUid);
        intent.putExtra("isIm", true);
        intent.putExtra("uuId", emceeUuId);
        intent.putExtra("isWatch", isWatch);
        context.startActivity(intent);
    }

    /**
     * Loads the face as a bitmap. When it is ready, adds a 44dp ImageView over the sender's
     * avatar, using the owner avatar for isSelf and the mic avatar otherwise, offset 18dp right
     * and 8dp down. The image then drifts and fades over one second.
     */
    private void showFaceFlight(String url, boolean isSelf) {
        GlideApp.with(this)
                .asBitmap()
                .dontAnimate()
                .dontTransform()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide, and no face is shown.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        ImageView iv = new ImageView(PlayGameActivity.this);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        iv.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(PlayGameActivity.this, 44), DensityUtil.dip2px(PlayGameActivity.this, 44)));
                        iv.setImageBitmap(resource);
                        if (isSelf) {
                            iv.setX(mBinding.ownerAvatar.getX() + DensityUtil.dip2px(PlayGameActivity.this, 18));
                            iv.setY(mBinding.ownerAvatar.getY() + DensityUtil.dip2px(PlayGameActivity.this, 8));
                        } else {
                            iv.setX(mBinding.micAvatar.getX() + DensityUtil.dip2px(PlayGameActivity.this, 18));
                            iv.setY(mBinding.micAvatar.getY() + DensityUtil.dip2px(PlayGameActivity.this, 8));
                        }
                        mBinding.gameContainer.addView(iv);
                        // rad lies in [0, 1) radians, so x falls in (135, 250] and y in [0, about
                        // 210). For example, rad 0.5 gives x ≈ 219 and y ≈ 120.
                        double rad = new Random().nextDouble();
                        float x = (float) (Math.cos(rad) * 250);
                        float y = (float) (Math.sin(rad) * 250);

                        // Own faces drift right by x and the opponent's faces drift left by x;
                        // both move down by y.
                        iv.animate().translationX(isSelf ? (iv.getX() + x) : (iv.getX() - x))
                                .translationY(iv.getY() + y)
                                .setDuration(1000)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Removing the view when the drift ends stops faces from
                                        // piling up in the container.
                                        mBinding.gameContainer.removeView(iv);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                })
                                .start();
                        // The fade starts at 700 ms and lasts 300 ms, so it ends together with the
                        // 1000 ms drift.
                        iv.animate()
                                .alpha(0f)
                                .setStartDelay(700)
                                .setDuration(300)
                                .start();
                        // Returning false lets the submitted target receive the bitmap too; the
                        // view has already been built here.
                        return false;
                    }
                }).submit();
    }

    private void showGameResult(GameResultInfo.ResultBean resultBean) {
        // The dialog's callback loads the URL it returns into the game WebView and makes the game
        // entry visible again if it was hidden. isPub tells the dialog whether the launch came
        // from startPubImGame.
        GameResultDialog dialog = new GameResultDialog(this, resultBean, viewModel);
        dialog.setFromPublicChat(getIntent().getBooleanExtra("isPub", false));
        dialog.setCallback(data -> {
            mBinding.gameWebView.loadUrl(data);
            if (!viewModel.gameEntryVisible.get()) {
                viewModel.gameEntryVisible.set(!viewModel.gameEntryVisible.get());
            }
        });
        dialog.showSafely();
    }


}
