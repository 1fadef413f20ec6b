/*
 * Holds the logged-in user's profile in memory and fetches, edits and caches user data through a
 * Retrofit interface that is built once in the singleton's constructor. The constructor registers
 * with EventBus, so events drive the shared state: login fetches the profile into currentUserInfo,
 * logout clears it along with the 50-entry LruCache of profiles, and level-up events refresh it.
 * The profile edit and photo calls chain into updateCurrentUserInfo, which re-reads the server
 * copy, passes it through NobleUtil, stores it in both currentUserInfo and the cache, and posts
 * LoginUserInfoUpdateEvent. getUserInfo reads from memory first: the current user through
 * getCurrentUserInfo, other users from the LruCache, and only then from the server.
 */
package com.dratavan.xchat_android_core.user;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.LruCache;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.RoomHistoryInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bean.response.result.GiftWallListResult;
import com.dratavan.xchat_android_core.bean.response.result.UserListResult;
import com.dratavan.xchat_android_core.bean.response.result.UserResult;
import com.dratavan.xchat_android_core.level.event.CharmLevelUpEvent;
import com.dratavan.xchat_android_core.level.event.LevelUpEvent;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.user.bean.GiftAchievementInfo;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_core.user.bean.NewUserInfo;
import com.dratavan.xchat_android_core.user.bean.UserGameInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserRandomConfig;
import com.dratavan.xchat_android_core.user.event.CurrentUserInfoCompleteEvent;
import com.dratavan.xchat_android_core.user.event.CurrentUserInfoCompleteFailEvent;
import com.dratavan.xchat_android_core.user.event.LoadLoginUserInfoEvent;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_core.user.event.NeedBindPhoneEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.StringUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.crypto.CryptoUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Final, with a private constructor, so Helper.INSTANCE is the only instance and get() is the only
 * way to reach it.
 */
public final class UserModel extends BaseModel implements IUserModel {

    private static final String TAG = "UserModel";

    /**
     * Holder idiom: the JVM initializes Helper, and so builds INSTANCE, on the first call to
     * get(), and class initialization makes that creation happen once even under concurrent first
     * calls.
     */
    private static final class Helper {
        public static final IUserModel INSTANCE = new UserModel();
    }

    public static IUserModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Proxy for the private Api interface; each call on it returns a Single for one HTTP endpoint.
     */
    private final Api api;

    /**
     * Volatile so a profile written inside an Rx callback is visible to readers on other threads.
     * It stays null until onLogin or updateCurrentUserInfo succeeds and goes back to null in
     * onLogout.
     */
    private volatile UserInfo currentUserInfo = null;

    /**
     * Keyed by uid and holding at most 50 profiles, with the least recently used entry evicted
     * first. The current user is also written here, but getUserInfo serves the current user from
     * currentUserInfo instead.
     */
    private volatile LruCache<Long, UserInfo> cache = new LruCache<>(50);

    private UserModel() {
        api = ServiceFactory.create(Api.class);
        // Registering here lets the @Subscribe methods below receive login, logout and level
        // events from the first get() onward.
        EventBus.getDefault().register(this);
    }

    /**
     * Asks the server whether the current user may chat with uid, and emits that answer rather
     * than failing on a negative reply. A successful result whose data is a Boolean emits that
     * flag, and a false flag shows the server message as a toast. A failed result also shows its
     * message and emits false. Example: success with data false and a message shows the toast and
     * emits false.
     */
    @Override
    public Single<Boolean> checkChat(long uid) {
        return api.checkChat(AuthModel.get().getCurrentUid(), uid)
                .flatMap(new Function<ServiceResult, SingleSource<Boolean>>() {
                    @Override
                    public SingleSource<Boolean> apply(ServiceResult result) throws Exception {
                        if (result.isSuccess()) {
                            if (result.getData() != null) {

                                try {
                                    // The cast throws ClassCastException when data is not a
                                    // Boolean; the catch below swallows it, so control reaches the
                                    // final return and the Single emits false.
                                    boolean flag = (Boolean) result.getData();
                                    if (!flag) {
                                        //失败的
                                        if (!TextUtils.isEmpty(result.getMessage())) {
                                            ToastUtils.show(result.getMessage());
                                        }
                                    }
                                    return Single.just(flag);

                                } catch (Exception e) {
                                    //数据类型不对
                                }
                            }

                        } else {
                            if (!TextUtils.isEmpty(result.getMessage())) {
                                ToastUtils.show(result.getMessage());
                            }
                        }
                        // Reached on a failed result or on success with null or non-Boolean data.
                        return Single.just(false);

                    }
                })
                .compose(RxHelper.handleSchAndExce())
                ;
    }


