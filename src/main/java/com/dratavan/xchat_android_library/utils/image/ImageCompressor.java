package com.dratavan.xchat_android_library.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCompressor {

    private ImageCompressor() {
    }

    /**
     * Writes a JPEG copy of the image at srcPath to dir/fileName. The copy is scaled down (by
     * powers of two) until neither side exceeds maxSide pixels, and its quality is lowered in
     * steps of 10 until it fits in maxBytes or the quality reaches 10. Returns the path of the
     * copy, or null when the image cannot be read or written. dir is a File or a directory path.
     */
    public static String compress(String srcPath, Object dir, String fileName, int maxSide, int maxBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxSide || options.outHeight / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > maxBytes && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();

        File outDir = dir instanceof File ? (File) dir : new File(String.valueOf(dir));
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        File out = new File(outDir, fileName);
        try (OutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        } catch (IOException e) {
            return null;
        }
        return out.getAbsolutePath();
    }
}
