package com.dratavan.erban.avroom.fragment;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;
import butterknife.BindView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.adapter.MicActionListener;
import com.dratavan.erban.avroom.dialog.MicQueueDialog;
import com.dratavan.erban.avroom.dialog.RoomOperationDialog;
import com.dratavan.erban.avroom.dialog.RoomMoreDialog;
import com.dratavan.erban.avroom.presenter.BaseRoomPresenter;
import com.dratavan.erban.avroom.widget.BottomView;
import com.dratavan.erban.avroom.widget.FixRoomTitleTextView;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.common.widget.dialog.ConfirmDialog2;
import com.dratavan.erban.redpacket.RoomRedPacketDialog;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.widgetutil.RoomBottomCallback;
import com.dratavan.erban.widgetutil.helper.RoomGameHelper;
import com.dratavan.erban.roomview.RoomMainView;
import com.dratavan.erban.ui.widget.marqueeview.AvRoomNobleWelcomeView;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.erban.ui.widget.face.FaceDialog;
import com.dratavan.erban.utils.InputMethodUtils;
import com.dratavan.tutu.music.widget.MusicPlayerView;
import com.dratavan.tutu.room_chat.activity.RoomMsgActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.room.bean.RoomContributeUserInfo;
import com.dratavan.xchat_android_core.room.bean.RoomDailyContribute;
import com.dratavan.xchat_android_core.room.face.FaceInfo;
import com.dratavan.xchat_android_core.room.model.MicQueueModel;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.RespQueuingMicListInfo;
import com.dratavan.xchat_android_core.room_party_game.bean.RoomPartyGameInfo;
import com.dratavan.xchat_android_core.room_party_game.bean.RoomPartyGameState;
import com.dratavan.xchat_android_core.room_party_game.event.PlayRoomPartyGameEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Room screen fragment. It serves as its own room view, gift send listener, mic action listener,
 * share and more-menu callback and game helper callback. The presenter type comes from the
 * annotation.
 */
