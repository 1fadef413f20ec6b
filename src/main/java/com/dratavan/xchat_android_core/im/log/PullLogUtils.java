/*
 * Flushes logs, uploads the app, IM and Agora log files in parallel, and packs the returned URL
 * lists into one JSON string. pullLog then posts that string as a feedback entry for the current
 * user.
 */
package com.dratavan.xchat_android_core.im.log;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dratavan.erban.log.AppLog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_core.utils.LogUploadUtils;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.util.List;

public class PullLogUtils {

    /**
     * Builds a one-element JSON array whose fields are comma-joined URL lists. For example, app
     * URLs [a, b] give "app":"a,b", and an empty list gives "". The same string is logged before
     * it is returned.
     */
    private static String getLogUrl(List<String> appUrls, List<String> yunxinUrls, List<String> agoraUrls){
        JsonObject object = new JsonObject();
        object.addProperty("app", TextUtils.join(",", appUrls));
        object.addProperty("nimlog", TextUtils.join(",", yunxinUrls));
        object.addProperty("agoralog", TextUtils.join(",", agoraUrls));
        JsonArray array = new JsonArray();
        array.add(object);
        AppLog.logDefault(array.toString());
        return array.toString();
    }

    public static void pullLog(){
        // The feedback title is a fixed prefix plus the current time. The result of the feedback
        // call is discarded.
        uploadLog().flatMap(new Function<String, SingleSource<?>>() {
            @Override
            public SingleSource<?> apply(String s) throws Exception {
                return HomeModel.get().commitFeedback(AuthModel.get().getCurrentUid()
                        , "后台拉取log-" + DateFormatUtil.formatCurrentTime(), null, s, null, "云信消息");
            }
        }).subscribe();
    }

    public static Single<String> uploadLog() {
        // The uploads start only after the flush emits, and its string is ignored. zip emits once
        // all three uploads succeed and fails if any one fails. The final string is delivered on
        // the main thread.
        return LogUploadUtils.flushWujieLog().flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String s) throws Exception {
                Context context = BasicConfig.INSTANCE.getAppContext();
                return Single.zip(LogUploadUtils.appLogUpload(context), LogUploadUtils.nimLogUpload(context)
                        , LogUploadUtils.agoraLogUpload(context), new Function3<List<String>, List<String>, List<String>, String>() {
                            @Override
                            public String apply(List<String> appUrls, List<String> yunxinUrls, List<String> agoraUrls) throws Exception {
                                return getLogUrl(appUrls, yunxinUrls, agoraUrls);
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

}
