/*
 * Application entry point that sets up the app in two phases. onCreate runs in every process: it
 * sets up downloads, BasicConfig, preferences and the NIM options. In the main process only, it
 * also sets the RxJava error handler, the Glide tag and the server URLs. The heavier initSdks runs
 * there only when the stored privacy-agreement flag is false; it is public so it can run later.
 * initSdks is guarded by sdkInitialized and starts the IM client, login, logging, HTTP cache,
 * network client and models, Realm and crash reporting, then registers ActivityLifecycleTracker.
 */
package com.dratavan.erban.application;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alibaba.security.rp.RPSDK;
import com.alipay.sdk.app.EnvUtils;
import com.bumptech.glide.request.target.ViewTarget;
import com.liulishuo.okdownload.OkDownload;
import com.mob.MobSDK;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ConfigFlags;
import com.dratavan.erban.NimMiddleActivity;
import com.dratavan.erban.base.SVGAParserSingle;
import com.dratavan.erban.hall.HallManager;
import com.dratavan.erban.radish.wallet.WalletInfoManager;
import com.dratavan.erban.reciever.ConnectiveChangedReceiver;
import com.dratavan.erban.log.AppLogInitializer;
import com.dratavan.xchat_android_core.Constants;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.Env;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.channel.ChannelModel;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.OpenSignInAttachment;
import com.dratavan.xchat_android_core.interceptor.NoParamsInterceptor;
import com.dratavan.xchat_android_core.interceptor.ParamsInterceptor;
import com.dratavan.xchat_android_core.manager.IMBroadcastManager;
import com.dratavan.xchat_android_core.manager.IMMessageManager;
import com.dratavan.erban.ui.im.SessionHelper;
import com.dratavan.xchat_android_core.manager.IMSystemMsgManager;
import com.dratavan.xchat_android_core.manager.ReceiveRoomEventMananer;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.radish.RadishModel;
import com.dratavan.xchat_android_core.radish.signin.bean.ImNotice;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.net.NetConfigProvider;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.net.rxnet.client.builder.ClientBuilder;
import com.dratavan.xchat_android_library.utils.AppInfoUtils;
import com.dratavan.xchat_android_library.utils.ChannelUtils;
import com.dratavan.xchat_android_library.utils.DeviceUtils;
import com.dratavan.xchat_android_library.utils.NetworkUtils;
import com.dratavan.xchat_android_library.utils.VersionUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.file.StorageUtils;

