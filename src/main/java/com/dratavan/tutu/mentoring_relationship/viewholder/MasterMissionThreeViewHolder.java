/*
 * Renders a mission card whose button invites the apprentice into the current user's voice room,
 * and creates or prepares that room first if needed. A press looks up the user's room. A missing
 * or invalid room leads through a certification prompt and a room-type dialog to openRoom. A valid
 * room has its world mode closed when its world id is nonzero. Every route that gets this far ends
 * in shareRoom, which calls inviteEnable, records the invited flag in the message's local
 * extension, sends a sharing-room message to the apprentice, logs a statistic and opens the
 * master's room. The inherited isHandling flag is set on entry and cleared when a step fails, is
 * cancelled or the share finishes.
 */
package com.dratavan.tutu.mentoring_relationship.viewholder;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.home.dialog.CreateRoomDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.certification.CertificationModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionThreeAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringSharingRoomAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringSharingRoomInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;
import com.dratavan.xchat_android_core.mentoring_relationship.model.MentoringRelationshipModel;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;

import java.util.Map;

public class MasterMissionThreeViewHolder extends MissionViewHolderBase {

    /**
     * Raw MissionVo, so content items are turned into text with toString.
     */
    private MissionVo missionVo;
    private DialogManager dialogManager;
    /**
     * Type of the existing room or of the one chosen in the dialog; shareRoom reads it to pick the
     * statistic event.
     */
    private int roomType;
    /**
     * Kept so a second dialog is not built while one is still showing.
     */
    private CreateRoomDialog createRoomDialog;
    private Map<String, Object> localExtension;

    MasterMissionThreeViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        title.setText(missionVo.getTitle());
        tips.setText(missionVo.getTips());

