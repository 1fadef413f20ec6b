/*
 * Adds camera and gallery photo picking, each with cropping and compression, to an MVP activity,
 * and then uploads the chosen image. showTakePhotoOperationDialog offers both sources, and the
 * camera path first asks for camera permission before takePhoto runs. The TakePhoto instance,
 * created lazily by getTakePhoto, receives the forwarded activity results, permission results and
 * saved state, and reports back through takeSuccess, takeFail or takeCancel. takeSuccess shows a
 * progress dialog and uploads the compressed file, and onUpload or onUploadFail then dismisses the
 * dialog, with onUpload passing the URL to any registered OnUploadListener.
 */
package com.dratavan.erban.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.permission.PermissionActivity;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.file.IFileModel;
import com.dratavan.xchat_android_library.base.BaseView;
import com.dratavan.xchat_android_library.base.MvpPresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.file.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理拍照及选择照片逻辑
 */

public abstract class BaseMvpTakePhotoActivity<V extends BaseView,P extends MvpPresenter<V>> extends BaseMvpActivity<V,P> implements TakePhoto.TakeResultListener, InvokeListener {

    private static final String TAG = BaseMvpTakePhotoActivity.class.getName();
    /**
     * Each image file name is this prefix plus the current time in milliseconds and .jpg, for
     * example picture_12345.jpg, which keeps successive picks from sharing a name.
     */
    private static final String CAMERA_PREFIX = "picture_";
    private TakePhoto takePhoto;
    /**
     * Set only when the permission check returns WAIT, so onRequestPermissionsResult can resume
     * that same call once the user answers.
     */
    private InvokeParam invokeParam;

    /**
     * 上传图片成功回调
     */
    private OnUploadListener onUploadListener;

    /**
     * Passed to checkPermission for the camera permission; its superPermission callback starts
     * takePhoto.
     */
    PermissionActivity.PermissionCallback checkPermissionListener = new PermissionActivity.PermissionCallback() {
        @Override
        public void superPermission() {
            takePhoto();
        }
    };
    /**
     * 检查摄像头权限
     */
    private void checkPermissionAndStartCamera() {
        checkPermission(checkPermissionListener,
                R.string.ask_camera, Manifest.permission.CAMERA);
    }

    /**
     * 拍摄照片
     */
    private void takePhoto() {
        // 保存路径
        File file = FileUtil.getFile(this, CAMERA_PREFIX + System.currentTimeMillis() + ".jpg");
        // The parent directory is created first so the capture has a folder to write this file
        // into.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        // 压缩配置
        CompressConfig compressConfig = new CompressConfig.Builder()
                .create();
        // The camera path passes false as the second argument, while the gallery path below passes
        // true.
        getTakePhoto().onEnableCompress(compressConfig, false);
        // 裁剪配置
        CropOptions options = new CropOptions.Builder()
                .setWithOwnCrop(true)           // 是否使用自带的裁剪
                .create();
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, options);
    }

    /**
     * 获取takePhoto
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The handler wraps TakePhotoImpl so each call first goes through invoke below for a
            // permission check.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a system permission request is pending; keeping invokeParam lets
        // handlePermissionsResult retry the same call afterwards.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto handles the result first, so capture and crop results reach takeSuccess, and
        // super then still receives it.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto stores its own state in the bundle so a capture in progress can carry on after
        // the activity is recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    @SuppressLint("CheckResult")
    @Override
    public void takeSuccess(TResult result) {
        // The progress dialog stays up until onUpload or onUploadFail dismisses it, and
        // bindToLifecycle ties the upload subscription to this activity's lifecycle.
        getDialogManager().showProgressDialog(this, "请稍后");
        FileModel.get().upLoadFileToServer(result.getImage().getCompressPath(),
                IFileModel.FileType.TYPE_IMAGE,
                IFileModel.BusType.TYPE_HALL_GROUP)
                .compose(bindToLifecycle())
                .subscribe((s, throwable) -> {
                    // Success needs no error, a non-empty list and a non-null first entry. Only
                    // the first entry is turned into a URL, an empty URL also counts as failure,
                    // and every other case goes to onUploadFail.
                    if (throwable == null && !CollectionUtils.isEmpty(s) && s.get(0) != null) {
                        String path = FileModel.get().getReturnImageUrl(s.get(0));
                        if (!TextUtils.isEmpty(path)) {
                            onUpload(path);
                        } else {
                            onUploadFail();
                        }
                    } else {
                        onUploadFail();
                    }
                });
    }

    /**
     * The listener is optional, and the dialog is dismissed either way.
     */
    public void onUpload(String path) {
        if (onUploadListener != null) {
            onUploadListener.onUploadSuccess(path);
        }
        getDialogManager().dismissDialog();
    }

    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    /**
     * 显示拍照/本地选择
     */
    protected void showTakePhotoOperationDialog() {
        // The camera button goes through checkPermissionAndStartCamera, while the album button
        // skips that check and picks from the gallery straight away with the same file naming and
        // crop options.
        PopupButton takePhotoButton = new PopupButton("拍照上传", this::checkPermissionAndStartCamera);
        PopupButton albumButton = new PopupButton("本地相册", () -> {
            // 保存路径
            File file = FileUtil.getFile(this, CAMERA_PREFIX + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            Uri imageUri = Uri.fromFile(file);
            // 压缩配置
            CompressConfig compressConfig = new CompressConfig.Builder()
                    .create();
            getTakePhoto().onEnableCompress(compressConfig, true);
            // 裁剪配置
            CropOptions options = new CropOptions.Builder()
                    .setWithOwnCrop(true)           // 是否使用自带的裁剪
                    .create();
            getTakePhoto().onPickFromGalleryWithCrop(imageUri, options);
        });

        List<PopupButton> buttons = new ArrayList<>();
        buttons.add(takePhotoButton);
        buttons.add(albumButton);
        getDialogManager().showButtonListDialog(buttons, "取消", false);
    }

    /**
     * Receives the uploaded image URL. Register it with setOnUploadListener before picking,
     * because onUpload reads the field when the upload finishes.
     */
    public interface OnUploadListener {
        void onUploadSuccess(String url);
    }

}
