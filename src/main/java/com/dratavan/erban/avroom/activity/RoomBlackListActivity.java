/*
 * Shows the current room's black list, loaded through the presenter's loadBlackList(500), whose
 * results reach onChatMembers and fill the adapter and the count text. Tapping remove on a member
 * asks for confirmation. A super admin then calls AvRoomModel.removeBlack, fires
 * superAdminModel.roomOperate(11, ...) alongside it, and reloads the whole list on success. Anyone
 * else asks the presenter for setMemberBlack on the current room. onMemberChanged drops the given
 * account from the shown list and updates the count.
 */
package com.dratavan.erban.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.adapter.RoomMemberAdapter;
import com.dratavan.erban.avroom.presenter.RoomBlackPresenter;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.roomview.RoomMemberView;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.super_admin.model.SuperAdminModel;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.AccountUtil;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

/**
 * 黑名单列表
 */

@CreatePresenter(RoomBlackPresenter.class)
public class RoomBlackListActivity extends BaseMvpActivity<RoomMemberView, RoomBlackPresenter>
        implements RoomMemberAdapter.MemberClickListener, RoomMemberView {
    private RecyclerView recyclerView;
    private TextView countView;
    private RoomMemberAdapter blackListAdapter;
    /**
     * Created in onCreate; it is only used from the remove confirmation, which needs a user tap,
     * so it is set by then.
     */
    private SuperAdminModel superAdminModel;

    private void initViews() {
        countView = (TextView) findViewById(R.id.count);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        blackListAdapter = new RoomMemberAdapter(this);
        blackListAdapter.setClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(blackListAdapter);
    }

    private void loadData() {
        // Used for the first load, the retry listener and the reload after a super-admin removal.
        getMvpPresenter().loadBlackList(500);
    }

    @Override
    public void onChatMembers(List<ChatRoomMember> members) {
        hideStatus();
        // A null or empty result shows the empty state and a count of 0.
        if (members != null && members.size() > 0) {
            blackListAdapter.setMembers(members);
            blackListAdapter.notifyDataSetChanged();
            countView.setText("黑名单" + members.size() + "人");
        } else {
            showNoData("暂没有设置黑名单");
            countView.setText("黑名单0人");
        }
    }

    @Override
    public void onRemoveClick(ChatRoomMember member) {
        getDialogManager().showOkCancelDialog("是否将" + member.getNick() + "移除黑名单列表？",true,
                new DialogManager.ConfirmListener() {
            @Override
            public void onOk() {
                // The super-admin path parses the account to a long and does not need the current
                // room; the other path needs mCurrentRoomInfo and does nothing without it.
                if (SuperAdminUtil.isSuperAdmin()) {
                    AvRoomModel.get().removeBlack(AccountUtil.toLong(member.getAccount()))
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new DontWarnObserver<String>() {
                                @Override
                                public void accept(String s, String error) {
                                    super.accept(s, error);
                                    if (error == null) {
                                        toast("操作成功");
                                        // A success reloads the whole list instead of removing the
                                        // member locally.
                                        loadData();
                                    } else {
                                        toast(error);
                                    }
                                }
                            });
                    // Subscribed separately with no handlers, so it runs whatever the result of
                    // removeBlack.
                    superAdminModel.roomOperate(11,AccountUtil.toLong(member.getAccount()))
                            .subscribe();
                } else {
                    RoomInfo mRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (mRoomInfo != null) {
                        // The removal is requested with false as the last argument, for the room's
                        // roomId and the member's account.
                        getMvpPresenter().setMemberBlack(mRoomInfo.getRoomId(), member.getAccount(), false);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onMemberStatus(int action, String account, boolean silence) {

    }

    @Override
    public void onMembersCleared() {
        // A cleared member list is shown as the network error state.
        showNetworkErr();
    }

    @Override
    public void onMemberChanged(ChatRoomMember member, boolean remove) {
        // A null member is ignored, with no toast.
        if (member == null) return;
        List<ChatRoomMember> members = blackListAdapter.getMembers();
        if (!CollectionUtils.isEmpty(members)) {
            hideStatus();
            // Removing through the iterator drops every entry with the same account while looping,
            // e.g. accounts [a, b, a] with member a leave [b] and the count reads 1.
            ListIterator<ChatRoomMember> iterator = members.listIterator();
            while (iterator.hasNext()) {
                ChatRoomMember next = iterator.next();
                if (Objects.equals(next.getAccount(), member.getAccount())) {
                    iterator.remove();
                }
            }
            blackListAdapter.notifyDataSetChanged();
            countView.setText("黑名单" + members.size() + "人");
            // A list emptied by this removal switches to the empty state, but the count text above
            // is still set to 0.
            if (members.size() == 0) {
                showNoData("暂没有设置黑名单");
            }
        } else {
            showNoData("暂没有设置黑名单");
            countView.setText("黑名单0人");
        }
        // The toast shows whether or not any entry matched, and the remove flag is not read.
        toast("操作成功");
    }

    /**
     * The status view's retry button shows loading again and repeats the same load.
     */
    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadData();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_black_list);
        initTitleBar("黑名单");
        initViews();
        // Loading is shown before the request so onChatMembers can clear it with hideStatus.
        showLoading();
        loadData();
        superAdminModel = new SuperAdminModel();
    }

    /**
     * Starts the screen with a plain intent and no extras; the list is loaded in onCreate.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomBlackListActivity.class));
    }
}
