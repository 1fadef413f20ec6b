/*
 * Shows one photo full-screen in a zoomable view, configured by a PagerOption that newInstance
 * stores in the arguments and onViewCreated reads back. onAttach requires the host to implement
 * PhotoFragmentListener, and single taps and long presses are passed to it with this page's
 * position. The image is loaded with Glide into a box as wide as the screen and as tall as the
 * option's layout height, or the screen height when that is not positive. Network images are first
 * turned into a resized URL for the screen width. resetImage lets the pager undo zooming on a
 * page.
 */
package com.dratavan.erban.community.photo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_library.utils.AppLog;
import com.zhihu.matisse.internal.entity.CustomItem;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class BigPhotoFragment extends Fragment {

    /**
     * Host activity, set in onAttach and cleared in onDetach, so every callback checks it for null
     * before use.
     */
    private PhotoFragmentListener listener;
    private PagerOption option;

    public static BigPhotoFragment newInstance(PagerOption customItem) {
        BigPhotoFragment fragment = new BigPhotoFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onViewCreated; arguments are kept when the system
        // recreates the fragment, unlike constructor fields.
        args.putSerializable("args_option", customItem);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the zoom and pan to the initial matrix; does nothing before the view is created or
     * after it is destroyed.
     */
    public void resetImage(){
        if(getView() != null) {
            ImageViewTouch mImageView = getView().findViewById(R.id.image_view);
            mImageView.resetMatrix();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Failing at attach time surfaces a wrong host at once instead of as silently ignored taps
        // later.
        if (!(context instanceof PhotoFragmentListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentOptionListener");
        }

        listener = (PhotoFragmentListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_big_photo_item, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments or an activity nothing is loaded and the inflated view stays empty.
        if (getArguments() == null || getActivity() == null) {
            return;
        }

        option = (PagerOption) getArguments().getSerializable("args_option");
        if(option == null){
            return;
        }
        FragmentActivity context = getActivity();
        int argsHeight = option.getLayoutHeight();
        ImageViewTouch mImageView = view.findViewById(R.id.image_view);

        mImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        mImageView.setSingleTapListener(() -> {
            if (listener != null) {
                listener.onPhotoClick(option.getPosition());
            }
        });
        mImageView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onPhotoLongClick(option.getPosition());
            }
            // Returning false leaves the long click unconsumed, so other handling of the event
            // still runs.
            return false;
        });

        int width = DensityUtil.getScreenWidth(context);
        int height = DensityUtil.getScreenHeight(context);

        AppLog.log("屏幕高度:" + height);

        AppLog.log("argsHeight="+argsHeight);
        // For example an argsHeight of 0 keeps the screen height, while 800 limits the load box to
        // 800 pixels.
        height = argsHeight > 0 ? argsHeight : height;

        final CustomItem customItem = option.getCustomItem();
        AppLog.log("path:" + customItem.getPath());

        String url = customItem.getPath();
        // Only network images get the width-resized URL; local files and non-image items load from
        // their raw path.
        if (customItem.isNetImage() && customItem.isImage()) {
            url = ImageHelper.buildResizedUrlDefault(customItem.getPath(), width);
        }

        // override with fitCenter scales the image to fit inside width by height; default_cover
        // shows while loading and when loading fails.
        GlideApp.with(mImageView.getContext())
                .load(url)
                .error(R.drawable.default_cover)
                .placeholder(R.drawable.default_cover)
                .apply(new RequestOptions().override(width, height).fitCenter())
                .into(mImageView);
    }
}
