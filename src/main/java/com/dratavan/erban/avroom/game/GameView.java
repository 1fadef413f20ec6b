/*
 * Shows one game panel at a time in a room (game selection, invite, prepared, playing or result)
 * and drives the room's game flow through GameModel calls. Panels are chosen either by GameEvent
 * and ChangeGameEvent messages, which the constructor subscribes to on the main thread, or by a
 * caller passing a room state code to onGameStateChanged. Each create method inflates a fresh
 * layout, binds it, wires its buttons to GameModel status updates, pool changes and start or
 * cancel messages, then hands it to showView, which replaces the container's content and records
 * it as currentView. Whether the user is on the mic decides labels, visible buttons, which URL is
 * fetched and which result panel is built; refresh and cancelPrepareIfNotOnMic re-apply that rule
 * when callers report a mic change.
 */
package com.dratavan.erban.avroom.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.presenter.HomePartyPresenter;
import com.dratavan.erban.avroom.widget.GalleryLayoutManager;
import com.dratavan.erban.avroom.widget.ScaleItemTransformer;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.databinding.GameInviteBaseBinding;
import com.dratavan.erban.databinding.GameInfoBaseBinding;
import com.dratavan.erban.databinding.AvatarPairBinding;
import com.dratavan.erban.databinding.GameInfoTextBinding;
import com.dratavan.erban.databinding.UserInfoBinding;
import com.dratavan.erban.databinding.AvatarGridBinding;
import com.dratavan.erban.databinding.FrameListBinding;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.room.game.ChangeGameEvent;
import com.dratavan.xchat_android_core.room.game.GameEvent;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.room.game.GameResultInfo;
import com.dratavan.xchat_android_core.room.game.GameUrlInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.bus.EventBus;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.concurrent.TimeUnit;

public class GameView extends FrameLayout {

    /**
     * Subscription for GameEvent messages, made in init and disposed in onDetachedFromWindow so
     * the bus stops calling onGameEvent once the view is detached.
     */
    private Disposable eventDisposable;
    /**
     * Holds the single shown panel; showView clears it before adding the next one.
     */
    private FrameLayout playContainer;
    /**
     * Close control from the base layout; setCloseClick attaches its listener and
     * onGameStateChanged hides it for anyone who isn't room owner.
     */
    private TextView closeView;
    /**
     * Constructor context, cast to Activity when the invite-friends button opens the friend
     * picker, so that click needs the view to be built with an Activity context.
     */
    private Context context;
    /**
     * Binding of the latest selection panel, kept after other panels replace it so
     * refreshMicButtons can re-toggle its start and count texts.
     */
    private FrameListBinding selectBinding;
    /**
     * Binding of the latest invite-other panel, kept so refreshMicButtons can relabel its accept
     * button and show or hide refuse after a mic change.
     */
    private GameInviteBaseBinding inviteOtherBinding;
    /**
     * Panel most recently shown or returned by a create method; the prepared panel's delayed
     * callback compares against it to skip its work once a newer panel has replaced it.
     */
    private View currentView;
    /**
     * Subscription for ChangeGameEvent, disposed together with eventDisposable on detach.
     */
    private Disposable changeDisposable;


