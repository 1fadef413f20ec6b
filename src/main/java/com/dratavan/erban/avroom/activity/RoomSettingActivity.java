/*
 * Shows and edits the settings of the current voice room for its owner or admins. onCreate binds
 * the layout and reads the room from AvRoomDataManager. It fills the views through initViews and
 * refreshUi, then asks the presenter for room info and tags. The presenter answers through the
 * RoomSettingView callbacks, which dismiss progress dialogs and redraw the switch icons. Taps
 * arrive in onClick: some toggles call presenter methods, while title, password, tag, gift effect
 * and audio quality changes all go through saveRoomSettings. The global current room in
 * AvRoomDataManager is the shared state; most methods read it and onRoomSettingSaved replaces it.
 */
package com.dratavan.erban.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.donkingliang.labels.LabelsView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.presenter.RoomSettingPresenter;
import com.dratavan.erban.avroom.widget.RoomEditDialog;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.SettingsBinding;
import com.dratavan.erban.roomview.RoomSettingView;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.KickOutEvent;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueModel;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.crypto.PasswordCrypto;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间设置项
 */
@CreatePresenter(RoomSettingPresenter.class)
public class RoomSettingActivity extends BaseMvpActivity<RoomSettingView, RoomSettingPresenter>
        implements LabelsView.OnLabelClickListener, View.OnClickListener, RoomSettingView {

    /**
     * Tags from onTabsLoaded, indexed by the label position that onLabelClick receives; null until
     * tags load, and possibly empty.
     */
    private List<RoomSettingTabInfo> tabInfos;
    /**
     * Name of the chosen tag; refreshUi turns a null tag into an empty string and onLabelClick
     * overwrites it.
     */
    private String roomTag;
    /**
     * Local copy of the current room, set in onCreate and refreshUi; saveRoomSettings reads tagId,
     * introduction, uid, limit type and pure mode from it.
     */
    private RoomInfo roomInfo;
    /**
     * Tag picked by a label click; once set, its id replaces roomInfo.tagId in saveRoomSettings.
     */
    private RoomSettingTabInfo selectedTab;
    /**
     * Tag names in the same order as tabInfos, so an index into one is valid for the other.
     */
    private List<String> tagNames;
    private RelativeLayout roomBgLayout;
    private RelativeLayout managerLayout;
    private RelativeLayout blackLayout;
    private LabelsView labelsView;
    /**
     * Data binding for the layout; it holds every view reached as binding.x, including the switch
     * whose state becomes the audio quality.
     */
    private SettingsBinding binding;
    // True while refreshUi sets the switch from the room, which asks for no confirmation.
    private boolean settingSwitchFromRoom;

    /**
     * 开始离开模式
     * 开启离开模式时强制下麦
     **/
    private void downOwnMic() {
        // Looks up the owner's seat; when getMicPosition returns Integer.MIN_VALUE, the code
        // checks seat -1 instead. In every branch openLeaveMode runs only after a down request
        // succeeds, or at once when seat -1 has no member; on error only the progress dialog is
        // dismissed.
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) return;
        int position = AvRoomDataManager.get().getMicPosition(mCurrentRoomInfo.getUid());
        if (position != Integer.MIN_VALUE) {
            AvRoomModel.get().downRoomMic(position)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnSuccess(result -> {
                        getDialogManager().dismissDialog();
                        getMvpPresenter().openLeaveMode(AvRoomDataManager.get().getRoomUid());
                    })
                    .doOnError((Consumer<Throwable>) error -> getDialogManager().dismissDialog())
                    .subscribe();
            // When the owner's seat is not -1, a second down request goes to seat -1, and its
            // result is not observed.
            if (position != -1) {
                AvRoomModel.get().downRoomMic(-1).subscribe();
            }
        } else {
            RoomQueueInfo vipMicInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1);
            if (vipMicInfo != null && vipMicInfo.mChatRoomMember != null) {
                AvRoomModel.get().downRoomMic(-1)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .doOnSuccess(result -> {
                            getDialogManager().dismissDialog();
                            getMvpPresenter().openLeaveMode(AvRoomDataManager.get().getRoomUid());
                        })
                        .doOnError((Consumer<Throwable>) error -> getDialogManager().dismissDialog())
                        .subscribe();
            } else {
                getMvpPresenter().openLeaveMode(AvRoomDataManager.get().getRoomUid());
            }
        }
    }

    /**
     * The permit row shows only outside blind-date rooms, for the owner, outside CP rooms, and
     * when getIsPermitRoom is 1; every other case hides it. It reads roomInfo, so onCreate calls
     * it after the null check.
     */
    private void updatePermitVisibility() {
        if (AvRoomDataManager.get().isBlindDateRoom()) {
            binding.permitRoomLayout.setVisibility(View.GONE);
        } else {
            if (AvRoomDataManager.get().isRoomOwner() && !AvRoomDataManager.get().isCpRoom() && roomInfo.getIsPermitRoom() == 1) {
                binding.permitRoomLayout.setVisibility(View.VISIBLE);
            } else {
                binding.permitRoomLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finds the views not reached through binding and makes this activity their click listener;
     * the other targets reach onClick through binding.setClickListener. It ends with refreshUi, so
     * the switch listener below is already attached when refreshUi sets the switch.
     */
    private void initViews() {
        managerLayout = findViewById(R.id.manager_layout);
        blackLayout = findViewById(R.id.black_layout);
        roomBgLayout = findViewById(R.id.room_bg_layout);
        labelsView = findViewById(R.id.labels_view);
        labelsView.setOnLabelClickListener(this);

        managerLayout.setOnClickListener(this);
        blackLayout.setOnClickListener(this);
        roomBgLayout.setOnClickListener(this);
        findViewById(R.id.notice_layout).setOnClickListener(this);

        // Only the user switching on asks for confirmation; cancelling turns the switch back off.
        // The switch itself saves nothing: its state is read as the audio quality in
        // saveRoomSettings.
        binding.notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Cancel's setChecked(false) re-enters this listener with isChecked false, so no
                // second dialog opens; OK's setChecked(true) on a switch that is already checked
                // fires no change.
                if (isChecked && !settingSwitchFromRoom) {
                    getDialogManager().showOkCancelDialog("提示",
                            new SpannableString("开启高品质音效效果将导致声音较大延迟，请慎重选择"),
                            "确定", "取消", new DialogManager.ConfirmListener() {
                                @Override
                                public void onCancel() {
                                    binding.notifySwitch.setChecked(false);
                                }

                                @Override
                                public void onOk() {
                                    binding.notifySwitch.setChecked(true);
                                }
                            });
                }
            }
        });
        refreshUi();
    }

    /**
     * Redraws title, audio switch, password and toggle icons from the global current room and
     * keeps that room in roomInfo; with no current room it changes nothing. Runs from initViews
     * and on each room event of code 10.
     */
    private void refreshUi() {
        if (null == AvRoomDataManager.get().mCurrentRoomInfo) {
            return;
        }
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        binding.genderText.setText(InvisibleCharUtil.removeInvisibleChars(roomInfo.getTitle()));
        roomTag = roomInfo.getRoomTag();
        // An absent tag is stored as an empty string, so roomTag is not null after this point.
        if (null == roomTag) {
            roomTag = "";
        }
        settingSwitchFromRoom = true;
        // Audio quality 2 checks the switch and any other value unchecks it, matching the 2 or 1
        // that saveRoomSettings sends.
        binding.notifySwitch.setChecked(roomInfo.getAudioQuality() == 2);
        settingSwitchFromRoom = false;
        // The lock icon's selected state also acts as the password-set flag that the iv_room_lock
        // branch of onClick reads.
        if (TextUtils.isEmpty(roomInfo.getRoomPwd())) {
            binding.ageText.setVisibility(View.GONE);
            binding.arrowImage.setSelected(false);
            binding.arrowImage.setImageResource(R.drawable.icon_room_set_lock_false);
        } else {
            binding.ageText.setVisibility(View.VISIBLE);
            // The room stores the password encrypted; the decrypted text is shown and later
            // prefills the edit dialog. A failed decrypt leaves the previous text in place.
            try {
                binding.ageText.setText(PasswordCrypto.decrypt(roomInfo.getRoomPwd()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            binding.arrowImage.setSelected(true);
            binding.arrowImage.setImageResource(R.drawable.icon_room_set_lock_true);
        }

        updateSwitchStates(roomInfo);

        // For type 5 rooms the update row and the password text are hidden, overriding the branch
        // above.
        if (roomInfo.getType() == 5) {
            binding.rowUpdate.setVisibility(View.GONE);
            binding.ageText.setVisibility(View.GONE);
        }

    }

    /**
     * Each icon's selected state and drawable follow one room flag; onClick reads
     * iconPhone.isSelected to decide whether the gift toggle turns effects off or on. The queuing
     * icon reads AvRoomDataManager rather than the passed room, and leave mode also toggles
     * phoneText.
     */
    private void updateSwitchStates(RoomInfo info) {
        //礼物特效
        binding.iconPhone.setSelected(info.isHasAnimationEffect());
        binding.iconPhone.setImageResource(info.isHasAnimationEffect()
                ? R.drawable.icon_room_set_lock_true : R.drawable.icon_room_set_lock_false);
        //开启屏幕
        binding.iconWeibo.setSelected(!info.isCloseScreen());
        binding.iconWeibo.setImageResource(!info.isCloseScreen() ? R.drawable.icon_room_set_lock_true : R.drawable.icon_room_set_lock_false);
        //排麦
        binding.iconWechat.setSelected(AvRoomDataManager.get().isQueuingMicro());
        binding.iconWechat.setImageResource(AvRoomDataManager.get().isQueuingMicro() ?
                R.drawable.icon_room_set_lock_true : R.drawable.icon_room_set_lock_false);
        //纯净模式
        binding.iconQq.setSelected(info.isPureMode());
        binding.iconQq.setImageResource(info.isPureMode() ? R.drawable.icon_room_set_lock_true : R.drawable.icon_room_set_lock_false);
        //离开模式
        binding.iconLeaveMode.setSelected(info.isLeaveMode());
        binding.iconLeaveMode.setImageResource(!info.isLeaveMode() ? R.drawable.icon_room_set_lock_false : R.drawable.icon_room_set_lock_true);
        binding.phoneText.setVisibility(info.isLeaveMode() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTitleSaved(String title) {

        toast(title);
    }

    @Override
    public void onTabsLoaded(List<RoomSettingTabInfo> tabInfos) {
        // The list is kept even when empty, so onLabelClick sees it and leaves selectedTab unset.
        this.tabInfos = tabInfos;
        if (CollectionUtils.isEmpty(tabInfos)) {
            toast("房间标签为空");
            return;
        }
        tagNames = new ArrayList<>();
        for (RoomSettingTabInfo tabInfo : tabInfos) {
            tagNames.add(tabInfo.getName());
        }
        // Labels keep the list order, so a label's position is also its index into tabInfos. The
        // room's current tag is preselected only when its name appears in the list.
        labelsView.setLabels((ArrayList<String>) tagNames);
        if (roomInfo != null&& !TextUtils.isEmpty(roomInfo.getRoomTag())&&tagNames.contains(roomInfo.getRoomTag())) {
            labelsView.setSelects(tagNames.indexOf(roomInfo.getRoomTag()));
        }
    }

    @Override
    public void onSettingsLoaded() {
        getDialogManager().dismissDialog();
    }

    @Override
    public void onRoomSettingSaved(RoomInfo roomInfo) {
        // The saved room replaces the global current room, so later reads of mCurrentRoomInfo see
        // the new flags; the parameter shadows the roomInfo field, which keeps its older value
        // until refreshUi runs.
        AvRoomDataManager.get().mHideRedPacket = roomInfo.isHideRedPacket();
        AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
        updateSwitchStates(roomInfo);
    }


    /**
     * 隐藏键盘
     */
    public void hideKeyboard(View v) {
        // Acts only when an input method manager exists and reports itself active; the window
        // token comes from the given view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onPasswordUpdated(String password) {
        getDialogManager().dismissDialog();
    }

    @Override
    public void onClick(View v) {
        // Each branch handles one row or switch; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.black_layout:
                RoomBlackListActivity.start(this);
                break;
            case R.id.iv_room_lock:
                // A selected lock means a password is set, and tapping then passes an empty
                // password string straight to updateRoom without a dialog. Otherwise the dialog
                // opens in mode 1, prefilled with the shown text.
                if (binding.arrowImage.isSelected()) {
                    updateRoom(null, "", null);
                } else {
                    RoomEditDialog dialog = new RoomEditDialog(this, 1, binding.ageText.getText().toString());
                    dialog.setInputListener(new RoomEditDialog.InputListener() {

                        @Override
                        public void onPasswordInput(String pwd) {
                            // The input is encrypted before comparing because roomInfo holds the
                            // encrypted form; an unchanged password sends no request.
                            String text = PasswordCrypto.encrypt(pwd);
                            if (text.equals(roomInfo.getRoomPwd())) {
                                return;
                            }
                            updateRoom(null, text, null);
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.tv_room_pwd:
                // Tapping the shown password always opens the dialog, with the same unchanged
                // check as the lock branch.
                RoomEditDialog dialog = new RoomEditDialog(this, 1, binding.ageText.getText().toString());
                dialog.setInputListener(new RoomEditDialog.InputListener() {
                    @Override
                    public void onPasswordInput(String pwd) {
                        String text = PasswordCrypto.encrypt(pwd);
                        if (text.equals(roomInfo.getRoomPwd())) {
                            return;
                        }
                        updateRoom(null, text, null);
                    }
                });
                dialog.show();
                break;
            case R.id.layout_room_name_edit:
                // Mode 0 edits the name; a name equal to the room's title sends nothing. Only the
                // name goes to updateRoom, with password and background passed as null.
                RoomEditDialog dialog0 = new RoomEditDialog(this, 0, binding.genderText.getText().toString());
                dialog0.show();
                dialog0.setInputListener(new RoomEditDialog.InputListener() {
                    @Override
                    public void onRoomNameInput(String name) {
                        if (name.equals(roomInfo.getTitle())) {
                            return;
                        }
                        updateRoom(name, null, null);
                    }
                });
                break;
            case R.id.manager_layout:
                RoomManagerListActivity.start(this);
                break;
            case R.id.notice_layout:
                RoomTitleEditActivity.start(this, roomInfo.getRoomDesc(), roomInfo.getIntroduction());
                break;
            case R.id.room_bg_layout:
                CommonWebViewActivity.start(this, UriProvider.getRoomBg());
                break;
            case R.id.switch_gift:
                // A selected iconPhone means effects are on. Turning them off asks first and saves
                // hasAnimationEffect false; turning them on saves true at once. isMenu true lets
                // saveRoomSettings send the gift effect message, but only in the off case.
                if (binding.iconPhone.isSelected()) {
                    getDialogManager().showOkCancelDialog("提示",
                            new SpannableString("关闭后将看不到礼物特效，运作更加流畅，是否确认关闭礼物特效"),
                            "确定", "取消", new DialogManager.ConfirmListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onOk() {
                                    saveRoomSettings(null, null, null, true, false);
                                    StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                                            StatisticsProtocol.Event.EVENT_ROOM_CLOSE_GIFT_EFFECTS_CLICK,
                                            "关闭礼物特效",
                                            null);
                                }
                            });

                } else {
                    saveRoomSettings(null, null, null, true, true);
                }
                break;
            case R.id.switch_leave_mode:
                RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (mCurrentRoomInfo == null) {
                    return;
                }
                // While KTV is open, leave mode cannot be switched in either direction.
                if (mCurrentRoomInfo.isOpenKTV) {
                    toast("开启离开模式请先关闭ktv");
                    return;
                }
                //关闭离开模式直接关闭
                if (mCurrentRoomInfo.isLeaveMode()) {
                    getDialogManager().showProgressDialog(this, "请稍后...");
                    // When gift values are shown, a down-mic request for seat -1 and the current
                    // uid goes to GiftValueMrg before leave mode closes.
                    if (AvRoomDataManager.get().isShowGiftValue()) {
                        GiftValueMrg.get().requestDownMic(-1, String.valueOf(AuthModel.get().getCurrentUid()));
                    }
                    getMvpPresenter().closeLeaveMode(mCurrentRoomInfo.getUid());
                } else {
                    getDialogManager().showOkCancelDialog("提示",
                            new SpannableString("开启离开模式后，房主会固定显示在房主位，确认开启吗？"),
                            "确定", "取消", new DialogManager.ConfirmListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onOk() {
                                    // downOwnMic dismisses this dialog when a down request
                                    // finishes.
                                    getDialogManager().showProgressDialog(RoomSettingActivity.this, "请稍后...");
                                    downOwnMic();
                                }
                            });
                }
                break;
            case R.id.switch_queuing_micro_mode://排麦模式
                // With PK mode on, queuing cannot be toggled here.
                if (AvRoomDataManager.get().isOpenPKMode()) {
                    toast("PK模式已开启排麦");
                    return;
                }
                if (!AvRoomDataManager.get().isQueuingMicro()) {
                    getDialogManager().showOkCancelDialog("提示",
                            new SpannableString("开启排麦模式要排队才能上麦，确定开启吗？"),
                            "确定", "取消", new DialogManager.ConfirmListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onOk() {
                                    getMvpPresenter().openQueuingMic();
                                }
                            });
                    // The open-queuing event is logged when the dialog appears, whether or not the
                    // user confirms.
                    StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                            StatisticsProtocol.Event.EVENT_ROOM_OPEN_PLATOON_CLICK,
                            "开启排麦模式", null);
                } else {
                    getDialogManager().showOkCancelDialog("提示",
                            new SpannableString("关闭排麦模式后会清空排麦列表哦，确定关闭吗？"),
                            "确定", "取消", new DialogManager.ConfirmListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onOk() {
                                    getMvpPresenter().closeQueuingMic();
                                }
                            });
                }
                break;
            case R.id.switch_room_pure_mode:
                // The state comes from AvRoomDataManager, not the icon; turning pure mode on asks
                // first, turning it off calls the presenter directly.
                if (!AvRoomDataManager.get().isOpenPureMode()) {
                    getDialogManager().showOkCancelDialog("提示",
                            new SpannableString("开启过滤抽奖公屏消息后，中奖消息将不在当前房间展示，确认开启吗？"),
                            "确定", "取消", new DialogManager.ConfirmListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onOk() {
                                    getMvpPresenter().openPureMode();
                                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ROOM_OPEN_PURE_MODE,
                                            "开启纯净模式");
                                }
                            });
                } else {
                    getMvpPresenter().closePureMode();
                }
                break;
            case R.id.switch_screen:
                // The request sends the flipped closeScreen flag. After it succeeds,
                // closeOpenScreen passes the change through the IM layer, and only then do the
                // local flag and icon flip. On error only the dialog closes, and bindToLifecycle
                // drops the chain if the activity ends first.
                RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
                if (room == null) {
                    return;
                }
                getDialogManager().showProgressDialog(this, "请稍后...");
                AvRoomModel.get().closeScreen(room.getRoomId(), !room.isCloseScreen())
                        .compose(bindToLifecycle())
                        .flatMap((Function<RoomInfo, SingleSource<?>>) info -> IMNetEaseManager.get().closeOpenScreen(info.getRoomId(), info))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<Object>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                getDialogManager().dismissDialog();
                            }

                            @Override
                            public void onSuccess(Object o) {
                                room.setCloseScreen(!room.isCloseScreen());
                                binding.iconWeibo.setImageResource(!room.isCloseScreen()
                                        ? R.drawable.icon_room_set_lock_true : R.drawable.icon_room_set_lock_false);
                                getDialogManager().dismissDialog();
                            }
                        });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_room_setting);
        initTitleBar(getString(R.string.room_setting));
        binding.setClickListener(this);
        // Registering before the null check means the unregister in onDestroy always has a
        // matching registration, even when this method returns early.
        EventBus.getDefault().register(this);
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room, the views are left unfilled and no requests are sent.
        if (roomInfo == null) {
            toast("房间信息为空");
            return;
        }
        initViews();
        updatePermitVisibility();
        getMvpPresenter().loadRoomInfo(roomInfo.getUid());
        // The background row is always hidden; the manager row shows only when the current uid
        // owns the room.
        roomBgLayout.setVisibility(View.GONE);
        if (!AvRoomDataManager.get().isRoomOwner(String.valueOf(AuthModel.get().getCurrentUid()))) {
            managerLayout.setVisibility(View.GONE);

        } else {
            managerLayout.setVisibility(View.VISIBLE);
            AvRoomDataManager.get().isRoomOwner();
        }
        if (AvRoomDataManager.get().isCpRoom()) {
            binding.rowShare.setVisibility(View.GONE);
        }
        // Room events of code 10 redraw the screen from the global room; the subscription ends
        // with the activity's lifecycle.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter((Predicate<RoomEvent>) roomEvent -> roomEvent.getEvent() == 10)
                .subscribe((Consumer<RoomEvent>) roomEvent -> {
                    refreshUi();
                });
        // Tags load last; their result arrives in onTabsLoaded, which needs labelsView from
        // initViews.
        getMvpPresenter().loadRoomTags();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any kick-out posted on EventBus closes the screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent event) {
        finish();
    }

    @Override
    protected void onReceiveChatRoomEvent(RoomEvent roomEvent) {
        super.onReceiveChatRoomEvent(roomEvent);
        // Event code 2 closes the screen; code 12 closes it with a toast only when isOwner reports
        // true for the event's account.
        switch (roomEvent.getEvent()) {
            case 2:
                finish();
                break;
            case 12:
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    toast(R.string.remove_room_manager);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onNoticeUpdated(String desc) {
        toast(desc);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onSettingsReset() {
        getDialogManager().dismissDialog();
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) {
            return;
        }
        if (mCurrentRoomInfo.isShowGiftValue()) {
            GiftValueModel.get().downMic(-1, String.valueOf(AuthModel.get().getCurrentUid())).subscribe();
        }
    }

    @Override
    public void onRoomSettingLoaded(RoomInfo roomInfo) {
        getDialogManager().dismissDialog();
        updateSwitchStates(roomInfo);
    }

    /**
     * Used for title and password edits: isMenu false keeps the gift effect message from being
     * sent, and the room's current effect flag is passed so that setting is sent back as it was.
     */
    private void updateRoom(String title, String pwd, String back) {
        saveRoomSettings(title, pwd, back, false, roomInfo.isHasAnimationEffect());
    }

    @Override
    public void onSaveStart() {
        finish();
    }

    /**
     * Shows a progress dialog and sends all settings in one request, taking fields that are not
     * being edited from roomInfo and the audio switch. The tag id is roomInfo.tagId unless a label
     * was clicked; for example, clicking label 2 sends tabInfos.get(2).getId().
     */
    private void saveRoomSettings(String title, String pwd, String back, boolean isMenu, boolean hasAnimationEffect) {
        getDialogManager().showProgressDialog(this, "请稍后...");
        int tabId = roomInfo.tagId;
        if (selectedTab != null) {
            tabId = selectedTab.getId();
        }
        RoomSettingModel model = new RoomSettingModel();
        BeanObserver<RoomInfo> observer = new BeanObserver<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                getDialogManager().dismissDialog();
                // Only a menu toggle that turns effects off triggers the presenter's gift effect
                // message, using the room the server returned.
                if (isMenu && !hasAnimationEffect) {
                    getMvpPresenter().sendGiftEffectMessage(roomInfo);
                }
            }

            @Override
            public void onErrorMsg(String message) {
                toast(message);
                getDialogManager().dismissDialog();
            }
        };
        // Owners use updateRoomInfo, which also takes the limit type; admins use updateByAdmin
        // with the room's uid. Other users get no request.
        if (AvRoomDataManager.get().isRoomOwner()) {
            // A checked audio switch sends quality 2; an unchecked one sends 1.
            model.updateRoomInfo(title, null, roomInfo.getIntroduction(), pwd,
                    back, tabId, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), hasAnimationEffect, binding.notifySwitch.isChecked() ? 2 : 1, roomInfo.getLimitType(), roomInfo.isPureMode())
                    .compose(this.bindToLifecycle())
                    .subscribe(observer);
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            model.updateByAdmin(roomInfo.getUid(), title, null, roomInfo.getIntroduction(), pwd, back, tabId,
                    AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), hasAnimationEffect, binding.notifySwitch.isChecked() ? 2 : 1, roomInfo.isPureMode()).compose(this.bindToLifecycle())
                    .subscribe(observer);
        }
    }

    @Override
    public void onCoverUpdated(String url) {
        getDialogManager().dismissDialog();

    }

    @Override
    public void onLabelClick(View v, String name, int position) {
        // The label position indexes tabInfos directly, which relies on onTabsLoaded building
        // labels in the same order; with no tabs, only the name is kept.
        if (!CollectionUtils.isEmpty(tabInfos)) {
            selectedTab = tabInfos.get(position);
        }
        roomTag = name;
        labelsView.setSelects(position);
    }
}
