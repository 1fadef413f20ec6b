/*
 * Grid adapter for the images attached to a dynamic. The cell height and the requested image width
 * depend only on how many items the list holds. The constructor works out default sizes from the
 * screen width, and callers can override the two- and three-image heights or set the single-image
 * height through setters.
 */
package com.dratavan.erban.community.photo;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.xchat_android_library.utils.ScreenUtil;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_library.utils.DisplayUtil;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.List;

/**
 * @说明: 动态图片的adapter
 */
public class DynamicImageAdapter extends BaseQuickAdapter<DynamicMedia, BaseViewHolder> {

    private Context appContext;
    private int multiImageSize;
    private int twoImageSize;
    private int threeImageSize;
    private int singleImageSize;
    private int singleHeight;

    public DynamicImageAdapter(int layoutResId, List<DynamicMedia> data) {
        super(layoutResId, data);
        appContext = BasicConfig.INSTANCE.getAppContext();
        // For a single image the full screen width is requested, and for any larger count two
        // fifths of it.
        multiImageSize = ScreenUtil.getScreenWidth(appContext) * 2 / 5;
        singleImageSize = ScreenUtil.getScreenWidth(appContext);

        // Example on a 1080 px screen at density 3: two images are (1080 − 150) / 2 = 465 px high
        // and three or more are (1080 − 180) / 3 = 300 px. Both are recomputed only here.
        twoImageSize = (DisplayUtil.getScreenWidth(appContext) - ScreenUtil.dip2px(appContext, 50)) / 2;
        threeImageSize = (DisplayUtil.getScreenWidth(appContext) - ScreenUtil.dip2px(appContext, 60)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicMedia item) {
        ImageView ivPhoto = helper.getView(R.id.riv_photo);
        ViewGroup.LayoutParams params = ivPhoto.getLayoutParams();

        // The GIF badge's visibility follows isGif for each item.
        helper.setGone(R.id.iv_gif_tag, item.isGif());

        // The switch uses the whole list size, not the position, so every cell in one list gets
        // the same height.
        int size = getData().size();
        switch (size) {
            case 1:
                try {
                    // singleHeight has no default and stays 0 until setSingleHeight is called.
                    params.height = singleHeight;
                    ivPhoto.setLayoutParams(params);
                    ImageHelper.loadSized(ivPhoto, item.getResUrl(), singleImageSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                params.height = twoImageSize;
                ivPhoto.setLayoutParams(params);
                ImageHelper.loadSized(ivPhoto, item.getResUrl(), multiImageSize);
                break;
            default:
                params.height = threeImageSize;
                ivPhoto.setLayoutParams(params);
                ImageHelper.loadSized(ivPhoto, item.getResUrl(), multiImageSize);
                break;
        }
    }

    /**
     * The setters change sizes only for cells bound after the call. Rows already shown keep their
     * old height until they are rebound.
     */
    public void setThreeImageSize(int threeImageSize) {
        this.threeImageSize = threeImageSize;
    }

    public void setTwoImageSize(int twoImageSize) {
        this.twoImageSize = twoImageSize;
    }

    public void setSingleHeight(int singleHeight) {
        this.singleHeight = singleHeight;
    }
}
