/*
 * Supplies banner pages to a rolling view pager from a list of BannerInfo. getView inflates one
 * ImageView per position, loads the banner picture either plain or with rounded corners depending
 * on roundRadius, and installs a click handler. A click goes first to BannerClickHandler, then to
 * the optional OnBannerClickListener, and then, when showStatistic is true, to a statistics event.
 * roundRadius is read when a page is built, while the listener and the statistics flag are read at
 * click time.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.utils.BannerClickHandler;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import java.util.List;

public class BannerPagerAdapter extends StaticPagerAdapter {
    private List<BannerInfo> banners;
    private Context context;
    private OnBannerClickListener bannerClickListener;
    private LayoutInflater inflater;
    // 图片圆角值
    private int roundRadius = -1;

    // 是否显示轮播图点击统计
    private boolean showStatistic;

    public BannerPagerAdapter(List<BannerInfo> banners, Context context) {
        this.context = context;
        this.banners = banners;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.bannerClickListener = onBannerClickListener;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages rather than failing.
        return banners == null ? 0 : banners.size();
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        final BannerInfo bannerInfo = banners.get(position);
        ImageView view = (ImageView) inflater.inflate(R.layout.banner_page_item, container, false);
        // A null entry still yields a page, but it has no image and no click handler.
        if (bannerInfo == null) return view;
        String uri = bannerInfo.getSkipUri();
        if (roundRadius == -1){
            ImageLoader.loadBanner(context,bannerInfo.getBannerPic(), view);
        }else {
            ImageLoader.loadRoundedBanner(context,bannerInfo.getBannerPic(), view, roundRadius);
        }

        view.setOnClickListener(view1 -> {
            BannerClickHandler.onBannerClick(context, bannerInfo);
            if (bannerClickListener != null) {
                bannerClickListener.onBannerClick(position, bannerInfo);
            }
            if(showStatistic){
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.game_homepage_banner_click,
                        "选中banner点击");
            }
        });

        return view;
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
    }

    /**
     * Swaps only the list reference and does not call notifyDataSetChanged, so the pager sees the
     * new count only after a refresh.
     */
    public void setBanners(List<BannerInfo> bannerInfos) {
        this.banners = bannerInfos;
    }

    public interface OnBannerClickListener {
        void onBannerClick(int position, BannerInfo bannerInfo);
    }
}