@CreatePresenter(BaseRoomPresenter.class)
public class BaseRoomFragment<V extends RoomMainView, T extends BaseRoomPresenter>
        extends BaseMvpFragment<RoomMainView, BaseRoomPresenter<RoomMainView>>
        implements View.OnClickListener, GiftDialog.GiftSendListener, RoomMainView, MicActionListener,
        ShareDialog.OnShareItemClickListener, RoomMoreDialog.Callback, RoomGameHelper.Callback {

    private RoomRedPacketDialog redPacketDialog;
    private PartyGameFragment partyGameFragment;

    @BindView(R.id.img_rank_1)
    ImageView imgRank1;
    @BindView(R.id.img_rank_2)
    ImageView imgRank2;
    @BindView(R.id.img_rank_3)
    ImageView imgRank3;
    @BindView(R.id.bottomView)
    BottomView bottomView;

    @BindView(R.id.room_id)
    FixRoomTitleTextView roomId;
    private GiftDialog giftDialog;
    private AvRoomNobleWelcomeView nobleWelcomeView;

    private String gameName;

    private long roomUid;
    private MusicPlayerView musicPlayerView;
    private Disposable disposable;
    private ImageView imageView;
    private RoomGameHelper gameHelper = new RoomGameHelper();
    private int selectedIndex = -1;
    private FaceDialog faceDialog;

    /**
     * 底下小控件布局
     */
    @BindView(R.id.input_layout)
    RelativeLayout inputLayout;
    @BindView(R.id.input_editText)
    EditText inputEdit;
    /*麦序弹窗*/
    private MicQueueDialog micQueueDialog;

    private ViewStub viewStub;

    @Override
    public void onPartyGameEvent(final RoomPartyGameState roomPartyGameState, final PlayRoomPartyGameEvent playRoomPartyGameEvent) {
        // A null state is ignored.
        if (roomPartyGameState == null) {
            return;
        }

        // A game is shown only if it is playable and has a non-empty URL. Otherwise the removed
        // toast is shown and the entrance is hidden.
        if (roomPartyGameState.gameCanPlay() && !TextUtils.isEmpty(roomPartyGameState.getGameUrl())) {
            if (roomPartyGameState.roomGameIsStarting()) {
                // 在游戏中
                if (AvRoomDataManager.get().mPartyGameInfo != null && TextUtils.equals(String.valueOf(AvRoomDataManager.get().mPartyGameInfo.getGameId()), playRoomPartyGameEvent.getGameId())) {
                    ToastUtils.show("已开启该游戏");
                    return;
                }
                // gameName here is the name stored when the last game was shown. Before any game
                // has been shown it is still null.
                getDialogManager().showTitledOkCancelDialog("提示", "开启" + playRoomPartyGameEvent.getGameName() + "游戏将会关闭" + gameName + "游戏，确认开启吗？", "确定", "关闭", true, true, new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        getDialogManager().dismissDialog();
                    }

                    @Override
                    public void onOk() {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_GAME_OPEN_OTHER_GAMES, "记录成功开启其他游戏的总次数-" + playRoomPartyGameEvent.getGameName());
                        getDialogManager().dismissDialog();
                        // Confirming only ends the current game through the presenter, passing the
                        // running game id and the current room owner uid. The requested game is
                        // not started here.
                        getMvpPresenter().onPartyGameOver(String.valueOf(roomPartyGameState.getRoomGameId()), String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid()), roomPartyGameState);
                    }
                });
            } else {
                RoomPartyGameInfo roomPartyGameInfo = new RoomPartyGameInfo();
                roomPartyGameInfo.setGameId(roomPartyGameState.getRoomGameId());
                roomPartyGameInfo.setGameName(roomPartyGameState.getGameName());
                roomPartyGameInfo.setGamePicture(roomPartyGameState.getGamePicture());
                roomPartyGameInfo.setGameUrl(roomPartyGameState.getGameUrl());
                // The game info is stored in the shared room data before showPartyGame. gameName
                // is kept for the switch confirmation text.
                AvRoomDataManager.get().mPartyGameInfo = roomPartyGameInfo;
                gameName = roomPartyGameState.getGameName();
                showPartyGame();
            }
        } else {
            ToastUtils.show("该游戏已下架");
            updatePartyGameEntrance(false);
        }
    }

    @Override
    public void onPartyGameState(RoomPartyGameState roomPartyGameState) {
        // A null state is ignored, and any fragment already shown stays.
        if (roomPartyGameState == null) {
            return;
        }

        // Any running party game fragment goes through a child fragment manager transaction and
        // the field is cleared. The new game info is then stored and showPartyGame is called.
        if (partyGameFragment != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.d(partyGameFragment);
            ft.commitAllowingStateLoss();
            partyGameFragment = null;
        }
        RoomPartyGameInfo roomPartyGameInfo = new RoomPartyGameInfo();
        roomPartyGameInfo.setGameId(roomPartyGameState.getRoomGameId());
        roomPartyGameInfo.setGameName(roomPartyGameState.getGameName());
        roomPartyGameInfo.setGamePicture(roomPartyGameState.getGamePicture());
        roomPartyGameInfo.setGameUrl(roomPartyGameState.getGameUrl());
        AvRoomDataManager.get().mPartyGameInfo = roomPartyGameInfo;
        gameName = roomPartyGameState.getGameName();
        showPartyGame();
    }

    @Override
    public void onDailyContribute(RoomDailyContribute roomDailyContribute) {
        // A null or empty rank list resets all three slots to the sofa placeholders.
        if (roomDailyContribute == null || CollectionUtils.isEmpty(roomDailyContribute.getRoomDayRank())) {
            imgRank1.setImageResource(R.drawable.icon_room_rank_sofa_1);
            imgRank2.setImageResource(R.drawable.icon_room_rank_sofa_2);
            imgRank3.setImageResource(R.drawable.icon_room_rank_sofa_3);
        } else {
            ArrayList<RoomContributeUserInfo> roomContributeUserInfoArrayList = roomDailyContribute.getRoomDayRank();
            // With fewer than three entries, the remaining slots are not reset. They keep whatever
            // image they held before, e.g. two ranks leave the third image unchanged.
            if (roomContributeUserInfoArrayList.size() > 0)
                ImageLoader.loadAvatarSized(mContext, roomContributeUserInfoArrayList.get(0).getAvatar(), imgRank1, true);
            if (roomContributeUserInfoArrayList.size() > 1)
                ImageLoader.loadAvatarSized(mContext, roomContributeUserInfoArrayList.get(1).getAvatar(), imgRank2, true);
            if (roomContributeUserInfoArrayList.size() > 2)
                ImageLoader.loadAvatarSized(mContext, roomContributeUserInfoArrayList.get(2).getAvatar(), imgRank3, true);
        }
    }

    /**
     * 房间id
     */
    private void showRoomId(long erbanNo, int type) {
        // The number is prefixed with "ID", e.g. 12345 becomes "ID12345", and the result is passed
        // through Html.fromHtml.
        String erBanNoStr = "ID" + erbanNo;
        roomId.setText(Html.fromHtml(erBanNoStr));

    }

    @Override
    public void onNotice(String scene) {
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_av_room_game;
    }

    protected void onRoomVisibilityChanged(boolean visible) {
    }

    @Override
    public void onSendMagicBtnClick(final MagicInfo magicInfo, long targetUid, GiftDialog.GiftSendCallback callback) {
    }

    /**
     * Handles clicks on the room bottom bar. Each action reads shared room state from
     * AvRoomDataManager and RtcEngineManager.
     */
    private class BottomViewListener extends RoomBottomCallback {

        @Override
        public void onMicQueueClick() {
            // The mic queue dialog is not offered in PK mode. Each click builds a new dialog and
            // listener.
            if (!AvRoomDataManager.get().isOpenPKMode()){
                micQueueDialog = new MicQueueDialog(mContext);
                micQueueDialog.setQueueListener(new MicQueueDialog.OnMicQueueActionListener() {
                    @Override
                    public void onJoinQueue(MicQueueDialog micQueueDialog) {
                        long currentUid = AuthModel.get().getCurrentUid();
                        // Users already on a mic are turned away locally, without sending the
                        // request.
                        if (AvRoomDataManager.get().isOnMic(currentUid)) {
                            toast("已经在麦上不需要报名啦~");
                            return;
                        }
                        MicQueueModel.get().applyForQueuing(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid())
                                       .subscribe(new SingleObserver<RespQueuingMicListInfo>() {
                                           @Override
                                           public void onSuccess(RespQueuingMicListInfo respQueuingMicListInfo) {
                                               // The server response replaces the queue listing the
                                               // dialog shows.
                                               micQueueDialog.setQueueInfo(respQueuingMicListInfo);
                                           }

                                           @Override
                                           public void onError(Throwable e) {
                                               toast(e.getMessage());
                                           }

                                           @Override
                                           public void onSubscribe(Disposable d) {
                                               // Each request's Disposable is handed to the dialog
                                               // that shows its result.
                                               micQueueDialog.addDisposable(d);
                                           }
                                       });
                    }

                    @Override
                    public void onLeaveQueue(MicQueueDialog micQueueDialog) {
                        // Cancelling a sign-up needs confirmation. Declining does nothing.
                        getDialogManager().showOkCancelDialog("取消报名后再次报名需要重新排麦哦！\n确认取消报名吗？", true, new ConfirmDialog2.ConfirmListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onOk() {
                                MicQueueModel.get().cancelApplyForQueuing(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid())
                                               .subscribe(new SingleObserver<RespQueuingMicListInfo>() {
                                                   @Override
                                                   public void onSuccess(RespQueuingMicListInfo respQueuingMicListInfo) {
                                                       micQueueDialog.setQueueInfo(respQueuingMicListInfo);
                                                   }

                                                   @Override
                                                   public void onError(Throwable e) {
                                                       toast(e.getMessage());
                                                   }

                                                   @Override
                                                   public void onSubscribe(Disposable d) {
                                                       micQueueDialog.addDisposable(d);
                                                   }
                                               });
                            }
                        });
                    }

                    @Override
                    public void onManagerInvite(MicQueueDialog micQueueDialog) {
                        showInviteMicDialog();
                    }
                });
                micQueueDialog.show();
            }
        }

        @Override
        public void onMoreClick() {
            // Statistics are split into CP room and MP room events.
            if (AvRoomDataManager.get().isCpRoom()) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CP_ROOM_MORE_CLICK, "更多面板按钮");
            } else {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_MORE_CLICK, "更多面板按钮");
            }
            RoomOperationDialog roomOperationDialog = new RoomOperationDialog(mContext);
            // Here this is the bottom bar listener, not the fragment.
            roomOperationDialog.setListener(new RoomOperationListener(this));
            roomOperationDialog.show();
        }

        @Override
        public void onOpenMicClick() {
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(AuthModel.get().getCurrentUid()));
            if (roomQueueInfo != null) {
                RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;
                // This runs only for a user who holds a seat, whose seat is not muted and whose
                // engine is not in the audience role. Otherwise the click has no effect.
                if (roomMicInfo != null && !roomMicInfo.isMicMute() && !RtcEngineManager.get().isAudienceRole) {
                    if (!hasRecordAudioPermission()) {
                        new com.tbruyelle.rxpermissions2.RxPermissions(BaseRoomFragment.this)
                                .request(new String[]{"android.permission.RECORD_AUDIO"})
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) throws Exception {
                                        // On grant, the mute state is flipped and the flag is
                                        // cleared to false outright, whereas the direct path sets
                                        // it from the new mute state. Both changes happen only
                                        // after the user answers the permission prompt, not during
                                        // this click.
                                        if (granted) {
                                            AvRoomDataManager.get().mIsNeedOpenMic = false;
                                            RtcEngineManager.get().setMute(!RtcEngineManager.get().isMute);
                                            RtcEngineManager.get().setRole(1);
                                            updateMicButtonState();
                                        } else {
                                            toast("开启权限后才能开麦");
                                        }
                                    }
                                });
                        return;
                    } else {
                        // The flag is read before the toggle because the two branches below depend
                        // on the old value. It is then set to mirror the new mute state. If the
                        // flag was false, this click mutes the mic and the close event is logged.
                        // If it was true, the click unmutes, and the role is set to 1 only when
                        // isOnMic(roomUid) holds.
                        boolean mIsNeedOpenMicBeforeChange = AvRoomDataManager.get().mIsNeedOpenMic;
                        RtcEngineManager.get().setMute(!RtcEngineManager.get().isMute);
                        AvRoomDataManager.get().mIsNeedOpenMic = RtcEngineManager.get().isMute;
                        boolean isNeedOpenMic = AvRoomDataManager.get().mIsNeedOpenMic;
                        updateMicButtonState();
                        if (!mIsNeedOpenMicBeforeChange) {
                            if (AvRoomDataManager.get().isCpRoom()) {
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CP_ROOM_CLOSE_MIC_CLICK, "关闭麦克风");
                            } else {
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_CLOSE_MIC_CLICK, "关闭麦克风");
                            }
                        } else if (AvRoomDataManager.get().isOnMic(roomUid)) {
                            RtcEngineManager.get().setRole(1);
                        }
                    }
                }
            }
        }

        @Override
        public void onRemoteMuteClick() {
            // This is the target state, the opposite of the current one. The close-sound event is
            // logged only when remote sound is being turned off.
            boolean isRemoteMute = !RtcEngineManager.get().isRemoteMute;
            if (isRemoteMute) {
                if (AvRoomDataManager.get().isCpRoom()) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CP_ROOM_CLOSE_SOUND_CLICK, "关闭声音");
                } else {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_CLOSE_SOUND_CLICK, "关闭声音");
                }
            }
            RtcEngineManager.get().setRemoteMute(isRemoteMute);
            updateRemoteMuteButton();
        }

        @Override
        public void onMsgClick() {
            RoomMsgActivity.start(mContext);
        }

        @Override
        public void onFaceClick() {
            if (AvRoomDataManager.get().isCpRoom()) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CP_ROOM_EMOTICON_CLICK, "表情面板按钮");
            } else {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_EMOTICON_CLICK, "表情面板按钮");
            }
                // Faces are allowed only when isOnMic(roomUid) holds or the current user is the
                // room owner.
                if (!AvRoomDataManager.get().isOnMic(roomUid) && !AvRoomDataManager.get().isRoomOwner()) {
                    toast("上麦才能发表情哦!");
                } else {
                    // The dialog is built lazily. The dismiss listener clears the field, so the
                    // next click builds a new dialog with the filter attached again.
                    if (faceDialog == null) {
                        faceDialog = new FaceDialog(BaseRoomFragment.this.getContext());
                        faceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                faceDialog = null;
                            }
                        });
                        faceDialog.setFaceFilter(new FaceDialog.FaceFilter() {
                            @Override
                            public List<FaceInfo> filter(List<FaceInfo> list) {
                                //是否在审核期间
                                if (MarketVerifyModel.get().isMarketChecking()) {
                                    // Items are removed through the iterator, because removing
                                    // from the list during a for-each loop throws
                                    // ConcurrentModificationException. The same list is changed in
                                    // place and returned.
                                    for (Iterator<FaceInfo> it = list.iterator(); it.hasNext(); ) {
                                        FaceInfo faceInfo = it.next();
                                        if (faceInfo.getId() == 24 ||
                                                faceInfo.getId() == 17 || faceInfo.getId() == 40) {
                                            it.remove();
                                        }
                                    }
                                }
                                return list;
                            }
                        });
                    }
                    if (!faceDialog.isShowing()) {
                        faceDialog.show();
                    }
                }

        }

        @Override
        public void onGiftClick() {
            // rechargeStatTag is set only when a new dialog is created. Clearing the field on
            // dismiss makes the next click rebuild the dialog.
            if (giftDialog == null) {
                GiftDialog.rechargeStatTag = "房间";
                giftDialog = new GiftDialog(BaseRoomFragment.this.getContext(), 0L, true);
                giftDialog.setListener(BaseRoomFragment.this);
                giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        giftDialog = null;
                    }
                });
            }
            // Showing a dialog for a finishing activity can throw a BadTokenException, so the show
            // is skipped then.
            if (!giftDialog.isShowing() && !getActivity().isFinishing()) {
                giftDialog.show();
            }

            // This event is logged on every click, even when the dialog was not shown. It is the
            // MP event even in CP rooms.
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_GIFT_CLICK, "礼物面板按钮");
        }

        @Override
        public void onInputClick() {
            // The input row replaces the bottom bar while typing.
            BaseRoomFragment.this.inputLayout.setVisibility(View.VISIBLE);
            BaseRoomFragment.this.bottomView.setVisibility(View.GONE);
            // The edit text must be focusable in touch mode before requestFocus, or the request
            // can fail and the keyboard has no target.
            inputEdit.setFocusableInTouchMode(true);
            inputEdit.requestFocus(); // 主动获取焦点
            InputMethodUtils.showKeyboard(getContext(), inputEdit);
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_ROOM_INPUT_BOX_CLICK, "底部文字输入框点击", null);
        }

        @Override
        public void onExitClick() {
            // The base handling runs first, then the game exit confirmation.
            super.onExitClick();
            confirmExitGame();
        }

    }

}
