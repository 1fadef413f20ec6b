/*
 * Lazy singleton around one Retrofit call. goBack posts uid and fuid on the IO scheduler and
 * reports on the main thread by posting a GoBackEvent to the default EventBus; it returns nothing.
 * Callers must be registered for GoBackEvent to learn the outcome.
 */
package com.dratavan.xchat_android_core.recall;

import android.annotation.SuppressLint;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.recall.event.GoBackEvent;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 召回用户：回归的用户填写召回人后领取回归礼物，结果以 GoBackEvent 发出
 */
public class RecallModel extends BaseModel {

    private final Api api;

    /**
     * Holder class: INSTANCE is created on the first call to get(), and class initialization makes
     * that creation thread-safe.
     */
    private static final class Helper {
        public static final RecallModel INSTANCE = new RecallModel();
    }

    public static RecallModel get() {
        return Helper.INSTANCE;
    }

    private RecallModel() {
        api = ServiceFactory.create(Api.class);
    }

    interface Api {
        @POST("/user/recall/goBack")
        Observable<ServiceResult<Object>> goBack(@Query("uid") String uid,
                                                 @Query("fuid") String fuid);
    }

    /**
     * The Disposable from subscribe is dropped, which is why the lint check is suppressed; the
     * caller has no handle to cancel the request.
     */
    @SuppressLint("CheckResult")
    public void goBack(String uid, String fuid) {
        // On a transport error the event's error is the exception's message, or its toString when
        // the message is null, so isFailed is true in that case.
        api.goBack(uid, fuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A reply can arrive with no transport error and still report failure; that
                    // case posts the server's error message instead of data.
                    if (result.isSuccess()) {
                        EventBus.getDefault().post(new GoBackEvent(result, null));
                    } else {
                        EventBus.getDefault().post(new GoBackEvent(null, result.getErrorMessage()));
                    }
                }, e -> EventBus.getDefault().post(new GoBackEvent(null,
                        e.getMessage() != null ? e.getMessage() : e.toString())));
    }
}
