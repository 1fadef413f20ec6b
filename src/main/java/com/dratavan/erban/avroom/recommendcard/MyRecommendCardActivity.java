/*
 * Shows the user's recommend cards in four swipeable tabs: unused, in use, used and expired. Each
 * tab is a RecommendCardFragment built with type 1 to 4. onCreate binds the views, adds a help
 * icon to the title bar, builds the tab strip, fills the fragment list and only then sets the
 * pager adapter. The fragments list is shared with the inner FragmentAdapter, and tab title i must
 * sit at the same index as the fragment of the matching type.
 */
package com.dratavan.erban.avroom.recommendcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.hall.tabs.TabTitleAdapter;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.UriProvider;

import java.util.ArrayList;
import java.util.List;

public class MyRecommendCardActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    /**
     * Filled once in onCreate and read by position in FragmentAdapter, so index 0 to 3 must line
     * up with the four tab titles.
     */
    private List<Fragment> fragments = new ArrayList<>();


    /**
     * Builds the four tab titles in the same order as the fragment types 1 to 4. A tab click moves
     * the ViewPager to that index, and MagicIndicatorHelper.bind keeps the strip in step when the
     * user swipes pages.
     */
    private void initIndicator() {
        List<String> list = new ArrayList<>();
        list.add("未使用");
        list.add("使用中");
        list.add("已使用");
        list.add("已失效");
        TabTitleAdapter tabAdapter = new TabTitleAdapter(list, 0);
        tabAdapter.setOnTabClickListener(i -> viewPager.setCurrentItem(i));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(tabAdapter);
        commonNavigator.setAdjustMode(true);
        indicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(indicator, viewPager);
    }

    /**
     * Lets the base class set up the title first, then adds a help icon. The null check covers
     * layouts where no title bar was created; tapping the icon opens the recommend-card help page
     * under UriProvider.JAVA_WEB_URL in CommonWebViewActivity.
     */
    @Override
    public void initTitleBar(int title) {
        super.initTitleBar(title);
        if (mTitleBar != null){
            mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_rcmd_help) {
                @Override
                public void performAction(View view) {
                    CommonWebViewActivity.start(MyRecommendCardActivity.this.context, UriProvider.JAVA_WEB_URL + "/modules/recommend-card/help.html");
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recommend_card);
        ButterKnife.bind(this);

        initTitleBar(R.string.my_recommend_position_text);

        initIndicator();

        // Types must follow the tab order. RecommendCardAdapter treats 1 as unused, 2 as in use, 3
        // as used and any other value as expired.
        fragments.add(RecommendCardFragment.newInstance(1));
        fragments.add(RecommendCardFragment.newInstance(2));
        fragments.add(RecommendCardFragment.newInstance(3));
        fragments.add(RecommendCardFragment.newInstance(4));

        // Set after the list is filled, so getCount reports 4 when the pager first asks.
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyRecommendCardActivity.class));
    }

    /**
     * Returns the instances already built in onCreate rather than creating a new fragment per
     * position.
     */
    class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
