package com.dratavan.erban.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.avroom.adapter.RoomInviteAdapter;
import com.dratavan.erban.avroom.presenter.RoomInvitePresenter;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.roomview.OnlineChatRoomMemberView;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

/**
 * Picks a user in the room to invite onto a mic seat: the room's online members and guests who
 * are not on a mic (RoomInvitePresenter). A pick ends the screen with result code 100 and the
 * extras account, nick and position (the seat asked for), which the room screen turns into the
 * invite.
 */
@CreatePresenter(RoomInvitePresenter.class)
public class RoomInviteActivity extends BaseMvpActivity<OnlineChatRoomMemberView, RoomInvitePresenter>
        implements OnlineChatRoomMemberView, RoomInviteAdapter.OnMemberClickListener {

    public static final int REQUEST_CODE = 200;
    public static final int RESULT_CODE_INVITED = 100;
    private static final String EXTRA_POSITION = "position";

    private RoomInviteAdapter adapter;

    public static void start(Activity activity, int position) {
        Intent intent = new Intent(activity, RoomInviteActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("邀请上麦");
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RoomInviteAdapter(this, this);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        getMvpPresenter().loadInviteMembers(1, AvRoomDataManager.get().getRoomUid());
    }

    @Override
    public void onChatMembersLoaded(List<ChatRoomMember> data, int start) {
        adapter.addMembers(data);
    }

    @Override
    public void onMembersLoaded(List<OnlineChatMember> members, int start) {
    }

    /** The presenter's error path: the message of the failed load. */
    @Override
    public void onCountChanged(String count, int type) {
        toast(count);
    }

    @Override
    public void onMemberClick(ChatRoomMember member) {
        Intent data = new Intent();
        data.putExtra("account", member.getAccount());
        data.putExtra("nick", member.getNick());
        data.putExtra("position", getIntent().getIntExtra(EXTRA_POSITION, Integer.MIN_VALUE));
        setResult(RESULT_CODE_INVITED, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.releaseSubscription();
    }
}