    /**
     * Sends the uids as one comma-joined query value, so ["12", "34"] becomes "12,34". A
     * successful reply with an empty list becomes an error rather than an empty list, so callers
     * see "not found" in onError.
     */
    @Override
    public Single<List<UserInfo>> loadUserInfoByUids(List<String> uids) {
        String uidStr = TextUtils.join(",", uids);
        return api.getUserInfoListUrl(uidStr)
                .flatMap(new Function<UserListResult, SingleSource<List<UserInfo>>>() {
                    @Override
                    public SingleSource<List<UserInfo>> apply(UserListResult result) throws Exception {
                        if (result.isSuccess()) {
                            if (!CollectionUtils.isEmpty(result.getData())) {
                                return Single.just(result.getData());
                            } else {
                                return Single.error(new Throwable("没有找到用户信息"));
                            }
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());

    }

    @Override
    public Single<UserInfo> requestCompleteUserInfo(final UserInfo userInfo, String birthDay, String nick, String sex, String inviteCode) {
        if (StringUtils.isEmpty(String.valueOf(userInfo.getUid()))) {
            return Single.error(new Throwable("用户uid为空"));
        }
        String ticket = AuthModel.get().getTicket();
        String birth = StringUtils.isEmpty(userInfo.getBirthStr()) ? null : String.valueOf(userInfo.getBirthStr());
        String nickStr = StringUtils.isEmpty(userInfo.getNick()) ? null : userInfo.getNick();
        String avatar = StringUtils.isEmpty(userInfo.getAvatar()) ? null : userInfo.getAvatar();
        String genderStr = userInfo.getGender() > 0 ? String.valueOf(userInfo.getGender()) : null;
        String birthDayStr = StringUtils.isEmpty(birthDay) ? null : birthDay;
        String nickStr2 = StringUtils.isEmpty(nick) ? null : nick;
        // Keeps sex only when it is all digits: "1" is kept, "m1" becomes null, and "" is dropped
        // by the empty check before isNumeric runs.
        String sexStr2 = StringUtils.isEmpty(sex) ? null : (isNumeric(sex) ? sex : null);
        final String inviteCo = TextUtils.isEmpty(inviteCode) ? null : inviteCode;
        // The arguments are positional against the 15 parameters of Api.updateUserInfo. After the
        // three slots with trailing comments come five nulls, which fill signture, userVoice,
        // voiceDura, region and userDesc, and inviteCo fills the last slot, inviteCode.
        return api.updateUserInfo(
                ticket,
                String.valueOf(userInfo.getUid())
                , birth
                , nickStr
                , avatar
                , genderStr
                , birthDayStr   //shareChannel
                , nickStr2  //shareUid
                , sexStr2//roomUid
                , null
                , null,
                null,
                null,
                null,
                inviteCo
        ).compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<UserInfo, SingleSource<UserInfo>>() {
                    @Override
                    public SingleSource<UserInfo> apply(UserInfo userInfo) throws Exception {
                        // The update reply is discarded. The emitted profile comes from a fresh
                        // fetch, so currentUserInfo and the cache are already replaced when
                        // doOnSuccess runs.
                        return updateCurrentUserInfo();
                    }
                })
                .doOnSuccess(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        EventBus.getDefault().post(new CurrentUserInfoCompleteEvent());
                        // The bind-phone flag of the freshly fetched profile decides which
                        // follow-up event listeners receive.
                        if (!userInfo.isBindPhone()) {
                            EventBus.getDefault().post(new NeedBindPhoneEvent());
                        } else {
                            EventBus.getDefault().post(new LoadLoginUserInfoEvent());
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        EventBus.getDefault().post(new CurrentUserInfoCompleteFailEvent(throwable.getMessage()));
                    }
                })
                ;
    }

    //只判断是否全为数字，长度不做限制
    private boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Fire-and-forget: the Disposable is dropped, hence the lint suppression. The profile is
     * accepted only when the result is successful, its data is non-null and the phone is bound. An
     * unbound phone posts NeedBindPhoneEvent and errors, which leaves currentUserInfo untouched.
     * Any other bad reply logs the user out, but only when no profile is held yet. The stored
     * object is used as returned, without NobleUtil and without writing to the LruCache.
     */
    @SuppressLint("CheckResult")
    private void onLogin(long currentUid) {
        api.requestUserInfo(String.valueOf(currentUid))
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<UserResult, SingleSource<UserInfo>>() {
                    @Override
                    public SingleSource<UserInfo> apply(UserResult result) throws Exception {
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            if (!result.getData().isBindPhone()) {
                                EventBus.getDefault().post(new NeedBindPhoneEvent());
                                return Single.error(new Throwable("need bind phone"));
                            }
                            return Single.just(result.getData());
                        } else {
                            if (currentUserInfo == null) {
                                // The logout Single is subscribed with no handlers; its result is
                                // not awaited before the error below is returned.
                                AuthModel.get().logout().subscribe();
                            }
                            return Single.error(new Throwable("invalid userInfo"));
                        }
                    }
                })
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        currentUserInfo = userInfo;
                        EventBus.getDefault().post(new LoadLoginUserInfoEvent());// 这个是拉取完成后的通知
                        // This is the same event that updateCurrentUserInfo posts, so listeners
                        // refresh the same way after login as after an edit.
                        EventBus.getDefault().post(new LoginUserInfoUpdateEvent());
                    }
                });

    }

    /**
     * Runs on the main thread and reads the uid from AuthModel when the event arrives, not from
     * the event object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        onLogin(AuthModel.get().getCurrentUid());
    }

    /**
     * Clears both stores so a later account never sees the previous account's profile or cached
     * users.
     */
    private void onLogout() {
        currentUserInfo = null;
        cache.evictAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        onLogout();
    }

    /**
     * A charm level change alters the profile, so it is re-fetched (errors are not handled) and
     * the room role is refreshed alongside it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCharmLevelUpEvent(CharmLevelUpEvent event) {
        updateCurrentUserInfo().subscribe();
        IMNetEaseManager.get().updateMyRoomRole();
    }

    /**
     * Same handling as a charm level-up: re-fetch the profile without waiting for it, then refresh
     * the room role.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLevelUpEvent(LevelUpEvent event) {
        updateCurrentUserInfo().subscribe();
        IMNetEaseManager.get().updateMyRoomRole();
    }

    /**
     * Sends the editable profile fields from param, then emits a freshly fetched profile through
     * updateCurrentUserInfo. Empty strings and a voiceDura or gender of 0 or less become null and
     * are left out of the form. userDesc is passed as-is, so an empty description is sent as an
     * empty value rather than omitted.
     */
    @Override
    public Single<UserInfo> requestUpdateUserInfo(UserInfo param) {
        if (StringUtils.isEmpty(String.valueOf(param.getUid()))) {
            return Single.error(new Throwable("empty uid"));
        }

        String ticket = AuthModel.get().getTicket();
        String birth = StringUtils.isEmpty(param.getBirthStr()) ? null : String.valueOf(param.getBirthStr());
        String nickStr = StringUtils.isEmpty(param.getNick()) ? null : param.getNick();
        String signture = StringUtils.isEmpty(param.getSignture()) ? null : param.getSignture();
        String userVoice = StringUtils.isEmpty(param.getUserVoice()) ? null : param.getUserVoice();
        String voiceDura = param.getVoiceDura() > 0 ? String.valueOf(param.getVoiceDura()) : null;
        String avatar = StringUtils.isEmpty(param.getAvatar()) ? null : param.getAvatar();
        String region = StringUtils.isEmpty(param.getRegion()) ? null : param.getRegion();
        String userDesc = param.getUserDesc();
        String genderStr = param.getGender() > 0 ? String.valueOf(param.getGender()) : null;
        return api.updateUserInfo(
                ticket,
                String.valueOf(param.getUid())
                , birth
                , nickStr
                , avatar
                , genderStr
                , null   //shareChannel
                , null  //shareUid
                , null//roomUid
                , signture
                , userVoice,
                voiceDura,
                region,
                userDesc,
                null)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<UserInfo, SingleSource<UserInfo>>() {
                    @Override
                    public SingleSource<UserInfo> apply(UserInfo userInfo) throws Exception {
                        return updateCurrentUserInfo();
                    }
                });
    }


    /**
     * 只是更新缓存userinfo，无额外操作
     */
    @Override
    public void onlyUpdateLoginUserInfoCache() {
        // The uid is read once and captured, so the value written to the cache is keyed by the uid
        // at call time even if the login changes before the reply arrives.
        long uid = AuthModel.get().getCurrentUid();
        api.requestUserInfo(String.valueOf(uid))
                .compose(RxHelper.handleCommon())
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo result) throws Exception {
                        // Unlike updateCurrentUserInfo, this posts no event, so listeners are not
                        // told about the new profile.
                        UserModel.this.currentUserInfo = NobleUtil.setCompletedNobleInfo(result);
                        UserModel.this.cache.put(uid, UserModel.this.currentUserInfo);
                    }
                });
    }

    /**
     * Cold Single: nothing is requested until it is subscribed, which is why the level-up handlers
     * call subscribe(). A uid of 0 means nobody is logged in and errors at once. The stored and
     * emitted value is what NobleUtil.setCompletedNobleInfo returns, and the same object goes into
     * both currentUserInfo and the cache.
     */
    @Override
    public Single<UserInfo> updateCurrentUserInfo() {
        long uid = AuthModel.get().getCurrentUid();
        if (uid == 0) {
            return Single.error(new Throwable("没有当前登录的uid"));
        }
        return api.requestUserInfo(String.valueOf(uid))
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<UserResult, SingleSource<UserInfo>>() {
                    @Override
                    public SingleSource<UserInfo> apply(UserResult result) throws Exception {
                        UserInfo userInfo = result.getData();
                        if (userInfo != null) {
                            UserModel.this.currentUserInfo = NobleUtil.setCompletedNobleInfo(userInfo);
                            UserModel.this.cache.put(uid, UserModel.this.currentUserInfo);
                            return Single.just(UserModel.this.currentUserInfo);
                        }
                        // A reply with no data fails the chain, and LoginUserInfoUpdateEvent is
                        // not posted in that case.
                        return Single.error(new Exception("服务器返回的userInfo字段为空"));
                    }
                })
                .doOnSuccess(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        EventBus.getDefault().post(new LoginUserInfoUpdateEvent());
                    }
                });
    }

    /**
     * Memory only, with no request. Returns null before the login fetch finishes and after logout.
     */
    @Override
    public UserInfo getCacheLoginUserInfo() {
        return currentUserInfo;
    }

    /**
     * orderType is sent as its decimal string, so 2 becomes "2"; how the order is applied is
     * decided by the server.
     */
    @Override
    public Single<List<GiftWallInfo>> requestUserGiftWall(long uid, int orderType) {
        return api
                .giftWall(String.valueOf(uid), String.valueOf(orderType))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                ;
    }

    /**
     * 修改图片相册
     */
    @Override
    public Single<UserInfo> requestDeletePhoto(long pid) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        return api
                .deletePhoto(ticket, String.valueOf(uid), String.valueOf(pid))
                .flatMap((Function<ServiceResult, SingleSource<ServiceResult>>) result -> {
                    if (result == null || !result.isSuccess()) {
                        String message = result == null ? "" : result.getMessage();
                        return Single.error(new Throwable(message));
                    }
                    return Single.just(result);
                })
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult, SingleSource<UserInfo>>() {
                    @Override
                    public SingleSource<UserInfo> apply(ServiceResult userInfo) throws Exception {
                        return updateCurrentUserInfo();
                    }
                });
    }

    /**
     * Returns the current-week game list for uid; unwrapping and scheduling are done by
     * RxHelper.singleMainResult().
     */
    @Override
    public Single<List<UserGameInfo>> getGameWeek(long uid) {

        return api.getGameWeek(uid)
                .compose(RxHelper.singleMainResult());
    }

    /**
     * 修改图片相册
     */
    @Override
    public Single<UserInfo> requestAddPhoto(String photoStr) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        return api
                .addPhoto(ticket, photoStr, String.valueOf(uid))
                .flatMap((Function<ServiceResult, SingleSource<ServiceResult>>) result -> {
                    if (result == null || !result.isSuccess()) {
                        String message = result == null ? "" : result.getMessage();
                        return Single.error(new Throwable(message));
                    }
                    return Single.just(result);
                })
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult, SingleSource<UserInfo>>() {
                    @Override
                    public SingleSource<UserInfo> apply(ServiceResult userInfo) throws Exception {
                        return updateCurrentUserInfo();
                    }
                });
    }

    /**
     * Returns null when no profile is loaded, so callers must check for null.
     */
    @Override
    public UserInfo.Location getUserExpand() {
        if (currentUserInfo != null) {
            return currentUserInfo.getUserExpand();
        }
        return null;
    }

    /**
     * The uid argument is sent as the search key, and the reply is typed as a single UserInfo.
     */
    @Override
    public Single<UserInfo> searchUserInfo(String uid, int pageSize, int pageNo) {
        return api.searchUserInfo(uid, String.valueOf(pageSize), String.valueOf(pageNo))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                ;
    }

    /**
     * Convenience overload with no invite code. It subscribes at once, so the outcome reaches
     * callers only through the events posted by the Single-returning version.
     */
    @Override
    public void requestCompleteUserInfo(UserInfo userInfo, String birthDay, String nick, String sex) {
        requestCompleteUserInfo(userInfo, birthDay, nick, sex, null)
                .subscribe();
    }

    /**
     * A uid of 0 errors at once. A profile held in memory is emitted without a request; otherwise
     * updateCurrentUserInfo fetches it and posts its update event.
     */
    @Override
    public Single<UserInfo> getCurrentUserInfo() {
        if (AuthModel.get().getCurrentUid() == 0) {
            return Single.error(new Throwable("没有当前登录的uid"));
        }
        if (getCacheLoginUserInfo() != null) {
            return Single.just(getCacheLoginUserInfo());
        } else
            return updateCurrentUserInfo();
    }

    /**
     * Returns the raw ServiceResult, so the caller checks success and reads the page of new users
     * itself.
     */
    @Override
    public Single<ServiceResult<List<NewUserInfo>>> getNerUserList(int page, int pageSize) {
        return api.getNerUserList(page, pageSize)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * The raw result is returned and no profile is re-fetched, so currentUserInfo keeps the old
     * gender until the next refresh.
     */
    @Override
    public Single<ServiceResult<String>> saveUserGender(long uid, int gender) {
        return api.saveUserGender(uid, gender)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Raw result; the count is the Integer in the result's data.
     */
    @Override
    public Single<ServiceResult<Integer>> getUserGenderUpdateCount(long uid) {
        return api.getGenderUpdateCount(uid)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * The certifyId argument goes out as the "code" query parameter.
     */
    @Override
    public Single<ServiceResult> getCertifyId(String metaInfo, long uid, String username, String phone, String identityNumber, String certifyId) {
        return api.getCertifyId(metaInfo, uid, username, phone, identityNumber, certifyId)
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * Fetches the current user's room history; a failed result becomes an error carrying the
     * server message.
     */
    @Override
    public Single<List<RoomHistoryInfo>> getInRoomRecord() {
        return api.getInRoomRecord(AuthModel.get().getCurrentUid())
                .flatMap(new Function<ServiceResult<List<RoomHistoryInfo>>, SingleSource<? extends List<RoomHistoryInfo>>>() {
                    @Override
                    public SingleSource<? extends List<RoomHistoryInfo>> apply(ServiceResult<List<RoomHistoryInfo>> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchAndExce())
                ;
    }

    /**
     * Clears the room history of the current user; the raw result is returned for the caller to
     * check.
     */
    @Override
    public Single<ServiceResult> deleteInRoomRecord() {
        return api.deleteInRoomRecord(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchAndExce())
                ;
    }

    /**
     * Sends both the current uid and targetUid; a failed result becomes an error carrying the
     * server message.
     */
    @Override
    public Single<List<GiftAchievementInfo>> getAchievementList(long targetUid) {
        return api.getAchievementList(AuthModel.get().getCurrentUid(), targetUid)
                .flatMap(new Function<ServiceResult<List<GiftAchievementInfo>>, SingleSource<? extends List<GiftAchievementInfo>>>() {
                    @Override
                    public SingleSource<? extends List<GiftAchievementInfo>> apply(ServiceResult<List<GiftAchievementInfo>> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchAndExce())
                ;
    }

    @Override
    public Single<UserRandomConfig> getRandomConfig() {
        // The config is taken out of the ServiceResult by RxHelper.handleCommon().
        return api.apiRandomConfig()
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<String> getRandomAvatar() {
        return api.apiRandomAvatar()
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<String> getRandomNick() {
        return api.apiRandomNick()
                .compose(RxHelper.handleCommon());
    }

    /**
     * The given string is sent as the erbanNo parameter, not as a uid.
     */
    @Override
    public Single<UserInfo> getSimpleUser(String uid) {
        return api.apiGetSimpleUser(uid)
                .compose(RxHelper.handleCommon());
    }

    /**
     * Never returns null: it returns "" when no profile is loaded or the profile's nick is null.
     */
    @Override
    public String getNick() {
        UserInfo userInfo = getCacheLoginUserInfo();
        String nickname = "";
        if (userInfo != null) {
            nickname = userInfo.getNick();
        }
        return nickname == null ? "" : nickname;
    }

    @Override
    public Single<Boolean> getUserOnLineStatus(long myUid, long targetUid) {
        // Both ids are passed by the caller; the current login is not read here.
        return api.getUserOnLineStatus(myUid, targetUid)
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<String> getUserIpRegion() {
        return api.getUserIpRegion()
                .compose(RxHelper.handleStringData());
    }

    /**
     * isOpen is sent as the "status" form field, together with the current uid and the password as
     * given.
     */
    @Override
    public Single<String> openOrClosePatriarchMode(String password, int isOpen) {
        return api.openOrClosePatriarchMode(AuthModel.get().getCurrentUid(), password, isOpen)
                .compose(RxHelper.singleMainResult(true));
    }

    @Override
    public Single<String> getShareCode() {
        // Uses the current uid; note that the schedulers are composed before the data is unwrapped
        // here.
        return api.shareCode(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData())
                ;
    }

    /**
     * Delegates to the String overload, so 1001 is compared as "1001".
     */
    @Override
    public boolean isMyseft(long uid) {
        return isMyseft(String.valueOf(uid));
    }

    /**
     * Compares decimal strings: with current uid 1001, "1001" matches but "01001" and null do not.
     * When nobody is logged in the current uid is 0, so only "0" matches.
     */
    @Override
    public boolean isMyseft(String uid) {
        return Objects.equals(String.valueOf(AuthModel.get().getCurrentUid()), uid);
    }

    /**
     * Rejects uid 0 or below. For the current user it goes through getCurrentUserInfo; for anyone
     * else a cached profile is emitted with no request, and only a cache miss calls the server.
     * Example: uid 5, not the current user and cached, emits the cached object even if the server
     * copy has changed since.
     */
    @Override
    public Single<UserInfo> getUserInfo(long uid) {
        if(uid <= 0){
            return Single.error(new Exception("uid不合法"));
        }
        if (AuthModel.get().getCurrentUid() == uid) {
            //当前登录用户
            return getCurrentUserInfo();
        }
        UserInfo cacheInfo = cache.get(uid);
        if (cacheInfo != null) {
            return Single.just(cacheInfo);
        }
        return getUserInfoFromServer(uid);
    }

    @Override
    public Single<UserInfo> getUserInfoFromServer(long uid) {
        // The current user is refreshed through updateCurrentUserInfo so currentUserInfo stays in
        // step and the update event is posted.
        if (uid == AuthModel.get().getCurrentUid()) {
            return updateCurrentUserInfo();
        }
        if (uid == AuthModel.get().getCurrentUid()) {
            return getCurrentUserInfo();
        }
        return api.requestUserInfo(String.valueOf(uid))
                .compose(RxHelper.handleSchedulers())
                .flatMap((Function<UserResult, SingleSource<? extends UserInfo>>) result -> {
                    UserInfo userInfo = result.getData();
                    if (userInfo != null) {
                        UserInfo handUserInfo = NobleUtil.setCompletedNobleInfo(userInfo);
                        // Keyed by the uid in the reply rather than the requested uid, so the
                        // entry is found again only when the two match.
                        cache.put(handUserInfo.getUid(), handUserInfo);
                        return Single.just(handUserInfo);
                    }
                    return Single.error(new Exception("服务器返回的userInfo字段为空"));
                })
                ;
    }

    @Override
    public Single<String> verifyPaymentPassword(String passwd) {
        // The password is sent as passed in, with no CryptoUtils step here, and the reply is
        // unwrapped as a string.
        return api.verifyPaymentPassword(AuthModel.get().getCurrentUid(), passwd)
                .compose(RxHelper.handleStringData())
                ;
    }

    @Override
    public Single<String> setPayPwd(String pwd, String code) {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        // The new password is run through CryptoUtils.encrypt before it leaves the device.
        String newPwd = CryptoUtils.encrypt(pwd);
        String ticket = AuthModel.get().getTicket();

        return api.setPayPwd(uid, newPwd, ticket, code)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            // A success reply emits a fixed message rather than the server's data.
                            return Single.just("设置成功");
                        }
                        return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers())
                ;
    }

    @Override
    public Single<String> useOrDelete(long liveId, int status) {
        // status is sent as the "status" form field next to liveId.
        return api.useOrDeleteTag(liveId, status)
                .compose(RxHelper.singleMainResult(true))
                ;
    }

    /**
     * Both the old and the new password go through CryptoUtils.encrypt. Success emits a fixed
     * message, and failure emits an error carrying the server message.
     */
    @Override
    public Single<String> resetPayPwd(String oldPwd, String newPwd) {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        String pwd = CryptoUtils.encrypt(oldPwd);
        String passswrd = CryptoUtils.encrypt(newPwd);
        String ticket = AuthModel.get().getTicket();
        return api.resetPayPwd(uid, pwd, passswrd, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            return Single.just("重置成功");
                        }
                        return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    private interface Api {
        /**
         * 修改个人数据
         */
        @FormUrlEncoded
        @POST("user/update")
        Single<UserResult> updateUserInfo(
                @Field("ticket") String ticket,
                @Field("uid") String uid,
                @Field("birth") String birth,
                @Field("nick") String nick,
                @Field("avatar") String avatar,
                @Field("gender") String gender,
                @Field("shareChannel") String shareChannel,
                @Field("shareUid") String shareUid,
                @Field("roomUid") String roomUid,
                @Field("signture") String signture,
                @Field("userVoice") String userVoice,
                @Field("voiceDura") String voiceDura,
                @Field("region") String region,
                @Field("userDesc") String userDesc,
                @Field("inviteCode") String inviteCode
        );

        /**
         * Unwrapped by handleBeanData in getShareCode.
         */
        @GET("user/shareCode")
        Single<ServiceResult<String>> shareCode(
                @Query("uid") long uid
        );

        /**
         * @param uids 用户uid，多个逗号分隔
         */
        @GET("/user/list")
        Single<UserListResult> getUserInfoListUrl(@Query("uids") String uids);

        /**
         * 礼物墙
         */
        @GET("/giftwall/get")
        Single<GiftWallListResult> giftWall(
                @Query("uid") String uid,
                @Query("orderType") String orderType
        );

        /**
         * 图片相册添加
         */
        @POST("/photo/upload")
        Single<ServiceResult> addPhoto(
                @Query("ticket") String ticket,
                @Query("photoStr") String photoStr,
                @Query("uid") String uid
        );

        /**
         * 获取用户详情
         * uid
         */
        @GET("/user/info/get")
        Single<UserResult> requestUserInfo(
                @Query("uid") String uid
        );

        /**
         * The key parameter receives whatever searchUserInfo was given as uid.
         */
        @GET("/search/user")
        Single<UserResult> searchUserInfo(
                @Query("key") String key,
                @Query("pageSize") String pageSize,
                @Query("pageNo") String pageNo
        );

        /**
         * 图片相册删除
         */
        @POST("/photo/delPhoto")
        Single<ServiceResult> deletePhoto(@Query("ticket") String ticket,
                                          @Query("uid") String uid,
                                          @Query("pid") String pid
        );

        /**
         * page and pageSize are sent as the caller passes them, with no check here.
         */
        @GET("user/list/new")
        Single<ServiceResult<List<NewUserInfo>>> getNerUserList(
                @Query("page") int page,
                @Query("pageSize") int pageSize
        );

        /**
         * Sent as a GET even though it changes the stored gender.
         */
        @GET("/user/updateGender")
        Single<ServiceResult<String>> saveUserGender(
                @Query("uid") long uid,
                @Query("gender") int gender
        );

        /**
         * 获取身份验证tokenId
         */
        @GET("/real/name/initFaceVerify")
        Single<ServiceResult> getCertifyId(
                @Query("metaInfo") String metaInfo,
                @Query("uid") long uid,
                @Query("username") String username,
                @Query("phone") String phone,
                @Query("identityNumber") String identityNumber,
                @Query("code") String certifyId
        );

        /**
         * The result data is the count that getUserGenderUpdateCount hands back unchanged.
         */
        @GET("/user/getGenderTime")
        Single<ServiceResult<Integer>> getGenderUpdateCount(
                @Query("uid") long uid
        );

        /**
         * Form-encoded POST, so uid goes in the request body.
         */
        @FormUrlEncoded
        @POST("game/v3/week")
        Single<ServiceResult<List<UserGameInfo>>> getGameWeek(
                @Field("uid") long uid
        );

        /**
         * 获取在房间的记录
         */
        @GET("userroom/getInRoomRecord")
        Single<ServiceResult<List<RoomHistoryInfo>>> getInRoomRecord(
                @Query("uid") long uid
        );

        /**
         * 删除在房间的记录
         */
        @POST("userroom/deleteInRoomRecord")
        Single<ServiceResult> deleteInRoomRecord(
                @Query("uid") long uid
        );

        /**
         * 获取最近获赠礼物的成就
         */
        @GET("giftwall/getAchievementList")
        Single<ServiceResult<List<GiftAchievementInfo>>> getAchievementList(
                @Query("uid") long uid,
                @Query("targetUid") long targetUid
        );

        /**
         * Needs no parameters; the config comes back inside the ServiceResult.
         */
        @GET("/userRandom/getConfig")
        Single<ServiceResult<UserRandomConfig>> apiRandomConfig();

        /**
         * Needs no parameters; the avatar comes back as a string.
         */
        @GET("/userRandom/getAvatar")
        Single<ServiceResult<String>> apiRandomAvatar();

        /**
         * Needs no parameters; the nickname comes back as a string.
         */
        @GET("/userRandom/getNickname")
        Single<ServiceResult<String>> apiRandomNick();

        /**
         * 获取用户信息,erbanNo是用户ID（ID：xxxx）
         */
        @GET("user/getSimpleUser")
        Single<ServiceResult<UserInfo>> apiGetSimpleUser(
                @Query("erbanNo") String erbanNo
        );

        /**
         * uid : 用户id
         * targetUid : 目标用户id
         * <p>
         * 返回：是否在线
         */
        @POST("/user/online/get")
        Single<ServiceResult<Boolean>> getUserOnLineStatus(
                @Query("uid") long uid,
                @Query("targetUid") long targetUid
        );

        /**
         * Needs no parameters; the region comes back as a string.
         */
        @GET("/user/getUserIpRegion")
        Single<ServiceResult<String>> getUserIpRegion();

        /**
         * Form-encoded, so uid and passwd go in the request body.
         */
        @POST("user/paymentPasswd/check")
        @FormUrlEncoded
        Single<ServiceResult<String>> verifyPaymentPassword(@Field("uid") long uid,
                                                            @Field("passwd") String passwd);

        /**
         * Not form-encoded: every value, including newPasswd and ticket, goes into the URL query
         * string.
         */
        @POST("user/paymentPasswd/reset")
        Single<ServiceResult<String>> setPayPwd(@Query("uid") String uid,
                                                @Query("newPasswd") String newPasswd,
                                                @Query("ticket") String ticket,
                                                @Query("code") String code);

        /**
         * Absolute path, resolved from the host root rather than from the base URL's path.
         */
        @POST("/api/web/checkChat")
        Single<ServiceResult> checkChat(@Query("uid") long uid,
                                        @Query("targetUid") long targetUid);

        /**
         * 启用or删除标签
         */
        @FormUrlEncoded
        @POST("live/useOrDelete")
        Single<ServiceResult<String>> useOrDeleteTag(@Field("liveId") long liveId,
                                                     @Field("status") int isOpen);

        /**
         * 启用/关闭 守护模式
         */
        @FormUrlEncoded
        @POST("user/openOrClose")
        Single<ServiceResult<String>> openOrClosePatriarchMode(@Field("uid") long uid,
                                                               @Field("password") String password,
                                                               @Field("status") int isOpen);

        /**
         * Like setPayPwd, both passwords and the ticket are sent as URL query parameters.
         */
        @POST("user/paymentPasswd/modify")
        Single<ServiceResult<String>> resetPayPwd(@Query("uid") String uid,
                                                  @Query("oldPasswd") String oldPasswd,
                                                  @Query("newPasswd") String newPasswd,
                                                  @Query("ticket") String ticket);
    }
}
