/*
 * Lets a user pick or shoot one image, has it uploaded, and reports the resulting URL to a caller.
 * pickImage stores the activity and callback and opens the picker under request code 4. The host
 * must pass its activity results to onActivityResult. A gallery pick is uploaded straight away,
 * while a camera shot is scaled and shown in a preview activity under code 6, whose send or retake
 * result either uploads or reopens the picker. The constructor registers with EventBus, so release
 * must be called to unregister and drop the activity.
 */
package com.dratavan.erban.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.netease.nim.uikit.business.session.helper.SendImageHelper;
import com.netease.nim.uikit.business.session.module.input.NimImageActionEvent;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.netease.nim.uikit.common.media.picker.activity.PreviewImageFromCameraActivity;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.media.ImageUtil;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.file.IFileModel;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片选择
 */

public class ImagePickerHelper {

    /**
     * Set by pickImage and cleared by release; every later step (dialogs, permission checks,
     * starting activities, lifecycle binding) goes through it.
     */
    private BaseActivity activity;
    private ImagePickCallback callback;

    /**
     * Receives only the upload outcome; picker and scaling errors are shown as toasts and never
     * reach these methods.
     */
    public interface ImagePickCallback {

        /**
         * Called only with a non-empty URL derived from the first upload result.
         */
        void onUploadSuccess(String imageUrl);

        void onFailure();
    }

    /**
     * Registration makes onNimImageActionEvent live from construction until release.
     */
    public ImagePickerHelper() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onNimImageActionEvent(NimImageActionEvent event) {
        // Events are ignored until pickImage has supplied an activity, and also while that
        // activity is not on top.
        if (activity != null && activity.isTopActivity()) {
            // Both storage and camera permissions are requested together; the event's success
            // action runs only when the check reports a grant, otherwise a toast asks again.
            activity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(hasPermission -> {
                        if (hasPermission) {
                            event.getSuccess().accept(hasPermission);
                        } else {
                            ToastUtils.showToast(activity.getResources().getString(R.string.ask_again));
                        }
                    });
        }
    }