    /**
     * Construction from code; delegates to the two-argument constructor so init runs on every
     * path.
     */
    public GameView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the base layout into this view, looks up the container and close control, then
     * subscribes to both bus events; observeOn moves delivery to the main thread because every
     * handler touches views.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_game_view, this);
        playContainer = findViewById(R.id.play_container);
        closeView = findViewById(R.id.tv_close);
        eventDisposable = EventBus.get().toObservable(GameEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<GameEvent>) gameEvent -> onGameEvent(gameEvent));
        changeDisposable = EventBus.get().toObservable(ChangeGameEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<ChangeGameEvent>) changeGameEvent -> {
                    // A change-game request returns to the selection panel whatever panel was
                    // shown.
                    currentView = createSelectView();
                });
    }


    /**
     * Re-applies the mic rule to the latest selection and invite-other panels, skipping whichever
     * has not been built yet. Off the mic, the selection panel shows the count text instead of the
     * start text, and the invite-other panel relabels accept as a prepare action and hides refuse.
     */
    private void refreshMicButtons() {
        if (selectBinding != null) {
            if (!AvRoomDataManager.get().isOwnerOnMic()) {
                selectBinding.subtitleText.setVisibility(GONE);
                selectBinding.countText.setVisibility(VISIBLE);
            } else {
                selectBinding.countText.setVisibility(GONE);
                selectBinding.subtitleText.setVisibility(VISIBLE);
            }
        }
        if (inviteOtherBinding != null) {
            if (!AvRoomDataManager.get().isOwnerOnMic()) {
                inviteOtherBinding.acceptButton.setText("立即准备");
                inviteOtherBinding.refuseButton.setVisibility(GONE);
            } else {
                inviteOtherBinding.acceptButton.setText("接受");
                inviteOtherBinding.refuseButton.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * True only while the invite-self panel is the latest one built: createInviteSelfView sets it
     * and every other create method clears it. cancelPrepareIfNotOnMic acts only when it is true.
     */
    private boolean selfInvite;

    /**
     * Panel for the user who started the invite. selfInvite is set before the null check, so a
     * null gameInfo still marks the invite-self state while nothing is shown.
     */
    private View createInviteSelfView(GameInfo gameInfo) {
        View inviteSelf = inflate(getContext(), R.layout.layout_game_invite_self, null);
        selfInvite = true;
        if (gameInfo != null && currentView != inviteSelf) {
            // Stores the game so cancelPrepareIfNotOnMic can later read its id and name back from
            // GameModel.
            GameModel.get().setGameInfo(gameInfo);
            GameInfoBaseBinding inviteBinding = DataBindingUtil.bind(inviteSelf);
            inviteBinding.setGameInfo(gameInfo);
            // Cancel posts status 2 and sends the cancel-prepare message only once that update
            // emits; the pool removal runs alongside without waiting for it.
            inviteBinding.cancelText.setOnClickListener(v -> {
                GameModel.get().updateGameStatus(AvRoomDataManager.get().getRoomUid(), 2, gameInfo.getGameId(), gameInfo.getGameName())
                        .subscribe(next -> {
                            //取消准备
                            GameModel.get().sendCancelPrepare();
                        });
                GameModel.get().removePool(gameInfo.getGameId()).subscribe();
            });
            showView(inviteSelf);
        }
        return inviteSelf;
    }

    /**
     * 准备中界面
     */
    private View createPreparedView(GameInfo gameInfo) {
        // Prepared panel: shown at once, then two seconds later it fetches a play URL when the
        // user is on the mic, or a watch URL otherwise.
        View prepared = inflate(getContext(), R.layout.layout_game_prepared, null);
        selfInvite = false;
        if (gameInfo != null && currentView != prepared) {
            GameModel.get().setGameInfo(gameInfo);
            GameInfoTextBinding preparedBinding = DataBindingUtil.bind(prepared);
            preparedBinding.setGameInfo(gameInfo);
            // Mic state is captured here, so the URL choice and the later branch follow the state
            // at panel creation even if the user leaves the mic during the two-second wait.
            final boolean ownerOnMic = AvRoomDataManager.get().isOwnerOnMic();

            // The timer delays the URL request by two seconds and flatMap swaps the tick for the
            // request chosen inside; the play-URL call passes 0L as its last argument.
            Single.timer(2L, TimeUnit.SECONDS).flatMap((Function<Long, SingleSource<GameUrlInfo>>) aLong -> {
                SingleSource<GameUrlInfo> gameUrlInfoObservable;
                if (ownerOnMic) {
                    gameUrlInfoObservable = GameModel.get().getGameUrl(AvRoomDataManager.get().getRoomId(), gameInfo.getGameId(), gameInfo.getGameChannel(), 0L);
                } else {
                    gameUrlInfoObservable = GameModel.get().getWatchGameUrl(AvRoomDataManager.get().getRoomId(), gameInfo.getGameId(), gameInfo.getGameChannel());
                }
                return gameUrlInfoObservable;
            }).subscribe(gameUrlInfo -> {
                // The URL may arrive after another panel was shown; comparing currentView with
                // this panel drops the result then, so a stale prepared state neither opens the
                // game nor replaces the newer panel.
                if (currentView != prepared) {
                    return;
                }
                // On the mic the user leaves the pool, the game screen opens with the URL and the
                // panel falls back to selection. Off the mic the fetched watch URL is not used:
                // the playing panel is shown, and its watch button fetches its own URL.
                if (ownerOnMic) {
                    //我在麦上
                    GameModel.get().removePool(gameInfo.getGameId()).subscribe();
                    PlayGameActivity.startAiGame(getContext(), gameUrlInfo.getUrl(), 0L);
                    createSelectView();
                } else {
                    createPlayingView(gameInfo);
                }
            });

            showView(prepared);
        }
        return prepared;
    }

    /**
     * Public hook for mic changes that only re-applies button states, unlike
     * cancelPrepareIfNotOnMic, which can also cancel a pending invite.
     */
    public void refresh() {
        refreshMicButtons();
    }


    /**
     * Ends both bus subscriptions when the view leaves the window, so no panel is built for a
     * detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (eventDisposable != null) {
            eventDisposable.dispose();
        }
        if (changeDisposable != null) {
            changeDisposable.dispose();
        }
    }

    /**
     * Works only after construction, since closeView is looked up in init.
     */
    public void setCloseClick(OnClickListener clickListener) {
        closeView.setOnClickListener(clickListener);
    }

    /**
     * Stores the context for the friend-picker click, then init inflates the layout and starts the
     * subscriptions.
     */
    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Maps a bus event type to a panel: 2 selection, 1 invite-other, 7 invite-self, 6 result and 5
     * prepared; any other type leaves the current panel as it is. For a result, users on the mic
     * get the player panel and others the audience panel with follow buttons.
     */
    private void onGameEvent(GameEvent gameEvent) {
        switch (gameEvent.getType()) {
            case 2:
                //选择游戏
                currentView = createSelectView();
                break;
            case 1:
                //邀请别人跟你PK
                currentView = createInviteOtherView(gameEvent.getGameInfo());
                break;
            case 7:
                //邀请自己
                currentView = createInviteSelfView(gameEvent.getGameInfo());
                break;
            case 6:
                //游戏结果
                if (AvRoomDataManager.get().isOwnerOnMic()) {
                    currentView = createResultView(gameEvent.getResultInfo());
                } else {
                    currentView = createAudienceResultView(gameEvent.getResultInfo());
                }
                break;
            case 5:
                //准备中
                currentView = createPreparedView(gameEvent.getGameInfo());
                break;
        }
    }

    /**
     * Rebuilds the panel for a room game state. The close control is hidden for anyone who isn't
     * room owner even when no room info is loaded, and without room info nothing else happens.
     * States 5 and 3 need roomGame and fetch its GameInfo first; 2 and any other value show
     * selection.
     */
    public void onGameStateChanged(int state) {
        if (!AvRoomDataManager.get().isRoomOwner()) {
            closeView.setVisibility(GONE);
        }
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        switch (state) {
            case 5:
                //PKE正在进行
                if (AvRoomDataManager.get().mCurrentRoomInfo.roomGame == null) {
                    return;
                }
                // The playing panel is built only after the game info arrives, so currentView
                // changes later, not during this call.
                GameModel.get().getGameInfoById(AvRoomDataManager.get().mCurrentRoomInfo.roomGame.getGameId())
                        .subscribe(gameInfo -> {
                            currentView = createPlayingView(gameInfo);
                        });
                break;
            case 3:
                if (AvRoomDataManager.get().mCurrentRoomInfo.roomGame == null) {
                    return;
                }
                GameModel.get().getGameInfoById(AvRoomDataManager.get().mCurrentRoomInfo.roomGame.getGameId())
                        .subscribe(gameInfo -> {
                            // roomGame is read again when the game info arrives, not captured
                            // before; a game cleared meanwhile shows no invite panel. startUid
                            // equal to the current uid means this user started it, so they get the
                            // invite-self panel instead of the invite-other one.
                            if (AvRoomDataManager.get().mCurrentRoomInfo == null
                                    || AvRoomDataManager.get().mCurrentRoomInfo.roomGame == null) {
                                return;
                            }
                            if (AvRoomDataManager.get().mCurrentRoomInfo.roomGame.startUid == AuthModel.get().getCurrentUid()) {
                                currentView = createInviteSelfView(gameInfo);
                            } else {
                                currentView = createInviteOtherView(gameInfo);
                            }
                        });
                break;
            case 2:
                currentView = createSelectView();
                break;
            default:
                currentView = createSelectView();
        }
    }

    /**
     * Result panel for a user on the mic. The game info is fetched twice, once to show its name
     * between dashes and once to wire the change-game and another-round buttons, so those buttons
     * do nothing until the second fetch returns.
     */
    private View createResultView(GameResultInfo.ResultBean resultBean) {
        View resultView = inflate(getContext(), R.layout.layout_game_result, null);
        selfInvite = false;
        if (resultBean != null && currentView != resultView) {
            AvatarGridBinding binding = DataBindingUtil.bind(resultView);
            GameModel.get().getGameInfoById(resultBean.getGameId())
                    .subscribe(gameInfo -> {
                        binding.countText.setText("- " + gameInfo.getGameName() + " -");
                    });
            // With a winner, avatarOne first gets the cached login avatar and then the one fetched
            // for the current uid, and the crown appears only if the first winner is this user;
            // this branch expects at least one winner. A draw hides the top area and shows the
            // first two users. Any other result type leaves the avatars unset.
            if ("not_draw".equals(resultBean.getResultType())) {
                //有赢家
                ImageLoader.loadAvatarDefault(getContext(), UserModel.get().getCacheLoginUserInfo().getAvatar(), binding.avatarOne);
                loadAvatar(AuthModel.get().getCurrentUid(), binding.avatarOne);
                //是我胜利了

                if (resultBean.getWinners().get(0).getUid() == AuthModel.get().getCurrentUid()) {
                    binding.crownIcon.setVisibility(VISIBLE);
                }
            } else if ("draw".equals(resultBean.getResultType())) {
                //平局
                binding.topLayout.setVisibility(GONE);
                loadAvatar(resultBean.getUsers().get(0).getUid(), binding.avatarTwo);
                loadAvatar(resultBean.getUsers().get(1).getUid(), binding.avatarThree);
            }

            // Change game posts status 2 and then sends cancel-prepare. Another round posts status
            // 3, then calls selectGameEnd, and adds the game to the pool when cannAddPool allows,
            // the same steps as the selection panel's start button.
            GameModel.get().getGameInfoById(resultBean.getGameId())
                    .subscribe(gameInfo -> {
                        binding.levelText.setOnClickListener(v -> {
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gameover_changegame_click, "换个游戏");
                            GameModel.get().updateGameStatus(AvRoomDataManager.get().getRoomUid(), 2, gameInfo.getGameId(), gameInfo.getGameName())
                                    .subscribe(next -> {
                                        GameModel.get().sendCancelPrepare();
                                    });
                        });
                        binding.nameText.setOnClickListener(v -> {
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gameover_anotherround_click, "再来一局");
                            GameModel.get().updateGameStatus(AvRoomDataManager.get().getRoomUid(), 3, gameInfo.getGameId(), gameInfo.getGameName())
                                    .subscribe(next -> {
                                        GameModel.get().selectGameEnd(gameInfo);
                                    });
                            if (GameModel.get().cannAddPool()) {
                                GameModel.get().addPool(gameInfo.getGameId()).subscribe();
                            }
                        });
                    });

            showView(resultView);
        }
        return resultView;
    }

    /**
     * Panel shown while a game runs. The game name goes in leftNameText, the avatar at mic
     * position -1 on the left and the one at position 0 on the right, each skipped when that seat
     * or its member is missing. The right name text fetches a watch URL and opens it in
     * PlayGameActivity.
     */
    private View createPlayingView(GameInfo gameInfo) {
        View playing = inflate(getContext(), R.layout.layout_game_playing, null);
        selfInvite = false;
        if (gameInfo != null && currentView != playing) {
            GameModel.get().setGameInfo(gameInfo);
            AvatarPairBinding binding = DataBindingUtil.bind(playing);
            binding.leftNameText.setText(gameInfo.getGameName());
            RoomQueueInfo leftQueue = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1);
            if (leftQueue != null && leftQueue.mChatRoomMember != null) {
                ImageLoader.loadAvatarDefault(getContext(), leftQueue.mChatRoomMember.getAvatar(), binding.leftAvatar);
            }
            RoomQueueInfo rightQueue = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(0);
            if (rightQueue != null && rightQueue.mChatRoomMember != null) {
                ImageLoader.loadAvatarDefault(getContext(), rightQueue.mChatRoomMember.getAvatar(), binding.rightAvatar);
            }
            binding.rightNameText.setOnClickListener(v -> {
                GameModel.get().getWatchGameUrl(AvRoomDataManager.get().getRoomId(), gameInfo.getGameId(), gameInfo.getGameChannel())
                        .subscribe(gameUrlInfo -> {
                            PlayGameActivity.startAiGame(getContext(), gameUrlInfo.getUrl(), 0L);
                        });
            });
            showView(playing);
        }
        return playing;
    }

    //开始游戏
    private void startGame(GameInfo gameInfo) {
        // Leaves the pool and posts status 5; the game-start message goes out only after the
        // status update emits, while the pool removal is not awaited.
        GameModel.get().removePool(gameInfo.getGameId()).subscribe();
        GameModel.get().updateGameStatus(AvRoomDataManager.get().getRoomUid(), 5, gameInfo.getGameId(), gameInfo.getGameName())
                .subscribe(gameResultInfo -> {
                    GameModel.get().sendGameStartMsg(gameInfo);
                });
    }

    /**
     * Panel for users who did not start the invite. Its binding is kept in inviteOtherBinding so
     * later mic changes can relabel it.
     */
    private View createInviteOtherView(GameInfo gameInfo) {

        View inviteOther = inflate(getContext(), R.layout.layout_game_invite_other, null);
        selfInvite = false;
        if (gameInfo != null && currentView != inviteOther) {
            GameModel.get().setGameInfo(gameInfo);
            inviteOtherBinding = DataBindingUtil.bind(inviteOther);
            inviteOtherBinding.setGame(gameInfo);
            // Same mic rule as refreshMicButtons, applied once when the panel is built.
            if (!AvRoomDataManager.get().isOwnerOnMic()) {
                inviteOtherBinding.acceptButton.setText("立即准备");
                inviteOtherBinding.refuseButton.setVisibility(GONE);
            } else {
                inviteOtherBinding.acceptButton.setText("接受");
                inviteOtherBinding.refuseButton.setVisibility(VISIBLE);
            }
            // Accept refuses super admins with a toast. On the mic the game starts at once. Off
            // the mic the user takes a seat only when findFreePosition returns zero or less and
            // that seat's mic isn't locked; otherwise a toast asks them to get on the mic. For
            // example, a free position of 2 shows the toast and returns.
            inviteOtherBinding.acceptButton.setOnClickListener(v -> {
                if (SuperAdminUtil.isSuperAdmin()) {
                    ToastUtils.show("超管不能操作");
                    return;
                }
                // Seat stored at the position findFreePosition reports; only the off-mic check
                // reads it.
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(AvRoomDataManager.get().findFreePosition());
                if (AvRoomDataManager.get().isOwnerOnMic()) {
                    //我在麦上
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gamechose_invitation_click, "麦上用户接受按钮");
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gamematching_accept_click, "游戏等待面板-麦上用户接受按钮");
                    startGame(gameInfo);
                } else {
                    if ((AvRoomDataManager.get().findFreePosition() > 0) || (roomQueueInfo.mRoomMicInfo != null && roomQueueInfo.mRoomMicInfo.isMicLock())) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gamematching_ready_click, "麦下用户准备按钮");
                        ToastUtils.show("上麦才能玩游戏哦");
                        return;
                    }

                    //上麦并开始游戏
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gamematching_ready_click, "麦下用户准备按钮");
                    // Requests the seat for the current uid, passed as a string, and starts the
                    // game right after without waiting for the mic request to finish.
                    HomePartyPresenter homePartyPresenter = new HomePartyPresenter();
                    homePartyPresenter.upMic(AvRoomDataManager.get().findFreePosition(), AuthModel.get().getCurrentUid() + "", false);
                    startGame(gameInfo);
                }
            });
            // Refuse acts only on the mic: it leaves the pool, posts status 2 and then sends
            // cancel-prepare. Off the mic it shows the same toast as accept.
            inviteOtherBinding.refuseButton.setOnClickListener(v -> {
                if (AvRoomDataManager.get().isOwnerOnMic()) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gamematching_refuse_click, "麦上用户拒绝按钮");
                    GameModel.get().removePool(gameInfo.getGameId()).subscribe();
                    GameModel.get().updateGameStatus(AvRoomDataManager.get().getRoomUid(), 2, gameInfo.getGameId(), gameInfo.getGameName())
                            .subscribe(next -> {
                                GameModel.get().sendCancelPrepare();
                            });
                } else {
                    ToastUtils.show("上麦才能玩游戏哦");
                }
            });
            showView(inviteOther);
        }
        return inviteOther;
    }

    /**
     * Called after mic changes. It refreshes the buttons, then cancels an invite this user started
     * if they are no longer on the mic and findFreePosition returns zero or less. The game id and
     * name come from GameModel, where setGameInfo stored them when the panel was built. This
     * update passes an extra false argument that the button paths omit.
     */
    public void cancelPrepareIfNotOnMic() {
        refreshMicButtons();
        if (selfInvite) {
            if (!AvRoomDataManager.get().isOwnerOnMic()) {
                if (AvRoomDataManager.get().findFreePosition() <= 0) {
                    GameModel.get().removePool(GameModel.get().getGameId()).subscribe();
                    GameModel.get().updateGameStatus(AvRoomDataManager.get().getRoomUid(), 2, GameModel.get().getGameId(), GameModel.get().getGameName(), false)
                            .subscribe(next -> {
                                GameModel.get().sendCancelPrepare();
                            });
                }
            }
        }
    }

    /**
     * Result panel for users off the mic, with follow buttons for the players. The left side
     * starts with the cached login avatar, then switches to the first winner or first user once
     * that user's info loads.
     */
    @SuppressLint("CheckResult")
    private View createAudienceResultView(final GameResultInfo.ResultBean resultBean) {
        View resultView = inflate(getContext(), R.layout.layout_game_result_audience, null);
        selfInvite = false;
        if (resultBean != null && currentView != resultView) {
            UserInfoBinding binding = DataBindingUtil.bind(resultView);
            ImageLoader.loadAvatarDefault(getContext(), UserModel.get().getCacheLoginUserInfo().getAvatar(), binding.civAvatarLeft);
            GameModel.get().getGameInfoById(resultBean.getGameId())
                    .subscribe(gameInfo -> {
                        binding.tvSign.setText("- " + gameInfo.getGameName() + " -");
                    });
            Long rightUid = 0L;
            Long leftUid;
            // With a winner only the left side is filled and the right container is hidden,
            // leaving rightUid at 0. Any other result type is handled as a draw and expects at
            // least two users.
            if ("not_draw".equals(resultBean.getResultType())) {
                //有赢家
                leftUid = resultBean.getWinners().get(0).getUid();
                binding.llContainer.setVisibility(GONE);
            } else {
                //平局
                leftUid = resultBean.getUsers().get(0).getUid();
                rightUid = resultBean.getUsers().get(1).getUid();
                UserModel.get().getUserInfo(rightUid)
                        .subscribe(userInfo -> {
                            binding.tvFansCount.setText(userInfo.getNick());
                            binding.tvFansCount.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    userInfo.getGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female,
                                    0);
                            ImageLoader.loadAvatarDefault(getContext(), userInfo.getAvatar(), binding.civAvatarRight);
                        });
                // When isPraised reports true for the right player, that follow button becomes
                // invisible rather than gone, so the layout keeps its space.
                PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), rightUid)
                        .subscribe(isPraised -> {
                            if (isPraised) {
                                binding.tvAge.setVisibility(View.INVISIBLE);
                            }
                        });

            }
            // Copy used by the left follow button's click lambda.
            Long finalLeftUid = leftUid;
            UserModel.get().getUserInfo(leftUid)
                    .subscribe(userInfo -> {
                        binding.tvLevel.setText(userInfo.getNick());
                        binding.tvLevel.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                userInfo.getGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female,
                                0);
                        ImageLoader.loadAvatarDefault(getContext(), userInfo.getAvatar(), binding.civAvatarLeft);
                    });
            // Same check for the left player, hiding the left follow button when it reports true.
            PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), leftUid)
                    .subscribe(isPraised -> {
                        if (isPraised) {
                            binding.tvNickname.setVisibility(View.INVISIBLE);
                        }
                    });
            // Each follow button records a praise for its player and hides itself once the call
            // emits; a button already hidden by the isPraised check can't be clicked.
            binding.tvNickname.setOnClickListener(view -> {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gameover_follow_click, "关注按钮");
                PraiseModel.get().praise(finalLeftUid, true)
                        .subscribe(accountInfo -> {
                            binding.tvNickname.setVisibility(View.INVISIBLE);
                        });
            });
            // rightUid is reassigned in the draw branch, so the lambda needs this effectively
            // final copy.
            Long finalRightUid = rightUid;
            binding.tvAge.setOnClickListener(view -> {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gameover_follow_click, "关注按钮");
                PraiseModel.get().praise(finalRightUid, true)
                        .subscribe(accountInfo -> {
                            binding.tvAge.setVisibility(View.INVISIBLE);
                        });
            });
            showView(resultView);
        }
        return resultView;
    }

    /**
     * Public, so the ChangeGameEvent handler and outside callers can return to selection. Without
     * room info it binds nothing and returns a view that is never shown. Games appear in a
     * horizontal gallery with scaled items, and the start button posts status 3 for the selected
     * game.
     */
    public View createSelectView() {
        View selectView = inflate(getContext(), R.layout.layout_game_select, null);
        selfInvite = false;
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && currentView != selectView) {
            // Binds the container inside the inflated layout rather than its root, found through
            // the uikit resource id.
            selectBinding = DataBindingUtil.bind(selectView.findViewById(com.netease.nim.uikit.R.id.container));
            GalleryLayoutManager galleryLayoutManager = new GalleryLayoutManager(RecyclerView.HORIZONTAL);
            galleryLayoutManager.attach(selectBinding.recyclerView, 0);
            galleryLayoutManager.setItemTransformer(new ScaleItemTransformer());
            // The adapter starts empty; its data arrives from getGameList below.
            GameAdapter adapter = new GameAdapter(R.layout.item_room_game, 6);
            // Tapping an item only scrolls it into place; the gallery's selection listener then
            // marks it, and the start button reads getCurrentSelectedPosition.
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                selectBinding.recyclerView.smoothScrollToPosition(position);
            });

            selectBinding.recyclerView.setAdapter(adapter);
            // The selection listener is installed only once the list arrives, so markInitialized
            // runs only for selections made after that.
            GameModel.get().getGameList(AvRoomDataManager.get().getRoomUid(), "2")
                    .subscribe(gameInfoList -> {
                        //更新游戏列表ui
                        galleryLayoutManager.setOnItemSelectedListener((recyclerView, itemView, position) -> {
                            adapter.markInitialized(position);
                        });
                        adapter.setNewData(gameInfoList);
                    });

            selectBinding.subtitleText.setOnClickListener(v -> {

                // Empty or missing data ends the click, since no game can be picked.
                if (adapter.getData() == null || adapter.getData().size() == 0) {
                    return;
                }
                // The game at the gallery's current selection, for example the fourth card when
                // position 3 is selected.
                GameInfo gameInfo = adapter.getItem(galleryLayoutManager.getCurrentSelectedPosition());
                //选择该游戏
                GameModel.get().updateGameStatus(AvRoomDataManager.get().getRoomUid(), 3, gameInfo.getGameId(), gameInfo.getGameName())
                        .subscribe(next -> {
                            GameModel.get().selectGameEnd(gameInfo);
                        });
                if (GameModel.get().cannAddPool()) {
                    GameModel.get().addPool(gameInfo.getGameId()).subscribe();
                }
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gamechose_ready_click, "麦上用户发起按钮");
            });
            // Only the room owner sees the invite-friends text, though its listener is attached
            // for everyone.
            if (!AvRoomDataManager.get().isRoomOwner()) {
                selectBinding.titleText.setVisibility(GONE);
            }
            selectBinding.titleText.setOnClickListener(v -> {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gamechose_invitation_click, "邀请好友按钮");
                SelectFriendActivity.startPickForOp100((Activity) context);
            });
            // Start text for users on the mic and count text otherwise, the same rule
            // refreshMicButtons applies.
            if (AvRoomDataManager.get().isOwnerOnMic()) {
                selectBinding.subtitleText.setVisibility(VISIBLE);
                selectBinding.countText.setVisibility(GONE);
            } else {
                selectBinding.countText.setVisibility(VISIBLE);
                selectBinding.subtitleText.setVisibility(GONE);
            }
            showView(selectView);
        }
        return selectView;
    }

    /**
     * Makes the container visible, drops whatever panel it held and adds the given one, so only
     * one panel is attached at a time; currentView is set here, before the create method returns.
     */
    private void showView(View view) {
        playContainer.setVisibility(VISIBLE);
        playContainer.removeAllViews();
        playContainer.addView(view);
        currentView = view;
    }

    /**
     * Fetches the user's info by uid and, when it arrives, loads their avatar into the given image
     * view.
     */
    private void loadAvatar(long uid, ImageView imageView) {
        UserModel.get().getUserInfo(uid)
                .subscribe(userInfo -> {
                    ImageLoader.loadAvatarDefault(getContext(), userInfo.getAvatar(), imageView);
                });
    }
}
