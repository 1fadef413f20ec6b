/*
 * Reusable RxJava transformers for network calls, each usable on both Single and Observable
 * through compose. Small steps (thread switching, error conversion, unwrapping a ServiceResult)
 * are joined with ChainTransformer. Every composite here runs schedulers first, then exception
 * conversion, then result handling. convertException and getValidMessage turn network, timeout and
 * HTTP failures into user-facing text. A failed ServiceResult becomes a ServerException carrying
 * the server's code.
 */
package com.dratavan.xchat_android_core.utils.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.NullDataException;
import com.dratavan.xchat_android_core.patriarch.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.super_admin.model.exception.SAdminCannotGameException;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.OldHttpErrorHandleUtil;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

/**
 * Rx 的公共变换：线程切换、异常转成可读文案、把 ServiceResult 拆成 data、绑定界面生命周期。
 * 每个变换同时可用于 Single 和 Observable 的 compose。
 */
public class RxHelper {

    /**
     * 余额不足
     */
    public static final int CODE_BALANCE_NOT_ENOUGH = 2103;
    /**
     * 家长模式下进房受限
     */
    public static final int CODE_PM_ROOM_LIMIT = 30000;

    /**
     * Fallback text used whenever nothing better exists, including for null throwables and empty
     * server messages.
     */
    private static final String MSG_NET_ERROR = "网络异常，请检查网络后重试";
    private static final String MSG_NET_TIMEOUT = "网络连接超时，请稍后重试";

    /**
     * 同时实现 Single 和 Observable 的变换
     */
    public abstract static class RxTransformer<U, D> implements SingleTransformer<U, D>, ObservableTransformer<U, D> {
    }

    /**
     * 逐个数据做转换的变换，转换里抛出的异常成为下游的错误
     */
    private static class MapTransformer<U, D> extends RxTransformer<U, D> {
        private final Function<U, D> mapper;

        MapTransformer(Function<U, D> mapper) {
            this.mapper = mapper;
        }

        @Override
        public SingleSource<D> apply(Single<U> upstream) {
            // A checked exception thrown inside the mapper, such as ServerException, becomes the
            // stream's error and reaches the subscriber's onError.
            return upstream.map(mapper);
        }

        @Override
        public ObservableSource<D> apply(Observable<U> upstream) {
            return upstream.map(mapper);
        }
    }

    /**
     * 先做 first，再做 second
     */
    private static class ChainTransformer<U, M, D> extends RxTransformer<U, D> {
        private final RxTransformer<U, M> first;
        private final RxTransformer<M, D> second;

        ChainTransformer(RxTransformer<U, M> first, RxTransformer<M, D> second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public SingleSource<D> apply(Single<U> upstream) {
            // The output type of first feeds second, so order matters. For example, handleCommon
            // unwraps data only after the request's errors were converted.
            return upstream.compose(first).compose(second);
        }

        @Override
        public ObservableSource<D> apply(Observable<U> upstream) {
            return upstream.compose(first).compose(second);
        }
    }

