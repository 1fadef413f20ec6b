package com.netease.nim.uikit.business.session.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.nim.uikit.common.util.media.ImageUtil;

import java.io.File;

/** Stand-in for the NIM UIKit's last step of an image pick: hands the file to send to the callback. */
public class SendImageHelper {
    public interface Callback {
        void sendImage(File file, boolean isOrig);
    }

    /** After PickImageActivity (gallery): a scaled copy of the picked file. */
    public static void sendImageAfterSelfImagePicker(Context context, Intent data, Callback callback) {
        String path = data.getStringExtra("file_path");
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = ImageUtil.getScaledImageFileWithMD5(new File(path), "image/jpeg");
        if (file != null) {
            ImageUtil.makeThumbnail(context, file);
            callback.sendImage(file, false);
        }
    }

    /** After PreviewImageFromCameraActivity: the scaled photo it showed. */
    public static void sendImageAfterPreviewPhotoActivityResult(Intent data, Callback callback) {
        String path = data.getStringExtra("ImageFilePath");
        if (!TextUtils.isEmpty(path)) {
            callback.sendImage(new File(path), false);
        }
    }
}
