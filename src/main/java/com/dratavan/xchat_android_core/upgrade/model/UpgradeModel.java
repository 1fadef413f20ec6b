/*
 * Checks the server for a newer app build, downloads the package and hands it to the system
 * installer. checkUpgrade caches the returned NewestVersionInfo, and downloadNewVersion needs that
 * cache to build one okdownload task, which it enqueues on a serial queue. The queue's single
 * listener forwards events for that task to the caller's DownLoadListener. At the end it compares
 * the file's MD5 with the cached value and, on a match, starts installation. downloadTask and
 * downLoadListener are shared state: a non-null task blocks a second download, and both fields are
 * cleared when the task ends.
 */
package com.dratavan.xchat_android_core.upgrade.model;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.liulishuo.okdownload.DownloadSerialQueue;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.upgrade.bean.NewestVersionInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.file.FileUtils;
import com.dratavan.xchat_android_library.utils.crypto.PasswordCrypto;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import retrofit2.http.GET;

/**
 * Describe: 实现类
 */
public class UpgradeModel extends BaseModel implements IUpgradeModel {

    private static final String TAG = "UpgradeModel";

    private static IUpgradeModel model = null;

    private NewestVersionInfo newestVersionInfo;
    private DownLoadListener downLoadListener;
    private boolean isDownloading = false;
    private boolean hasShowDialog = false;//是否显示过强制更新提示框

    private UpgradeModel() {
    }

    /**
     * Lazily builds the single instance; the second null check inside the class lock keeps two
     * racing first callers from each creating one.
     */
    public static IUpgradeModel get() {
        if (model == null) {
            synchronized (UpgradeModel.class) {
                if (model == null) {
                    model = new UpgradeModel();
                }
            }
        }
        return model;
    }

    private final Api api = ServiceFactory.create(Api.class);
    /**
     * The queued or running task. While it is non-null, new downloads are refused, and taskEnd
     * resets it to null.
     */
    private DownloadTask downloadTask;

