/*
 * Pager adapter for a rolling banner of user photos. Each page is an image view inflated from a
 * layout, loaded with a placeholder, and it reports its position to an optional click listener.
 * The adapter keeps the caller's list itself rather than a copy, so the owner can change that list
 * and then call notifyDataSetChanged.
 */
package com.dratavan.erban.ui.user.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;

import java.util.List;

public class PhotoBannerAdapter extends com.jude.rollviewpager.adapter.StaticPagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<UserPhoto> photos;
    private OnPhotoClickListener listener;

    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }

    public PhotoBannerAdapter(List<UserPhoto> photos, Context context) {
        this.context = context;
        this.photos = photos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return this.photos == null ? 0 : this.photos.size();
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        UserPhoto item = this.photos.get(position);
        ImageView imageView = (ImageView) this.inflater.inflate(R.layout.banner_page_item, container, false);
        ImageLoader.loadNoAnimateWithPlaceholder(this.context, item.getPhotoUrl(), imageView, R.drawable.default_cover);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the pages exist still
                // receives clicks.
                if (listener != null) {
                    listener.onPhotoClick(position);
                }
            }
        });
        return imageView;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }
}
