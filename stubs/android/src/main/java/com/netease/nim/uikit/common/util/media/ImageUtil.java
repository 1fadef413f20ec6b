package com.netease.nim.uikit.common.util.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/** Stand-in for the NIM UIKit's image scaling: copies for sending and thumbnails, named by the content's MD5. */
public class ImageUtil {
    private static final int MAX_SIDE = 1280;
    private static final int THUMB_SIDE = 350;

    /** A copy of the image scaled down to at most 1280 px a side, in the image folder; null when it cannot be read. */
    public static File getScaledImageFileWithMD5(File imageFile, String mimeType) {
        String md5 = md5(imageFile);
        if (md5 == null) {
            return null;
        }
        String ext = "image/png".equals(mimeType) ? ".png" : ".jpg";
        return scale(imageFile, new File(StorageUtil.getWritePath(md5 + ext, StorageType.TYPE_IMAGE)), MAX_SIDE);
    }

    /** A thumbnail of the image (at most 350 px a side) in the thumbnail folder. */
    public static File makeThumbnail(Context context, File imageFile) {
        String md5 = md5(imageFile);
        if (md5 == null) {
            return null;
        }
        return scale(imageFile, new File(StorageUtil.getWritePath(md5, StorageType.TYPE_THUMB_IMAGE)), THUMB_SIDE);
    }

    private static File scale(File src, File dst, int maxSide) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > maxSide) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxSide / side, bitmap.getHeight() * maxSide / side, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        try (FileOutputStream out = new FileOutputStream(dst)) {
            bitmap.compress(dst.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 85, out);
            return dst;
        } catch (Exception e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return null;
        }
    }
}
