/*
 * Adapter for full-screen photo preview pages. Each page loads a URL resized to the screen width
 * into a ZoomImageView, and offers saving through a long-press menu. Taps on the photo and on the
 * delete button are sent to the hosting screen as child clicks. saveImage loads the same URL as a
 * bitmap, writes it as a jpg under DCIM, and asks the media scanner to index it.
 */
package com.dratavan.erban.community.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.community.widget.ZoomImageView;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.xchat_android_library.utils.ScreenUtil;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.file.ImageFileUtil;
import com.zhihu.matisse.internal.entity.CustomItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @说明: 预览照片的Adapter
 */
public class PhotoAdapter extends BaseQuickAdapter<CustomItem, BaseViewHolder> {

    private Context context;
    private boolean showDelete;
    private int screenWidth;

    public PhotoAdapter(int layoutResId, List<CustomItem> data, Context context
            , boolean showDelete) {
        super(layoutResId, data);
        this.context = context;
        this.showDelete = showDelete;
        screenWidth = ScreenUtil.getScreenWidth(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomItem item) {
        // Holders of this adapter are never recycled, so each page keeps its own image view and
        // listeners.
        helper.setIsRecyclable(false);
        // These ids are the only ones reported to setOnItemChildClickListener.
        helper.addOnClickListener(R.id.iv_photo)
                .addOnClickListener(R.id.tv_delete);
        ZoomImageView imageView = helper.getView(R.id.iv_photo);
        // The same resized URL is used for both display and saving, so the saved image has the
        // size that was shown.
        String url = ImageHelper.buildResizedUrl(item.getPath(), false, screenWidth);
        // Returning true consumes the long press, so no click follows it.
        imageView.setOnLongClickListener(v -> {
            DialogManager dialogManager = new DialogManager(context);
            PopupButton button = new PopupButton("保存到手机", () -> saveImage(imageView, url));
            List<PopupButton> buttons = new ArrayList<>();
            buttons.add(button);
            dialogManager.showButtonMenuDialog(buttons, "取消", false);
            return true;
        });
        GlideApp.with(context).load(url).dontAnimate().into(imageView);

        // The delete button is only ever set visible here; the layout controls its state when
        // showDelete is false.
        if (showDelete) {
            helper.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 保存图片
     */
    private void saveImage(ZoomImageView imageView, String url) {
        // onResourceReady runs only when the bitmap loads. If the load fails, nothing is saved and
        // no toast is shown.
        GlideApp.with(imageView).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource
                    , Transition<? super Bitmap> transition) {
                try {
                    // The file name is the current time in milliseconds, for example
                    // DCIM/1700000000000.jpg, and it always ends in .jpg whatever the source
                    // format.
                    String dirName = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            + File.separator + System.currentTimeMillis() + ".jpg";
                    ImageFileUtil.saveBitmap(resource, dirName);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(dirName));
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                    ToastUtils.show("已保存");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("保存图片失败");
                }
            }
        });
    }
}
