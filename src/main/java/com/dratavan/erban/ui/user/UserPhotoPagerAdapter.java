/*
 * Builds one ImageView per photo page on demand, loads the photo's url into it and removes it when
 * the pager discards the page. A click on any page goes to a single listener with no arguments.
 */
package com.dratavan.erban.ui.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;

import java.util.ArrayList;

public class UserPhotoPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<UserPhoto> photos;

    private PhotoClickListener listener;

    public UserPhotoPagerAdapter(Context mContext, ArrayList<UserPhoto> mList) {
        context = mContext;
        photos = mList;
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the ImageView itself, which matches the identity check in
        // isViewFromObject.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageView imageView = new ImageView(context);
        UserPhoto userPhoto = photos.get(position);
        ImageLoader.loadNoAnimate(context, userPhoto.getPhotoUrl(), imageView);
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a listener set through setOnPhotoClickListener before any page is clicked.
                listener.onClick();
            }
        });
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setOnPhotoClickListener(PhotoClickListener listener) {
        this.listener = listener;
    }

    public interface PhotoClickListener {

        void onClick();
    }
}
