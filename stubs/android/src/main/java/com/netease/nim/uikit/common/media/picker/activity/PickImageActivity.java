package com.netease.nim.uikit.common.media.picker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the NIM UIKit's image pick screen: it asks the system camera or gallery, writes the
 * picture to the caller's output path (cropped to the centre when asked) and returns it as
 * "file_path", with "from_local" true for the gallery. (Needs a manifest entry.)
 */
public class PickImageActivity extends Activity {
    public static final int FROM_LOCAL = 1;
    public static final int FROM_CAMERA = 2;
    private static final int REQUEST_PICK = 1;

    public static void start(Activity activity, int requestCode, int from, String outPath) {
        start(activity, requestCode, from, outPath, false, 0, 0);
    }

    public static void start(Activity activity, int requestCode, int from, String outPath, boolean crop, int outputX, int outputY) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("file_path", outPath);
        intent.putExtra("crop", crop);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick;
        if (getIntent().getIntExtra("from", FROM_LOCAL) == FROM_CAMERA) {
            pick = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean local = getIntent().getIntExtra("from", FROM_LOCAL) == FROM_LOCAL;
        String path = getIntent().getStringExtra("file_path");
        Bitmap bitmap = null;
        if (resultCode == RESULT_OK && data != null) {
            try {
                if (local && data.getData() != null) {
                    try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } else if (data.getExtras() != null) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                }
            } catch (Exception e) {
                bitmap = null;
            }
        }
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (getIntent().getBooleanExtra("crop", false)) {
            bitmap = cropCenter(bitmap, getIntent().getIntExtra("outputX", 0), getIntent().getIntExtra("outputY", 0));
        }
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra("file_path", path);
        result.putExtra("from_local", local);
        setResult(RESULT_OK, result);
        finish();
    }

    private static Bitmap cropCenter(Bitmap src, int width, int height) {
        if (width <= 0 || height <= 0) {
            return src;
        }
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        int w = Math.round(width / scale);
        int h = Math.round(height / scale);
        Bitmap part = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2,
                Math.min(w, src.getWidth()), Math.min(h, src.getHeight()));
        return Bitmap.createScaledBitmap(part, width, height, true);
    }
}
