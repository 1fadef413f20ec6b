/*
 * Shows the new-user guide as a swipeable pager with three pages. The enter button becomes visible
 * only when the last page is selected. Tapping it stores the first-user flag as false, opens
 * MainActivity and finishes the guide.
 */
package com.dratavan.erban;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.xchat_android_core.PreferencesUtils;

/**
 * 用户引导页
 */

public class UserGuideActivity extends BaseActivity {

    private ViewPager viewPager;
    private ImageView enterHomeButton;
    private GuidePagerAdapter adapter;

    private void initViews() {
        viewPager = findViewById(R.id.view_page);
        enterHomeButton = findViewById(R.id.enter_home);
        // This adapter is used only for its page count; the pager is given a second, separate
        // instance, and both hold three pages.
        adapter = new GuidePagerAdapter(this);
        viewPager.setAdapter(new GuidePagerAdapter(this));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With three pages only position 2 shows the button; moving back hides it again.
                if (position == adapter.getCount() - 1) {
                    enterHomeButton.setVisibility(View.VISIBLE);
                } else {
                    enterHomeButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 指定点击事件
        enterHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before leaving, so the stored first-user flag is already false once the
                // main screen opens.
                PreferencesUtils.setFristUser(false);
                MainActivity.start(UserGuideActivity.this);
                // Finishing takes the guide off the back stack, so Back from the main screen does
                // not return here.
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        initViews();
    }
}
