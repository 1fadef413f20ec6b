/*
 * Team chat screen built on the NIM message fragment. Sending is blocked unless a team was set and
 * its isMyTeam() is true, and loaded history is filtered through IMMessageManager. On each resume
 * the input buttons are disabled if the current user is muted in this session's team. Audio and
 * image actions arrive as main-thread EventBus events, and each calls the event's success callback
 * only after RxPermissions grants every permission it asks for.
 */
package com.dratavan.erban.team.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nim.uikit.business.session.module.input.NimAudioChatEvent;
import com.netease.nim.uikit.business.session.module.input.NimImageActionEvent;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.IMMessageManager;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamChatFragment extends MessageFragment {

    /**
     * Set only through setTeam. While it is null, isAllowSendMessage refuses every message with a
     * toast.
     */
    private Team team;
    /**
     * Created in onActivityCreated, so checkPermission needs that step to have run first.
     */
    private RxPermissions permissions;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        permissions = new RxPermissions(this);
    }

    @SuppressLint("CheckResult")
    public Observable<Boolean> checkPermission(String... permission) {
        return permissions.request(permission);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean isAllowSendMessage(final IMMessage message) {
        if (team == null || !team.isMyTeam()) {
            ToastUtils.show(R.string.team_send_message_not_allow);
            return false;
        }
        return true;
    }

    @Override
    public List<IMMessage> filterLoadedMessage(List<IMMessage> messageList) {
        // A null list is returned as is and never reaches the filter.
        if (messageList == null) return messageList;
        return IMMessageManager.filterMessage(messageList);
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public InputPanel getInputPanel() {
        return inputPanel;
    }

    public MessageListPanelEx getMessageListPanel() {
        return messageListPanel;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Blocking lookup of the current user in the team whose id is sessionId. The numeric uid
        // is turned into the String id the service takes.
        TeamMember teamMember = NIMClient.getService(TeamService.class).queryTeamMemberBlock(
                sessionId,
                AuthModel.get().getCurrentUid()+"");
        // A null result leaves the input enabled. This step only ever disables the buttons and
        // never enables them again.
        if (teamMember != null && teamMember.isMute()) {
            inputPanel.disableButtons();//禁言
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onNimAudioChatEvent(NimAudioChatEvent event) {
        // Storage and microphone must both be granted, because the request emits a single combined
        // result.
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .subscribe((Consumer<Boolean>) granted -> {
                    //全部权限获取 才可以下一步操作
                    if (granted) {
                        event.getSuccess().accept(granted);
                    } else {
                        // On refusal the event's success callback is never called, so the action
                        // stops at the toast.
                        ToastUtils.show(getString(R.string.ask_again));
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onNimImageActionEvent(NimImageActionEvent event) {
        // Same flow as the audio event, with the camera in place of the microphone.
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe((Consumer<Boolean>) granted -> {
                    //全部权限获取 才可以下一步操作
                    if (granted) {
                        event.getSuccess().accept(granted);
                    } else {
                        ToastUtils.show(getString(R.string.ask_again));
                    }
                });
    }
}
