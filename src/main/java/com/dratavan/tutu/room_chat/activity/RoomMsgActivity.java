/*
 * Builds the panel in code: a row of equal-width tabs above a frame that holds one list fragment
 * at a time. Choosing a tab swaps in a new fragment and recolours the labels. When an account
 * extra is present, the P2P chat opens right after the first tab is shown. The bus registration
 * that lets EV_Close finish the screen runs from onCreate to onDestroy.
 */
package com.dratavan.tutu.room_chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dratavan.erban.base.BaseActivity;
import com.dratavan.tutu.room_chat.fragment.AttentionListFragment;
import com.dratavan.tutu.room_chat.fragment.FriendListFragment;
import com.dratavan.tutu.room_chat.fragment.RoomChatRecentListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.room.chat.bus.close.EV_Close;

/**
 * The message panel of a room: tabs of recent chats, friends and follows, each opening the in-room
 * P2P chat. Started with an account, it opens the chat with that account at once. A tap outside
 * the in-room chat (EV_Close) closes the panel too.
 */
public class RoomMsgActivity extends BaseActivity {

    /**
     * Tab labels in order: index 0 is recent chats, 1 is friends and 2 is follows, matching the
     * branches in select().
     */
    private static final String[] TABS = {"消息", "好友", "关注"};
    /**
     * Generated for each instance, so the fragment container gets an id that is unique in the view
     * tree, which replace() needs.
     */
    private final int containerId = View.generateViewId();
    /**
     * Filled in onCreate; select() reads every slot, so it must not run before the tabs are built.
     */
    private final TextView[] tabViews = new TextView[TABS.length];

    public static void start(Context context) {
        // The cast picks the String overload; a null account adds no extra, so the panel opens on
        // its tabs alone.
        start(context, (String) null);
    }

    public static void start(Context context, String account) {
        Intent intent = new Intent(context, RoomMsgActivity.class);
        if (!TextUtils.isEmpty(account)) {
            intent.putExtra("account", account);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(this);
        for (int i = 0; i < TABS.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(TABS[i]);
            tab.setGravity(Gravity.CENTER);
            // 12dp of vertical padding is converted to pixels with the screen density, e.g. 36px
            // at density 3.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(0, padding, 0, padding);
            final int index = i;
            tab.setOnClickListener(v -> select(index));
            // Width 0 with weight 1 splits the row equally among the three tabs.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            tabViews[i] = tab;
        }
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(containerId);
        // Height 0 with weight 1 lets the frame take all the height left under the tabs.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        EventBus.getDefault().register(this);
        // Shows the recent list first, so the panel is in place beneath the chat opened next.
        select(0);
        String account = getIntent().getStringExtra("account");
        if (!TextUtils.isEmpty(account)) {
            // Started from this screen, so the chat sits above the panel and going back returns to
            // it.
            NimRoomP2PMessageActivity.start(this, account);
        }
    }

    /**
     * Any index other than 1 or 2 falls back to the recent list. A new fragment is built on every
     * tap, even for the tab already shown, so the list state is not kept.
     */
    private void select(int index) {
        Fragment fragment;
        if (index == 1) {
            fragment = FriendListFragment.newInstance();
        } else if (index == 2) {
            fragment = AttentionListFragment.newInstance();
        } else {
            fragment = RoomChatRecentListFragment.newInstance();
        }
        for (int i = 0; i < tabViews.length; i++) {
            // The selected label is black and the others are opaque grey 0xFF666666.
            tabViews[i].setTextColor(i == index ? Color.BLACK : 0xFF666666);
        }
        // commitAllowingStateLoss lets a tap after onSaveInstanceState go through instead of
        // throwing; that change can be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClose(EV_Close event) {
        finish();
    }
}
