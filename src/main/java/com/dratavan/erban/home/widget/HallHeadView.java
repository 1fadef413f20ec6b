/*
 * Home hall header that holds an auto-playing banner and a carousel of recommended rooms inside
 * one inflated layout. The constructor inflates the layout, binds both child views with
 * ButterKnife and configures the pager once. After that, setBannerInfo and setRecommendView can
 * run on every data load, and each hides its own part when it gets nothing to show. Banner
 * playback is driven from outside through pauseBanner and resumeBanner, and a tap on a room page
 * opens AVRoomActivity for that room.
 */
package com.dratavan.erban.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.rollviewpager.Util;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.home.adapter.BannerPagerAdapter;
import com.dratavan.erban.home.adapter.RoomPagerAdapter;
import com.dratavan.erban.ui.widget.Banner;
import com.dratavan.xchat_android_core.family.bean.HomeBannerInfo;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.home.bean.HomePageSelectRoom;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.Iterator;
import java.util.List;

public class HallHeadView extends FrameLayout implements BannerPagerAdapter.OnBannerClickListener {
    @BindView(R.id.home_banner_top)
    Banner homeBannerTop;
    /**
     * Pager of recommended rooms, set up to show a centred page with its neighbours visible in the
     * side padding.
     */
    @BindView(R.id.vp_main_hot)
    ViewPager vpHot;

    /**
     * Stays null until the first non-empty setRecommendView call creates it; later calls reuse it
     * and only swap the rooms.
     */
    private RoomPagerAdapter recommendAdapter;

    public HallHeadView(Context context) {
        this(context, null);
    }

    public HallHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HallHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before bindViews runs, because ButterKnife looks up
        // home_banner_top and vp_main_hot among these children and setupViewPager then uses vpHot.
        LayoutInflater.from(context).inflate(R.layout.home_hall_head_layout, this);
        bindViews();
    }

    private void setupViewPager() {
        Context context = getContext();
        // Clipping is turned off on this view, on the pager and on its padding, so the
        // neighbouring pages scaled by OverLapPageTransformer are drawn in the padded margins and
        // not cut off at the pager's content edge.
        this.setClipChildren(false);
        int width = ScreenUtil.getDialogWidth();
        // The padding shrinks the page width so neighbours show at each side; for example, a width
        // of 1000 px with 12dp equal to 36 px gives 286 px of padding on each side and a 428 px
        // page.
        int padding = width / 4 + DensityUtil.dip2px(context, 12.0F);
        vpHot.setClipToPadding(false);
        // Keeping two pages alive on each side of the current one means the neighbours shown in
        // the padding are already laid out and can be transformed.
        vpHot.setOffscreenPageLimit(2);
        vpHot.setClipChildren(false);
        vpHot.setPadding(padding, 0, padding, 0);
        vpHot.setPageTransformer(true, new OverLapPageTransformer());
        vpHot.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void bindViews() {
        ButterKnife.bind(this);
        setupViewPager();
    }

    public void pauseBanner() {
        homeBannerTop.pause();
    }

    public void resumeBanner() {
        homeBannerTop.resume();
    }

    public void setBannerInfo(HomeBannerInfo homeBannerInfo) {
        // A null info or an empty banner list hides the banner and skips all setup.
        if (homeBannerInfo == null || CollectionUtils.isEmpty(homeBannerInfo.getFirstPageBannerVos())){
            homeBannerTop.setVisibility(GONE);
            return;
        }
        homeBannerTop.setVisibility(VISIBLE);
        if(MarketVerifyModel.get().isMarketChecking()) {
            // 审核期间去掉跳转类型为 2 的 banner
            Iterator<BannerInfo> infoIterator = homeBannerInfo.getFirstPageBannerVos().iterator();
            while (infoIterator.hasNext()) {
                BannerInfo bannerInfo = infoIterator.next();
                if (bannerInfo.getSkipType() == 2) {
                    infoIterator.remove();
                }
            }
        }
        // The list is checked again because the filter can empty it, for example when every banner
        // has skip type 2.
        if(CollectionUtils.isEmpty(homeBannerInfo.getFirstPageBannerVos())){
            homeBannerTop.setVisibility(GONE);
            return;
        }
        homeBannerTop.setVisibility(VISIBLE);
        Context context = getContext();
        // The focused dot is drawn as a white 9x4dp bar and the other dots as 4x4dp squares in
        // color_66FFFFFF, all with 2dp corners.
        homeBannerTop.setHintView(new ColorPointHintView(context, Color.WHITE, context.getResources().getColor(R.color.color_66FFFFFF)) {
            @Override
            public Drawable makeFocusDrawable() {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.WHITE);
                gradientDrawable.setCornerRadius(Util.dip2px(getContext(), 2.0F));
                gradientDrawable.setSize(Util.dip2px(getContext(), 9.0F), Util.dip2px(getContext(), 4.0F));
                return gradientDrawable;
            }

            @Override
            public Drawable makeNormalDrawable() {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(context.getResources().getColor(R.color.color_66FFFFFF));
                gradientDrawable.setCornerRadius(Util.dip2px(getContext(), 2.0F));
                gradientDrawable.setSize(Util.dip2px(getContext(), 4.0F), Util.dip2px(getContext(), 4.0F));
                return gradientDrawable;
            }
        });
        BannerPagerAdapter adapter = new BannerPagerAdapter(homeBannerInfo.getFirstPageBannerVos(), context);
        adapter.setOnBannerClickListener(this);
        adapter.setRoundRadius(ScreenUtil.dip2px(20.0F));
        homeBannerTop.setAdapter(adapter);
        homeBannerTop.setPlayDelay(3000);
        homeBannerTop.setAnimationDurtion(500);
        homeBannerTop.setVisibility(VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBannerClick(int position, BannerInfo bannerInfo) {

    }

    public void setRecommendView(List<HomePageSelectRoom> list) {
        // An empty or null list hides the carousel and leaves any existing adapter as it is.
        if (ListUtils.size(list) > 0) {
            vpHot.setVisibility(VISIBLE);
            if (recommendAdapter == null) {
                recommendAdapter = new RoomPagerAdapter(list, getContext());
                vpHot.setAdapter(recommendAdapter);
                // Tapping a room page starts AVRoomActivity for that room's uid, using the tapped
                // view's context.
                recommendAdapter.setRoomClickListener((room, view, position) -> {
                    AVRoomActivity.start(view.getContext(), room.getRoomUid());
                });
                recommendAdapter.notifyDataSetChanged();
            } else {
                recommendAdapter.setRooms(list);
            }
            // ViewPager clamps this index to the last page, so landing on item 2000 depends on
            // RoomPagerAdapter reporting more than 2000 pages.
            vpHot.setCurrentItem(2000);
        } else {
            vpHot.setVisibility(GONE);
        }
    }
}
