/*
 * Collects users to @ from three list tabs. Each tab posts AitFriendEvent on EventBus, and the
 * activity keeps the picks in a map keyed by uid, in the order they were first picked. It mirrors
 * the picks as "@nick" text in hintText. On the confirm button it posts the uids and nicks as two
 * lists in matching order, then finishes. It registers with EventBus in init and unregisters in
 * onDestroy, so picks are only heard while the screen exists.
 */
package com.dratavan.erban.public_chat_hall.activity;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.PublicChatHallBinding;
import com.dratavan.erban.event.AitFriendEvent;
import com.dratavan.erban.event.PublicChatHallSelectFriendEvent;
import com.dratavan.erban.public_chat_hall.adapter.PublicChatHallPagerAdapter;
import com.dratavan.erban.public_chat_hall.fragment.PublicChatHallAttentionFragment;
import com.dratavan.erban.public_chat_hall.fragment.PublicChatHallFansFragment;
import com.dratavan.erban.public_chat_hall.fragment.PublicChatHallFriendFragment;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.xinyue.bandianplanet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Picks the friends, follows and fans to @ in the public chat hall (three tabs). The picked names
 * show at the top; "确定" hands them to the hall (PublicChatHallSelectFriendEvent) and closes.
 */
@ContentLayout(R.layout.activity_public_chat_hall_ait_friends)
public class PublicChatHallAitFriendsActivity extends BaseBindingActivity<PublicChatHallBinding> {

    /**
     * The length also sets the offscreen page limit below.
     */
    private static final String[] TITLES = {"好友", "关注", "粉丝"};

    /** uid -> nick of the users picked, in the order picked. */
    private final Map<String, String> picked = new LinkedHashMap<>();

    @Override
    protected void init() {
        // Registers before the tabs are built, so no pick posted by a tab can be missed.
        EventBus.getDefault().register(this);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(PublicChatHallFriendFragment.newInstance());
        fragments.add(PublicChatHallAttentionFragment.newInstance());
        fragments.add(PublicChatHallFansFragment.newInstance());
        PublicChatHallPagerAdapter adapter = new PublicChatHallPagerAdapter(getSupportFragmentManager());
        adapter.setTitles(TITLES);
        adapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(adapter);
        // With the limit equal to the tab count, all three list fragments stay alive, so their
        // ticks survive tab switches.
        mBinding.viewPager.setOffscreenPageLimit(TITLES.length);
        mBinding.tabLayout.setViewPager(mBinding.viewPager, TITLES);
        mBinding.confirmButton.setOnClickListener(this);
        // With no picks yet, this sets the hint to an empty string.
        showPicked();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAitFriend(AitFriendEvent event) {
        // Type "0" adds and any other type removes. Picking the same uid again only updates the
        // nick; the uid keeps its first place in the map.
        if ("0".equals(event.getType())) {
            picked.put(event.getUid(), event.getNick());
        } else {
            picked.remove(event.getUid());
        }
        showPicked();
    }

    private void showPicked() {
        StringBuilder text = new StringBuilder();
        for (String nick : picked.values()) {
            // Example: picking A then B builds "@A @B " here, and trim drops the trailing space.
            text.append('@').append(nick).append(' ');
        }
        mBinding.hintText.setText(text.toString().trim());
    }

    @Override
    public void onClick(View view) {
        if (view == mBinding.confirmButton) {
            // keySet and values iterate in the same order, so uids[i] and userNames[i] describe
            // the same user.
            EventBus.getDefault().post(new PublicChatHallSelectFriendEvent()
                    .setUids(new ArrayList<>(picked.keySet()))
                    .setUserNames(new ArrayList<>(picked.values())));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
