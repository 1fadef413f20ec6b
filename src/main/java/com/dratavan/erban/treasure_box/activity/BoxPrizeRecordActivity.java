/*
 * Prize history for the treasure box, shown in two tabs. One fragment is created with "time" and
 * the other with "worth", and both sit in a ViewPager under a segment tab bar. The root view takes
 * the caller's height and width extras. The close button and chat-room event 2 both finish the
 * page.
 */
package com.dratavan.erban.treasure_box.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.SegmentTabPagerBinding;
import com.dratavan.erban.prizerecord.fragment.PrizeRecordTimeFragment;
import com.dratavan.erban.prizerecord.fragment.PrizeRecordWorthFragment;
import com.dratavan.erban.ui.TabFragmentAdapter;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

@ContentLayout(R.layout.activity_box_prize_record)
public class BoxPrizeRecordActivity extends BaseBindingActivity<SegmentTabPagerBinding> {

    public static void start(Context context, int height, int width) {
        Intent intent = new Intent(context, BoxPrizeRecordActivity.class);
        intent.putExtra("height", height);
        intent.putExtra("width", width);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // Order matters. Indexes 0 and 1 here must line up with the two titles below and with the
        // positions that the tabs and the pager report.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(PrizeRecordTimeFragment.newInstance("time"));
        fragments.add(PrizeRecordWorthFragment.newInstance("worth"));

        // One title per fragment. The tab bar and the pager adapter both take this array, so
        // adding a page means adding to both the fragment list and this array.
        String[] titles = new String[]{"中奖时间", "奖品价值"};
        ViewGroup.LayoutParams layoutParams = mBinding.getRoot().getLayoutParams();
        // Without extras the height wraps content and the width fills the parent. start always
        // sets both extras, so the defaults only apply when the page is launched some other way.
        layoutParams.height = getIntent().getIntExtra("height", ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = getIntent().getIntExtra("width", ViewGroup.LayoutParams.MATCH_PARENT);
        mBinding.getRoot().setLayoutParams(layoutParams);

        mBinding.setListener(this);
        mBinding.tabLayout.setTabData(titles);
        // Both fragments are created up front in init and given to the adapter along with the
        // support fragment manager.
        mBinding.viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles));

        // onTabSelect(position) moves the pager. onPageSelected below moves the tab back, so taps
        // and swipes keep both on the same index.
        mBinding.tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mBinding.viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mBinding.tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The filter drops every event code except 2. bindToLifecycle disposes this subscription
        // along with the activity's lifecycle.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter((Predicate<RoomEvent>) roomEvent -> roomEvent.getEvent() == 2)
                .subscribe((Consumer<RoomEvent>) roomEvent -> finish());
    }

    /**
     * Only the close button finishes the page. Other clicks routed to this listener are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_close) {
            finish();
        }
    }
}