import com.orhanobut.logger.Logger;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class XChatApplication extends Application {

    /**
     * Set in onCreate and null before it, so getInstance returns null from static initializers or
     * attachBaseContext.
     */
    private static XChatApplication instance;
    /**
     * Set at the very start of initSdks so later calls return at once. It is a plain field with no
     * locking.
     */
    private boolean sdkInitialized = false;

    /**
     * Created on the first initSdks call and unregistered in onTerminate; it stays null if
     * initSdks never ran.
     */
    private ActivityLifecycleTracker lifecycleCallbacks;

    private void initHuaweiPush() {
        String huaweiKey = Build.BRAND;
        String buildFacture = Build.MANUFACTURER;
        // Matches when the brand is huawei or honor, in any case, or the manufacturer is exactly
        // "HUAWEI". For example, brand "Honor" lowercases to "honor" and matches. An empty brand
        // skips the whole check, even when the manufacturer is HUAWEI.
        if (!TextUtils.isEmpty(huaweiKey)) {
            String board = "HUAWEI".toLowerCase();
            String honour = "HONOR".toLowerCase();
            if (board.equals(huaweiKey.toLowerCase())
                    || honour.equals(huaweiKey.toLowerCase())
                    || "HUAWEI".equals(buildFacture)) {
                com.huawei.android.hms.agent.HMSAgent.init(this);
            }
        }
    }

    /**
     * 反射关闭 android 9 以上调用系统隐藏 API 时的警告弹窗
     */
    private void disableHiddenApiWarning() {
        // The flag only exists from Android 9 (P) onward, so older versions return early.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Sets the flag on the current ActivityThread so the platform treats the hidden-API
            // warning as already shown. Any reflection failure, such as the field being absent on
            // some release, is printed and ignored.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在应用启动的时候， 初始化各个module所需要的 Model
     */
    private void initModels() {
        // Runs from initHttpClient after RxNet is built, so every model here is created with the
        // network client already set up. Bare get()/getInstance()/Instance() calls discard their
        // result and run only for the work of obtaining the singleton. The others also perform an
        // init, register or onCreate step.
        DynamicFaceModel.get().init();
        PayModel.get();
        UserModel.get();
        WalletInfoManager.getInstance();
        RadishModel.get();
        FamilyModel.Instance();
        IMMessageManager.get().init();
        IMSystemMsgManager.get().init();
        ReceiveRoomEventMananer.get().init();
        AuthModel.get();
        ChannelModel.get();
        MarketVerifyModel.get();
        GiftModel.get();
        //大厅
        HallManager.getInstance().registerAttachment();
        GlobalDialogManager.getInstance().register();
        IMBroadcastManager.get().onCreate();
    }

    /**
     * 获取进程名
     */
    public static String getProcessName() {
        // Calls the hidden ActivityThread.currentProcessName through reflection, loading the class
        // without initializing it. Any Throwable, or a result that is not a String, yields null.
        String process = null;
        try {
            Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader()).getDeclaredMethod("currentProcessName", new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                process = (String) invoke;
            }
        } catch (Throwable e) {
        }
        return process;
    }

    private void initNimUiKit() {
        NimUIKit.init(this);
        SessionHelper.init();
    }

    /**
     * Supplies the status-bar text for NIM notifications and is installed in buildNimOptions.
     * makeNotifyContent and makeTicker use the same rules, so both show the same text for a given
     * message.
     */
    private MessageNotifierCustomization notifierCustomization = new MessageNotifierCustomization() {
        @Override
        public String makeNotifyContent(String nick, IMMessage message) {

            if (message.getMsgType() == MsgTypeEnum.custom) {
                // Every custom-type message is expected to carry a CustomAttachment, because the
                // cast depends on it.
                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                // The first == 6 test comes before the sign-in type test, so an
                // OpenSignInAttachment whose first is 6 still shows the sender's nickname.
                if (attachment.getFirst() == 6) {
                    return message.getFromNick();
                } else if (attachment instanceof OpenSignInAttachment) {
                    return getSignInContent(attachment);
                }
            }
            return "收到一条消息";
        }

        @Override
        public String makeTicker(String nick, IMMessage message) {
            if (message.getMsgType() == MsgTypeEnum.custom) {
                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                if (attachment.getFirst() == 6) {
                    return message.getFromNick();
                } else if (attachment instanceof OpenSignInAttachment) {
                    return getSignInContent(attachment);
                }
            }
            return "收到一条消息";
        }

        @Override
        public String makeRevokeMsgTip(String nick, IMMessage message) {
            return null;//自定义revoke消息提示
        }

        // Falls back to the generic text when the attachment is not sign-in, the notice is null,
        // or its content is null or empty, so the result is never null or empty.
        private String getSignInContent(CustomAttachment attachment) {
            String signInContent = null;
            if (attachment instanceof OpenSignInAttachment) {
                OpenSignInAttachment attachment1 = (OpenSignInAttachment) attachment;
                ImNotice imNotice = attachment1.getImNotice();
                if (imNotice != null) {
                    signInContent = imNotice.getContent();
                }
            }
            if (TextUtils.isEmpty(signInContent)) {
                signInContent = "收到一条消息";
            }
            return signInContent;
        }
    };

    /**
     * 初始化一键登录（闪验）
     */
    private void initOneKeyLogin() {
        String appId = "YOUR_ONE_KEY_LOGIN_APP_ID";
        // The callback is asynchronous. Only code 1022 counts as success, and then the phone info
        // is pre-fetched, where 1022 again means success. Failures at either step are only logged
        // and do not stop startup.
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().init(this, appId, (code, message) -> {
            if (1022 == code) {
                com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().getPhoneInfo((code1, message1) -> {
                    if (1022 != code1) {
                        Log.e("OneKeyLoginManager", "创蓝闪验预取号失败，code=" + code1 + ", message=" + message1);
                    }
                });
            } else {
                Log.e("OneKeyLoginManager", "创蓝闪验初始化失败，code=" + code + ", message=" + message);
            }
        });
    }

    public static XChatApplication getInstance() {
        return instance;
    }

    public static boolean isDebugMode() {
        return Env.isDebug();
    }

    public static boolean isRealDebugMode() {
        return Env.isRealDebug();
    }


    private void checkDebuggable() {
        if (!BasicConfig.INSTANCE.isDebuggable()) {
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load during the setup that follows.
        MultiDex.install(base);
    }

    public boolean isSdkInitialized() {
        return sdkInitialized;
    }

    private String appId;

    /**
     * Builds the options passed to NIMClient.config in onCreate. As a side effect, it also stores
     * the notification config in DemoCache.
     */
    public SDKOptions buildNimOptions() {
        SDKOptions options = new SDKOptions();

        options.disableAwake = true;
        options.asyncInitSDK = true;
        options.sessionReadAck = true;
        if (isDebugMode()) {
            // Only debug builds ask NIM to check the manifest configuration.
            options.checkManifestConfig = true;
        }

        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        statusBarNotificationConfig.notificationEntrance = NimMiddleActivity.class;
        statusBarNotificationConfig.ledARGB = Color.GREEN;
        statusBarNotificationConfig.ledOnMs = 1000;
        statusBarNotificationConfig.ledOffMs = 1500;
        // Points at res/raw/msg in this package, so that raw resource must exist for the custom
        // sound to play.
        statusBarNotificationConfig.notificationSound = "android.resource://" + getPackageName() + "/raw/msg";

        options.statusBarNotificationConfig = statusBarNotificationConfig;
        options.messageNotifierCustomization = notifierCustomization;
        options.appKey = Constants.nimAppKey;
        String directory = null;
        try {
            if (StorageUtils.isExternalStorageAvailable()) {
                // Prefers <external cache dir>/nim and otherwise uses <external storage
                // root>/<package>/nim. If ArrayIndexOutOfBoundsException is thrown, directory
                // stays null and null is passed on.
                directory = getExternalCacheDir().getAbsolutePath() + "/nim";
            } else {
                directory = Environment.getExternalStorageDirectory() + File.separator + getPackageName() + "/nim";
            }

        } catch (ArrayIndexOutOfBoundsException e) {

        }

        options.sdkStorageRootPath = directory;
        options.preloadAttach = true;
        // Thumbnails are half the screen width; for example, a 1080 px wide display gives 540 px.
        options.thumbnailSize = getResources().getDisplayMetrics().widthPixels / 2;
        DemoCache.setNotificationConfig(statusBarNotificationConfig);
        return options;
    }

    @Override
    public void onCreate() {
        Log.i("startup-time", System.currentTimeMillis() + "");
        super.onCreate();
        OkDownload.Builder builder = new OkDownload.Builder(this);
        builder.connectionFactory(new com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection.Factory());
        // The OkDownload singleton must be set before anything calls OkDownload.with(), which
        // would otherwise build a default instance first. This one uses the OkHttp3 connection
        // factory.
        com.liulishuo.okdownload.OkDownload.setSingletonInstance(builder.build());
        instance = this;
        com.microquation.linkedme.android.LinkedME.getInstance(this);


        String sha = "bandian_official";
        // Env is initialized inside this call, so isDebugMode depends on it running first.
        // isDebugMode is used by buildNimOptions and the Logger adapter below.
        initBasicConfig(sha);

        SharedPreferenceUtils.init(this);

        //User产品体系初始化sdk内容
        SDKOptions options = buildNimOptions();
        // NIM is configured in every process, before the main-process check, while
        // NIMClient.initSDK waits for initSdks and privacy consent.
        NIMClient.config(this, null, options);
        // The debug check runs on each log call, so Logger output appears only while Env reports
        // debug.
        Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int i, String s) {
                return isDebugMode();
            }
        });
        // Other processes of the app skip the error handler, Glide tag, URLs and initSdks. If
        // getProcessName returns null, this branch is also skipped.
        if (isMainProcess(this)) {
            // A global RxJava error handler stops errors that have no subscriber to receive them
            // from reaching RxJava's default crash path. They are printed only in real debug mode.
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(throwable -> {
                if (Env.isRealDebug()) {
                    throwable.printStackTrace();
                    Log.e("XChatApplication", "the subscribe() method default error handler", throwable);
                }
            });

            // Gives Glide its own view tag id so app code can still use View.setTag. It is set
            // before any Glide load into a view.
            ViewTarget.setTagId(R.id.tag_glide);
            String javaUrl = "https://api.app.example/";
            // The same host is used for all three base URLs.
            UriProvider.initUri(javaUrl, javaUrl, javaUrl);

            //验证协议是否同意过，没同意就不初始化
            if (!(boolean) SharedPreferenceUtils.get("show_privacy_agreement", true)) {
                // The preference defaults to true, so on a fresh install initSdks is skipped until
                // the flag is stored as false.
                initSdks();
            }
        }

        // These two steps run in every process, whether or not privacy consent was given.
        initHuaweiPush();
        disableHiddenApiWarning();
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated environments, so this teardown cannot be
        // relied on to run on real devices.
        super.onTerminate();
        CrashReport.closeBugly();
        if (lifecycleCallbacks != null) {
            unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        GlobalDialogManager.getInstance().unregister();
    }

    public void initSdks() {
        // The flag is set before any SDK call, so a call that throws partway still leaves it true,
        // and a retry returns at once.
        if (sdkInitialized) {
            return;
        }
        sdkInitialized = true;

        String channel = BasicConfig.INSTANCE.getChannel();
        //云信
        NIMClient.initSDK();

        initNimUiKit();
        //一键登录
        initOneKeyLogin();
        //初始化mob sdk
        //用户同意隐私政策，提交用户同意隐私政策结果
        MobSDK.submitPolicyGrantResult(true);
        // The privacy grant result is submitted before MobSDK.init.
        MobSDK.init(this);

        AppLogInitializer.init(this, Env.isRealDebug());

        try {
            File httpCacheDir = new File(getApplicationContext().getExternalCacheDir(), "http");
            if (!httpCacheDir.exists())
                httpCacheDir.mkdirs();
            // 128 * 1024 * 1024 = 134,217,728 bytes, a 128 MiB response cache under <external
            // cache dir>/http. An IOException is logged and startup continues without the cache.
            HttpResponseCache.install(httpCacheDir, 128 * 1024 * 1024);
        } catch (IOException e) {
            Log.e(XChatApplication.class.getSimpleName(), "testtest", e);
        }

        //初始化网络库
        initHttpClient(BasicConfig.INSTANCE.getAppContext(), UriProvider.JAVA_WEB_URL);

        checkDebuggable();
        //开启网络监听
        ConnectiveChangedReceiver.getInstance().register(getApplicationContext());
        // Realm must be initialized before the default configuration is set. It opens
        // "pici.realm", and deleteRealmIfMigrationNeeded wipes the local data on a schema change
        // instead of requiring a migration.
        Realm.init(BasicConfig.INSTANCE.getAppContext());
        RealmConfiguration.Builder config = new RealmConfiguration.Builder();
        config.name("pici.realm");
        config.deleteRealmIfMigrationNeeded();
        Realm.setDefaultConfiguration(config.build());

        //初始化Log
        AbsNimLog.i("XChatApplication", channel);

        if (isDebugMode()) {
            // The payment sandbox is switched on only when debug mode and ConfigFlags.enabled are
            // both true; otherwise only a log line is written.
            if (ConfigFlags.enabled) {
                com.netease.nim.uikit.common.util.log.LogUtil.print("开启支付宝沙箱");
                EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX); // 开启沙箱
            } else {
                com.netease.nim.uikit.common.util.log.LogUtil.print("关闭支付宝沙箱");
            }
        }

        //初始化实名认证服务
        RPSDK.initialize(getApplicationContext());

        SVGAParserSingle.instance().init(this);
        // The two calls differ only in the last argument, which is Bugly's debug flag, true in
        // debug mode.
        if (!isDebugMode()) {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        } else {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        }
        // Reuses an existing tracker. Because initSdks returns early on repeat calls, registration
        // happens once per process.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new ActivityLifecycleTracker();
        }
        registerLifecycleCallback(lifecycleCallbacks);
    }


    /**
     * Env.initEnv("release", false) runs before setDebuggable reads isDebugMode, so the debuggable
     * flag follows the environment set here. The channel and the root, log, config, voice, cache
     * and image directories are then stored for later readers such as initSdks.
     */
    private void initBasicConfig(String channel) {
        BasicConfig.INSTANCE.setAppContext(this);
        Env.initEnv("release", false);
        // 是否调试状态
        BasicConfig.INSTANCE.setDebuggable(isDebugMode());
        // 渠道
        BasicConfig.INSTANCE.setChannel(channel);
        // 根目录
        BasicConfig.INSTANCE.setRootDir("com.xinyue.bandianplanet");
        // 日志目录
        BasicConfig.INSTANCE.setLogDir(Constants.LOG_DIR);
        // 配置文件目录
        BasicConfig.INSTANCE.setConfigDir(Constants.CONFIG_DIR);

        BasicConfig.INSTANCE.setVoiceDir(Constants.VOICE_DIR);

        // 其他文件缓存目录
        BasicConfig.INSTANCE.setCacheDir(Constants.CACHE_DIR);

        BasicConfig.INSTANCE.setImageDir(Constants.IMAGE_CACHE_DIR);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerLifecycleCallback(Application.ActivityLifecycleCallbacks lifecycleCallback) {
        registerActivityLifecycleCallbacks(lifecycleCallback);
    }

    static {
        // The static block runs when the class loads, before any instance exists. Every
        // SmartRefreshLayout then defaults to a MaterialHeader with no bezier wave that does not
        // move the content, and a ClassicsFooter with drawable size 20.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater((context, layout) -> {
            layout.setEnableHeaderTranslationContent(false);
            com.scwang.smartrefresh.header.MaterialHeader header = new MaterialHeader(context);
            header.setShowBezierWave(false);
            return header;
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater((context, layout) -> {
                    ClassicsFooter footer = new ClassicsFooter(context);
                    footer.setDrawableSize(20.0F);
                    return footer;
                }
        );
    }

    private static boolean isMainProcess(Context context) {
        // Compares the process name with the package name. A null name from getProcessName yields
        // false, and the context argument is not read.
        return "com.xinyue.bandianplanet".equals(getProcessName());
    }

    @SuppressLint("CheckResult")
    public void initHttpClient(Context context, String host) {
        // The emulator check result is sent to the server as the "emulator" parameter, as the text
        // "true" or "false".
        boolean checkEmu = EmulatorDetectUtil.isEmulator(getApplicationContext());
        Log.d("EmuCheck", "checkEmu:" + checkEmu);
        Map<String, String> commonParam = new ArrayMap<>();
        commonParam.put("os", "android");
        commonParam.put("osVersion", Build.VERSION.RELEASE);
        commonParam.put("app", "bandian");
        // Numeric results are turned into strings by concatenating with "", because the map holds
        // only String values.
        commonParam.put("ispType", NetworkUtils.getIspType(context) + "");
        commonParam.put("netType", NetworkUtils.getNetworkType(context) + "");
        commonParam.put("model", NetworkUtils.getPhoneModel());
        commonParam.put("appVersion", VersionUtils.getVersionName(context));
        commonParam.put("appVersionCode", AppInfoUtils.getVersionCode(context) + "");
        commonParam.put("deviceId", DeviceUtils.getDeviceId(context));
        commonParam.put("channel", ChannelUtils.getChannel());
        commonParam.put("emulator", checkEmu + "");

        ClientBuilder interceptor = RxNet.init(context);
        interceptor.debug(isRealDebugMode());
        interceptor.baseUrl(host);
        //公共参数拦截器
        ParamsInterceptor cp = new ParamsInterceptor(commonParam, host);
        interceptor.addInterceptor(cp);
        //无添加参数拦截器
        NoParamsInterceptor ncp = new NoParamsInterceptor();
        interceptor.addInterceptor(ncp);
        interceptor.certificates(new InputStream[0]);
        interceptor.setConfigProvider(new NetConfigProvider());
        interceptor.build();

        // Models are created only after the client is built. initHttpClient is called once per
        // initSdks, so initModels runs once as well.
        initModels();
    }

    public String getAppId() {
        return appId;
    }
}
