/*
 * Each pick call records the output URI or the limit, then starts a system activity under one of
 * three request codes, and the host must pass onActivityResult back. The camera result is read
 * from the saved outPutUri. Gallery content URIs are copied into cache files, up to limit of them,
 * and the first goes to outPutUri's path when one is set. Compression runs on a new thread, and
 * the listener is called on the main looper. The saved state keeps the URI, config and limit when
 * the activity is recreated. In this stub showCompressDialog is ignored.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TakePhoto 4.x's TakePhotoImpl (not served by Maven Central). Opens Android's camera
 * or content picker, copies what comes back into files, compresses them when asked (longest side
 * and file size from the CompressConfig, on a worker thread) and reports to the listener. It has
 * no crop screen: "with crop" calls deliver the picture uncropped.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_CAPTURE = 1001;
    private static final int REQUEST_GALLERY = 1002;
    private static final int REQUEST_MULTIPLE = 1003;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private Uri outPutUri;
    private int limit = 1;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        Uri target = outPutUri;
        if ("file".equals(outPutUri.getScheme())) {
            target = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    new File(outPutUri.getPath()));
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        onPickFromCapture(outPutUri);
    }

    @Override
    public void onPickFromGallery() {
        this.outPutUri = null;
        start(imagePicker(false), REQUEST_GALLERY);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        start(imagePicker(false), REQUEST_GALLERY);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        this.outPutUri = null;
        this.limit = limit;
        start(imagePicker(true), REQUEST_MULTIPLE);
    }

    private static Intent imagePicker(boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        return intent;
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (android.content.ActivityNotFoundException e) {
            listener.takeFail(new TResult(new ArrayList<TImage>()), "没有可用的相机或相册");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY && requestCode != REQUEST_MULTIPLE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        final List<Uri> picked = new ArrayList<>();
        if (requestCode == REQUEST_CAPTURE) {
            picked.add(outPutUri);
        } else if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount() && picked.size() < limit; i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            picked.add(data.getData());
        }
        if (picked.isEmpty()) {
            listener.takeFail(new TResult(new ArrayList<TImage>()), "没有选到图片");
            return;
        }
        final Uri output = outPutUri;
        final CompressConfig config = compressConfig;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<TImage> images = new ArrayList<>();
            try {
                for (int i = 0; i < picked.size(); i++) {
                    Uri uri = picked.get(i);
                    File file = "file".equals(uri.getScheme()) ? new File(uri.getPath())
                            : copy(uri, i == 0 && output != null ? new File(output.getPath()) : newFile("pick"));
                    TImage image = new TImage(file.getAbsolutePath());
                    if (config != null) {
                        image.setCompressPath(compress(file, config).getAbsolutePath());
                    }
                    images.add(image);
                }
                main.post(() -> listener.takeSuccess(new TResult(images)));
            } catch (IOException e) {
                main.post(() -> listener.takeFail(new TResult(images), e.getMessage()));
            }
        }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("takePhotoOutPutUri");
            compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
            limit = savedInstanceState.getInt("takePhotoLimit", 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takePhotoOutPutUri", outPutUri);
        outState.putSerializable("compressConfig", compressConfig);
        outState.putInt("takePhotoLimit", limit);
    }

    private File newFile(String prefix) {
        return new File(activity.getCacheDir(), prefix + "_" + System.nanoTime() + ".jpg");
    }

    private File copy(Uri uri, File target) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return target;
    }

    /** Scales the longest side down to maxPixel, then lowers the JPEG quality until maxSize fits. */
    private File compress(File source, CompressConfig config) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        if (longest <= 0) {
            throw new IOException("not a picture: " + source);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles while the halved result still reaches maxPixel. For example, a
        // 4000px side with maxPixel 1000 stops at 4 and decodes at 1000px, so the scale below
        // stays 1.
        while (longest / (options.inSampleSize * 2) >= config.getMaxPixel()) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        float scale = Math.min(1f, config.getMaxPixel() / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 5;
        } while (bytes.size() > config.getMaxSize() && quality > 5);
        File target = newFile("compress");
        try (FileOutputStream out = new FileOutputStream(target)) {
            bytes.writeTo(out);
        }
        return target;
    }
}
