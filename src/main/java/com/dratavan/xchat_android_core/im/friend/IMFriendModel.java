/*
 * Lazily created singleton over the NetEase NIM friend service. Friend accounts are always read
 * live from NIM. When the singleton is built, it registers a friend-change observer that deletes
 * recent contacts for removed friends and then publishes a RelationShipEvent with the current
 * friend list. Friend profiles are loaded by slicing the account list into a page, joining it with
 * commas and calling the /user/list endpoint; the result is emitted on the Android main thread. A
 * separate in-memory list records accounts whose tips were closed.
 */
package com.dratavan.xchat_android_core.im.friend;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.dratavan.xchat_android_core.bean.response.result.UserListResult;
import com.dratavan.xchat_android_core.manager.BaseMvpModel;
import com.dratavan.xchat_android_core.manager.IMMessageManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RelationShipEvent;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class IMFriendModel extends BaseMvpModel
{
    /**
     * Volatile is needed for the double-checked locking in get(), so other threads see a fully
     * built instance.
     */
    private static volatile IMFriendModel model;
    private Api api;
    /**
     * Held only in memory, with no lock and no duplicate check, so it is empty again whenever a
     * new process creates the singleton.
     */
    private List<String> tipsList;

    public static IMFriendModel get()
    {
        if (model == null) {
            synchronized (IMFriendModel.class) {
                // The second check inside the lock stops two threads that both passed the outer
                // check from each building an instance and registering two observers.
                if (model == null) {
                    model = new IMFriendModel();
                }
            }
        }
        return model;
    }

    private IMFriendModel() {
        api = ServiceFactory.create(Api.class);
        tipsList = new ArrayList<>();
        Observer<FriendChangedNotify> friendChangedObserver = friendChangedNotify -> {
            //处理删除联系人的情况
            List<String> deletedFriends = friendChangedNotify.getDeletedFriends();

            // Only deletions touch recent contacts; added friends go straight to the event below.
            if (deletedFriends != null && deletedFriends.size() > 0)
            {
                for (int i = 0; i < deletedFriends.size(); i++)
                {
                    String account = deletedFriends.get(i);
                    IMMessageManager.get().deleteRecentContact(account);
                }
            }
            // Published on every change, whether or not anything was deleted, with the account
            // list read after the change.
            IMNetEaseManager.get().getRelationShipEventObservable().onNext(new RelationShipEvent().setEvent(2).setAccounts(getMyFriendsAccounts()));
        };
        // Passing true registers the observer. This runs once, because the constructor runs only
        // once per singleton.
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendChangedObserver, true);
    }

    public boolean hasCloseTips(String account) {
        return tipsList.contains(account);
    }

    public boolean addCloseTipsAccount(String account) {
        // Returns the result of ArrayList.add, which is always true; an account added twice is
        // stored twice.
        return tipsList.add(account);
    }

    public List<String> getTipsList() {
        // Returns the live list, so a caller that changes it changes the shared state.
        return tipsList;
    }

    public Single<List<UserInfo>> getMyFriendsUserInfos(final int pageNum, final int pageSize)
    {
        // These argument checks throw at call time, before any Single exists, rather than through
        // onError.
        if (pageNum < 1)
        {
            throw new IllegalArgumentException("页码从1开始");
        }
        if (pageSize < 1)
        {
            throw new IllegalArgumentException("每页大小必须大于1 pageSize >= 1");
        }
        return Single.create((SingleEmitter<List<UserInfo>> emitter) ->
        {
            // Read at subscribe time on the io thread, so the page reflects the friend list at
            // that moment.
            List<String> allAccounts = getMyFriendsAccounts();
            if (allAccounts.size() < 1)
            {
                emitter.onSuccess(new ArrayList<>());
                return;
            }
            // Example with pageNum 3 and pageSize 10: fromIndex is 20 and toIndex is 30. With 25
            // accounts, toIndex is clamped to 25 and accounts 20 to 24 are returned. With exactly
            // 20 accounts, 20 > 19 and an empty list is emitted.
            int fromIndex = (pageNum - 1) * pageSize;
            int toIndex = pageNum * pageSize;
            if (fromIndex > allAccounts.size() - 1)
            {
                emitter.onSuccess(new ArrayList<>());
                return;
            }
            List<String> pageAccounts = allAccounts.subList(fromIndex, toIndex > allAccounts.size() ? allAccounts.size() : toIndex);
            // Joins the page as "a,b,c", with a comma between items and none at the end, for the
            // single uids query value.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < pageAccounts.size(); i++)
            {
                sb.append(pageAccounts.get(i));
                if (i < pageAccounts.size() - 1)
                {
                    sb.append(",");
                }
            }
            // The BiConsumer receives either a result or an error, and each outcome is forwarded
            // to the outer emitter exactly once.
            api.getUserInfoListByUids(sb.toString()).subscribe(new io.reactivex.functions.BiConsumer<UserListResult, Throwable>()
            {
                @Override
                public void accept(UserListResult result, Throwable e) throws Exception
                {
                    if (e != null)
                    {
                        emitter.onError(e);
                        return;
                    }
                    if (result.isSuccess())
                    {
                        emitter.onSuccess(result.getData());
                    }
                    else
                    {
                        // A server-side failure becomes a plain Throwable that carries only the
                        // server's message.
                        emitter.onError(new Throwable(result.getMessage()));
                    }
                }
            });
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Single<List<UserInfo>> getAllMyFriendsUserInfos()
    {
        // An empty friend list gives an error here, while the paged method emits an empty list for
        // the same case.
        if (getMyFriendsAccounts().size() < 1)
        {
            return Single.error(new Throwable("没有好友."));
        }
        // One page as large as the whole list: fromIndex is 0 and toIndex equals the count, so
        // every account is requested in one call.
        return getMyFriendsUserInfos(1, getMyFriendsAccounts().size());
    }

    public List<String> getMyFriendsAccounts() {
        return NIMClient.getService(FriendService.class).getFriendAccounts();
    }

    public boolean isMyFriend(String account){
        return NIMClient.getService(FriendService.class).isMyFriend(account);
    }

    /**
     * Retrofit interface built by ServiceFactory. All uids go in one comma-separated query
     * parameter.
     */
    private interface Api
    {
        @GET("/user/list")
        Single<UserListResult> getUserInfoListByUids(@Query("uids") String uids);
    }
}
