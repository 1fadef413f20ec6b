/*
 * Profile header that shows a user's private photos in a rolling banner, or a placeholder
 * background when there are none. bindUserInfo records the uid, removes default photos, and then
 * either shows the placeholder or fills the shared photos list behind a banner adapter created on
 * first use. A click on a page or on the placeholder opens the photo editor when the profile is
 * the signed-in user's own. Otherwise it opens a photo viewer at the clicked position.
 */
package com.dratavan.erban.ui.user.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.HintView;
import com.jude.rollviewpager.Util;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.ui.user.ShowPhotoActivity;
import com.dratavan.erban.ui.widget.Banner;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoView extends FrameLayout {

    @BindView(R.id.user_main_banner)
    Banner userMainBanner;
    @BindView(R.id.user_view_info_bg)
    View userViewBg;
    private PhotoBannerAdapter bannerAdapter;
    private long uid;
    private ArrayList<UserPhoto> photos;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.user_photo_view, this);
        ButterKnife.bind(this);

        // The placeholder passes position 0; since bindUserInfo hides the banner whenever the
        // placeholder is shown, this click only does something on the user's own profile.
        userViewBg.setOnClickListener(view -> onPhotoClicked(0));
        userMainBanner.setHintViewDelegate(new RollPagerView.HintViewDelegate() {
            @Override
            public void setCurrentPosition(int sideIndex, HintView viewPagerKit) {
                if (viewPagerKit != null)
                    viewPagerKit.setCurrent(sideIndex);
            }

            @Override
            public void initView(int sideIndex, int size, HintView viewPagerKit) {
                if (viewPagerKit != null) {
                    View view = (View) viewPagerKit;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    // Raises the page indicator 100dp above the banner's bottom edge; the cast
                    // requires the indicator to sit inside a RelativeLayout.
                    layoutParams.bottomMargin = DensityUtil.dp2px(getContext(), 100);
                    view.setLayoutParams(layoutParams);

                    viewPagerKit.initView(sideIndex, size);
                }
            }
        });
        userMainBanner.setHintView(new com.jude.rollviewpager.hintview.ColorPointHintView(getContext(), Color.parseColor("#FF5992F7"), getResources().getColor(R.color.color_66FFFFFF)) {
            @Override
            public Drawable makeFocusDrawable() {
                // The focused dot is a 9 by 4 dp rounded bar, wider than the 4 by 4 dp normal dot,
                // so the current page stands out.
                GradientDrawable drawable1 = new GradientDrawable();
                drawable1.setColor(Color.parseColor("#FF5992F7"));
                drawable1.setCornerRadius(Util.dip2px(getContext(), 2f));
                drawable1.setSize(Util.dip2px(getContext(), 9), Util.dip2px(getContext(), 4));
                return drawable1;
            }

            @Override
            public Drawable makeNormalDrawable() {
                GradientDrawable drawable2 = new GradientDrawable();
                drawable2.setColor(getResources().getColor(R.color.color_66FFFFFF));
                drawable2.setCornerRadius(Util.dip2px(getContext(), 2f));
                drawable2.setSize(Util.dip2px(getContext(), 4), Util.dip2px(getContext(), 4));
                return drawable2;
            }
        });

    }

    public void bindUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        setUid(userInfo.getUid());
        List<UserPhoto> convertPhotos = removeDefaultPhotos(userInfo.getPrivatePhoto());
        // When nothing is left after filtering, including a null list, the placeholder shows and
        // the banner is hidden, but the banner's earlier photos stay in its adapter.
        if (CollectionUtils.isEmpty(convertPhotos)) {
            userViewBg.setVisibility(VISIBLE);
            userMainBanner.setVisibility(GONE);
        } else {
            userViewBg.setVisibility(GONE);
            userMainBanner.setVisibility(VISIBLE);
            setPhotoAdapter(convertPhotos);
        }
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    private void setPhotoAdapter(List<UserPhoto> convertPhotos) {
        if (convertPhotos != null && convertPhotos.size() > 0) {
            removeDefaultPhotos(convertPhotos);
            // photos is the same list the banner adapter holds, so it is cleared and refilled
            // rather than replaced, and notifyDataSetChanged then shows the new photos.
            if (photos == null) {
                photos = new ArrayList<>();
            } else {
                photos.clear();
            }
            photos.addAll(convertPhotos);
            // The adapter and its click listener are created once; later bindings only refresh it.
            if (bannerAdapter == null) {
                bannerAdapter = new PhotoBannerAdapter(photos, getContext());
                bannerAdapter.setOnPhotoClickListener(new PhotoBannerAdapter.OnPhotoClickListener() {
                    @Override
                    public void onPhotoClick(int position) {
                        onPhotoClicked(position);
                    }
                });
                userMainBanner.setAdapter(bannerAdapter);
            } else {
                bannerAdapter.notifyDataSetChanged();
            }
        }
    }

    private List<UserPhoto> removeDefaultPhotos(List<UserPhoto> userPhotoList) {
        if (!CollectionUtils.isEmpty(userPhotoList)) {
            // Entries are removed from the passed list itself; walking from the end keeps each
            // removal from shifting indices not yet visited, e.g. [a, default, default] removes
            // index 2 then 1 and leaves [a].
            for (int i = userPhotoList.size() - 1; i >= 0; i--) {
                if (userPhotoList.get(i).getPhotoUrl().equals("https://pic.example/default.png")) {
                    userPhotoList.remove(i);
                }
            }
        }
        return userPhotoList;
    }

    private boolean isSelf() {
        return this.uid == AuthModel.get().getCurrentUid();
    }

    private void onPhotoClicked(int position) {
        // On the user's own profile the editor opens whatever the position; another user's photos
        // open only while the banner is showing.
        if (isSelf()) {
            openPhotoEditor();
        } else if (userMainBanner.getVisibility() == VISIBLE) {
            Intent intent = new Intent(getContext(), ShowPhotoActivity.class);
            intent.putExtra("position", position);
            // Passes the list last loaded into the banner together with the clicked index.
            intent.putExtra("photoList", photos);
            getContext().startActivity(intent);
        }
    }

    public void openPhotoEditor() {
        // The check is repeated here because this method is public and can be called directly.
        if (isSelf()) {
            // The cast requires this view to live in an Activity context.
            Navigator.openModifyPhotos((Activity) getContext(), uid);
        }
    }
}
