/*
 * Lists the current room's managers and lets a tap remove one. load queries up to LIMIT members,
 * keeps only those of type ADMIN, and refills managers and the adapter together so a row index is
 * also a managers index; a tap sends the role change for that member and, when it succeeds, runs
 * load again. Every subscription is held in one CompositeDisposable that onDestroy clears.
 */
package com.dratavan.erban.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dratavan.xchat_android_core.room.bean.RoomRoleOpt;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The current room's managers. A tap takes the manager role away (the owner's call on the
 * server), and the list is loaded again.
 */
public class RoomManagerListActivity extends AppCompatActivity {

    /**
     * Upper bound passed to queryNormalList on how many members come back.
     */
    private static final int LIMIT = 500;

    /**
     * Kept in the same order as the adapter's nicks, which the click handler relies on to map a
     * row to its member.
     */
    private final List<ChatRoomMember> managers = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ArrayAdapter<String> adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomManagerListActivity.class);
        // A context that is not an activity has no task to join, so NEW_TASK is needed or
        // startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("管理员");
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        setContentView(listView);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ChatRoomMember member = managers.get(position);
            // The account string is parsed as the numeric uid; OptManager with false asks for the
            // manager role to be removed.
            disposables.add(AvRoomModel.get().setMemberRole(Long.parseLong(member.getAccount()), RoomRoleOpt.OptManager, false)
                    .subscribe((removed, error) -> {
                        if (error != null) {
                            Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            load();
                        }
                    }));
        });
        load();
    }

    private void load() {
        disposables.add(AvRoomModel.get().queryNormalList(LIMIT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((members, error) -> {
                    // A failed or null result leaves the shown list as it is.
                    if (error != null || members == null) {
                        return;
                    }
                    // Both lists are cleared before refilling so they never differ in length or
                    // order.
                    managers.clear();
                    adapter.clear();
                    for (ChatRoomMember member : members) {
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
        disposables.clear();
    }
}
