/*
 * Runs a photo pick through the TakePhoto library base class and hands its outcome back to one
 * caller-supplied listener. The static starters store the listener, count the launch and open this
 * page with an operation type in the extras. onCreate reads that type and starts a gallery pick, a
 * camera capture after the camera permission is granted, or a multiple pick. The library then
 * calls takeCancel, takeFail or takeSuccess, and each one forwards to the stored listener and
 * finishes the page. onDestroy clears the shared listener only when the page that finishes belongs
 * to the latest launch.
 */
package com.dratavan.erban;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.permission.PermissionActivity;
import com.dratavan.xchat_android_library.utils.file.FileUtil;

import java.io.File;

public class ErbanTakePhotoActivity extends TakePhotoActivity {

    /**
     * Static, so only one listener exists at a time: a second launch replaces the first caller's
     * listener. It is cleared when the page of the latest launch finishes.
     */
    private static TakeResultListener pendingListener;
    /** Counts launches, so a page that finishes after a newer launch leaves that launch's listener. */
    private static int launchCount;
    /**
     * Set when the instance is built, which is after launch has already raised the count. For
     * example, a first launch makes the count 1 and its page keeps 1; a second launch makes it 2,
     * so when the first page finishes, its 1 differs from 2 and the newer listener stays.
     */
    private final int launchNumber = launchCount;

    /**
     * Receives exactly one of the three outcomes per pick, forwarded from the library callbacks of
     * the same names.
     */
    public interface TakeResultListener {
        void takeCancel();

        void takeFail(TResult result, String msg);

        void takeSuccess(TResult result);
    }

    /**
     * Operation type 2, which onCreate sends through the camera-permission check before capturing.
     */
    public static void startCamera(Context context, TakeResultListener l) {
        Bundle bundle = new Bundle();
        bundle.putInt("OPERATION_TYPE", 2);
        launch(context, bundle, l);
    }

    /**
     * Operation type 1, the gallery pick with crop.
     */
    public static void startGallery(Context context, TakeResultListener l) {
        Bundle bundle = new Bundle();
        bundle.putInt("OPERATION_TYPE", 1);
        launch(context, bundle, l);
    }

    /**
     * The listener is stored and the count raised before startActivity, so the new page's
     * launchNumber matches the latest launch.
     */
    private static void launch(Context context, Bundle bundle, TakeResultListener l) {
        pendingListener = l;
        launchCount++;
        Intent i = new Intent(context, ErbanTakePhotoActivity.class);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated (rotation, process restore) while its pick is open: that pick's result comes
        // to this page, so no second pick starts.
        if (savedInstanceState != null) {
            return;
        }

        // A missing type defaults to 1, so a bare intent opens the gallery. Type 3 and its limit
        // come only from extras set elsewhere; the limit defaults to 1. Any other type starts no
        // pick.
        int operationType = getIntent().getIntExtra("OPERATION_TYPE", 1);
        int multipleSelectCount = getIntent().getIntExtra("MULTIPLE_SELECT_PHOTO_LIMIT", 1);
        if (operationType == 1) {
            //相册
            pickFromGallery();
        } else if (operationType == 2) {
            //拍照
            this.checkPermissionAndStartCamera();
        } else if (operationType == 3) {
            //多图
            pickMultiple(multipleSelectCount);
        }
    }

    private void checkPermissionAndStartCamera() {
        // takePhoto runs only from the callback's superPermission, so the capture starts only once
        // the camera permission is granted.
        checkPermission(permissionCallback, R.string.ask_camera,
                Manifest.permission.CAMERA);
    }

    PermissionActivity.PermissionCallback permissionCallback = new PermissionActivity.PermissionCallback() {
        @Override
        public void superPermission() {
            takePhoto();
        }
    };

    @Override
    protected void onDestroy() {
        // Cleared so a finished page no longer keeps the caller's listener reachable. A page
        // recreated after rotation still needs it, and a newer launch has its own.
        if (isFinishing() && launchNumber == launchCount) {
            pendingListener = null;
        }
        super.onDestroy();
    }

    /**
     * 从相册中取图片
     */
    private void pickFromGallery() {
        // The timestamp in the file name gives each pick its own output file, and the parent
        // folders are created first so the library can write the cropped image there.
        File file = FileUtil.getFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        CompressConfig config = new CompressConfig.Builder().create();
        // Compression uses the builder's default settings; the second argument is true here and
        // false for the camera path.
        getTakePhoto().onEnableCompress(config, true);
        // Asks the library to use its own crop tool; the crop result is written to imageUri.
        CropOptions options = new CropOptions.Builder().setWithOwnCrop(true).create();
        getTakePhoto().onPickFromGalleryWithCrop(imageUri, options);
    }

    /**
     * 照相获取图片
     */
    private void takePhoto() {
        File file = FileUtil.getFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        CompressConfig config = new CompressConfig.Builder().create();
        getTakePhoto().onEnableCompress(config, false);
        CropOptions options = new CropOptions.Builder().setWithOwnCrop(true).create();
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, options);
    }

    /**
     * 取多张图片
     */
    private void pickMultiple(int limit) {
        File file = FileUtil.getFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri.fromFile(file);
        CompressConfig config = new CompressConfig.Builder().create();
        getTakePhoto().onEnableCompress(config, true);
        CropOptions options = new CropOptions.Builder().setWithOwnCrop(true).create();
        // The limit caps how many images can be chosen, and each chosen image goes through the
        // same crop options.
        getTakePhoto().onPickMultipleWithCrop(limit, options);
    }

    // 取消时，结束当前页面
    @Override
    public void takeCancel() {
        // The listener may be null after it was cleared; the page still finishes, and that finish
        // lets onDestroy run its cleanup.
        if (pendingListener != null) {
            pendingListener.takeCancel();
        }
        finish();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        if (pendingListener != null) {
            pendingListener.takeFail(result, msg);
        }
        finish();
    }

    @Override
    public void takeSuccess(TResult result) {
        if (pendingListener != null) {
            pendingListener.takeSuccess(result);
        }
        finish();
    }
}
