/*
 * Holds the app's login session as a lazily created singleton and runs the sign-in flows against
 * the REST API and the NIM instant-messaging SDK. Most login methods make two blocking requests in
 * order on an io thread: an account request that yields an AccountInfo, then a ticket request that
 * uses that account's access token. Each result is stored in a field and in DemoCache before
 * control moves to the main thread, where the NIM login runs with the uid and NetEase token. A
 * fully successful chain records a statistics event and posts LoginEvent, while server failure
 * codes become typed exceptions the UI can branch on. An online-status observer registered in the
 * constructor clears the whole session on statuses the SDK will not recover from, and starts a new
 * NIM login when the SDK asks for one.
 */
package com.dratavan.xchat_android_core.auth;

import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.auth.entity.AccountInfo;
import com.dratavan.xchat_android_core.auth.entity.ThirdUserInfo;
import com.dratavan.xchat_android_core.auth.entity.TicketInfo;
import com.dratavan.xchat_android_core.auth.event.GetCurrentUidEvent;
import com.dratavan.xchat_android_core.auth.event.KickOutEvent;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.auth.exception.BanAccountException;
import com.dratavan.xchat_android_core.auth.exception.BigHeadPhoneException;
import com.dratavan.xchat_android_core.auth.exception.IsSuperAdminException;
import com.dratavan.xchat_android_core.auth.exception.NewUserPhoneRegisterException;
import com.dratavan.xchat_android_core.auth.exception.OldMemberException;
import com.dratavan.xchat_android_core.auth.exception.ShowPhoneCodeException;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bean.response.result.LoginResult;
import com.dratavan.xchat_android_core.bean.response.result.RegisterResult;
import com.dratavan.xchat_android_core.bean.response.result.TicketResult;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachParser;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.linked.LinkedModel;
import com.dratavan.xchat_android_core.linked.bean.LinkedInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.LoadLoginUserInfoEvent;
import com.dratavan.xchat_android_core.utils.APIEncryptUtil;
import com.dratavan.xchat_android_core.utils.OldHttpErrorHandleUtil;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.dratavan.xchat_android_library.utils.AppUtils;
import com.dratavan.xchat_android_library.utils.RandomUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.crypto.DESUtils;
import com.dratavan.xchat_android_library.utils.crypto.SignUtils;
import com.dratavan.xchat_android_library.utils.json.LoginInfoUtils;

import com.orhanobut.logger.Logger;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Implements IAuthModel and is obtained through get(), because the constructor is private and does
 * one-time SDK registration. Fields are written by io-thread login blocks and read afterwards on
 * the main thread after an observeOn hand-off.
 */
public class AuthModel extends BaseModel implements IAuthModel {

    private static final String TAG = "AuthModel";
    /**
     * Public so callers can compare it with the code carried by the FailReasonException that
     * register emits; this and CODE_HIT_YI_DUN are the only register failures whose numeric code
     * reaches the caller.
     */
    public static final int VERIFY_CODE_ERROR = 3002; // 验证码错误，请输入正确的验证码.
    public static final int CODE_HIT_YI_DUN = 24000; // 命中易盾风控

    /**
     * Checked by login, phoneLogin and both quick-pass logins; the response's isVerifyCode flag
     * travels inside the ShowPhoneCodeException. handleException can also build that exception
     * from an HTTP error body, independently of this code.
     */
    private static final int CODE_SHOW_CODE = 107;    // 登录需要验证码，code 为107的时候弹验证码
    /**
     * Only phoneLogin tests this code, turning it into a NewUserPhoneRegisterException carrying
     * the server message.
     */
    private static final int NEW_USER_PHONE_REGISTER = 109;    // 新用户手机号登录注册
    /**
     * With this code, getSuperCodeVerify() == 1 yields IsSuperAdminException; any other value
     * yields a plain Throwable with the server message.
     */
    private static final int SUPER_CODE_SHOW_CODE = 136;    // 管理员登录校验
    /**
     * 407 and 408 are handled identically by every login method that checks them: both become a
     * BanAccountException built from the response's reason and date.
     */
    public static final int CODE_BAN_ACCOUNT = 407;  // 账号处于封禁期
    public static final int CODE_BAN_DEVICE = 408;   // 被禁止的设备登录
    /**
     * Checked only by quickPassLogin and quickPassLoginByShanyan, which raise
     * BigHeadPhoneException for it.
     */
    public static final int CODE_BIG_HEAD_NUM = 25002;   // 易盾风控 无法使用本机号码登录
    /**
     * Sent to thirdLogin as the type query value through String.valueOf, so WeChat sends "1" and
     * QQ sends "2".
     */
    private static final int TYPE_WECHAT_LOGIN = 1;  // 微信登录
    private static final int TYPE_QQ_LOGIN = 2;      // qq登录

    public boolean isFromLogin = false;
    //type 登录方式 1 正常登陆 2绑定老会员QQ
    private static final int TYPE_LOGIN_NORMAL = 1;
    /**
     * Passed as operateType only by loginForOldMember.
     */
    private static final int TYPE_LOGIN_BIND_QQ = 2;

    //上次登录云信状态
    private StatusCode statusCode;

    /**
     * Overwritten on each wxLogin or qqLogin call with a fresh ShareSDK platform object; the
     * listener set on it belongs to the latest call.
     */
    private Platform wechat;
    private Platform qq;

    /**
     * volatile lets the double-checked init in get() hand a fully constructed instance to other
     * threads.
     */
    private static volatile AuthModel instance;

    /**
     * Profile (name, gender, icon) from the last WeChat or QQ user-info callback, also written to
     * DemoCache.
     */
    private ThirdUserInfo thirdUserInfo;

    /**
     * Account from the last successful account request, or restored from DemoCache at startup; its
     * uid and NetEase token feed imLogin, its access token feeds requestTicket and logout.
     */
    private AccountInfo currentAccountInfo;

    /**
     * Result of /oauth/ticket; getTicket exposes only the ticket string of the first entry.
     */
    private TicketInfo ticketInfo;

    /**
     * True only from construction until the first online-status event; while true, the observer
     * skips the shouldReLogin branch for that first event.
     */
    boolean isInit = false;

    /**
     * The unlocked null check keeps the common path cheap; syncInit repeats the check under the
     * class lock so two racing callers still create only one instance.
     */
    public static AuthModel get() {
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    private static synchronized void syncInit() {
        if (instance == null) {
            instance = new AuthModel();
        }
    }

    /**
     * Returns the live field rather than a copy, so a caller mutating it changes what imLogin,
     * requestTicket and logout read.
     */
    public AccountInfo getCurrentAccountInfo() {
        return currentAccountInfo;
    }

    @Override
    public ThirdUserInfo getThirdUserInfo() {
        return thirdUserInfo;
    }

    @Override
    public void setThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        // Memory only; unlike the login callbacks this setter does not write DemoCache.
        this.thirdUserInfo = thirdUserInfo;
    }

