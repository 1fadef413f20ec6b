package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.internal.entity.CustomItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the code's fork of Matisse (com.zhihu.matisse, not served by Maven Central). The
 * selection is made in Android's own content picker (with the camera offered beside it when
 * capture is on); the static helpers read the picker's result: picked files are copied into the
 * app's cache so that each item has a file path.
 */
public final class Matisse {

    /** The last request, which the result helpers need: the picker's own result carries no context. */
    static Context sContext;
    static File sCaptureFile;
    static int sMaxSelectable = 1;

    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** "image" or "video", from the picked content's MIME type. */
    public static String obtainMimeType(Intent data) {
        String type = null;
        if (data != null && data.getClipData() != null && data.getClipData().getDescription().getMimeTypeCount() > 0) {
            type = data.getClipData().getDescription().getMimeType(0);
        }
        if (type == null && data != null && data.getData() != null && sContext != null) {
            type = sContext.getContentResolver().getType(data.getData());
        }
        return type != null && type.startsWith("video") ? "video" : "image";
    }

    public static List<CustomItem> obtainCustomItemResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<CustomItem> items = new ArrayList<>();
        if (uris.isEmpty() && sCaptureFile != null && sCaptureFile.length() > 0) {
            items.add(item(sCaptureFile, "image/jpeg"));
            return items;
        }
        for (Uri uri : uris) {
            if (items.size() >= sMaxSelectable) {
                break;
            }
            String type = sContext == null ? null : sContext.getContentResolver().getType(uri);
            File file = "file".equals(uri.getScheme()) ? new File(uri.getPath()) : copy(uri);
            if (file != null) {
                items.add(item(file, type));
            }
        }
        return items;
    }

    /** Whether the original-size picture was asked for; Android's picker has no such choice. */
    public static boolean obtainOriginalState(Intent data) {
        return data != null && data.getBooleanExtra("extra_result_original_enable", false);
    }

    private static CustomItem item(File file, String mimeType) {
        CustomItem item = new CustomItem();
        item.setPath(file.getAbsolutePath());
        item.setFileType("image/gif".equals(mimeType) ? 1 : 0);
        item.setFormat(mimeType);
        return item;
    }

    private static File copy(Uri uri) {
        if (sContext == null) {
            return null;
        }
        File target = new File(sContext.getCacheDir(), "matisse_" + System.nanoTime());
        try (InputStream in = sContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (IOException e) {
            return null;
        }
    }
}
