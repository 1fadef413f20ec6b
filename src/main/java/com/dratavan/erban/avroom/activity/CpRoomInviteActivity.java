/*
 * Collects the friends picked in the embedded friend-list fragment, which arrive as AitFriendEvent
 * posts, and caps the selection at 20. Tapping the title bar's content text calls
 * sendSharingRoomMessage once per selected uid and then sends the comma-joined uids to invite.
 * Once the invite succeeds, it updates the current room info, as owner or as admin, and closes on
 * success. The event handler and the click handler share two parallel lists, selectedUids and
 * selectedNames. The EventBus registration made in init is released in onDestroy.
 */
package com.dratavan.erban.avroom.activity;

import androidx.fragment.app.FragmentTransaction;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.fragment.InviteFriendListFragment;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.FrameTitleBinding;
import com.dratavan.erban.event.AitFriendEvent;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * CP房间邀请好友的逻辑
 */
@ContentLayout(R.layout.activity_cp_room_invite)
public class CpRoomInviteActivity extends BaseBindingActivity<FrameTitleBinding> {

    /**
     * Entries are added here together with selectedNames, so the click handler can read the name
     * at the same index; the list holds at most 20 uids and no duplicates.
     */
    private List<String> selectedUids = new ArrayList<>();
    private List<String> selectedNames = new ArrayList<>();

    /**
     * 计算被@到的人
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void countingAitFriends(AitFriendEvent event) {
        // Type "0" selects and type "1" deselects; any other value only refreshes the title count.
        switch (event.getType()) {
            case "0":
                // The cap is checked before the duplicate check, so with 20 chosen even
                // re-selecting a chosen friend shows the toast and returns without refreshing the
                // title.
                if (selectedUids.size() == 20) {
                    toast("最多只能选择20个好友哦");
                    return;
                }
                //选择
                if (!selectedUids.contains(event.getUid())) {
                    selectedUids.add(event.getUid());
                    selectedNames.add(event.getNick());
                }
                break;
            case "1":
                //取消选择
                if (selectedUids.contains(event.getUid())) {
                    // remove(Object) drops the first equal entry, and the name is removed by its
                    // nick value, not by the uid's index.
                    selectedUids.remove(event.getUid());
                    selectedNames.remove(event.getNick());
                }
                break;
            default:
        }
        //更新标题
        initTitleBar("选择好友（" + selectedUids.size() + "/20)");
    }

    @Override
    protected void init() {
        // Registering here lets the fragment's AitFriendEvent posts reach countingAitFriends on
        // the main thread until onDestroy unregisters.
        EventBus.getDefault().register(this);
        initTitleBar("选择好友（0/20）");

        //好友列表的fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        InviteFriendListFragment inviteFriendListFragment = new InviteFriendListFragment();
        // The container id is taken from the uikit library's R class, not from the app's own R.
        transaction.add(com.netease.nim.uikit.R.id.content, inviteFriendListFragment, null);
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of the fragment not being restored from that state.
        transaction.commitAllowingStateLoss();

        mBinding.contentText.setOnClickListener(view -> {
            // Without a current room nothing happens, because both the invite target and
            // updateRoomInfoForInvite read mCurrentRoomInfo.
            if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                return;
            }
            //调用邀请接口
            if (selectedUids.size() == 0) {
                toast("要选择好友才可以邀请哦！");
                return;
            }
            String uid = "";
            for (int index = 0; index < selectedUids.size(); index++) {
                String avatar = selectedUids.get(index);
                String nick = selectedNames.get(index);
                // The result keeps a trailing comma, e.g. uids "11" and "22" give "11,22,".
                uid = uid + selectedUids.get(index) + ",";
                // These messages go out before the invite request is made and whatever its result
                // turns out to be.
                IMNetEaseManager.get().sendSharingRoomMessage(1, avatar);
            }
            // The invite is keyed on the room's owner uid; flatMap discards the invite's String
            // result and runs the room update only after the invite succeeds, so a failure in
            // either step reaches accept.
            new RoomSettingModel().invite(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), uid)
                    .flatMap((Function<String, SingleSource<RoomInfo>>) aString -> updateRoomInfoForInvite("", "isInvite"))
                    .subscribe(new DontWarnObserver<RoomInfo>() {
                        @Override
                        public void accept(RoomInfo roomInfo, String error) {
                            super.accept(roomInfo, error);
                            // A non-null error from either the invite or the update is shown, and
                            // the screen stays open so the user can retry.
                            if (error != null) {
                                toast(error);
                            } else {
                                toast("邀请成功");
                                finish();
                            }
                        }
                    });

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Copies the current room's fields into an update request, with roomA in the slot after the
     * introduction. The owner path calls updateRoomInfo with the current user's uid and ticket and
     * also passes roomB. The other path calls updateByAdmin with the room uid and leaves roomB
     * out. The invite flow passes "" and "isInvite". Without a current room it returns
     * Single.error.
     */
    private Single<RoomInfo> updateRoomInfoForInvite(String roomA, String roomB) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new Throwable("房间信息空"));
        }
        RoomSettingModel roomSettingModel = new RoomSettingModel();
        if (AvRoomDataManager.get().isRoomOwner()) {
            return roomSettingModel.updateRoomInfo(
                    roomInfo.title,
                    roomInfo.getRoomDesc(),
                    roomInfo.getIntroduction(),
                    roomA,
                    roomInfo.getRoomTag(),
                    roomInfo.tagId,
                    AuthModel.get().getCurrentUid(),
                    AuthModel.get().getTicket(),
                    roomInfo.isHasAnimationEffect(),
                    roomInfo.getAudioQuality(),
                    roomB,
                    roomInfo.isPureMode());
        } else {
            return roomSettingModel.updateByAdmin(roomInfo.getUid(),
                    roomInfo.title,
                    roomInfo.getRoomDesc(),
                    roomInfo.getIntroduction(),
                    roomA,
                    roomInfo.getRoomTag(),
                    roomInfo.tagId,
                    AuthModel.get().getCurrentUid(),
                    AuthModel.get().getTicket(),
                    roomInfo.isHasAnimationEffect(),
                    roomInfo.getAudioQuality(),
                    roomInfo.isPureMode());
        }
    }

}