    @Override
    public void reset() {
        // Empty objects rather than null keep the non-null state the constructor sets up for these
        // fields.
        currentAccountInfo = new AccountInfo();
        ticketInfo = new TicketInfo();
        thirdUserInfo = new ThirdUserInfo();

        // Persisting empty values means the next constructor run restores an empty session, so
        // autoLogin then fails with its no-account error instead of reusing the old token.
        DemoCache.saveCurrentAccountInfo(new AccountInfo());
        DemoCache.saveTicketInfo(new TicketInfo());
        DemoCache.saveThirdUserInfo(new ThirdUserInfo());
    }

    private Api api;

    /**
     * Runs once, inside syncInit. Builds the API proxy, restores account and ticket from DemoCache
     * with empty objects when nothing was stored, then registers the attachment parser and the
     * status observer.
     */
    private AuthModel() {
        api = ServiceFactory.create(Api.class);
        currentAccountInfo = DemoCache.readCurrentAccountInfo();
        ticketInfo = DemoCache.readTicketInfo();
        if (currentAccountInfo == null) {
            currentAccountInfo = new AccountInfo();
        }
        if (ticketInfo == null) {
            ticketInfo = new TicketInfo();
        }
        // Set before the observer is registered below, so the observer's first callback sees true.
        isInit = true;
        // The constructor runs once per process, so the parser is registered a single time.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        registerAuthServiceObserver();
    }

