/*
 * Builds its UI in code: a ListView backed by a string ArrayAdapter of nicknames, while managers
 * holds the matching ChatRoomMember objects at the same indices. onCreate asks AvRoomModel for up
 * to 500 room members, keeps only the admins, and appends them on the main thread. A tap that
 * SAdminOptUtil.kickOutRoomAdmin reports as done removes that row from both lists.
 */
package com.tongdaxing.erban.sadmin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.super_admin.util.SAdminOptUtil;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 超管在房间里的管理：列出当前房间的房管，点一个即卸任他的房管（SAdminOptUtil.kickOutRoomAdmin，
 * 房间里会收到 508 消息），并从列表里去掉。
 */
public class RoomSAdminManagerActivity extends AppCompatActivity {

    private static final int LIMIT = 500;

    /**
     * Parallel to adapter: index i here is row i in the list, so both must be changed together.
     */
    private final List<ChatRoomMember> managers = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ArrayAdapter<String> adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomSAdminManagerActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("超管管理");
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        setContentView(listView);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ChatRoomMember member = managers.get(position);
            // The boolean from kickOutRoomAdmin decides whether the row goes; on false the list
            // stays as it is.
            if (SAdminOptUtil.kickOutRoomAdmin(member.getAccount(), member.getNick())) {
                managers.remove(position);
                // Removes by value: with two identical nicknames ArrayAdapter drops the first
                // equal string, which shows the same text.
                adapter.remove(adapter.getItem(position));
            }
        });
        // Held in disposables so onDestroy can drop it; results arrive on the main thread because
        // they change the adapter.
        disposables.add(AvRoomModel.get().queryNormalList(LIMIT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((members, error) -> {
                    // A failed or empty query leaves the list empty and shows no message.
                    if (error != null || members == null) {
                        return;
                    }
                    for (ChatRoomMember member : members) {
                        // Only members of type ADMIN are listed; everyone else returned by the
                        // query is skipped.
                        if (member.getMemberType() == MemberType.ADMIN) {
                            managers.add(member);
                            adapter.add(member.getNick());
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes of a pending query so a late result does not touch this destroyed screen.
        disposables.clear();
    }
}
