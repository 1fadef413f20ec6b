/*
 * Uploads the app's diagnostic log files and collects the string each upload emits. Each upload
 * method gets one source's log file list from AppLog, pairs each file with a name prefix built
 * from the cached login uid and the current time, and runs a Flowable that calls
 * FileModel.uploadFileWithProcess per file. Results are gathered into a Single with toList. An
 * upload failure is logged and turned into an empty list, so it reaches subscribers as a success
 * rather than an error. zegoavLogCpAndUpload copies each file through FileModel.copyFile and
 * uploads the copy.
 */
package com.dratavan.xchat_android_core.utils;

import android.content.Context;
import android.util.Log;

import com.dratavan.erban.log.AppLog;
import com.dratavan.xchat_android_core.file.FileInfo;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogUploadUtils {
    public static Single<List<String>> appLogUpload(Context context) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // With no cached login user the uid falls back to 0, so prefixes start with "0_". Files
        // and prefixes are built when this method is called, not on subscribe, so the timestamps
        // are call-time values.
        long uid = userInfo != null ? userInfo.getUid() : 0;
        List<File> files = AppLog.getAppLogFiles(context);
        AppLog.logObject(files);
        List<FileInfo> fileInfoList = new ArrayList<>();
        for (int index = 0; index < files.size(); index++) {
            File file = files.get(index);
            // The prefix is uid, time and list index, each followed by "_". For example, uid 1001
            // and the third file give "1001_<millis>_2_". The index keeps prefixes distinct even
            // within the same millisecond.
            FileInfo fileInfo = new FileInfo(file.getAbsolutePath(), uid + "_" + System.currentTimeMillis() + "_" + index + "_");
            fileInfoList.add(fileInfo);
        }

        // flatMap runs the uploads concurrently, so strings land in the list in completion order,
        // which may differ from file order. An empty file list completes at once with an empty
        // list.
        return Flowable.fromIterable(fileInfoList)
                .flatMap(new Function<FileInfo, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(FileInfo o) throws Exception {
                        return FileModel.get().uploadFileWithProcess(o.getPath(), o.getPrefix()).toFlowable();
                    }
                }).toList().onErrorReturn(new Function<Throwable, List<String>>() {
                    @Override
                    public List<String> apply(Throwable throwable) throws Exception {
                        if (throwable != null) {
                            AppLog.errorDefaultTag("appLogUpload-throwable" + throwable.toString());
                        }

                        return new ArrayList<>();
                    }
                });
    }


    public static Single<List<String>> agoraLogUpload(Context context) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        long uid = userInfo != null ? userInfo.getUid() : 0;
        List<File> files = AppLog.getRtcLogFiles(context);
        List<FileInfo> fileInfoList = new ArrayList<>();
        for (File file : files) {
            // No index is appended here, so files handled in the same millisecond get identical
            // prefixes.
            FileInfo fileInfo = new FileInfo(file.getAbsolutePath(), uid + "_" + System.currentTimeMillis() + "_");
            fileInfoList.add(fileInfo);
        }

        return Flowable.fromIterable(fileInfoList)
                .flatMap(new Function<FileInfo, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(FileInfo o) throws Exception {
                        Log.i("LogUploadUtils", "path-" + o.getPath());
                        return FileModel.get().uploadFileWithProcess(o.getPath(), o.getPrefix()).toFlowable();
                    }
                }).toList().onErrorReturn(new Function<Throwable, List<String>>() {
                    @Override
                    public List<String> apply(Throwable throwable) throws Exception {
                        if (throwable != null) {
                            AppLog.errorDefaultTag("agoraLogUpload-throwable" + throwable.toString());
                        }

                        return new ArrayList<>();
                    }
                });
    }

    /**
     * Only emits a fixed string. Creation is subscribed on the io scheduler and the result is
     * delivered on the Android main thread, so subscribers receive it asynchronously.
     */
    public static Single<String> flushWujieLog() {
        return Single.create((SingleOnSubscribe<String>) e -> {
            e.onSuccess("wujie-flushLog-success");
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<List<String>> nimLogUpload(Context context) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        long uid = userInfo != null ? userInfo.getUid() : 0;
        List<File> files = AppLog.getNimLogFiles(context);
        List<FileInfo> fileInfoList = new ArrayList<>();
        for (File file : files) {
            FileInfo fileInfo = new FileInfo(file.getAbsolutePath(), uid + "_" + System.currentTimeMillis() + "_");
            fileInfoList.add(fileInfo);
        }

        return Flowable.fromIterable(fileInfoList)
                .flatMap(new Function<FileInfo, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(FileInfo o) throws Exception {
                        Log.i("LogUploadUtils", "path-" + o.getPath());
                        return FileModel.get().uploadFileWithProcess(o.getPath(), o.getPrefix()).toFlowable();
                    }
                }).toList().onErrorReturn(new Function<Throwable, List<String>>() {
                    @Override
                    public List<String> apply(Throwable throwable) throws Exception {
                        if (throwable != null) {
                            AppLog.errorDefaultTag("nimLogUpload-throwable" + throwable.toString());
                        }

                        return new ArrayList<>();
                    }
                });
    }

    public static Single<List<String>> zegoavLogUpload(Context context) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        long uid = userInfo != null ? userInfo.getUid() : 0;
        List<File> files = AppLog.getZegoLogFiles(context);
        List<FileInfo> fileInfoList = new ArrayList<>();
        for (File file : files) {
            // Each chosen zego log path is written to the error log before upload, so the selected
            // files show up in AppLog.
            AppLog.errorDefaultTag("zegoavLogUpload-path-" + file.getAbsolutePath());
            FileInfo fileInfo = new FileInfo(file.getAbsolutePath(), uid + "_" + System.currentTimeMillis() + "_");
            fileInfoList.add(fileInfo);
        }

        return Flowable.fromIterable(fileInfoList)
                .flatMap(new Function<FileInfo, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(FileInfo o) throws Exception {
                        return FileModel.get().uploadFileWithProcess(o.getPath(), o.getPrefix()).toFlowable();
                    }
                }).toList().onErrorReturn(new Function<Throwable, List<String>>() {
                    @Override
                    public List<String> apply(Throwable throwable) throws Exception {
                        if (throwable != null) {
                            AppLog.errorDefaultTag("zegoavLogUpload-throwable-" + throwable.toString());
                        }

                        return new ArrayList<>();
                    }
                });
    }

    /**
     * Copies each zego log file to a "cp_" file first and uploads the copy.
     */
    public static Single<List<String>> zegoavLogCpAndUpload(Context context) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        long uid = userInfo != null ? userInfo.getUid() : 0;
        // Computed once, so every copied file shares this prefix, unlike the per-file prefixes in
        // the other methods.
        final String prefix = uid + "_" + System.currentTimeMillis() + "_";
        List<File> files = AppLog.getZegoLogFiles(context);
        return Flowable.fromIterable(files)
                .flatMap(new Function<File, Publisher<File>>() {
                    @Override
                    public Publisher<File> apply(File file) throws Exception {
                        String path = file.getAbsolutePath();
                        // String.replace swaps every occurrence in the full path, directory names
                        // included. For example, ".../zegoavlog1.txt" becomes
                        // ".../cp_zegoavlog1.txt". A path without that text yields a target equal
                        // to the source.
                        String target = path.replace("zegoavlog", "cp_zegoavlog");
                        return FileModel.get().copyFile(path, target).toFlowable();
                    }
                })
                .flatMap(new Function<File, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(File o) throws Exception {
                        // Uploads the path of the File that copyFile emitted, using the shared
                        // prefix.
                        return FileModel.get().uploadFileWithProcess(o.getPath(), prefix).toFlowable();
                    }
                }).toList().onErrorReturn(new Function<Throwable, List<String>>() {
                    @Override
                    public List<String> apply(Throwable throwable) throws Exception {
                        if (throwable != null) {
                            AppLog.errorDefaultTag("zegoavLogUpload-throwable-" + throwable.toString());
                        }

                        return new ArrayList<>();
                    }
                });
    }
}
