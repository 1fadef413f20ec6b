/*
 * Opens the public chat hall. It asks PublicChatHallModel to enter the hall and, on failure, only
 * shows a toast. It then builds two pages, the hall chat and the message tab, under sliding tabs.
 * onDestroy exits the hall, pairing with the enter call.
 */
package com.dratavan.erban.public_chat_hall.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.PublicChatHallHomeBinding;
import com.dratavan.erban.public_chat_hall.adapter.PublicChatHallPagerAdapter;
import com.dratavan.erban.public_chat_hall.fragment.PublicChatHallFragment;
import com.dratavan.erban.public_chat_hall.fragment.PublicChatHallMessageTabFragment;
import com.dratavan.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.xinyue.bandianplanet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The public chat hall: enters the hall's chat room, then shows the hall's chat and the message
 * centre (@ me / sent by me) as two tabs. Leaving the screen leaves the chat room.
 */
@ContentLayout(R.layout.activity_public_chat_hall)
public class PublicChatHallHomeActivity extends BaseBindingActivity<PublicChatHallHomeBinding> {

    private static final String[] TITLES = {"交友大厅", "消息"};

    /**
     * Outside an Activity, such as from an application or service context, startActivity requires
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only then.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PublicChatHallHomeActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // Success is ignored, and the pages are built whether or not entering succeeded.
        PublicChatHallModel.get().enterPublicChatHall().subscribe((member, throwable) -> {
            if (throwable != null) {
                ToastUtils.show(throwable.getMessage());
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(PublicChatHallFragment.newInstance());
        fragments.add(PublicChatHallMessageTabFragment.newInstance());
        PublicChatHallPagerAdapter adapter = new PublicChatHallPagerAdapter(getSupportFragmentManager());
        adapter.setTitles(TITLES);
        adapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(adapter);
        mBinding.slidingTabs.setViewPager(mBinding.viewPager, TITLES);
        // The back icon only finishes, which leads to onDestroy and the exit from the hall.
        mBinding.leftIcon.setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        // Leaves the hall before the activity is torn down, matching the enter call in init.
        PublicChatHallModel.get().exitPublicChatHall();
        super.onDestroy();
    }
}
