/*
 * Opens a family team chat above the room's message panel and finishes it whenever an EV_Close
 * event is posted on the bus. The bus registration lasts from onCreate to onDestroy.
 */
package com.dratavan.tutu.room_chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dratavan.erban.team.view.NimTeamMessageActivity;
import com.netease.nim.uikit.impl.NimUIKitImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.room.chat.bus.close.EV_Close;

/** A family team's chat opened from a room's message panel; it closes with the panel. */
public class NimTeamRoomMessageActivity extends NimTeamMessageActivity {

    public static void start(Context context, String teamId) {
        Intent intent = new Intent();
        intent.putExtra("account", teamId);
        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        intent.setClass(context, NimTeamRoomMessageActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running instance of this screen in the task instead
        // of stacking a second one, and clears anything above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish() runs there whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClose(EV_Close event) {
        finish();
    }
}