        content.removeAllViews();
        for (Object s : missionVo.getContent()) {
            TextView textView = new TextView(context);
            textView.setText(s.toString());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_dot_app_color, 0, 0, 0);
            // Passed as 5 raw pixels, because setCompoundDrawablePadding takes pixels.
            textView.setCompoundDrawablePadding(5);
            textView.setTextSize(14);
            content.addView(textView);
        }

        if (localExtension != null) {
            // Expects the key to hold a Boolean whenever the map exists, because the cast unboxes
            // it.
            boolean isHasInvited = (boolean) localExtension.get("key_has_invited");
            if (isHasInvited) {
                button.setEnabled(false);
                button.setText(R.string.btn_has_invite_entering_room);
            } else {
                button.setEnabled(true);
                button.setText(R.string.btn_invite_entering_room);
            }
        }

    }

    @Override
    protected void inflateContentView() {
        super.inflateContentView();
        IMMessage localMessage = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        localExtension = localMessage != null ? localMessage.getLocalExtension() : message.getLocalExtension();
        MentoringMasterMissionThreeAttachment attachment = (MentoringMasterMissionThreeAttachment) message.getAttachment();
        missionVo = attachment.getMissionVo();

        // A new DialogManager is made on each inflate, bound to the current context.
        dialogManager = new DialogManager(context);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onButtonClick() {
        // Returns early while a previous invite chain is running, so repeated taps start only one
        // chain.
        if (isHandling) return;

        isHandling = true;
        handleInviteRoomEvent();
    }

    @SuppressLint("CheckResult")
    private void handleInviteRoomEvent() {
        // Looks up the room owned by the current user, whose uid is passed as a string.
        AvRoomModel.get()
                .requestRoomInfo(String.valueOf(AuthModel.get().getCurrentUid()))
                .compose(RxHelper.handleSchedulers())
                .subscribe((roomInfo, throwable) -> {
                    if (throwable != null) {
                        isHandling = false;
                        ToastUtils.showErrorToast("发生异常");
                        return;
                    }

                    // A null or invalid room means one must be created first, so the flow goes to
                    // certification; a valid room is reused and its type recorded.
                    if (roomInfo == null || !roomInfo.isValid()) {
                        handleCertification();
                    } else {
                        roomType = roomInfo.getType();
                        changeRoomState(roomInfo.getWorldId(), roomInfo.getUid());
                    }
                });
    }

    private void changeRoomState(long worldId, long uid) {
        // A zero world id goes straight to sharing; otherwise world mode is closed for the room
        // owner first, and sharing starts only when that close succeeds.
        if (worldId == 0) {
            shareRoom();
        } else {
            MiniWorldModel.getInstance().roomWorldModeClose(uid)
                    .subscribe(new BeanObserver<String>() {
                        @Override
                        public void onErrorMsg(String msg) {
                            isHandling = false;
                            ToastUtils.showErrorToast("发生异常");
                        }

                        @Override
                        public void onSuccess(String s) {
                            shareRoom();
                        }
                    });
        }
    }

    private void handleCertification() {
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        // With no cached user, or an already certified one, the prompt is skipped and the
        // room-type dialog opens directly.
        if (cacheLoginUserInfo == null || cacheLoginUserInfo.isCertified()) {
            openCreateRoomDialog();
            return;
        }

        int certificationType = CertificationModel.get().getCertificationType();
        // For type 1, both buttons end the flow without creating a room, and OK opens the
        // real-name screen. For type 2, cancel continues to room creation. Any other type skips
        // the prompt.
        switch (certificationType) {
            case 1:
                dialogManager.showConfirm(getCertificationTips(),
                        context.getString(R.string.go_to_certification),
                        new DialogManager.ConfirmListener() {
                            @Override
                            public void onCancel() {
                                isHandling = false;
                            }

                            @Override
                            public void onOk() {
                                Navigator.openRealName(context);
                                isHandling = false;
                            }
                        });
                break;
            case 2:
                dialogManager.showConfirm(getCertificationTips(),
                        context.getString(R.string.go_to_certification),
                        new DialogManager.ConfirmListener() {
                            @Override
                            public void onCancel() {
                                openCreateRoomDialog();
                            }

                            @Override
                            public void onOk() {
                                Navigator.openRealName(context);
                                isHandling = false;
                            }
                        });
                break;
            default:
                openCreateRoomDialog();
                break;
        }
    }

    private void openCreateRoomDialog() {
        // If a dialog is already showing, the call does nothing and the running chain keeps the
        // flag.
        if (createRoomDialog == null || !createRoomDialog.isShowing()) {
            createRoomDialog = new CreateRoomDialog(context, new CreateRoomDialog.OnRoomSelectListener() {
                @Override
                public void onNormalRoom() {
                    // The normal choice uses type 3 and the companion choice uses type 5; each
                    // stores the type and then re-checks the existing room.
                    roomType = 3;
                    getRoomInfo(3);
                }

                @Override
                public void onCpRoom() {
                    roomType = 5;
                    getRoomInfo(5);
                }
            });
            // Cancelling the dialog releases the guard, so the button works again.
            createRoomDialog.setOnCancelListener(dialogInterface -> isHandling = false);
            createRoomDialog.show();
        }
    }

    @SuppressLint("CheckResult")
    private void getRoomInfo(int type) {
        AvRoomModel.get()
                .requestRoomInfo(String.valueOf(AuthModel.get().getCurrentUid()))
                .compose(RxHelper.handleSchedulers())
                .subscribe((roomInfo, throwable) -> {
                    if (throwable == null) {
                        if (roomInfo != null) {
                            // A confirmation is shown only when a valid existing room has a
                            // nonzero type that differs from the chosen one. For example, a valid
                            // type-3 room with choice 5 asks first, while the same type, type 0 or
                            // no room opens directly.
                            if (roomInfo.getType() != 0 && roomInfo.getType() != type
                                    && roomInfo.isValid()) {
                                // The warning text depends on the chosen type: 5 picks the first
                                // string and any other type picks the second.
                                String content = type == 5 ? "创建陪伴房，将关闭当前房间并解散房间内的用户"
                                        : "创建普通房，将关闭当前房间并解散房间内的用户";
                                dialogManager.showConfirm(content, "确认", "取消", new DialogManager.ConfirmListener() {
                                    @Override
                                    public void onCancel() {
                                        isHandling = false;
                                    }

                                    @Override
                                    public void onOk() {
                                        openRoom(type);
                                    }
                                });
                            } else {
                                openRoom(type);
                            }
                        } else {
                            openRoom(type);
                        }
                    } else {
                        isHandling = false;
                        ToastUtils.showErrorToast("发生异常");
                    }
                });
    }

    @SuppressLint("CheckResult")
    final void openRoom(int type) {
        // Opens a room for the current uid with the chosen type and all four remaining arguments
        // null.
        AvRoomModel.get().openRoom(AuthModel.get().getCurrentUid(),
                type, null, null, null, null)
                .compose(RxHelper.handleSchedulers())
                .subscribe((roomResult, throwable) -> {
                    if (throwable != null) {
                        isHandling = false;
                        ToastUtils.showErrorToast("发生异常");
                    } else if (roomResult != null && roomResult.isSuccess()) {
                        shareRoom();
                    } else if (roomResult != null && !roomResult.isSuccess()) {
                        // Result code 1500 is handled like success and proceeds to sharing; any
                        // other failure code shows the server's error text.
                        if (roomResult.getCode() == 1500) {
                            shareRoom();
                        } else {
                            isHandling = false;
                            ToastUtils.showErrorToast(roomResult.getError());
                        }
                    } else {
                        // Reached only when there is neither an error nor a result.
                        isHandling = false;
                        ToastUtils.showErrorToast("未知错误");
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void shareRoom() {
        // If inviteEnable fails, both flatMaps are skipped and the error branch of the subscriber
        // runs.
        MentoringRelationshipModel.get().inviteEnable(missionVo.getMasterUid(), missionVo.getApprenticeUid())
                .flatMap(s -> {
                    button.setEnabled(false);
                    button.setText(R.string.btn_has_invite_entering_room);

                    // The returned map goes into the field, onto the message and into local
                    // storage, so later binds show the invited state.
                    Map<String, Object> localExtension = MentoringRelationshipModel.get().updateInviteState(message);
                    MasterMissionThreeViewHolder.this.localExtension = localExtension;
                    message.setLocalExtension(localExtension);
                    IMNetEaseManager.get().updateMessageToLocal(message);
                    return Single.just(s);
                })
                .flatMap(s -> sendSharingRoomMessage(String.valueOf(missionVo.getApprenticeUid())))
                .subscribe((imMessage, throwable) -> {
                    if (throwable == null) {
                        // Only types 5 and 3 log an event; any other roomType sends nothing but
                        // still finishes the flow.
                        switch (roomType) {
                            case 5:
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.NEWS_TASK_THREE_ACCOMPANYING_ROOM, "任务三邀请进房-陪伴房");
                                break;
                            case 3:
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.NEWS_TASK_THREE_ORDINARY_ROOM, "任务三邀请进房-普通房");
                                break;
                        }
                        isHandling = false;
                        MessageListPanelHelper.getInstance().notifyAddMessage(imMessage);
                        // After the sent message is added to the list, the master's room is
                        // opened.
                        AVRoomActivity.start(context, missionVo.getMasterUid());
                    } else {
                        isHandling = false;
                        ToastUtils.showErrorToast(throwable.getMessage());
                    }
                });
    }

    private Single<IMMessage> sendSharingRoomMessage(String sessionId) {
        // The payload describes the current cached user's room, with the room uid set to that
        // user's uid and expired set to false.
        MentoringSharingRoomInfo mentoringSharingRoomInfo = new MentoringSharingRoomInfo();
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        mentoringSharingRoomInfo.setAvatar(userInfo.getAvatar());
        mentoringSharingRoomInfo.setNick(userInfo.getNick());
        mentoringSharingRoomInfo.setExpired(false);
        mentoringSharingRoomInfo.setRoomUid(Long.toString(userInfo.getUid()));
        mentoringSharingRoomInfo.setMasterUid(Long.toString(missionVo.getMasterUid()));
        mentoringSharingRoomInfo.setApprenticeUid(Long.toString(missionVo.getApprenticeUid()));
        MentoringSharingRoomAttachment attachment = new MentoringSharingRoomAttachment();
        attachment.setMentoringSharingRoomInfo(mentoringSharingRoomInfo);
        IMMessage roomMessage = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, attachment);
        return IMNetEaseManager.get().sendMessageSingle(roomMessage);
    }

    private SpannableStringBuilder getCertificationTips() {
        String certificationTips = context.getString(R.string.tips_need_to_certification);
        // The span covers the last four characters. For a 12-character string it runs from index 8
        // up to, but not including, 12, so the string needs at least four characters.
        SpannableStringBuilder spanText = new SpannableStringBuilder(certificationTips);
        // highlight the last four characters
        spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.appColor)),
                certificationTips.length() - 4,
                certificationTips.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_master_mission_three;
    }

}