    private void installApp(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required when the intent is started from the application context below,
            // which has no activity task of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(
                        getContext(),
                        getContext().getPackageName() + ".fileprovider",
                        file);
                intent.setDataAndType(
                        contentUri,
                        "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(
                        Uri.fromFile(file),
                        "application/vnd.android.package-archive");
            }
            if (BasicConfig.INSTANCE.getMainActivity() != null) {
                BasicConfig.INSTANCE.getMainActivity().startActivity(intent);
            } else {
                // if mainActivity has finish ,you only can startActivity with ApplicationContext.
                BasicConfig.INSTANCE.getAppContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 检查更新
     */
    @Override
    public Observable<NewestVersionInfo> checkUpgrade() {
        // Maps the server result into three outcomes: success with no data means no update and
        // becomes an "already latest" error; success with data is cached and emitted; anything
        // else fails with the server's message.
        return api.loadNewestVersion()
                .compose(RxHelper.handleSchedulers())
                .flatMap((Function<ServiceResult<NewestVersionInfo>, ObservableSource<NewestVersionInfo>>) newestVersionInfoServiceResult -> {
                    if (newestVersionInfoServiceResult.isSuccess() && newestVersionInfoServiceResult.getData() == null) {
                        return Observable.error(new Throwable("已是最新版本"));
                    } else if (newestVersionInfoServiceResult.isSuccess() && newestVersionInfoServiceResult.getData() != null) {
                        // downloadNewVersion reads this cached value, so it fails until some
                        // checkUpgrade subscription reaches this branch.
                        newestVersionInfo = newestVersionInfoServiceResult.getData();
                        return Observable.just(newestVersionInfoServiceResult.getData());
                    } else {
                        return Observable.error(new Throwable(newestVersionInfoServiceResult.getMessage()));
                    }
                });
    }

    /**
     * 下载新版本
     */
    @Override
    public Observable<String> downloadNewVersion(DownLoadListener downLoadListener) {
        // The missing-info check runs first, then the busy check. Neither one stores the new
        // listener.
        if (newestVersionInfo == null || TextUtils.isEmpty(newestVersionInfo.getUpdateDownloadLink())) {
            return Observable.error(new Throwable("没有新版本下载信息"));
        }
        if (downloadTask != null) {
            return Observable.error(new Throwable("正在下载中..."));
        }
        // Stored before enqueuing so the queue callbacks can reach it as soon as the task starts.
        this.downLoadListener = downLoadListener;
        File parentFile = FileUtils.isExternalStorageAvailable()
                ? BasicConfig.INSTANCE.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                : BasicConfig.INSTANCE.getAppContext().getFilesDir();
        DownloadTask.Builder builder = new DownloadTask.Builder(newestVersionInfo.getUpdateDownloadLink(), parentFile);
        // The file name comes from the server response, so task.getFile() in taskEnd is the only
        // way to find the saved path.
        builder.setFilenameFromResponse(Boolean.valueOf(true));
        // Progress callbacks come at most every 100 ms.
        builder.setMinIntervalMillisCallbackProcess(100);
        // false makes the task download again even if a finished file with the same name is
        // already there, so the MD5 check always runs on the new bytes.
        builder.setPassIfAlreadyCompleted(false);
        // Callbacks are posted to the main thread, so listener methods may touch UI.
        builder.setAutoCallbackToUIThread(true);
        downloadTask = builder.build();
        serialQueue.enqueue(downloadTask);
        // This only reports that the task was queued; the progress and the result arrive through
        // the listener.
        return Observable.just("下载中...");
    }

    @Override
    public boolean isDownloading() {
        if (downloadTask == null){
            return false;
        }
        else {
            // A task can exist while the queue reports a working id of 0 (for example, queued but
            // not started yet), and that case returns false.
            return serialQueue.getWorkingTaskId() != 0;
        }
    }

    @Override
    public boolean isHasShowDialog() {
        return hasShowDialog;
    }

    @Override
    public void setHasShowDialog(boolean hasShowDialog) {
        // The flag lives only in memory on the singleton, so it resets when the process restarts.
        this.hasShowDialog = hasShowDialog;
    }

    @Override
    public void stopDownload() {
        // The cancel ends in taskEnd with a non-COMPLETED cause, and that is where downloadTask is
        // cleared.
        if (downloadTask != null) downloadTask.cancel();
        // Whoever stopped the download no longer takes its callbacks.
        downLoadListener = null;
    }

    /**
     * 任务结束后 downLoadListener 一并置空, 当前仅用于检测更新下载apk, 且只支持单个任务.
     */
    private DownloadSerialQueue serialQueue = new DownloadSerialQueue(new DownloadListener1() {
        /**
         * 任务开始运行时回调.
         */
        @Override public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
            Log.e(TAG, "taskStart() called with: task = [" + task + "], model = [" + model + "]");
            // Every forwarding callback ignores events from any task other than the current
            // downloadTask.
            if (task.getId() != downloadTask.getId()) {
                return;
            }
            if (downLoadListener == null) {
                return;
            }
            downLoadListener.onStart();
        }


        /**
         * 下载进度回调.
         *
         * @param task           执行的任务.
         * @param increaseBytes  当前已下载的字节
         * @param totalBytes     总下载字节
         */
        @Override public void progress(DownloadTask task, long increaseBytes, long totalBytes) {
            Log.e(TAG, "progress() called with: task = [" + task + "], currentOffset = [" + increaseBytes + "], totalLength = [" + totalBytes + "]");
            if (task.getId() != downloadTask.getId()) {
                return;
            }
            if (downLoadListener == null) {
                return;
            }
            // Values pass through unchanged: after 5 MB of a 20 MB file, the listener gets
            // onProgress(5242880, 20971520).
            downLoadListener.onProgress(increaseBytes, totalBytes);
        }

        // retry and connected are only logged and never reach the listener.
        @Override public void retry(DownloadTask task, ResumeFailedCause cause) {
            Log.e(TAG, "retry() called with: task = [" + task + "], cause = [" + cause + "]");
        }

        @Override
        public void connected(DownloadTask task
                , int blockCount, long currentOffset, long totalLength) {
            Log.e(TAG, "connected() called with: task = [" + task + "], blockCount = [" + blockCount + "], currentOffset = [" + currentOffset + "], totalLength = [" + totalLength + "]");
        }

        @Override
        public void taskEnd(DownloadTask task,
                            EndCause cause,
                            Exception realCause,
                            Listener1Assist.Listener1Model model) {

            Log.e(TAG, "taskEnd() called with: task = [" + task + "], cause = [" + cause + "], realCause = [" + realCause
                    + "], model = [" + model + "]");
            if (task.getId() != downloadTask.getId()) {
                return;
            }
            // Cleared before the listener check, so a new download can start even after
            // stopDownload has detached the listener.
            downloadTask = null;
            if (downLoadListener == null) {
                return;
            }
            // Errors and cancels report the same message to the listener; realCause tells them
            // apart only in the log.
            if (cause != EndCause.COMPLETED) {
                if (realCause != null) {
                    // error
                    downLoadListener.onError("下载失败");
                } else {
                    //cancel
                    downLoadListener.onError("下载失败");
                }
                downLoadListener = null;
            } else {
                try {
                    // The check is an exact string comparison with the cached MD5, so a hash
                    // written in a different letter case counts as a mismatch. On a mismatch the
                    // file is left on disk and is not installed.
                    String fileMd5 = PasswordCrypto.getFileMd5(task.getFile());
                    boolean isSame = Objects.equals(fileMd5, newestVersionInfo.getUpdateFileMd5());
                    if (isSame) {
                        downLoadListener.onComplete(task.getFile());
                        installApp(task.getFile());
                    } else {
                        downLoadListener.onError("MD5验证不通过");
                    }
                    // Cleared after every outcome, so a finished task never calls back twice.
                    downLoadListener = null;

                } catch (IOException e) {
                    e.printStackTrace();
                    // If reading the file for its hash fails, the exception message goes to the
                    // listener and the install is skipped.
                    downLoadListener.onError(e.getMessage());
                    downLoadListener = null;
                }
            }
        }
    });

    /**
     * 网络相关
     */
    private interface Api {
        /**
         * 获取最新版本信息
         */
        @GET("/version/getNewestVersion")
        Observable<ServiceResult<NewestVersionInfo>> loadNewestVersion();
    }

    /**
     * Called on the main thread: onStart once, onProgress repeatedly, then a single onComplete or
     * onError, unless stopDownload detached the listener first.
     */
    public interface DownLoadListener {
        void onStart();

        void onComplete(File saveFile);

        void onError(String errorMsg);

        void onProgress(long progress, long total);
    }
}
