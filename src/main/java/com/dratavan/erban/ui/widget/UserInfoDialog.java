/*
 * Shows a bottom profile card for one user in a room, loading the profile asynchronously and
 * wiring buttons for homepage, report, leaving the mic, copying the ID, following, sending a gift
 * and messaging. The constructor only records the target uid and whether it is the logged-in user.
 * onCreate binds views, sets button visibility from isSelf and the owner-on-mic state, subscribes
 * to chat room events, and starts the profile and follow-state requests. Their results land in the
 * userInfo and isAttention fields, which bindUserInfo and the click handlers read. Subscriptions
 * are held in disposables and chatRoomEventDisposable, and both are disposed in
 * onDetachedFromWindow.
 */
package com.dratavan.erban.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.opensource.svgaplayer.SVGAImageView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.avroom.ktv.KtvMusicManager;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.image.SvgaLoader;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.tutu.room_chat.activity.RoomMsgActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.im.custom.bean.FaceAttachment;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.dragonball.DragonBallModel;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.HomePartyModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.model.SuperAdminModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDialog extends AppCompatDialog implements View.OnClickListener {
    private Context context;
    /**
     * Created in onCreate and set to null on detach. It holds the follow-state and profile
     * subscriptions.
     */
    private CompositeDisposable disposables;
    /**
     * The chat room event subscription, kept apart from disposables and disposed at the same time.
     */
    private Disposable chatRoomEventDisposable;
    /**
     * Null until the profile request succeeds. Until then, the ID copy and follow handlers return
     * early and no profile views are filled.
     */
    private UserInfo userInfo;
    /**
     * Fixed in the constructor by comparing the target uid with the logged-in uid. It hides the
     * report button and action row and chooses between the down-mic and homepage links.
     */
    private boolean isSelf;
    private long targetUid;
    private ImageView avatarView;
    private TextView nickView;
    private TextView erbanIdView;
    private ImageView genderView;
    private TextView signView;
    private SVGAImageView headWearView;
    private ImageView badgeView;
    private AppCompatImageView officialView, newUserView, levelView, charmView, goodNumberView;
    private ImageView attentionButton;
    private View officialMaskView;
    /**
     * The logged-in uid, captured in onCreate. It is the asking side of the follow-state query.
     */
    private long currentUid;
    /**
     * Whether the logged-in user follows the target. It stays false until loadAttentionState, a
     * praise result or a room event sets it.
     */
    private boolean isAttention;
    /**
     * Handed on to the GiftDialog opened from the gift button. It may be null, in which case the
     * gift dialog gets no listener.
     */
    private GiftDialog.GiftSendListener giftListener;

    public UserInfoDialog(Context context, long uid, GiftDialog.GiftSendListener giftListener) {
        super(context, R.style.ErbanUserInfoDialog);
        this.context = context;
        this.targetUid = uid;
        this.giftListener = giftListener;
        this.isSelf = uid == AuthModel.get().getCurrentUid();
        new HomePartyModel();
        new SuperAdminModel();
    }
    private void downMic() {
        requestDownMic();
    }

    /**
     * Asks PraiseModel whether currentUid follows targetUid, then repaints the button from the
     * answer. It is called only for other users, after onCreate has set currentUid and created
     * disposables.
     */
    private void loadAttentionState() {
        Disposable disposable = PraiseModel.get().isPraised(this.currentUid, targetUid)
                .subscribe(state -> {
                    this.isAttention = state;
                    this.updateAttentionButton();
                });
        disposables.add(disposable);
    }

    /**
     * Every path ends at downMic, either directly or after the user confirms. With KTV on,
     * confirmation is handed to DialogOkCallback. During an active dragon match, the bar is
     * cleared first. Without a current room, nothing happens.
     */
    private void confirmDownMic() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        boolean isOpenKTV = roomInfo.isOpenKTV();
        if (isOpenKTV) {
            new DialogManager(context).showConfirm("KTV模式下下麦会移除您已点的所有歌曲,确定进行此操作?",
                    false, new DialogOkCallback(this));
        } else if (AvRoomDataManager.get().haveStartDragon) {
            new DialogManager(context).showConfirm("你正在交友匹配中，此操作代表你放弃本局匹配展示，确定进行此操作？",
                    false, new DialogManager.ConfirmListener() {
                        @Override
                        public void onOk() {
                            // The flag reset, the dragon message and the mic release run only when
                            // clearDragonBar succeeds, and in that order.
                            DragonBallModel.get().clearDragonBar()
                                    .doOnSuccess(model -> {
                                        AvRoomDataManager.get().haveStartDragon = false;
                                        sendDragonMessage();
                                        downMic();
                                    }).subscribe();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else {
            downMic();
        }
    }

    /**
     * Only the background drawable changes. The click behaviour stays the same for both states.
     */
    private void updateAttentionButton() {
        this.attentionButton.setBackgroundResource(isAttention ?
                R.drawable.user_info_dialog_is_attention : R.drawable.user_info_dialog_attention);
    }

    /**
     * The headwear animation comes from the user's own headwear when its pic is set (loaded from
     * its effect); otherwise it comes from the noble headwear. The badge appears only when the
     * noble info has one, since onCreate starts it hidden.
     */
    private void loadNobleDecorations() {
        NobleInfo nobleInfo = userInfo.getNobleInfo();
        HeadWearInfo bean = userInfo.getUserHeadwear();
        boolean break_flag = false;
        if (bean != null && !TextUtils.isEmpty(bean.getPic())) {
            break_flag =true;
            SvgaLoader.loadSvga(headWearView,bean.getEffect());
        }
        if (nobleInfo != null) {
            if (!TextUtils.isEmpty(nobleInfo.getHeadWear())) {
                // the user's own headwear takes precedence over the noble one
                if(!break_flag) {
                    SvgaLoader.loadSvga(headWearView,nobleInfo.getHeadWear());
                }
            }
            if (!TextUtils.isEmpty(nobleInfo.getBadge())) {
                badgeView.setVisibility(View.VISIBLE);
                NobleUtil.loadResource(nobleInfo.getBadge(), badgeView);
            }
        }
    }

    /**
     * Fills every profile view from userInfo, or does nothing if it is null. It is called from the
     * profile request's success callback.
     */
    private void bindUserInfo() {
        if (userInfo != null) {
            officialView.setVisibility(userInfo.isOfficial() ? View.VISIBLE : View.GONE);
            newUserView.setVisibility(userInfo.isNewUser() ? View.VISIBLE : View.GONE);
            goodNumberView.setVisibility(userInfo.isHasPrettyErbanNo() ? View.VISIBLE : View.GONE);
            ImageLoader.loadUserHeadWithContext(context, userInfo.getAvatar(), avatarView);
            nickView.setText(InvisibleCharUtil.removeInvisibleChars(userInfo.getNick()));
            erbanIdView.setText("ID" + userInfo.getErbanNo());
            // Gender 1 shows the male icon; any other value shows the female icon.
            genderView.setImageResource(userInfo.getGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female);
            signView.setText("签名：" + (TextUtils.isEmpty(userInfo.getUserDesc()) ? "Ta太懒了，什么都没留下~" : userInfo.getUserDesc()));
            UserLevelVo levelVo = userInfo.getUserLevelVo();
            // Level visibility is decided twice: first by whether the level object exists, then by
            // a non-empty exper URL. For example, a level with an empty exper URL but a charm URL
            // hides the level icon and shows the charm icon.
            levelView.setVisibility(levelVo == null ? View.GONE : View.VISIBLE);
            charmView.setVisibility(View.GONE);
            if (levelVo != null) {
                levelView.setVisibility((!TextUtils.isEmpty(levelVo.getExperUrl())) ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(levelVo.getExperUrl())) {
                    ImageLoader.loadNoAnimate(context, levelVo.getExperUrl(), levelView);
                }
                if (!TextUtils.isEmpty(levelVo.getCharmUrl())) {
                    charmView.setVisibility(View.VISIBLE);
                    ImageLoader.loadNoAnimate(context, levelVo.getCharmUrl(), charmView);
                }
            }
            loadNobleDecorations();
            // Without a nameplate, the null arguments make showOfficialMask hide the mask.
            UserInfo.NamePlate namePlate = userInfo.getNameplate();
            if (namePlate != null){
                showOfficialMask(namePlate.getFixedWord(), namePlate.getIconPic());
            } else {
                showOfficialMask(null, null);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Most actions dismiss the card, but ID copy and follow leave it open.
        switch (view.getId()) {
            case R.id.avatar:
            case R.id.tv_user_index:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.data_dard_homepage_click,"资料卡片-主页");
                UserInfoActivity.IntentLauncher.start(context, targetUid);
                dismiss();
                break;
            case R.id.iv_report:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.data_dard_report_click,"资料卡片-举报");
                Navigator.openUserReport(context, targetUid, "USERCARD");
                dismiss();
                break;
            // The card is dismissed straight away. Any confirmation from confirmDownMic is a
            // separate dialog built on the same context.
            case R.id.tv_down_mic:
                confirmDownMic();
                dismiss();
                break;
            case R.id.tv_erban_id:
                // Before the profile loads, there is no ID to copy, so the tap is ignored.
                if (userInfo == null) {
                    break;
                }
                //复制id
                com.dratavan.xchat_android_core.utils.TextUtils.copyTextToClipboard(getContext(), String.valueOf(userInfo.getErbanNo()));
                ToastUtils.showToast(getContext().getString(R.string.copy_success));
                break;
            case R.id.user_btn_attention:
                onAttentionClick();
                break;
            case R.id.user_btn_gift:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.data_card_gift_send_click,"资料卡片-送礼物");
                GiftDialog giftDialog = new GiftDialog(context, targetUid, true, false, false);
                if (this.giftListener != null) {
                    giftDialog.setListener(this.giftListener);
                }
                giftDialog.show();
                dismiss();
                break;
            case R.id.user_btn_message:
                // The target uid is passed as a string.
                RoomMsgActivity.start(context,targetUid+"");
                dismiss();
                break;

             default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_room_user_info);
        setCanceledOnTouchOutside(true);
        // This must exist before loadAttentionState and the profile request below, because both
        // add their subscriptions to it.
        disposables = new CompositeDisposable();
        // full width, anchored to the bottom of the screen
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.BOTTOM);
        avatarView = findViewById(R.id.avatar);
        nickView = findViewById(R.id.nick);
        erbanIdView = findViewById(R.id.tv_erban_id);
        genderView = findViewById(R.id.iv_gender);
        attentionButton = findViewById(R.id.user_btn_attention);
        signView = findViewById(R.id.tv_user_sign);
        officialMaskView = findViewById(R.id.in_official_mask);
        headWearView = findViewById(R.id.iv_avatar_head_wear);
        badgeView = findViewById(R.id.iv_badge);
        badgeView.setVisibility(View.GONE);
        officialView = findViewById(R.id.iv_user_official);
        newUserView = findViewById(R.id.iv_new_user);
        goodNumberView = findViewById(R.id.iv_good_number);
        levelView = findViewById(R.id.iv_user_level);
        charmView = findViewById(R.id.iv_user_charm);
        ImageView reportView = findViewById(R.id.iv_report);
        TextView downMicView = findViewById(R.id.tv_down_mic);
        TextView indexView = findViewById(R.id.tv_user_index);
        LinearLayout actionsLayout = findViewById(R.id.layout_actions);

        avatarView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        downMicView.setOnClickListener(this);
        indexView.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
        erbanIdView.setOnClickListener(this);
        findViewById(R.id.user_btn_at).setOnClickListener(this);
        findViewById(R.id.user_btn_message).setOnClickListener(this);
        findViewById(R.id.user_btn_gift).setOnClickListener(this);

        // For another user, the report button and action row show. For self, down-mic shows when
        // isOwnerOnMic is true, and otherwise the homepage link shows.
        boolean isOwnerOnMic = AvRoomDataManager.get().isOwnerOnMic();
        reportView.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        downMicView.setVisibility(isSelf && isOwnerOnMic ? View.VISIBLE : View.GONE);
        indexView.setVisibility(isSelf && !isOwnerOnMic ? View.VISIBLE : View.GONE);
        actionsLayout.setVisibility(isSelf ? View.GONE : View.VISIBLE);

        currentUid = AuthModel.get().getCurrentUid();

        // The subscription lasts until the window detaches, so follow results and kick-out events
        // are handled while the card is attached.
        this.chatRoomEventDisposable = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(roomEvent -> handleRoomEvent(roomEvent));

        if (!isSelf) {
            loadAttentionState();
        }

        // Errors are ignored, which leaves userInfo null and the views at their layout defaults.
        UserModel.get().getUserInfo(targetUid)
                .subscribe(new SingleObserver<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        UserInfoDialog.this.userInfo = userInfo;
                        bindUserInfo();
                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Disposing here cancels pending requests and the event stream. The fields are nulled so that
     * a second detach skips them.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.chatRoomEventDisposable != null) {
            this.chatRoomEventDisposable.dispose();
            this.chatRoomEventDisposable = null;
        }
        if (this.disposables != null) {
            this.disposables.dispose();
            this.disposables = null;
        }
    }

    /**
     * Handles follow only. If isAttention is already true, the click is ignored after the
     * statistic is logged. Otherwise praise is sent with true, and on success the callback reaches
     * onFollowResult unless a room event set isAttention in the meantime.
     */
    private void onAttentionClick() {
        if (userInfo == null) return;
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.data_card_follow_click,"资料卡片-关注TA");
        if (isAttention) {
            return;
        } else {
            PraiseModel.get().praise(this.userInfo.getUid(), !this.isAttention)
                    .subscribe(new BeanObserver<String>() {
                        @Override
                        public void onErrorMsg(String msg) {
                            ToastUtils.showToast(msg);
                        }

                        @Override
                        public void onSuccess(String result) {
                            if (!UserInfoDialog.this.isAttention) {
                                UserInfoDialog.this.onFollowResult(true);
                            } else {
                                UserInfoDialog.this.onUnfollowResult(true);
                            }
                        }
                    });
        }

    }

    /**
     * Reached from the praise callback and from room event 14. A false result changes nothing. The
     * trailing getUserInfo request's result is not used here.
     */
    @SuppressLint("CheckResult")
    private void onFollowResult(boolean success) {

        if (success) {
            this.isAttention = true;
            this.updateAttentionButton();
            ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.fan_success));
            UserModel.get().getUserInfo(this.targetUid).subscribe();
        }
    }

    /**
     * Reached from room event 15 and the praise callback's else branch. Unlike following, it shows
     * no toast.
     */
    private void onUnfollowResult(boolean success) {
        if (success) {
            this.isAttention = false;
            this.updateAttentionButton();
            UserModel.get().getUserInfo(this.targetUid).subscribe();
        }
    }

    /**
     * Only the CHAT_ROOM_INVALID reason closes the card; other kick-out reasons leave it open.
     */
    private void handleKickOut(ChatRoomKickOutEvent event) {
        if (event == null) return;
        if (event.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
            dismiss();
        }
    }

    /**
     * A null event or event code 0 is ignored, and any code not listed below has no effect.
     */
    private void handleRoomEvent(RoomEvent event) {
        if (event == null || event.getEvent() == 0) {
            return;
        }
        int eventType = event.getEvent();
        // 14: follow result, 15: unfollow result, 2: kicked out of the room
        if (eventType == 14) {
            onFollowResult(event.isSuccess());
        } else if (eventType == 15) {
            onUnfollowResult(event.isSuccess());
        } else if (2 == eventType) {
            handleKickOut(event.getReason());
        }
    }
    private void requestDownMic() {
        AvRoomModel.get().downRoomMic().subscribe();
    }

    /**
     * Leaves the mic and deletes all songs the user chose, as two separate requests whose
     * completion order is not enforced. Their results are discarded.
     */
    public void clearKtvAndDownMic() {
        downMic();
        KtvMusicManager.INSTANCE.deleteUserAllChooseMusic().subscribe(range -> {});
    }

    /**
     * Hides the mask unless both the text and the icon are non-empty. The child views are looked
     * up inside the mask and skipped if absent.
     */
    private void showOfficialMask(String mask, String iconPic) {
        if (TextUtils.isEmpty(mask) || TextUtils.isEmpty(iconPic)) {
            officialMaskView.setVisibility(View.GONE);
        } else {
            officialMaskView.setVisibility(View.VISIBLE);
            officialMaskView.setVisibility(View.VISIBLE);
            //设置文案
            TextView text = officialMaskView.findViewById(R.id.tv_official_mask);
            if (text != null) {
                text.setText(mask);
            }
            //设置图标
            ImageView icon = officialMaskView.findViewById(R.id.iv_official_mask);
            if (icon != null) {
                NobleUtil.loadResource(iconPic, icon);
            }
        }
    }


    /**
     * Sends the dragon result to the current room. Once it is sent, the message is pushed as event
     * 48 on the local room event stream and then appended to the message list. Nothing happens
     * without a current room, or when the send fails or returns null.
     */
    public void sendDragonMessage() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;

        ChatRoomMessage message = buildDragonMessage(roomInfo, AvRoomDataManager.get().dragons, 253);

        IMNetEaseManager.get()
                .sendChatRoomMessage(message, false)
                .subscribe((o, throwable) -> {
                    if (throwable != null || o == null) return;

                    IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                                    .setEvent(48)
                                    .setChatRoomMessage(o)
                    );

                    IMNetEaseManager.get().addMessages(o);
                });
    }

    /**
     * Wraps faceIndexes in a single FaceReceiveInfo for the cached logged-in user and attaches it
     * to a custom message addressed to the room id as text. The type argument from
     * sendDragonMessage becomes the attachment's second constructor argument.
     */
    private ChatRoomMessage buildDragonMessage(RoomInfo roomInfo, List<Integer> faceIndexes, int type) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        List<FaceReceiveInfo> faceReceiveInfoList = new ArrayList<>();
        FaceReceiveInfo info = new FaceReceiveInfo();
        info.setNick(userInfo.getNick());
        info.setFaceId(40);
        info.setUid(userInfo.getUid());
        info.setResultIndexes(faceIndexes);
        faceReceiveInfoList.add(info);
        FaceAttachment faceAttachment = new FaceAttachment(25, type);
        faceAttachment.setUid(userInfo.getUid());
        faceAttachment.setFaceReceiveInfos(faceReceiveInfoList);
        return ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", faceAttachment);
    }
}
