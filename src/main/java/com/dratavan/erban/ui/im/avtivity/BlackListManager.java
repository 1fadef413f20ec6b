/*
 * Wraps the NIM friend service's black list for the login user in one shared instance. Reading the
 * accounts and checking one account are synchronous calls. Adding, removing and fetching profiles
 * return RxJava Singles. Add and remove pass the SDK a Callback, which turns a success, a failure
 * code or an exception into the Single's result. queryBlackListUsers reads the account list once,
 * builds one remote profile request per account and zips them into one list. Apart from the
 * empty-list shortcut, each Single is observed on the Android main thread, so subscribers can
 * touch views directly.
 */
package com.dratavan.erban.ui.im.avtivity;

import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The login user's IM black list (NIM friend service): who is on it, adding and removing an
 * account (each Single gives the account back), and the profiles of everyone on it.
 */
public class BlackListManager {

    /**
     * Created when the class loads. getInstance and get both return this object, and the private
     * constructor stops any other instance being made.
     */
    private static final BlackListManager INSTANCE = new BlackListManager();

    public static BlackListManager getInstance() {
        return INSTANCE;
    }

    public static BlackListManager get() {
        return INSTANCE;
    }

    private BlackListManager() {
    }

    public List<String> getBlackListAccounts() {
        return NIMClient.getService(FriendService.class).getBlackList();
    }

    public boolean isInBlackList(String account) {
        return NIMClient.getService(FriendService.class).isInBlackList(account);
    }

    public Single<String> addToBlackList(String account) {
        // Single.create runs the lambda once per subscriber, so nothing is sent until
        // subscription, and subscribing twice sends the request twice.
        return Single.<String>create(emitter -> NIMClient.getService(FriendService.class).addToBlackList(account)
                .setCallback(new Callback<>(emitter, account))).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<String> removeFromBlackList(String account) {
        return Single.<String>create(emitter -> NIMClient.getService(FriendService.class).removeFromBlackList(account)
                .setCallback(new Callback<>(emitter, account))).observeOn(AndroidSchedulers.mainThread());
    }

    /** The profiles of the black listed accounts, in the list's order. */
    public Single<List<NimUserInfo>> queryBlackListUsers() {
        // Read at call time, not at subscription, so the result follows the list as it stood when
        // this method ran.
        List<String> accounts = getBlackListAccounts();
        if (accounts.isEmpty()) {
            // Single.zip over no sources cannot produce a list, so an empty black list is answered
            // directly.
            return Single.just(new ArrayList<>());
        }
        List<Single<NimUserInfo>> users = new ArrayList<>();
        for (String account : accounts) {
            // One remote fetch per account; the requests start only when the zipped Single is
            // subscribed.
            users.add(Single.create(emitter -> NimUserInfoCache.getInstance().getUserInfoFromRemote(account, new RequestCallback<NimUserInfo>() {
                @Override
                public void onSuccess(NimUserInfo param) {
                    emitter.onSuccess(param);
                }

                @Override
                public void onFailed(int code) {
                    // An error from any one account fails the whole zip, so one profile that
                    // cannot be fetched means no list at all.
                    emitter.onError(new Exception("获取用户信息失败: " + code));
                }

                @Override
                public void onException(Throwable exception) {
                    emitter.onError(exception);
                }
            })));
        }
        // zip hands the results over as an Object array in the order of the sources list, which is
        // the black list's order, so each entry is cast back to NimUserInfo.
        return Single.zip(users, objects -> {
            List<NimUserInfo> list = new ArrayList<>();
            for (Object o : objects) {
                list.add((NimUserInfo) o);
            }
            return list;
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adapts a Void SDK callback to a Single that emits a fixed value on success; for add and
     * remove that value is the account.
     */
    private static final class Callback<T> implements RequestCallback<Void> {
        private final io.reactivex.SingleEmitter<T> emitter;
        private final T value;

        Callback(io.reactivex.SingleEmitter<T> emitter, T value) {
            this.emitter = emitter;
            this.value = value;
        }

        @Override
        public void onSuccess(Void param) {
            emitter.onSuccess(value);
        }

        @Override
        public void onFailed(int code) {
            // The failure code only reaches the caller inside this exception's message.
            emitter.onError(new Exception("操作失败: " + code));
        }

        @Override
        public void onException(Throwable exception) {
            emitter.onError(exception);
        }
    }
}
