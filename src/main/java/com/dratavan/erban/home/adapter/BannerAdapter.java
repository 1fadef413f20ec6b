/*
 * Supplies banner pages to a rolling view pager. Each page inflates a cover image for the list
 * entry at its position and attaches a click handler. A click does nothing when the entry's skip
 * URI is empty. Skip type 3 opens the URI in a web view activity, and skip type 2 parses it as a
 * numeric room id and starts the room activity. Any other skip type ignores the click.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;

import java.util.List;

public class BannerAdapter extends StaticPagerAdapter {

    /**
     * Held by reference; when null, getCount reports zero pages.
     */
    private List<BannerInfo> banners;
    private Context context;

    public BannerAdapter(Context context, List<BannerInfo> banners) {
        this.banners = banners;
        this.context = context;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_other_banner_cover, container, false);
        ImageView iv = view.findViewById(R.id.iv_cover);
        BannerInfo item = banners.get(position);
        // Captured by the click lambda, so the URI is read once when the page is built, not at
        // click time.
        String uri = item.getSkipUri();
        ImageLoader.loadCoverImage(context, item.getBannerPic(), iv);
        iv.setOnClickListener(v -> {
            if (TextUtils.isEmpty(uri)) {
                return;
            }
            if (item.getSkipType() == 3) {
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("url", uri);
                context.startActivity(intent);
            } else if (item.getSkipType() == 2) {
                if (TextUtils.isEmpty(uri)) {
                    return;
                }
                // A non-numeric URI such as "abc" makes Long.valueOf throw NumberFormatException;
                // it is printed and no room opens.
                try {
                    AVRoomActivity.start(context, Long.valueOf(uri));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        return banners != null ? banners.size() : 0;
    }
}