    /**
     * 自动登录
     *
     * @return
     */
    @Override
    public Single<String> autoLogin() {
        // Needs a stored access token; without one it fails at once with no network call.
        // Otherwise it skips the account request, refreshes only the ticket and reuses the cached
        // AccountInfo for the IM step.
        if (currentAccountInfo == null || TextUtils.isEmpty(currentAccountInfo.getAccess_token())) {
            return Single.error(new Throwable("没有账号信息"));
        } else {
            return requestTicket()
                    .flatMap(new Function<TicketResult, SingleSource<? extends String>>() {
                        @Override
                        public SingleSource<? extends String> apply(TicketResult result) throws Exception {
                            // A failed ticket response ends the chain with the server message and
                            // leaves the previous ticketInfo in place.
                            if (!result.isSuccess()) {
                                return Single.error(new Throwable(result.getMessage()));
                            }
                            ticketInfo = result.getData();
                            // Persisted so a later process start restores this ticket in the
                            // constructor.
                            DemoCache.saveTicketInfo(ticketInfo);
                            return Single.just("自动登录成功");
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Function<String, SingleSource<String>>() {
                        // The ticket request runs on io; after observeOn this step runs on the
                        // main thread, where imLogin subscribes and calls the NIM AuthService.
                        @Override
                        public SingleSource<String> apply(String s) throws Exception {
                            Log.i("IMLogin", "apply");
                            return imLogin(currentAccountInfo);
                        }
                    })
                    .doOnSuccess(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            // Reached only after both the ticket refresh and the NIM login
                            // succeeded.
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_LOGIN_SUCCESS, "登录成功");
                            EventBus.getDefault().post(new LoginEvent());
                        }
                    });
        }
    }


    /**
     * 易盾返回的token
     *
     * @param account
     * @param password
     * @param yiDunToken
     * @param shuMeiDeviceId
     * @return
     */
    @Override
    public Single<String> login(String account, String password, String yiDunToken, String shuMeiDeviceId) {
        // Delegates with a null code, so Retrofit leaves the code query parameter out of the
        // /oauth/token request.
        return login(account, password, null, yiDunToken, shuMeiDeviceId);
    }

    @Override
    public boolean isImLogin() {
        // Reflects the last status the observer received; false before any event arrives, since
        // statusCode starts null.
        return statusCode == StatusCode.LOGINED;
    }

    @Override
    public String getCurrentStrUid() {
        // Yields "0" when no account is loaded, because getCurrentUid returns 0 then.
        return String.valueOf(getCurrentUid());
    }

    /**
     * 获取验证码
     *
     * @param phone
     * @return
     */
    @Override
    public Single<ResponseBody> getVerificationCode(String phone) {
        // The local clock is shifted by the server offset held by InitialModel before signing.
        long timestamp = System.currentTimeMillis() + InitialModel.get().getTimeDiff();
        String nonce = RandomUtils.getRandomString(6);
        // The signed text is the plain concatenation: phone "123", nonce "abcdef" and timestamp
        // 1000 give "123abcdef1000"; the same timestamp and nonce are sent alongside the sign.
        String sign = SignUtils.sign(phone + nonce + timestamp);
        // No ServiceResult parsing happens here; the caller receives the raw ResponseBody of
        // /acc/captcha/image.
        return api.getVerificationCode(phone, timestamp, nonce, sign)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 登录
     *
     * @param account    账号
     * @param password   密码
     * @param code       验证码
     * @param yiDunToken 易盾返回的token
     * @return Single<String>
     */
    @Override
    public Single<String> login(String account, String password, String code, String yiDunToken, String shuMeiDeviceId) {
        // Both requests use blockingGet inside Single.create on an io thread, so they run strictly
        // in order: the ticket request needs the access token that the account response has just
        // stored.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                try {
                    // The account is sent as both phone and username, the password goes through
                    // DESAndBase64, and the client id, grant type and client secret are fixed
                    // strings.
                    LoginResult result = api.login(account, AppUtils.getVersionName(BasicConfig.INSTANCE.getAppContext()),
                            "your-client-id", account, DESAndBase64(password), "password", "your-client-secret",
                            code, yiDunToken, shuMeiDeviceId).blockingGet();
                    // Each failure branch emits one error and returns, so nothing is stored for a
                    // rejected login.
                    if (!result.isSuccess()) {
                        if (result.getCode() == CODE_BAN_ACCOUNT || result.getCode() == CODE_BAN_DEVICE) {
                            e.onError(new BanAccountException(result.getReason(), result.getDate()));
                        } else if (result.getCode() == CODE_SHOW_CODE) {
                            e.onError(new ShowPhoneCodeException(result.getMessage(), result.isVerifyCode()));
                        } else if (result.getCode() == SUPER_CODE_SHOW_CODE) {
                            if (result.getSuperCodeVerify() == 1) {
                                //显示登录密码
                                e.onError(new IsSuperAdminException(result.getMessage()));
                            } else {
                                //显示短信验证码
                                e.onError(new Throwable(result.getMessage()));
                            }
                        } else {
                            e.onError(new Throwable(result.getMessage()));
                        }
                        return;
                    }
                    // Stored before the ticket request because requestTicket reads the access
                    // token from this field. GetCurrentUidEvent is posted as soon as the uid is
                    // known, even though the ticket or IM step may still fail.
                    currentAccountInfo = result.getData();
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                    EventBus.getDefault().post(new GetCurrentUidEvent(true));
                } catch (Exception error) {
                    // Transport errors go through handleException, which can turn an HTTP error
                    // body into ShowPhoneCodeException; the ticket step below uses
                    // OldHttpErrorHandleUtil instead.
                    e.onError(handleException(error));
                    return;
                }
                try {
                    // A failure from here on leaves the new account already stored and persisted
                    // while the ticket stays unchanged.
                    ServiceResult<TicketInfo> result = requestTicket().blockingGet();
                    if (!result.isSuccess()) {
                        e.onError(new Throwable(result.getMessage()));
                        return;
                    }
                    ticketInfo = result.getData();
                    DemoCache.saveTicketInfo(ticketInfo);
                } catch (Exception error) {
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(error)));
                    return;
                }
                // Only this success value lets the flatMap below start the IM login.
                e.onSuccess("登录成功!");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String s) throws Exception {
                        // Runs on the main thread after observeOn and reads the account the create
                        // block stored.
                        return imLogin(currentAccountInfo);
                    }
                })
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_LOGIN_SUCCESS, "登录成功");
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });
    }

    /**
     * 登录IM
     *
     * @param loginInfo
     * @return
     */
    private Single<String> imLogin(AccountInfo loginInfo) {
        // Fails without calling the SDK when no account is given.
        if (loginInfo == null) {
            return Single.error(new Throwable("没有账户信息"));
        }

        Logger.i("account:" + loginInfo.getUid());
        // The NIM account id is the numeric uid as text, so uid 10086 becomes "10086"; the token
        // is the NetEase token from the account response.
        final LoginInfo info = new LoginInfo(String.valueOf(loginInfo.getUid()), loginInfo.getNetEaseToken());
        Log.i("IMLogin", "account:" + loginInfo.getUid() + " appkey:" + info.getAppKey());
        AbsNimLog.e(TAG, "执行imLogin方法");
        // The SDK login is asynchronous: the emitter completes from its callback, and
        // subscribeOn(mainThread) makes the login call itself start on the main thread.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> e) throws Exception {
                NIMClient.getService(AuthService.class).login(info)
                        .setCallback(new RequestCallback<LoginInfo>() {
                            @Override
                            public void onSuccess(LoginInfo param) {
                                // A null LoginInfo goes through onException so the error message
                                // includes the attempted LoginInfo as JSON.
                                if (param == null) {
                                    onException(new Throwable("登录信息为空"));
                                    return;
                                }
                                // The UI kit account and caches are set up before the emitter
                                // succeeds, so the later statistics event and LoginEvent follow a
                                // configured UI kit.
                                saveLoginInfo(param);
                                // 初始化消息提醒配置
                                initNotificationConfig();
                                Log.e(TAG, "onSuccess: ready to open push");

                                Log.i("IMLogin", "IM登录成功");
                                e.onSuccess("IM登录成功");
                            }

                            @Override
                            public void onFailed(int code) {
                                AbsNimLog.e(TAG, "失败错误码：" + code);
                                // The NIM failure code only appears in the message text; callers
                                // get a plain Throwable.
                                e.onError(new Throwable("IM登录失败错误码：" + code));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                // The attempted LoginInfo is serialized into both the log line and
                                // the error message.
                                String loginInfo = LoginInfoUtils.toJson(info);
                                String msg = "IM登录失败异常信息：" + exception.toString() + ", LoginInfo:" + loginInfo;
                                AbsNimLog.e(TAG, msg);
                                e.onError(new Throwable(msg));
                            }
                        });
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Called after every successful IM login, turning NIM message notifications on.
     */
    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(true);
    }

    //保存并绑定登录信息
    private void saveLoginInfo(final LoginInfo info) {
        // Sets the UI kit account first, then starts the async data cache build and the image
        // cache build.
        NimUIKit.setAccount(info.getAccount());
        // 初始化消息缓存
        DataCacheManager.buildDataCacheAsync();
        // 构建本地图片加载缓存
        NimUIKit.getImageLoaderKit().buildImageCache();
    }


    /**
     * 修改登录密码
     *
     * @param phone
     * @param pwd
     * @param newPwd
     * @return
     */
    @Override
    public Single<String> modifyLoginPwd(String phone, String pwd, String newPwd) {
        // Requires a ticket from a completed login; without one it fails locally and sends
        // nothing.
        if (TextUtils.isEmpty(getTicket())) {
            return Single.error(new Throwable("没有ticket信息"));
        }
        // The old and new passwords are sent as given, without DESAndBase64, unlike login and
        // requestResetPsw.
        return api.changeLoginPwd(phone, pwd, newPwd, getTicket())
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("修改登录密码成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                }).compose(new BaseModel.Transformer());
    }

    /**
     * 微信登录
     *
     * @param yiDunToken
     * @param shuMeiDeviceId
     * @return
     */
    @Override
    public Single<String> wxLogin(String yiDunToken, String shuMeiDeviceId) {
        // Three chained steps: read the WeChat profile through ShareSDK, exchange openid and
        // unionid for an account and ticket in thirdLogin, then run imLogin.
        // subscribeOn(mainThread) below makes this create block run on the main thread.
        return Single.create(new SingleOnSubscribe<Platform>() {
            @Override
            public void subscribe(final SingleEmitter<Platform> e) throws Exception {
                wechat = ShareSDK.getPlatform(Wechat.NAME);
                if (wechat != null && wechat.isClientValid()) {
                    // A stored authorization is removed first, so the profile comes from a new
                    // authorization rather than a cached one.
                    if (wechat.isAuthValid()) {
                        wechat.removeAccount(true);
                    }
                    wechat.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // Only the user-info action completes the Single; callbacks for other
                            // actions are ignored and the Single keeps waiting.
                            if (i == Platform.ACTION_USER_INFOR) {
                                Logger.i("openid" + platform.getDb().getUserId() + "unionid" + platform.getDb().get("unionid") + platform.getDb().getUserIcon());
                                thirdUserInfo = new ThirdUserInfo();
                                thirdUserInfo.setPlatform("微信");
                                thirdUserInfo.setUserName(platform.getDb().getUserName());
                                thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                                thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                                // Persisted before the emitter succeeds, so getThirdUserInfo
                                // returns it even if thirdLogin fails afterwards.
                                DemoCache.saveThirdUserInfo(thirdUserInfo);
                                e.onSuccess(platform);
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            e.onError(new Throwable("获取微信信息失败"));
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            e.onError(new Throwable("微信登录取消"));
                        }
                    });
                    wechat.SSOSetting(false);
                    // showUser(null) asks for the authorizing user's own profile; the answer
                    // arrives in onComplete above.
                    wechat.showUser(null);
                } else {
                    // Reached when ShareSDK returns no WeChat platform or its client is not valid
                    // on the device.
                    e.onError(new Throwable("未安装微信"));
                }
            }
        }).flatMap(new Function<Platform, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(Platform platform) throws Exception {
                // openid is the platform db user id and unionid its "unionid" entry; both go to
                // the server unchanged.
                String openId = platform.getDb().getUserId();
                String unionid = platform.getDb().get("unionid");
                return thirdLogin(openId, unionid, TYPE_WECHAT_LOGIN, yiDunToken, shuMeiDeviceId);
            }
        })
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String s) throws Exception {
                        // thirdLogin delivers on the main thread, so the IM login starts there.
                        return imLogin(currentAccountInfo);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Recorded only after the profile, account, ticket and IM steps all
                        // succeeded.
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_LOGIN_SUCCESS, "登录成功");
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });
    }

    /**
     * 三方登录
     *
     * @param openid
     * @param unionid
     * @param type
     * @return
     */
    private Single<String> thirdLogin(final String openid, final String unionid, final int type, final String yiDunToken, final String shuMeiDeviceId) {
        // The channel is read when thirdLogin is called, not when it is subscribed; a missing or
        // empty channel becomes null, so the query parameter is left out.
        LinkedInfo info = LinkedModel.get().getLinkedInfo();
        final String finalLinkedmeChannel = info == null || StringUtil.isEmpty(info.getChannel()) ? null : info.getChannel();

        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> e) throws Exception {

                try {
                    // Only the ban codes get a specific exception here; any other failure,
                    // including 107 or 136, becomes a plain Throwable.
                    LoginResult result = api.thirdLogin(openid, unionid, String.valueOf(type), finalLinkedmeChannel, yiDunToken, shuMeiDeviceId).blockingGet();
                    if (!result.isSuccess()) {
                        if (result.getCode() == CODE_BAN_ACCOUNT || result.getCode() == CODE_BAN_DEVICE) {
                            e.onError(new BanAccountException(result.getReason(), result.getDate()));
                        } else {
                            e.onError(new Throwable(result.getMessage()));
                        }
                        return;
                    }
                    // Stored before requestTicket, which reads its access token from this field.
                    currentAccountInfo = result.getData();
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                    EventBus.getDefault().post(new GetCurrentUidEvent(true));
                } catch (Exception error) {
                    // Transport errors here go straight to OldHttpErrorHandleUtil; handleException
                    // is not used in third-party login.
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(error)));
                    return;
                }

                try {
                    ServiceResult<TicketInfo> result = requestTicket().blockingGet();
                    if (!result.isSuccess()) {
                        e.onError(new Throwable(result.getMessage()));
                        return;
                    }
                    ticketInfo = result.getData();
                    DemoCache.saveTicketInfo(ticketInfo);
                } catch (Exception error) {
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(error)));
                    return;
                }
                // The success string only signals completion; callers chain imLogin after it.
                e.onSuccess("登录成功!");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * qq登录
     *
     * @param yiDunToken
     * @param shuMeiDeviceId
     * @return
     */
    @Override
    public Single<String> qqLogin(String yiDunToken, String shuMeiDeviceId) {
        return Single.create(new SingleOnSubscribe<Platform>() {
            @Override
            public void subscribe(final SingleEmitter<Platform> e) throws Exception {
                // Same flow as wxLogin, using the QQ platform and login type 2.
                qq = ShareSDK.getPlatform(QQ.NAME);
                if (qq != null && qq.isClientValid()) {
                    if (qq.isAuthValid()) {
                        // Removing the stored QQ authorization forces a new one before the profile
                        // is fetched.
                        qq.removeAccount(true);
                    }
                    qq.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            if (i == QQ.ACTION_USER_INFOR) {
                                Logger.i("openid:" + platform.getDb().getUserId() + "    unionid:" + platform.getDb().get("unionid") + platform.getDb().getUserIcon());
                                thirdUserInfo = new ThirdUserInfo();
                                thirdUserInfo.setUserName(platform.getDb().getUserName());
                                thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                                thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                                DemoCache.saveThirdUserInfo(thirdUserInfo);
                                e.onSuccess(platform);
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            e.onError(new Throwable("获取QQ登录信息错误"));
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            e.onError(new Throwable("QQ登录取消"));
                        }
                    });
                    qq.SSOSetting(false);
                    qq.showUser(null);
                } else {
                    e.onError(new Throwable("未安装腾讯QQ或TIM"));
                }
            }
        }).flatMap(new Function<Platform, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(Platform platform) throws Exception {
                // openid and unionid are read from the QQ platform db after the user-info callback
                // has filled it.
                String openId = platform.getDb().getUserId();
                String unionid = platform.getDb().get("unionid");
                return thirdLogin(openId, unionid, TYPE_QQ_LOGIN, yiDunToken, shuMeiDeviceId);
            }
        }).flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String s) throws Exception {
                // Runs after thirdLogin stored the new account and ticket.
                return imLogin(currentAccountInfo);
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_LOGIN_SUCCESS, "登录成功");
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });
    }

    /**
     * 绑定手机
     *
     * @param phone
     * @param code
     * @return
     */
    @Override
    public Single<UserInfo> bindPhone(String phone, String code) {
        // Needs a loaded account with a non-zero uid; the ticket is sent as returned by getTicket,
        // possibly "".
        if (currentAccountInfo != null && currentAccountInfo.getUid() != 0) {
            return api.bindPhone(String.valueOf(currentAccountInfo.getUid()), phone, code, getTicket())
                    .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                        @Override
                        public SingleSource<String> apply(ServiceResult result) throws Exception {
                            if (!result.isSuccess()) {
                                // A rejected binding ends the chain before the profile reload, so
                                // no LoadLoginUserInfoEvent is posted.
                                return Single.error(new Throwable(result.getMessage()));
                            }
                            return Single.just("绑定手机成功");
                        }
                    }).flatMap(new Function<String, SingleSource<UserInfo>>() {
                        @Override
                        public SingleSource<UserInfo> apply(String s) throws Exception {
                            // The element type changes here from the status text to the reloaded
                            // UserInfo, which is what callers receive.
                            return UserModel.get().updateCurrentUserInfo();
                        }
                    })
                    .doOnSuccess(new Consumer<UserInfo>() {
                        @Override
                        public void accept(UserInfo userInfo) throws Exception {
                            // Posted after the profile reload succeeded, so listeners can read the
                            // updated phone binding.
                            EventBus.getDefault().post(new LoadLoginUserInfoEvent());
                        }
                    })
                    .compose(RxHelper.handleSchedulers());
        } else {
            return Single.error(new Throwable("获取不到当前用户UID"));
        }
    }

    /**
     * 是否绑定了手机
     *
     * @return
     */
    @Override
    public Single<String> isBindPhone() {
        // Success only yields a fixed message and the response data is not inspected, so the
        // answer is expressed as success versus error.
        if (currentAccountInfo != null && currentAccountInfo.getUid() != 0) {
            return api.isBindPhone(String.valueOf(currentAccountInfo.getUid())).flatMap(new Function<ServiceResult, SingleSource<? extends String>>() {
                @Override
                public SingleSource<? extends String> apply(ServiceResult result) throws Exception {
                    if (!result.isSuccess()) {
                        return Single.error(new Throwable(result.getMessage()));
                    }
                    return Single.just("获取手机绑定信息成功");
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return Single.error(new Throwable("获取不到当前用户UID"));
        }
    }

    /**
     * 获取手机验证码
     *
     * @param phone
     * @return
     */
    @Override
    public Single<String> getSMSCode(String phone) {
        String params = "";
        String sign = "";
        // The phone is placed in a map that is both encrypted into params and signed.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        try {
            // If either step throws, the stack trace is printed and the request still goes out
            // with whatever strings were produced, possibly "".
            params = APIEncryptUtil.encryptParams(map);
            sign = APIEncryptUtil.paramsToSign(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return api.getSMSCode(params, sign)
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult result) throws Exception {
                        if (!result.isSuccess()) {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                        return Single.just("获取手机验证码成功");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 易盾返回的token
     * 手机号登录
     *
     * @param phone
     * @param code
     * @param yiDunToken
     * @param shuMeiDeviceId
     * @return
     */
    @Override
    public Single<String> phoneLogin(final String phone, final String code, final String yiDunToken, final String shuMeiDeviceId) {
        // Same two-step flow as login with phone and SMS code, plus code 109 mapped to
        // NewUserPhoneRegisterException.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                try {
                    LoginResult result = api.phoneLogin(phone, code, yiDunToken, shuMeiDeviceId).blockingGet();
                    if (!result.isSuccess()) {
                        if (result.getCode() == CODE_BAN_ACCOUNT || result.getCode() == CODE_BAN_DEVICE) {
                            e.onError(new BanAccountException(result.getReason(), result.getDate()));
                        } else if (result.getCode() == CODE_SHOW_CODE) {
                            e.onError(new ShowPhoneCodeException(result.getMessage(), result.isVerifyCode()));
                        } else if (result.getCode() == NEW_USER_PHONE_REGISTER) {
                            e.onError(new NewUserPhoneRegisterException(result.getMessage()));
                        } else if (result.getCode() == SUPER_CODE_SHOW_CODE) {
                            if (result.getSuperCodeVerify() == 1) {
                                //显示登录密码
                                e.onError(new IsSuperAdminException(result.getMessage()));
                            } else {
                                //显示短信验证码
                                e.onError(new Throwable(result.getMessage()));
                            }
                        } else {
                            e.onError(new Throwable(result.getMessage()));
                        }
                        // Counted for every failure reported in the response body; transport
                        // errors caught below are not counted.
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_LOGIN_FAILED_CLICK, "记录登录失败的总次数—验证码登录");
                        return;
                    }
                    // The stored account must precede requestTicket, which takes its access token
                    // from here.
                    currentAccountInfo = result.getData();
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                    EventBus.getDefault().post(new GetCurrentUidEvent(true));
                } catch (Exception error) {
                    // handleException may turn an HTTP error body with isVerifyCode into
                    // ShowPhoneCodeException.
                    e.onError(handleException(error));
                    return;
                }
                try {
                    ServiceResult<TicketInfo> result = requestTicket().blockingGet();
                    if (!result.isSuccess()) {
                        e.onError(new Throwable(result.getMessage()));
                        return;
                    }
                    ticketInfo = result.getData();
                    DemoCache.saveTicketInfo(ticketInfo);
                } catch (Exception error) {
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(error)));
                    return;
                }
                e.onSuccess("登录成功!");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String s) throws Exception {
                        // Runs on the main thread once account and ticket are both stored.
                        return imLogin(currentAccountInfo);
                    }
                })
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_LOGIN_SUCCESS, "登录成功");
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });
    }

    /**
     * 手机号码一键登录
     *
     * @param token
     * @param accessToken
     * @param yiDunToken  易盾token
     * @return
     */
    @Override
    public Single<String> quickPassLogin(final String token, final String accessToken, final String yiDunToken, final String shuMeiDeviceId) {
        // Same two-step flow, with token and accessToken forwarded unchanged as query parameters
        // and CODE_BIG_HEAD_NUM added to the failure mapping.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                try {
                    LoginResult result = api.quickPassLogin(token, accessToken, yiDunToken, shuMeiDeviceId).blockingGet();
                    if (!result.isSuccess()) {
                        if (result.getCode() == CODE_BAN_ACCOUNT || result.getCode() == CODE_BAN_DEVICE) {
                            e.onError(new BanAccountException(result.getReason(), result.getDate()));
                        } else if (result.getCode() == CODE_SHOW_CODE) {
                            e.onError(new ShowPhoneCodeException(result.getMessage(), result.isVerifyCode()));
                        } else if (result.getCode() == SUPER_CODE_SHOW_CODE) {
                            if (result.getSuperCodeVerify() == 1) {
                                //显示登录密码
                                e.onError(new IsSuperAdminException(result.getMessage()));
                            } else {
                                //显示短信验证码
                                e.onError(new Throwable(result.getMessage()));
                            }
                        } else if (result.getCode() == CODE_BIG_HEAD_NUM) {
                            e.onError(new BigHeadPhoneException(result.getMessage()));
                        } else {
                            e.onError(new Throwable(result.getMessage()));
                        }
                        return;
                    }
                    // Stored before the ticket request, as in the other account logins.
                    currentAccountInfo = result.getData();
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                    EventBus.getDefault().post(new GetCurrentUidEvent(true));
                } catch (Exception error) {
                    e.onError(handleException(error));
                    return;
                }
                try {
                    ServiceResult<TicketInfo> result = requestTicket().blockingGet();
                    if (!result.isSuccess()) {
                        e.onError(new Throwable(result.getMessage()));
                        return;
                    }
                    ticketInfo = result.getData();
                    DemoCache.saveTicketInfo(ticketInfo);
                } catch (Exception error) {
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(error)));
                    return;
                }
                e.onSuccess("登录成功!");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String s) throws Exception {
                        return imLogin(currentAccountInfo);
                    }
                })
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_LOGIN_SUCCESS, "登录成功");
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });
    }

    /**
     * 闪验一键登录
     *
     * @param token
     * @return
     */
    @Override
    public Single<String> quickPassLoginByShanyan(final String token) {
        // Sends only the token, with no yiDunToken or device id; the failure mapping matches
        // quickPassLogin.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                try {
                    LoginResult result = api.quickPassLoginByShanyan(token).blockingGet();
                    if (!result.isSuccess()) {
                        if (result.getCode() == CODE_BAN_ACCOUNT || result.getCode() == CODE_BAN_DEVICE) {
                            e.onError(new BanAccountException(result.getReason(), result.getDate()));
                        } else if (result.getCode() == CODE_SHOW_CODE) {
                            e.onError(new ShowPhoneCodeException(result.getMessage(), result.isVerifyCode()));
                        } else if (result.getCode() == SUPER_CODE_SHOW_CODE) {
                            if (result.getSuperCodeVerify() == 1) {
                                //显示登录密码
                                e.onError(new IsSuperAdminException(result.getMessage()));
                            } else {
                                //显示短信验证码
                                e.onError(new Throwable(result.getMessage()));
                            }
                        } else if (result.getCode() == CODE_BIG_HEAD_NUM) {
                            e.onError(new BigHeadPhoneException(result.getMessage()));
                        } else {
                            e.onError(new Throwable(result.getMessage()));
                        }
                        return;
                    }
                    // The ticket step below reads this account's access token.
                    currentAccountInfo = result.getData();
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                    EventBus.getDefault().post(new GetCurrentUidEvent(true));
                } catch (Exception error) {
                    e.onError(handleException(error));
                    return;
                }
                try {
                    ServiceResult<TicketInfo> result = requestTicket().blockingGet();
                    if (!result.isSuccess()) {
                        e.onError(new Throwable(result.getMessage()));
                        return;
                    }
                    ticketInfo = result.getData();
                    DemoCache.saveTicketInfo(ticketInfo);
                } catch (Exception error) {
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(error)));
                    return;
                }
                e.onSuccess("登录成功!");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String s) throws Exception {
                        return imLogin(currentAccountInfo);
                    }
                })
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_LOGIN_SUCCESS, "登录成功");
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });
    }

    /**
     * 注册
     *
     * @param phone          手机号
     * @param smsCode        验证码
     * @param verifyCode
     * @param password       密码
     * @param token          易盾token
     * @param shuMeiDeviceId
     * @return
     */
    @Override
    public Single<String> register(String phone, String smsCode, String verifyCode, String password, String token, String shuMeiDeviceId) {
        // Does not log in: success only yields a message, and account, ticket and IM state stay
        // untouched.
        LinkedInfo info = LinkedModel.get().getLinkedInfo();
        // A missing or empty channel becomes null, so the linkedmeChannel query parameter is
        // omitted.
        String linkedmeChannel = info == null || StringUtil.isEmpty(info.getChannel()) ? null : info.getChannel();
        return api.register(phone, smsCode, verifyCode, DESAndBase64(password), linkedmeChannel, token, shuMeiDeviceId)
                .flatMap(new Function<RegisterResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(RegisterResult result) throws Exception {
                        if (!result.isSuccess()) {
                            int code = result.getCode();
                            // Only these two codes keep their number through FailReasonException;
                            // other failures reach the caller as a plain Throwable with the server
                            // message.
                            if (code == VERIFY_CODE_ERROR || code == CODE_HIT_YI_DUN) {
                                return Single.error(new FailReasonException(result.getMessage(), result.getCode()));
                            }
                            return Single.error(new Throwable(result.getMessage()));
                        }
                        return Single.just("注册成功");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取ticket
     *
     * @return
     */
    private Single<TicketResult> requestTicket() {
        // issue_type is fixed to "multi"; the access token is read from currentAccountInfo at call
        // time, so this must run after the step that stores the new account.
        return api.requestTicket("multi", currentAccountInfo.getAccess_token());
    }


    /**
     * 登出
     */

    @Override
    public Single<String> logout() {
        // Local state is cleared only when the server confirms the logout; a failed or errored
        // request leaves account, ticket and NIM login in place.
        Logger.i("logout ~~ ");
        return api.logout(currentAccountInfo.getAccess_token()).compose(RxHelper.handleSchedulers())
                .flatMap(result -> {
                    // A null result is handled separately so the error can still carry a message.
                    if (result != null && result.isSuccess()) {
                        AbsNimLog.e(TAG, "执行logout-cleanLogInfo");
                        cleanLogInfo();
                        // Null data becomes "" because an RxJava 2 Single cannot emit null.
                        return Single.just(result.getData() != null ? result.getData() : "");
                    }
                    return Single.error(new Throwable(result != null ? result.getMessage() : "发生未知异常"));
                });
    }

    /**
     * 当前ticket
     *
     * @return
     */
    @Override
    public String getTicket() {
        // Returns "" when no ticket is loaded; modifyLoginPwd and setLoginPwd treat that empty
        // value as not logged in and fail locally.
        if (ticketInfo != null && ticketInfo.getTickets() != null &&
                ticketInfo.getTickets().size() > 0) {
            return ticketInfo.getTickets().get(0).getTicket();
        }
        return "";
    }

    @Override
    public long getCurrentUid() {
        // 0 stands for no account, the value bindPhone, isBindPhone, setLoginPwd and the observer
        // test against.
        return currentAccountInfo == null ? 0 : currentAccountInfo.getUid();
    }


    //监听云信在线状态
    private void registerAuthServiceObserver() {
        // Registered once from the constructor with the register flag set to true, so it lives as
        // long as the singleton.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                // Stored before any branching, so isImLogin also reflects statuses that trigger
                // cleanup.
                statusCode = code;
                Logger.i("User status changed to: " + code);

                // For statuses the SDK will not recover from by itself, kick-outs also post
                // KickOutEvent; every such status then clears the session through cleanLogInfo,
                // which posts LogoutEvent too.
                if (code.wontAutoLogin()) {
                    switch (code) {
                        case KICK_BY_OTHER_CLIENT:
                        case KICKOUT:
                            EventBus.getDefault().post(new KickOutEvent());
                            break;
                        case FORBIDDEN:
                            Logger.e("被服务器禁止登录");

                            break;
                        case PWD_ERROR:
                            Logger.e("用户名或密码错误");
                            break;
                        default:
                            break;
                    }
                    AbsNimLog.e(TAG, "执行im状态-cleanLogInfo");
                    cleanLogInfo();
                } else if (code.shouldReLogin() && (currentAccountInfo.getUid() != 0 && !isInit)) {
                    Log.i("IMLogin", "shouldReLogin");
                    imLogin(currentAccountInfo).subscribe();
                }
                // Cleared after every event, so only the first callback is treated specially.
                isInit = false;
            }

        }, true);
    }

    /**
     * 发送短信验证码
     *
     * @param phone 手机号
     * @param type  类型
     * @return
     */
    @Override
    public Single<String> requestSMSCode(String phone, int type) {
        // Blocking request inside create on an io thread; type is sent as its decimal text, so 1
        // becomes "1".
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                try {
                    ServiceResult result = api.requestSMSCode(phone, String.valueOf(type)).blockingGet();
                    if (!result.isSuccess()) {
                        e.onError(new Throwable(result.getMessage()));
                        return;
                    }
                    e.onSuccess("获取短信验证码成功");
                } catch (Exception error) {
                    // Transport errors become a Throwable whose message comes from
                    // OldHttpErrorHandleUtil.
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(error)));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 重置密码
     *
     * @param sms_code 验证码
     * @return
     */
    @Override
    public Single<String> requestResetPsw(final String phone, final String sms_code, final String newPsw) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                try {
                    // The new password is encrypted with DESAndBase64 before sending, like the
                    // login password.
                    ServiceResult result = api.requestResetPsw(phone, sms_code, DESAndBase64(newPsw)).blockingGet();
                    if (!result.isSuccess()) {
                        e.onError(new Throwable(result.getMessage()));
                        return;
                    }
                    e.onSuccess("重置密码成功");
                } catch (Exception error) {
                    error.printStackTrace();
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(error)));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //base64转码
    private String DESAndBase64(String newPsw) {
        // On any exception the stack trace is printed and "" is returned instead of throwing.
        String pwd = "";
        try {
            pwd = DESUtils.encrypt(newPsw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pwd;
    }

    /**
     * 获取是否是第一次设置了密码的qq
     *
     * @param qqOpenId
     * @return
     */
    @Override
    public Single<ServiceResult<String>> isExistsQQAccount(String qqOpenId) {
        // Returns the server result without scheduler changes or a success check;
        // qqLoginForErbanOldMember inspects isSuccess itself.
        return api.isExistsQqAccount(qqOpenId);
    }

    /**
     * 老用户密码登录
     * 导入原有的用户
     * 登录接口添加 operateType的值 2，密码需加密 qqOpenId 老用户导入原有的账户
     */
    @Override
    public Single<String> loginForOldMember(final String account, final String password, final String qqOpenId) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                try {
                    // Same /oauth/token request as login, but with operateType TYPE_LOGIN_BIND_QQ
                    // and the QQ openid, and without a verification code or device tokens.
                    LoginResult result = api.loginForOldMember(account, AppUtils.getVersionName(BasicConfig.INSTANCE.getAppContext()),
                            "your-client-id", account, DESAndBase64(password), "password", "your-client-secret", AuthModel.TYPE_LOGIN_BIND_QQ, qqOpenId).blockingGet();
                    if (!result.isSuccess()) {
                        // Only the ban codes are mapped; any other failure becomes a plain
                        // Throwable.
                        if (result.getCode() == CODE_BAN_ACCOUNT || result.getCode() == CODE_BAN_DEVICE) {
                            e.onError(new BanAccountException(result.getReason(), result.getDate()));
                        } else {
                            e.onError(new Throwable(result.getMessage()));
                        }
                        return;
                    }
                    // Stored before requestTicket, which reads this account's access token.
                    currentAccountInfo = result.getData();
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                    EventBus.getDefault().post(new GetCurrentUidEvent(true));
                } catch (Exception error) {
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(error)));
                    return;
                }
                try {
                    ServiceResult<TicketInfo> result = requestTicket().blockingGet();
                    if (!result.isSuccess()) {
                        e.onError(new Throwable(result.getMessage()));
                        return;
                    }
                    ticketInfo = result.getData();
                    DemoCache.saveTicketInfo(ticketInfo);
                } catch (Exception error) {
                    e.onError(new Throwable(OldHttpErrorHandleUtil.handle(error)));
                    return;
                }
                e.onSuccess("登录成功!");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String s) throws Exception {
                // Runs on the main thread after both requests succeeded.
                return imLogin(currentAccountInfo);
            }
        }).doOnSuccess(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_LOGIN_SUCCESS, "登录成功");
                EventBus.getDefault().post(new LoginEvent());
            }
        });
    }

    /**
     * QQ登录老会员
     *
     * @return
     */
    @Override
    public Single<String> qqLoginForErbanOldMember(String yiDunToken, String shuMeiDeviceId) {
        // Single-element arrays serve as mutable holders: the lambdas below can only capture
        // effectively final variables, yet the ids become known only after the QQ callback.
        final String[] openId = new String[1];
        final String[] unionId = new String[1];
        return Single.create(new SingleOnSubscribe<Platform>() {
            @Override
            public void subscribe(final SingleEmitter<Platform> e) throws Exception {
                // Same QQ authorization and profile step as qqLogin.
                qq = ShareSDK.getPlatform(QQ.NAME);
                if (qq != null && qq.isClientValid()) {
                    if (qq.isAuthValid()) {
                        qq.removeAccount(true);
                    }
                    qq.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            if (i == QQ.ACTION_USER_INFOR) {
                                Logger.i("openid:" + platform.getDb().getUserId() + "    unionid:" + platform.getDb().get("unionid") + platform.getDb().getUserIcon());
                                thirdUserInfo = new ThirdUserInfo();
                                thirdUserInfo.setUserName(platform.getDb().getUserName());
                                thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                                thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                                DemoCache.saveThirdUserInfo(thirdUserInfo);
                                e.onSuccess(platform);
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            e.onError(new Throwable("获取QQ登录信息错误"));
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            e.onError(new Throwable("QQ登录取消"));
                        }
                    });
                    qq.SSOSetting(false);
                    qq.showUser(null);
                } else {
                    e.onError(new Throwable("未安装腾讯QQ或TIM"));
                }
            }
        })
                .flatMap((Function<Platform, SingleSource<ServiceResult<String>>>) platform -> {
                    // The ids are saved for the later thirdLogin step before the existence check
                    // runs.
                    openId[0] = platform.getDb().getUserId();
                    unionId[0] = platform.getDb().get("unionid");
                    return isExistsQQAccount(openId[0]);
                })
                .flatMap((Function<ServiceResult<String>, SingleSource<String>>) result -> {
                    // A non-success answer aborts with OldMemberException carrying the server
                    // result and the openid, which a caller can pass to loginForOldMember.
                    if (!result.isSuccess()) {
                        throw new OldMemberException(result, openId[0]);
                    }
                    // thirdLogin and imLogin are nested inside this step, so they run only after
                    // the existence check succeeded.
                    return thirdLogin(openId[0], unionId[0], TYPE_QQ_LOGIN, yiDunToken, shuMeiDeviceId)
                            .flatMap((Function<String, SingleSource<String>>) s -> imLogin(currentAccountInfo));
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Recorded only when the existing-account path finished with the IM login.
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_LOGIN_SUCCESS, "登录成功");
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });
    }


    /**
     * 设置登录密码
     *
     * @param phone  手机号
     * @param newPwd 登录密码
     * @return
     */
    @Override
    public Single<String> setLoginPwd(String phone, String newPwd) {
        // Both uid and ticket are checked locally before any request; the new password is sent as
        // given, without DESAndBase64.
        if (getCurrentUid() == 0) {
            return Single.error(new Throwable("没有uid"));
        }
        if (TextUtils.isEmpty(getTicket())) {
            return Single.error(new Throwable("没有ticket信息"));
        }
        return api.setLoginPwd(phone, newPwd, String.valueOf(getCurrentUid()), getTicket())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("设置登录密码成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                }).compose(new Transformer());
    }

    /**
     * IM登录
     *
     * @return
     */
    public Single<String> textIMLogin() {
        // Runs only the IM step with the stored account: no server login, no ticket refresh, no
        // statistics event or LoginEvent.
        return imLogin(currentAccountInfo);
    }

    private void cleanLogInfo() {
        // reset comes first, so listeners of LogoutEvent see empty account and ticket; the NIM
        // logout happens between the two.
        reset();
        NIMClient.getService(AuthService.class).logout();
        EventBus.getDefault().post(new LogoutEvent());
    }

    /**
     * Only an HttpException with an error body is inspected: the body is parsed as LoginResult,
     * isVerifyCode true gives ShowPhoneCodeException, otherwise the server message is wrapped in a
     * RuntimeException. Other errors, a null parse result, or a read or parse failure return the
     * original exception.
     */
    private Exception handleException(Exception e) {

        try {
            //后台返回错误代码
            if (e instanceof HttpException) {
                Response response = ((HttpException) e).response();
                if (response != null) {
                    ResponseBody responseBody = response.errorBody();
                    if (responseBody != null) {
                        // string() reads and consumes the OkHttp body, so it can be read only
                        // once.
                        String errStr = responseBody.string();
                        LoginResult result = new Gson().fromJson(errStr, LoginResult.class);
                        if (result != null) {
                            if (result.isVerifyCode()) {
                                return new ShowPhoneCodeException(result.getMessage(), result.isVerifyCode());
                            } else {
                                return new RuntimeException(result.getMessage());
                            }
                        }
                    }
                }
            }
        } catch (IOException | RuntimeException e1) {
            e1.printStackTrace();
        }
        return e;
    }

    public Single<String> sendLoginCode(String phone,String deviceInfo) {
        // Success maps to the data field; failure becomes a RuntimeException with the server
        // message.
        return api.sendCode(phone,deviceInfo).subscribeOn(Schedulers.io()).map(new Function<ServiceResult<String>, String>() {
            @Override
            public String apply(ServiceResult<String> result) throws Exception {
                if (!result.isSuccess()) {
                    throw new RuntimeException(result.getMessage());
                }
                return result.getData();
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
    public Single<String> checkLoginCode(String phone, String code) {
        // On success the message field, not data, is returned, with null turned into "".
        return api.check(phone, code).map(new Function<ServiceResult<Object>, String>() {
            @Override
            public String apply(ServiceResult<Object> result) throws Exception {
                if (!result.isSuccess())
                    throw new RuntimeException(result.getMessage());
                String accessToken = result.getMessage();
                return accessToken == null ? "" : accessToken;
            }
        }).compose(RxHelper.handleSchAndExce());
    }

    /**
     * Retrofit interface created once in the constructor. Paths with a leading slash resolve from
     * the host root; paths without one, such as acc/pwd/modify, resolve relative to the base URL
     * path.
     */
    private interface Api {
        /**
         * Called by requestTicket with the access token from the current account.
         */
        @GET("/oauth/ticket")
        Single<TicketResult> requestTicket(@Query("issue_type") String issue_type, @Query("access_token") String access_token);

        /**
         * 退出登录
         *
         * @param access_token
         * @return
         */
        @FormUrlEncoded
        @POST("/acc/logout")
        Single<ServiceResult<String>> logout(@Field("access_token") String access_token);

        /**
         * The first parameter is named token but is sent as the uid query value.
         */
        @POST("/withDraw/phone")
        Single<ServiceResult> bindPhone(@Query("uid") String token, @Query("phone") String phone, @Query("code") String code, @Query("ticket") String ticket);

        /**
         * The single parameter is named token but carries the uid.
         */
        @GET("/user/isBindPhone")
        Single<ServiceResult> isBindPhone(@Query("uid") String token);

        @POST("/withDraw/phoneCode")
        Single<ServiceResult> getSMSCode(@Query("params") String params, @Query("sign") String sign);

        /**
         * No leading slash, so it resolves relative to the base URL path.
         */
        @POST("acc/pwd/modify")
        Single<ServiceResult<String>> changeLoginPwd(@Query("phone") String phone,
                                                     @Query("pwd") String pwd,
                                                     @Query("newPwd") String newPwd,
                                                     @Query("ticket") String ticket);

        /**
         * Null values such as a missing channel are dropped from the query by Retrofit.
         */
        @POST("/acc/third/login")
        Single<LoginResult> thirdLogin(@Query("openid") String openid,
                                       @Query("unionid") String unionid,
                                       @Query("type") String type,
                                       @Query("linkedmeChannel") String channel,
                                       @Query("yiDunToken") String yiDunToken,
                                       @Query("shuMeiDeviceId") String shuMeiDeviceId
        );

        /**
         * login fills phone and username with the same account value; a null code is dropped from
         * the query.
         */
        @GET("/oauth/token")
        Single<LoginResult> login(@Query("phone") String phone,
                                  @Query("version") String version,
                                  @Query("client_id") String client_id,
                                  @Query("username") String username,
                                  @Query("password") String password,
                                  @Query("grant_type") String grant_type,
                                  @Query("client_secret") String client_secret,
                                  @Query("code") String code,
                                  @Query("yiDunToken") String yiDunToken,
                                  @Query("shuMeiDeviceId") String shuMeiDeviceId
        );

        /**
         * phoneLogin forwards the SMS code together with the two device tokens.
         */
        @POST("/acc/phone/login")
        Single<LoginResult> phoneLogin(@Query("phone") String phone,
                                       @Query("code") String code,
                                       @Query("yiDunToken") String yiDunToken,
                                       @Query("shuMeiDeviceId") String shuMeiDeviceId);

        /**
         * Relative path, resolved against the base URL path.
         */
        @POST("acc/oneclick/login")
        Single<LoginResult> quickPassLogin(@Query("token") String token,
                                           @Query("accessToken") String accessToken,
                                           @Query("yiDunToken") String yiDunToken,
                                           @Query("shuMeiDeviceId") String shuMeiDeviceId);

        /**
         * Takes only the token; no device tokens are sent.
         */
        @POST("acc/oneclick/login/shanyan")
        Single<LoginResult> quickPassLoginByShanyan(@Query("token") String token);

        /**
         * 获取验证码
         *
         * @param account
         * @param timestamp
         * @param nonce
         * @param sign
         * @return
         */
        @FormUrlEncoded
        @POST("/acc/captcha/image")
        Single<ResponseBody> getVerificationCode(@Field("phone") String account,
                                                 @Field("timestamp") long timestamp,
                                                 @Field("nonce") String nonce,
                                                 @Field("sign") String sign);

        /**
         * 验证码登录时获取短信验证码
         *
         * @param phone
         * @param deviceInfo
         * @return
         */
        @POST("sms/login/code")
        Single<ServiceResult<String>> sendCode(@Query("phone") String phone,
                                               @Query("deviceInfo") String deviceInfo);

        /**
         * 校验验证码登录的短信验证码
         *
         * @param phone
         * @param code
         * @return
         */
        @POST("sms/login/verify")
        Single<ServiceResult<Object>> check(@Query("phone") String phone,
                                            @Query("code") String code);

        /**
         * 注册接口
         *
         * @param phone      手机号
         * @param smsCode    验证码
         * @param verifyCode
         * @param password   密码
         */
        @POST("/acc/register")
        Single<RegisterResult> register(@Query("phone") String phone,
                                        @Query("smsCode") String smsCode,
                                        @Query("verifyCode") String verifyCode,
                                        @Query("password") String password,
                                        @Query("linkedmeChannel") String linkedmeChannel,
                                        @Query("token") String token,
                                        @Query("shuMeiDeviceId") String shuMeiDeviceId
        );

        /**
         * type is sent as text after String.valueOf in requestSMSCode.
         */
        @POST("/acc/verification/code")
        Single<ServiceResult> requestSMSCode(@Query("phone") String phone,
                                             @Query("type") String type);

        /**
         * 重置密码
         */
        @POST("/acc/pwd/reset")
        Single<ServiceResult> requestResetPsw(@Query("phone") String phone,
                                              @Query("smsCode") String smsCode,
                                              @Query("newPwd") String newPwd);

        /**
         * 设置登录密码
         *
         * @param newPwd 登录密码
         * @return
         */
        @POST("acc/pwd/set")
        Single<ServiceResult<String>> setLoginPwd(@Query("phone") String phone,
                                                  @Query("newPwd") String newPwd,
                                                  @Query("uid") String uid,
                                                  @Query("ticket") String ticket);

        /**
         * 获取是否是qq第一次登录
         *
         * @param qqOpenid
         * @return
         */
        @POST("/acc/third/isExistsQqAccount")
        Single<ServiceResult<String>> isExistsQqAccount(@Query("qqOpenid") String qqOpenid);

        /**
         * 老用户用qq登录时调用导入老用户的接口
         */
        @GET("/oauth/token")
        Single<LoginResult> loginForOldMember(@Query("phone") String phone,
                                              @Query("version") String version,
                                              @Query("client_id") String client_id,
                                              @Query("username") String username,
                                              @Query("password") String password,
                                              @Query("grant_type") String grant_type,
                                              @Query("client_secret") String client_secret,
                                              @Query("operateType") int operateType,
                                              @Query("qqOpenid") String qqOpenId);

    }
}