    /**
     * 请求在 io 线程，结果回到主线程
     */
    public static <T> RxTransformer<T, T> handleSchedulers() {
        return new RxTransformer<T, T>() {
            @Override
            public SingleSource<T> apply(Single<T> upstream) {
                // subscribeOn runs the request on the io pool, and unsubscribeOn keeps disposal,
                // which may cancel a network call, off the main thread. observeOn delivers
                // results, and runs any operators composed later, on the main thread.
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }

            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 网络层的异常换成带可读文案的异常，其他异常原样传下去
     */
    public static <T> RxTransformer<T, T> handleException() {
        return new RxTransformer<T, T>() {
            @Override
            public SingleSource<T> apply(Single<T> upstream) {
                // Only the error is replaced; a successful value passes through untouched.
                return upstream.onErrorResumeNext(throwable -> Single.error(convertException(throwable)));
            }

            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // The explicit cast selects the Function overload of onErrorResumeNext rather than
                // the one that takes an ObservableSource.
                return upstream.onErrorResumeNext((Function<Throwable, ObservableSource<T>>)
                        throwable -> Observable.error(convertException(throwable)));
            }
        };
    }

    /**
     * 线程切换加异常转换
     */
    public static <T> RxTransformer<T, T> handleSchAndExce() {
        // Conversion comes after observeOn, so it runs on the main thread. Errors raised by
        // operators composed after this step are not converted by it.
        return new ChainTransformer<>(RxHelper.<T>handleSchedulers(), RxHelper.<T>handleException());
    }

    /**
     * 成功时取出 data，失败时成为 ServerException；data 为空时成为 NullDataException
     */
    public static <T> RxTransformer<ServiceResult<T>, T> handleBeanData() {
        return new MapTransformer<>(result -> {
            // Failure is checked before data, so a failed result with null data gives
            // ServerException, not NullDataException.
            if (!result.isSuccess()) {
                throw createThrowable(result);
            }
            if (result.getData() == null) {
                throw new NullDataException();
            }
            return result.getData();
        });
    }

    /**
     * 线程切换、异常转换，再取出 data
     */
    public static <T> RxTransformer<ServiceResult<T>, T> handleCommon() {
        // The unwrap runs after observeOn, so data is taken out on the main thread.
        // ServerException and NullDataException raised there skip convertException, which would
        // leave them unchanged anyway.
        return new ChainTransformer<>(RxHelper.<ServiceResult<T>>handleSchAndExce(), RxHelper.<T>handleBeanData());
    }

    /**
     * 同 handleCommon()，data 为空时用 defaultData 给的值
     */
    public static <T> RxTransformer<ServiceResult<T>, T> handleCommon(Callable<T> defaultData) {
        return new ChainTransformer<>(RxHelper.<ServiceResult<T>>handleSchAndExce(), new MapTransformer<ServiceResult<T>, T>(result -> {
            if (!result.isSuccess()) {
                throw createThrowable(result);
            }
            if (result.getData() == null) {
                // An exception thrown by defaultData becomes the stream's error like any other
                // mapper failure.
                return defaultData.call();
            }
            return result.getData();
        }));
    }

    /**
     * 只关心成功与否，成功时给出服务端的 message（没有时为空串）
     */
    public static <T> RxTransformer<ServiceResult<T>, String> handleIgnoreData() {
        return new MapTransformer<>(result -> {
            if (!result.isSuccess()) {
                throw createThrowable(result);
            }
            // A success with no message still emits, as the empty string, because RxJava streams
            // reject null items.
            return result.getMessage() == null ? "" : result.getMessage();
        });
    }

    /**
     * data 为字符串的结果，data 为空时给空串
     */
    public static RxTransformer<ServiceResult<String>, String> handleStringData() {
        return new MapTransformer<>(result -> {
            if (!result.isSuccess()) {
                throw createThrowable(result);
            }
            // Null data becomes "" rather than an error, unlike handleBeanData.
            return result.getData() == null ? "" : result.getData();
        });
    }

    /**
     * 错误码 30000（家长模式进房受限）成为 PmRoomLimitException，其余结果原样传下去
     */
    public static <T> RxTransformer<ServiceResult<T>, ServiceResult<T>> handleRoomPmLimit() {
        return new MapTransformer<>(result -> {
            // The code is tested whether or not isSuccess is true, and only 30000 is intercepted.
            // getValidMessage supplies the fallback text when the server message is empty.
            if (result.getCode() == CODE_PM_ROOM_LIMIT) {
                throw new PmRoomLimitException(getValidMessage(result));
            }
            return result;
        });
    }

    /**
     * 购买类接口：错误码 2103（余额不足）成为 BalanceNotEnoughExeption，其余结果原样传下去
     */
    public static <T> RxTransformer<ServiceResult<T>, ServiceResult<T>> handleGoods() {
        return new MapTransformer<>(result -> {
            if (result.getCode() == CODE_BALANCE_NOT_ENOUGH) {
                // Takes result.getMessage() directly rather than getValidMessage, so the exception
                // carries exactly the server's text.
                throw new BalanceNotEnoughExeption(result.getMessage());
            }
            return result;
        });
    }

    /**
     * 当前用户是超管时，失败结果成为 SAdminCannotGameException，其余结果原样传下去
     */
    public static <T> RxTransformer<ServiceResult<T>, ServiceResult<T>> handleSAdminError() {
        return new MapTransformer<>(result -> {
            if (!result.isSuccess()) {
                // Reads the cached login user. With no cached user, or one who is not a super
                // admin, the failed result passes on unchanged for later steps to handle.
                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                if (userInfo != null && userInfo.isSuperAdmin()) {
                    throw new SAdminCannotGameException(getValidMessage(result));
                }
            }
            return result;
        });
    }

    /**
     * 在 io 线程请求，主线程取 data；失败时提示服务端的文案
     */
    public static <T> RxTransformer<ServiceResult<T>, T> singleMainResult() {
        return singleMainResult(true);
    }

    /**
     * 同 singleMainResult()，失败时不提示
     */
    public static <T> RxTransformer<ServiceResult<T>, T> singleMainResultNoToast() {
        return singleMainResult(false);
    }

    /**
     * @param isNeedIntercept 失败时是否在主线程提示错误文案
     */
    public static <T> RxTransformer<ServiceResult<T>, T> singleMainResult(boolean isNeedIntercept) {
        RxTransformer<ServiceResult<T>, T> toast = new RxTransformer<ServiceResult<T>, T>() {
            @Override
            public SingleSource<T> apply(Single<ServiceResult<T>> upstream) {
                // Unwrapping inside this step means ServerException and NullDataException also
                // reach the toast, not only network errors.
                return upstream.compose(RxHelper.<T>handleBeanData())
                        .doOnError(throwable -> {
                            if (isNeedIntercept) {
                                // doOnError only adds a side effect, and the error still reaches
                                // the subscriber after the toast. The toast shows on the main
                                // thread because observeOn came earlier in the chain.
                                ToastUtils.show(getValidMessage(throwable));
                            }
                        });
            }

            @Override
            public ObservableSource<T> apply(Observable<ServiceResult<T>> upstream) {
                return upstream.compose(RxHelper.<T>handleBeanData())
                        .doOnError(throwable -> {
                            if (isNeedIntercept) {
                                ToastUtils.show(getValidMessage(throwable));
                            }
                        });
            }
        };
        return new ChainTransformer<>(RxHelper.<ServiceResult<T>>handleSchAndExce(), toast);
    }

    /**
     * 界面销毁时取消订阅；context 不是带生命周期的界面时不做绑定
     */
    public static <T> LifecycleTransformer<T> bindContext(Context context) {
        if (context instanceof LifecycleProvider) {
            // The cast expects the provider to emit ActivityEvent, as AbstractMvpActivity does.
            // The stream then ends once DESTROY is emitted.
            return ((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY);
        }
        // Observable.never emits nothing, so this transformer never ends the stream and the
        // subscription lives until it is disposed elsewhere.
        return RxLifecycle.bind(Observable.never());
    }

    public static <T> LifecycleTransformer<T> bindActivity(Activity activity) {
        // Ends at DESTROY when the activity is a LifecycleProvider; otherwise it never ends.
        return bindContext(activity);
    }

    public static <T> LifecycleTransformer<T> bindFragment(LifecycleProvider<?> fragment) {
        // For AbstractMvpFragment this ends at the event opposite the current one. For example, a
        // subscription made after CREATE_VIEW ends at DESTROY_VIEW.
        return fragment.bindToLifecycle();
    }

    /**
     * 把失败的结果转成带错误码的异常
     */
    public static ServerException createThrowable(ServiceResult<?> result) {
        // The code is kept so callers can branch on it. The text falls back to the generic network
        // message when the server sent none.
        return new ServerException(getValidMessage(result), result.getCode());
    }

    /**
     * 给用户看的错误文案，从不为空
     */
    public static String getValidMessage(Throwable throwable) {
        if (throwable == null) {
            return MSG_NET_ERROR;
        }
        // Converting first means raw network exceptions yield friendly text: an
        // UnknownHostException gives the network-error message rather than its own.
        Throwable converted = convertException(throwable);
        if (TextUtils.isEmpty(converted.getMessage())) {
            return MSG_NET_ERROR;
        }
        return converted.getMessage();
    }

    /**
     * 失败结果给用户看的文案，从不为空
     */
    public static String getValidMessage(ServiceResult<?> result) {
        if (result == null || TextUtils.isEmpty(result.getMessage())) {
            return MSG_NET_ERROR;
        }
        return result.getMessage();
    }

    /**
     * 异常的原始描述，没有描述时用异常的类名
     */
    public static String getNotEmptyError(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        if (TextUtils.isEmpty(throwable.getMessage())) {
            // For example, an exception with no message yields "NullPointerException", and null
            // input gives an empty string.
            return throwable.getClass().getSimpleName();
        }
        return throwable.getMessage();
    }

    private static Throwable convertException(Throwable throwable) {
        // Both mean the server could not be reached; the original exception is kept as the cause.
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            return new Throwable(MSG_NET_ERROR, throwable);
        }
        if (throwable instanceof SocketTimeoutException) {
            return new Throwable(MSG_NET_TIMEOUT, throwable);
        }
        // HTTP status errors become ServerException whose code is the HTTP status and whose text
        // comes from OldHttpErrorHandleUtil.
        if (throwable instanceof HttpException) {
            return new ServerException(OldHttpErrorHandleUtil.handle(throwable), ((HttpException) throwable).code());
        }
        // Everything else passes through unchanged, including ServerException and the exceptions
        // the handle methods raise.
        return throwable;
    }
}