    /**
     * A null activity returns early, leaving any earlier activity and callback in place.
     */
    public void pickImage(BaseActivity activity, ImagePickCallback callback, boolean cutImage) {
        if (activity == null) {
            return;
        }
        this.activity = activity;
        this.callback = callback;
        // 识图
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = R.string.input_panel_photo;
        option.multiSelect = false;
        option.multiSelectMaxCount = 1;
        // With crop on, the picker is asked for a 720×720 output, written to a new UUID-named JPEG
        // in temp storage so repeated picks do not overwrite each other.
        option.crop = cutImage;
        option.cropOutputImageWidth = 720;
        option.cropOutputImageHeight = 720;
        option.outputPath = StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP);
        // toRequestCode(4) yields 4, so the result arrives in onActivityResult under case 4.
        PickImageHelper.selectImage(activity, toRequestCode(4), option);
    }

    /**
     * resultCode is not examined; codes other than 4 and 6 fall through and are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 4:
                // 处理选择图片
                handlePickerResult(requestCode, intent);
                break;
            case 6:
                // 处理图片预览
                handlePreviewResult(requestCode, intent);
                break;
        }
    }

    /**
     * 选择图片回调
     */
    private void handlePickerResult(int requestCode, Intent intent) {
        // A missing result intent is reported as a picker error toast, and nothing is uploaded.
        if (intent == null) {
            ToastUtils.showToast(R.string.picker_image_error);
            return;
        }
        // The "from_local" branch hands the selection to SendImageHelper and uploads the file it
        // returns.
        if (intent.getBooleanExtra("from_local", false)) {
            SendImageHelper.sendImageAfterSelfImagePicker(activity, intent, new SendImageHelper.Callback() {
                @Override
                public void sendImage(File file, boolean isOrig) {
                    uploadImage(file.getPath());
                }
            });
        } else {
            // start preview
            Intent previewIntent = new Intent();
            // Preview is only started when the scaled file could be prepared; the helper has
            // already shown any error toast.
            if (!prepareImageIntent(previewIntent, intent)) {
                return;
            }
            previewIntent.setClass(activity, PreviewImageFromCameraActivity.class);
            ActivityCompat.startActivityForResult(activity, previewIntent, toRequestCode(6), null);
        }
    }

    /**
     * Fills dstIntent with the original path and a scaled copy's path; returns false after a toast
     * if either the source path or the scaled file is missing.
     */
    private boolean prepareImageIntent(Intent dstIntent, Intent srcIntent) {
        String filepath = srcIntent.getStringExtra("file_path");
        if (TextUtils.isEmpty(filepath)) {
            ToastUtils.showToast(R.string.picker_image_error);
            return false;
        }
        File file = new File(filepath);
        // The original path is recorded before the file may be deleted below, so the preview still
        // receives it.
        dstIntent.putExtra("OrigImageFilePath", filepath);

        File imageFile = ImageUtil.getScaledImageFileWithMD5(file, "image/jpeg");
        // Scaling must come first: when "from_local" is false the original is deleted, leaving
        // only the scaled copy; a missing extra counts as true and keeps the file.
        if (!srcIntent.getExtras().getBoolean("from_local", true)) {
            AttachmentStore.delete(filepath);
        }

        if (imageFile == null) {
            ToastUtils.showToast(R.string.picker_image_error);
            return false;
        }
        // The thumbnail is made from the scaled file, the same one passed to the preview.
        ImageUtil.makeThumbnail(activity, imageFile);
        dstIntent.putExtra("ImageFilePath", imageFile.getAbsolutePath());
        return true;
    }

    /**
     * 预览图片回调
     */
    private void handlePreviewResult(int requestCode, Intent intent) {
        // A null preview result ends the flow with no toast and no callback.
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra("RESULT_SEND", false)) {
            SendImageHelper.sendImageAfterPreviewPhotoActivityResult(intent, new SendImageHelper.Callback() {
                @Override
                public void sendImage(File file, boolean isOrig) {
                    uploadImage(file.getPath());
                }
            });
        } else if (intent.getBooleanExtra("RESULT_RETAKE", false)) {
            // A retake gets a fresh UUID temp path and reopens the picker under code 4, so its
            // result comes back through handlePickerResult.
            String dstPath = StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP);
            if (requestCode == 6) {
                PickImageActivity.start(activity, toRequestCode(4), 2, dstPath);
            }
        }
    }

    /**
     * Shows a progress dialog, uploads the file as a user photo, and reports the outcome to the
     * callback.
     */
    private void uploadImage(String path) {
        // 上传图片
        activity.getDialogManager().showProgressDialog(activity, "请稍后…");
        // bindToLifecycle ties the upload to the activity's lifecycle.
        FileModel.get().upLoadFileToServer(path, IFileModel.FileType.TYPE_IMAGE, IFileModel.BusType.TYPE_USER_PHOTO)
                .compose(activity.bindToLifecycle())
                .subscribe((result, throwable) -> {
                    // Success needs no error, a non-empty result list and a non-null first entry;
                    // any other case, or an empty URL below, calls onFailure. The callback is
                    // null-checked because release may clear it first.
                    if (throwable == null && !CollectionUtils.isEmpty(result) && result.get(0) != null) {
                        String url = FileModel.get().getReturnImageUrl(result.get(0));
                        if (!TextUtils.isEmpty(url)) {
                            if (callback != null) {
                                callback.onUploadSuccess(url);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    /**
     * Accepts only values 0 to 255 and returns them unchanged; for example, 4 gives 4, while 256
     * sets a bit above the low eight and throws.
     */
    private int toRequestCode(int requestCode) {
        if ((requestCode & (~0xff)) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        }
        int resultCode = 0;
        resultCode += requestCode & 0xff;
        return resultCode;
    }

    /**
     * Unregisters from EventBus, drops the callback, dismisses any open dialog and forgets the
     * activity, so later events and upload results have no effect.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        callback = null;
        if (activity != null) {
            activity.getDialogManager().dismissDialog();
            activity = null;
        }
    }

}
