package com.netease.nim.uikit.common.media.picker;

import android.app.Activity;
import android.app.AlertDialog;

import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;

/** Stand-in for the NIM UIKit's image pick entry: asks camera or album, then PickImageActivity returns the file. */
public class PickImageHelper {
    public static class PickImageOption {
        public int titleResId;
        public boolean multiSelect = true;
        public int multiSelectMaxCount = 9;
        public boolean crop = false;
        public int cropOutputImageWidth = 720;
        public int cropOutputImageHeight = 720;
        public String outputPath;
    }

    public static void selectImage(Activity activity, int requestCode, PickImageOption option) {
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (option.titleResId != 0) {
            builder.setTitle(option.titleResId);
        }
        builder.setItems(new CharSequence[]{"\u62cd\u7167", "\u4ece\u76f8\u518c\u4e2d\u9009\u62e9"}, (dialog, which) -> {
            int from = which == 0 ? PickImageActivity.FROM_CAMERA : PickImageActivity.FROM_LOCAL;
            // The stub ignores multiSelect and multiSelectMaxCount and returns one image, unlike
            // the NIM UIKit, whose album allows up to multiSelectMaxCount.
            PickImageActivity.start(activity, requestCode, from, option.outputPath, option.crop,
                    option.cropOutputImageWidth, option.cropOutputImageHeight);
        });
        builder.show();
    }
}
