/*
 * Downloads files one at a time through a single serial okdownload queue, exposes each download as
 * an RxJava Single, and uses that to save remote images into the app album directory. The
 * constructor installs one queue-wide listener that forwards every callback to the
 * DownloadListener1 stored as the task's tag, so download() must set its per-call listener as the
 * tag before enqueueing. saveImage builds a timestamped .jpg name and calls download() through the
 * singleton. On success it broadcasts a media-scanner intent on the main thread; errors become
 * toasts, and the empty subscriber swallows them.
 */
package com.dratavan.xchat_android_core.community.download;

import android.content.Intent;
import android.net.Uri;

import com.liulishuo.okdownload.DownloadSerialQueue;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.utils.DirectoryHelper;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.File;

/**
 * <p> 下载模块 </p>
 */
public class DownloadModel extends BaseModel implements IDownloadModel {
    /**
     * Shared by all downloads, so tasks run in enqueue order, one after another.
     */
    private DownloadSerialQueue serialQueue;
    /**
     * Holds the most recently built task; each download() call replaces it.
     */
    private DownloadTask downloadTask;


    /**
     * The holder class is initialized on first access, so the queue and its forwarding listener
     * are set up exactly once.
     */
    public static DownloadModel get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        public static final DownloadModel INSTANCE = new DownloadModel();
    }

    private DownloadModel() {
        serialQueue = new DownloadSerialQueue();
        // The queue holds one listener, so it hands each callback to the listener kept on the task.
        serialQueue.setListener(new DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model info) {
                ((DownloadListener1) task.getTag()).taskStart(task, info);
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception e, Listener1Assist.Listener1Model info) {
                ((DownloadListener1) task.getTag()).taskEnd(task, cause, e, info);
            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {
                ((DownloadListener1) task.getTag()).retry(task, cause);
            }

            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                ((DownloadListener1) task.getTag()).connected(task, blockCount, currentOffset, totalLength);
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                ((DownloadListener1) task.getTag()).progress(task, currentOffset, totalLength);
            }
        });
    }


    /**
     * 下载文件
     */
    public Single<String> download(String url, String dir, String fileName) {

        // The task is built and enqueued only when the Single is subscribed, so each subscription
        // starts a new download, and nothing happens without a subscriber.
        return Single.create(emitter -> {
            DownloadTask.Builder builder = new DownloadTask.Builder(url, dir, fileName);

            // Throttles progress callbacks to at most one per 100 ms.
            builder.setMinIntervalMillisCallbackProcess(100);
            // Forces a fresh download even when a completed file with the same name already
            // exists.
            builder.setPassIfAlreadyCompleted(false);
            // Callbacks are posted to the UI thread, so the emitter below is signalled on the main
            // thread.
            builder.setAutoCallbackToUIThread(true);
            downloadTask = builder.build();
            // The queue listener casts this tag to DownloadListener1 on every callback, so it has
            // to be set before enqueue.
            downloadTask.setTag(new DownloadListener1() {
                @Override
                public void taskStart(DownloadTask task, Listener1Assist.Listener1Model info) {

                }

                /**
                 * 任务结束：未完成或文件不存在时视为下载失败
                 **/
                @Override
                public void taskEnd(DownloadTask task, EndCause cause, Exception e, Listener1Assist.Listener1Model info) {
                    // Any end cause other than COMPLETED fails the Single with the same generic
                    // message, and the exception e is not passed on.
                    if (cause != EndCause.COMPLETED) {
                        emitter.onError(new Throwable("下载失败"));
                    } else {
                        // A COMPLETED cause is double-checked by looking for dir/fileName on disk.
                        if (new File(dir, fileName).exists()) {
                            // Success carries an empty string, so callers rebuild the file path
                            // from dir and fileName themselves.
                            emitter.onSuccess("");
                        } else {
                            emitter.onError(new Throwable("下载失败"));
                        }
                    }

                }

                @Override
                public void retry(DownloadTask task, ResumeFailedCause cause) {

                }

                @Override
                public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {

                }

                @Override
                public void progress(DownloadTask task, long currentOffset, long totalLength) {

                }
            });
            // The serial queue starts this task once the tasks queued before it have finished.
            serialQueue.enqueue(downloadTask);
        });


    }


    /**
     * 保存图片
     */
    @Override
    public void saveImage(String fileName, final String url) {
        // Rejects with a toast any non-null url that does not begin with "http"; "https" urls pass
        // because they share the prefix.
        if (url != null && !url.startsWith("http")) {
            ToastUtils.show("保存链接不是http开头");

            return;
        }
        // Example: fileName "img" at millisecond clock 123 becomes "img123.jpg", so repeated saves
        // of the same name do not overwrite each other.
        fileName = fileName + System.currentTimeMillis() + ".jpg";
        final File dir = DirectoryHelper.get().getAppAlubmDir();
        final String finalFileName = fileName;
        // Starting from Single.just and flatMapping defers the directory check and the download
        // into the chain, so both failures reach doOnError.
        Single.just("").flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String s) throws Exception {
                // This message starts with "保存目录为空", which doOnError looks for so it can show this
                // text as it is.
                if (dir == null) {
                    return Single.error(new Throwable("保存目录为空，请保证APP权限正常，并重启APP"));
                }
                LogUtil.print("下载路径:");
                LogUtil.print(dir);
                LogUtil.print(finalFileName);
                return DownloadModel.get().download(url, dir.getPath(), finalFileName);
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(result -> {
            // 通知相册更新
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Rebuilds the same path download() wrote to, so the media scanner indexes the new
            // file for the album.
            Uri imgUri = Uri.fromFile(new File(dir, finalFileName));
            scannerIntent.setData(imgUri);
            BasicConfig.INSTANCE.getAppContext().sendBroadcast(scannerIntent);
            ToastUtils.show("已保存到本地相册");

        }).doOnError(throwable -> {
            String message = throwable.getMessage();
            // Only the directory error keeps its own text; download failures and other errors show
            // the generic "保存失败" toast.
            if (message != null && message.contains("保存目录为空")){
                ToastUtils.show(message);
            }else {
                ToastUtils.show("保存失败");
            }
        }).subscribe(result -> { }, throwable -> { });
    }
}
