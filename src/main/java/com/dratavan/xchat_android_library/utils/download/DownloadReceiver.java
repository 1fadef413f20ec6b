/*
 * Handles DownloadManager broadcasts; on a completed download whose id DownloadIdStore has
 * recorded, it opens an install screen if the file is an APK and then drops the id's record.
 */
package com.dratavan.xchat_android_library.utils.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratavan.xchat_android_library.utils.log.LogUtils;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.logFormat(this, "DM onReceive: %s", intent);

        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // A missing extra yields -1, which is looked up as the key "-1".
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Downloads without a record, or any completed before the record map is loaded, are
            // ignored.
            if (!DownloadIdStore.isDownloadRecorded(downloadId)) {
                return;
            }

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // A null MIME type makes equalsIgnoreCase return false, so no install screen starts.
            if ("application/vnd.android.package-archive".equalsIgnoreCase(downloadManager.getMimeTypeForDownloadedFile(downloadId))) {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                // Needed because the activity is started from a receiver context, not from an
                // activity.
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setDataAndType(downloadManager.getUriForDownloadedFile(downloadId), downloadManager.getMimeTypeForDownloadedFile(downloadId));
                context.startActivity(installIntent);
            }

            // Runs for every recorded download, APK or not, so a repeat broadcast for this id is
            // ignored once the cache update lands.
            DownloadIdStore.removeDownloadRecord(context, downloadId);

        } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {

        }
    }
}
