package com.dratavan.erban.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Picks a user in the room to invite onto a mic seat: the room's online members who are not on
 * a mic. A pick ends the screen with result code 100 and the extras account, nick and position
 * (the seat asked for), which the room screen turns into the invite.
 */
public class RoomInviteActivity extends AppCompatActivity {

    public static final int REQUEST_CODE = 200;
    public static final int RESULT_CODE_INVITED = 100;
    private static final String EXTRA_POSITION = "position";
    private static final int LIMIT = 500;

    private final List<ChatRoomMember> members = new ArrayList<>();
    private Disposable disposable;

    public static void start(Activity activity, int position) {
        Intent intent = new Intent(activity, RoomInviteActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("邀请上麦");
        ListView listView = new ListView(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        setContentView(listView);
        int position = getIntent().getIntExtra(EXTRA_POSITION, Integer.MIN_VALUE);
        listView.setOnItemClickListener((parent, view, index, id) -> {
            ChatRoomMember member = members.get(index);
            Intent data = new Intent();
            data.putExtra("account", member.getAccount());
            data.putExtra("nick", member.getNick());
            data.putExtra("position", position);
            setResult(RESULT_CODE_INVITED, data);
            finish();
        });
        disposable = AvRoomModel.get().queryOnlineList(LIMIT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((list, error) -> {
                    if (error != null || list == null) {
                        return;
                    }
                    for (ChatRoomMember member : list) {
                        if (!AvRoomDataManager.get().isOnMic(member.getAccount())) {
                            members.add(member);
                            adapter.add(member.getNick());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
