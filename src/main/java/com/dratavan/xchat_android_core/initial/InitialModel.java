/*
 * Fetches the client start-up configuration from the server, spreads it into caches and other
 * process-wide managers, and serves it back from a 24-hour disk cache. A lazily created singleton
 * registers a connectivity receiver that retries init(true) whenever the network is up and no
 * request is running; the first successful init unregisters it. init routes each success through
 * cacheInitData, which persists the data and updates other models' settings and this instance's
 * switches. It also starts background downloads of the splash picture and bottom tab icons, then
 * posts an InitialEvent. loadInitInfo fetches the same data without any of these side effects.
 */
package com.dratavan.xchat_android_core.initial;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.bumptech.glide.request.FutureTarget;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.certification.CertificationModel;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.initial.bean.BottomTabsInfo;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.initial.bean.TabInfo;
import com.dratavan.xchat_android_core.initial.event.InitialEvent;
import com.dratavan.xchat_android_core.noble.NobleDataManager;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.dratavan.xchat_android_library.utils.AccountUtil;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.DeviceUtils;
import com.dratavan.xchat_android_library.utils.NetworkUtils;
import com.dratavan.xchat_android_library.utils.crypto.PasswordCrypto;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public class InitialModel extends BaseModel implements IInitialModel {

    public static final String KEY_UPDATE_URL = "key_update_url";
    private static final String TAG = "InitialModel";

    /**
     * 24小时 缓存有效时长
     */
    private static final long TIME_EXPIRED = 24 * 60 * 60 * 1000;

    /**
     * volatile so the double-checked locking in get() never hands out a partly built instance.
     */
    private static volatile IInitialModel model;

    private boolean graySwitch;//是否是灰色开关

    private boolean captchaSwitch;//是否开启滑动验证码开关

    private boolean reportSwitch;//是否进行转化率上报

    private BroadcastReceiver receiver;

    /**
     * Local clock minus server clock in milliseconds, set on each successful init; e.g. local
     * 10,000 and server 9,400 give 600.
     */
    private long timeDiff;// 时间差异
    private int teenagerMode; // 青少年模式 是否开启

    /**
     * 公聊大厅 uid
     */
    private String publicChatHallUid;

    private final Api api = ServiceFactory.create(Api.class);

    /**
     * 初始化接口是否已请求成功
     */
    private boolean success;

    /**
     * The pending request handed to other callers while requesting is true; both are cleared
     * together in doFinally.
     */
    private Single<InitInfo> initResultSingle;
    private boolean requesting;

    /**
     * Private, so instances come only from get(). The receiver retries init on every connectivity
     * broadcast while the network is up and no request is pending; a registration failure is only
     * printed, so construction still succeeds.
     */
    private InitialModel() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
                if (!networkAvailable || requesting) return;
                //判斷要不要重新拉取配置信息
                init(true).subscribe(data -> { }, Throwable::printStackTrace);
            }
        };
        try {
            BasicConfig.INSTANCE.getAppContext().registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the cached tab set when the server's version equals the stored one, otherwise stores
     * the new set, then makes sure each icon and animation of the chosen set is on disk. Keys
     * include the version, so moving from e.g. version 3 to 4 gives every download new cache keys.
     */
    private void bottomTabsConfig(BottomTabsInfo result) {
        if (result == null) return;
        BottomTabsInfo oldData = DemoCache.readTabInfo();
        List<TabInfo> list = null;
        int version = 0;
        if (oldData != null && result.getVersion() == oldData.getVersion()) {
            //监测旧的配置是否已经和数据一致 进行下载
            list = oldData.getTabVos();
            version = oldData.getVersion();
        } else {
            DemoCache.saveTabInfo(result);
            list = result.getTabVos();
            version = result.getVersion();
        }
        if (list != null) {
            for (TabInfo item : list) {
                //在这里缓存 底部tab 的图标
                downloadBottomTabIcon(item.getCheckIconKey(version), item.getCheckIcon());
                downloadBottomTabIcon(item.getUnCheckIconKey(version), item.getUncheckIcon());
                downloadBottomTabIcon(item.getSvgaUrlKey(version), item.getSvgaUrl());
            }
        }
    }

    /**
     * Most fields overwrite earlier settings only when present: null objects, empty strings and
     * zero or negative numbers leave the previous value, so e.g. an exchange gold rate of 0 keeps
     * the last stored rate. The game and rank switches, captcha and gray switches, teenager mode,
     * sandbox flag and domain list are copied every time.
     */
    private void cacheInitData(InitInfo data) {
        if (data == null) {
            return;
        }

        // The saving time is stored next to the data so the cache getters can apply TIME_EXPIRED.
        DemoCache.saveInitInfo(data);
        DemoCache.saveInitInfoSavingTime(System.currentTimeMillis());

        if (data.getFaceJson() != null) {
            // 设置贴纸表情到缓存
            DynamicFaceModel.get().onReceiveOnlineFaceJson(data.getFaceJson().getJson());
        }

        if (data.getSplashVo() != null) {
            // 设置启动页信息
            DemoCache.saveSplashInfo(data.getSplashVo());
            downloadSplashPicture(data.getSplashVo().getPict());
        }

        if (!CollectionUtils.isEmpty(data.getRights())) {
            NobleDataManager.get().setOnlineRights(data.getRights());
        }

        if (data.getNobleResource() != null) {
            NobleDataManager.get().setOnlineConfigs(data.getNobleResource());
        }

        if (data.getTax() != null) {
            WithdrawModel.get().setTaxInfo(data.getTax());
        }

        //通过服务器获取的提现金币比例
        if (data.getExchangeGoldRate() != 0) {
            SharedPreferenceUtils.setExchangeGoldRate(data.getExchangeGoldRate());
        }

        if (!TextUtils.isEmpty(data.getWebHostName())) {
            // 网页host
            DemoCache.saveWebHostName(data.getWebHostName());
        }

        if (data.getPublicChatRoomId() != 0) {
            // 公聊大厅ID
            PublicChatHallDataManager.get().setPublicChatHallId(data.getPublicChatRoomId());
        }

        if (!TextUtils.isEmpty(data.getPublicChatRoomUid())) {
            // 公聊大厅ID uid
            publicChatHallUid = data.getPublicChatRoomUid();
            PublicChatHallDataManager.get().setPublicChatHallUid(data.getPublicChatRoomUid());
        }

        if (data.getCertificationType() > 0) {
            // 实名认证类别
            CertificationModel.get().setCertificationType(data.getCertificationType());
        }

        if (data.getGameTime() > 0) {
            ImGameMode.TIME = data.getGameTime();
        }

        if (data.getGameFrequency() > 0) {
            ImGameMode.gameFrequency = data.getGameFrequency();
        }

        ImGameMode.gameSwitch = data.isGameSwitch();

        GameModel.RANK_SWITCH = data.isGameRankSwitch();

        captchaSwitch = data.isCaptchaSwitch();

        timeDiff = System.currentTimeMillis() - AccountUtil.parseTime(data.getCurrentTime());

        teenagerMode = data.getTeenagerMode();
        graySwitch = data.isGraySwitch();

        //底部菜单Tab配置
        bottomTabsConfig(data.getBottomTabs());

        if (data.getUpdateUrl() != null && !TextUtils.isEmpty(data.getUpdateUrl().getAndroidUrl())) {
            SharedPreferenceUtils.put(KEY_UPDATE_URL, data.getUpdateUrl().getAndroidUrl());

        }
        SharedPreferenceUtils.setSandBox(data.isSandbox());
        DemoCache.saveInitDataApiHost(data.getDomainList());
    }

    /**
     * 缓存底部Tab
     */
    private void downloadBottomTabIcon(String key, String url) {
        // The download is skipped when the value stored under this key already equals url and a
        // file exists at that path. Otherwise Glide fetches the full-size file on an io thread and
        // its absolute path is stored under the key. On failure an empty path is stored, so a
        // later call downloads again.
        if (TextUtils.isEmpty(url)) return;
        //判断地址没有更新
        if (url.equals(DemoCache.readBottomTabIcon(key))) {
            //判断文件是否存在
            File file = new File(url);
            if (file.exists()) {
                return;
            }
        }
        // Fire-and-forget: the subscription is not kept and errors are only printed.
        Single.create((SingleOnSubscribe<Object>) emitter -> {
            FutureTarget<File> future =
                    GlideApp.with(BasicConfig.INSTANCE.getAppContext())
                            .asFile()
                            .load(url).submit(SIZE_ORIGINAL, SIZE_ORIGINAL);
            try {
                final File file = future.get();
                if (file != null) {
                    DemoCache.saveBottomTabIcon(key, file.getAbsolutePath());
                }
                emitter.onSuccess(true);
            } catch (Exception e) {
                DemoCache.saveBottomTabIcon(key, "");
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(o -> { }, Throwable::printStackTrace);
    }

    /**
     * Same check-then-download flow as downloadBottomTabIcon, but for the single splash picture
     * slot; an empty stored path makes getLocalSplashVo report no splash.
     */
    private void downloadSplashPicture(String url) {
        if (TextUtils.isEmpty(url)) return;
        //判断地址没有更新
        if (url.equals(DemoCache.readSplashPicture())) {
            //判断文件是否存在
            File file = new File(url);
            if (file.exists()) {
                return;
            }
        }
        Single.create((SingleOnSubscribe<Object>) emitter -> {
            FutureTarget<File> future =
                    GlideApp.with(BasicConfig.INSTANCE.getAppContext())
                            .asFile()
                            .load(url).submit(SIZE_ORIGINAL, SIZE_ORIGINAL);
            try {
                final File file = future.get();
                if (file != null) {
                    DemoCache.saveSplashPicture(file.getAbsolutePath());
                }
                emitter.onSuccess(true);
            } catch (Exception e) {
                DemoCache.saveSplashPicture("");
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(o -> { }, Throwable::printStackTrace);
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static IInitialModel get() {
        if (model == null) {
            synchronized (InitialModel.class) {
                if (model == null) {
                    model = new InitialModel();
                }
            }
        }
        return model;
    }

    @Override
    public InitInfo getCacheInitInfo() {
        // TIME_EXPIRED is 24 × 60 × 60 × 1000 = 86,400,000 ms, which fits in int before widening.
        // Null is returned when the cache is older than that, absent, or lacks splash data, so
        // callers must wait for a fresh init.
        if (System.currentTimeMillis() - DemoCache.readInitInfoSavingTime() > TIME_EXPIRED) {
            return null;
        }
        InitInfo data = DemoCache.readInitInfo();
        if (data == null) {
            return null;
        }
        if (data.getSplashVo() == null) {
            return null;
        }
        return data;
    }

    /**
     * Like getCacheInitInfo, but it does not require splash data.
     */
    @Override
    public InitInfo getCacheInitInfoOnly() {
        if (System.currentTimeMillis() - DemoCache.readInitInfoSavingTime() > TIME_EXPIRED) {
            return null;
        }
        return DemoCache.readInitInfo();
    }

    /**
     * Returns splash settings only when they are fresh and their picture is already on disk. A
     * missing file starts a background re-download and yields null for this call, so the splash
     * can show on a later start.
     */
    @Override
    public SplashComponent getLocalSplashVo() {
        if (System.currentTimeMillis() - DemoCache.readInitInfoSavingTime() > TIME_EXPIRED) {
            return null;
        }
        SplashComponent splashVo = DemoCache.readSplashInfo();
        if (splashVo == null) {
            return null;
        }
        String path = DemoCache.readSplashPicture();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (!new File(path).exists()) {
            downloadSplashPicture(splashVo.getPict());
            return null;
        }
        return splashVo;
    }

    @Override
    public String getPublicChatHallUid() {
        return publicChatHallUid;
    }

    @Override
    public int getTeenagerMode() {
        return teenagerMode;
    }


    /**
     * 获取与服务器时间的时间差
     */
    @Override
    public long getTimeDiff() {
        return timeDiff;
    }

    @Override
    public Single<InitInfo> init(boolean hasLocalCacheData) {
        // Concurrent callers share the Single built by the call still in flight instead of issuing
        // a second request.
        if (requesting && initResultSingle != null) {
            return initResultSingle;
        }
        // success is set on the first successful init and never reset. After that, init(false)
        // errors at once, while init(true), used by the network receiver, still requests again.
        if (!hasLocalCacheData && success) {
            return Single.error(new Exception("已经请求成功了!"));
        }
        requesting = true;
        initResultSingle = api.init()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs on success, error or disposal, reopening the gate for the next
                        // init.
                        requesting = false;
                        initResultSingle = null;
                    }
                }).flatMap(new Function<ServiceResult<InitInfo>, SingleSource<InitInfo>>() {
                    @Override
                    public SingleSource<InitInfo> apply(ServiceResult<InitInfo> result) throws Exception {
                        // A response marked failed or carrying no data becomes an error, so
                        // doOnSuccess only sees non-null data.
                        if (result.isSuccess() && result.getData() != null) {
                            return Single.just(result.getData());
                        }
                        return Single.error(new Throwable("获取不到初始化信息"));
                    }
                }).subscribeOn(
                        Schedulers.io()
                ).observeOn(
                        AndroidSchedulers.mainThread()
                ).doOnSuccess(new Consumer<InitInfo>() {
                    @Override
                    public void accept(InitInfo data) throws Exception {
                        // Runs on the main thread. It marks success and drops the connectivity
                        // receiver, since no retry is needed any more. It then caches the data and
                        // announces it with an InitialEvent.
                        success = true;
                        if (receiver != null) {
                            BasicConfig.INSTANCE.getAppContext().unregisterReceiver(receiver);
                            receiver = null;
                        }
                        if (data != null) {
                            cacheInitData(data);
                        }
                        EventBus.getDefault().post(new InitialEvent());
                    }
                });
        return initResultSingle;
    }

    @Override
    public boolean isCaptchaSwitch() {
        return captchaSwitch;
    }

    @Override
    public boolean isGraySwitch() {
        return graySwitch;
    }

    @Override
    public boolean isReportSwitch() {
        return reportSwitch;
    }

    @Override
    public Single<InitInfo> loadInitInfo() {
        // Independent fetch: it ignores the requesting gate and success flag, and does not cache,
        // unregister the receiver or post an event; a failed response carries the server message
        // as the error.
        return api.init()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ServiceResult<InitInfo>, SingleSource<InitInfo>>() {
                    @Override
                    public SingleSource<InitInfo> apply(ServiceResult<InitInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ServiceResult> reportBaiduAdv() {
        // The device id is encrypted before sending; when there is no device id, the id field is
        // sent as null.
        String deviceId = DeviceUtils.getDeviceId(BasicConfig.INSTANCE.getAppContext());
        String aid = TextUtils.isEmpty(deviceId) ? null : PasswordCrypto.encrypt(deviceId);
        return api.reportBaiduAdv(aid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Retrofit endpoints, built by ServiceFactory when the instance is created; both return the
     * server's ServiceResult wrapper.
     */
    private interface Api {
        @GET("/client/init")
        Single<ServiceResult<InitInfo>> init();

        @FormUrlEncoded
        @POST("/observe/baidu/callback")
        Single<ServiceResult> reportBaiduAdv(@Field("id") String aid);
    }
}
