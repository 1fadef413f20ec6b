/*
 * Tracks which download ids have a record in a shared cache entry under "DOWNLOAD_FILE_ID", held
 * in memory as a map keyed by the id's decimal string. isDownloadRecorded loads the map only while
 * the field is null and then keeps using it, while removeDownloadRecord always re-reads the cache,
 * replaces the shared field, and writes back only when it actually deletes a key.
 */
package com.dratavan.xchat_android_library.utils.download;

import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.dratavan.xchat_android_library.utils.cache.CacheCallback;
import com.dratavan.xchat_android_library.utils.cache.CacheClientFactory;
import com.dratavan.xchat_android_library.utils.log.LogUtils;

/**
 * 记录所有下载任务的 id
 */
public class DownloadIdStore {
    /**
     * Keys are download ids as decimal strings. The map stays null until a cache read in
     * isDownloadRecorded or removeDownloadRecord assigns it.
     */
    private static LinkedTreeMap<String, String> completedIds;

    public static boolean isDownloadRecorded(long recordKey) {
        if (completedIds == null) {
            // A non-map cache value leaves the field null, so the next call tries the cache again.
            CacheClientFactory.getInstance().get("DOWNLOAD_FILE_ID", o -> {
                if (o instanceof LinkedTreeMap) {
                    completedIds = (LinkedTreeMap) o;
                }
            });
        }
        // Reports false whenever the map is still unassigned at this point, including when the
        // cache callback has not run yet.
        return completedIds != null ? completedIds.containsKey(String.valueOf(recordKey)) : false;
    }

    public static void removeDownloadRecord(Context context, final long recordKey) {
        // With a null context the cache is neither read nor changed.
        if (context == null) {
            return;
        }
        CacheClientFactory.getInstance().get("DOWNLOAD_FILE_ID", new CacheCallback() {
            @Override
            public void onResult(Object o) throws Exception {
                try {
                    // A missing or non-map value becomes an empty map, so isDownloadRecorded stops
                    // re-reading the cache afterwards.
                    if (o == null || !(o instanceof LinkedTreeMap)) {
                        completedIds = new LinkedTreeMap<>();
                    } else {
                        completedIds = (LinkedTreeMap) o;
                    }
                } catch (Exception e) {

                    LogUtils.logWithTag("CacheClient", e.toString());
                    completedIds = new LinkedTreeMap<>();
                }

                // For recordKey 42 the key is "42"; the cache is rewritten only if that key was
                // present.
                if (completedIds != null && completedIds.containsKey(String.valueOf(recordKey))) {
                    completedIds.remove(String.valueOf(recordKey));
                    CacheClientFactory.getInstance().put("DOWNLOAD_FILE_ID", completedIds);
                }
            }
        });
    }
}
