/*
 * Exposes native app features to JavaScript running in a WebView. Each @JavascriptInterface method
 * either returns data to the page, posts an EventBus or RxBus event for the hosting screen, or
 * opens a native screen or dialog. The data covers identity, device, room and version info. Bridge
 * calls arrive on a WebView background thread, so several methods that touch views or show UI
 * first move to the main thread. They do this through webView.post, a main-thread RxJava
 * scheduler, or a looper check. Instance state links calls: startRecode and stopRecode share the
 * recorder and output file, and openFaceLiveness sets a flag that makes the next
 * updateCurrentUserInfo call skip one refresh. Features that need an activity act only when the
 * bridge was built with the activity constructor, or when context is an RxAppCompatActivity.
 */
package com.dratavan.erban.ui.webview;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.face.api.ZIMFacade;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.fragment.WebPageLauncher;
import com.dratavan.erban.decoration.view.DecorationStoreActivity;
import com.dratavan.erban.family.view.activity.FamilyHomeActivity;
import com.dratavan.erban.home.presenter.MainPresenter;
import com.dratavan.erban.log.AppLog;
import com.dratavan.erban.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.login.helper.LogoutHelper;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.webview.event.CloseWebViewEvent;
import com.dratavan.erban.ui.webview.event.ShowNavEvent;
import com.dratavan.erban.ui.webview.event.WebViewEvents;
import com.dratavan.erban.ui.webview.event.WebViewMessageEvent;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.erban.utils.RoomMicInfoUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.download.DownloadModel;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.room.bean.PaintingInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room_party_game.event.RoomPartyGameEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_core.web.bean.WebJsBeanInfo;
import com.dratavan.xchat_android_core.withdraw.event.AgreeBindAccountEvent;
import com.dratavan.xchat_android_library.record.ExtAudioRecorder;
import com.dratavan.xchat_android_library.record.RecordConfig;
import com.dratavan.xchat_android_library.bus.RxBus;
import com.dratavan.xchat_android_library.utils.ChannelUtil;
import com.dratavan.xchat_android_library.utils.DeviceIdUtil;
import com.dratavan.xchat_android_library.utils.NetworkUtil;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.VersionCodeUtil;
import com.dratavan.xchat_android_library.utils.VersionNameUtil;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class WebViewJsBridge {
    /**
     * Set only by the CommonWebViewActivity constructor and null with the Context constructor, in
     * which case the share methods show no dialog.
     */
    private CommonWebViewActivity activity;
    private WebView webView;
    /**
     * Used to launch screens and read system services; with the activity constructor it is the
     * same object as activity.
     */
    private Context context;
    private static final String logTag = "j";
    /**
     * Supplied by the host through setPosition and returned to the page as a string by
     * getPosition; 0 until set.
     */
    private int position;

    //录音
    private ExtAudioRecorder audioRecorder;
    /**
     * Written by startRecode and read by stopRecode; each startRecode replaces both, so only the
     * latest recording can be stopped and uploaded.
     */
    private File recordFile;

    /**
     * Set by openFaceLiveness and cleared by the next updateCurrentUserInfo call, which skips its
     * refresh that one time.
     */
    private boolean skipUserInfoUpdate;

    public void setPosition(int position) {
        this.position = position;
    }

    public WebViewJsBridge(WebView webView, CommonWebViewActivity activity) {
        this.webView = webView;
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Leaves activity null, so only calls that work from a plain Context take effect;
     * openSharePage still posts its data but shows no dialog.
     */
    public WebViewJsBridge(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    /**
     * 统一账号绑定按钮点击
     */
    @JavascriptInterface
    public void agreeBindAccount() {
        EventBus.getDefault().post(new AgreeBindAccountEvent());
    }

    /**
     * 游戏列表挑战按钮
     */
    @JavascriptInterface
    public void challenge(long uid, String nick) {
        // Records the statistic first, then opens a one-to-one chat in challenge mode, passing the
        // uid as a decimal string.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.gamelist_challenge, "挑战按钮");
        NimP2PMessageActivity.startForChallenge(context, uid + "", nick);
    }

    /**
     * h5复制内容
     */
    @JavascriptInterface
    public void clipboardToPhone(String content) {
        //获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager) BasicConfig.INSTANCE.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("text", content);
        // 将ClipData内容放到系统剪贴板里。
        if (cm != null) {
            // Nothing is copied when the clipboard service is unavailable; the manager comes from
            // the application context rather than the bridge's context.
            cm.setPrimaryClip(mClipData);
        }
    }

    /**
     * Web关闭弹窗
     */
    @JavascriptInterface
    public void closeDialogWebView() {
        // Posts a different event type from closeWebView, so each close request reaches its own
        // subscribers.
        EventBus.getDefault().post(new WebViewEvents());
    }

    /**
     * Web关闭webview
     */
    @JavascriptInterface
    public void closeWebView() {
        EventBus.getDefault().post(new CloseWebViewEvent());
    }

    @JavascriptInterface
    public void contactSomeOne(String account) {
        NimP2PMessageActivity.start(context, account);
    }

    @JavascriptInterface
    public String getAppVersion() {
        return VersionNameUtil.getVersionName(context);
    }

    @JavascriptInterface
    public String getChannel() {
        return ChannelUtil.getChannel();
    }

    @JavascriptInterface
    public String getDeviceId() {
        // Comes from DeviceIdUtil, whereas the deviceId field in getDeviceInfo comes from
        // DeviceConfig.
        return DeviceIdUtil.getDeviceId(BasicConfig.INSTANCE.getAppContext());
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        // Builds a flat fastjson object whose values are all strings, with numeric ISP, network
        // and version codes converted by String.valueOf. The app field is a fixed literal, and the
        // whole object is written to the error log before being returned serialized.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("os", "android");
        jsonObject.put("osVersion", Build.VERSION.RELEASE);
        jsonObject.put("app", "tutu");
        jsonObject.put("ispType", String.valueOf(NetworkUtil.getIspType(context)));
        jsonObject.put("netType", String.valueOf(NetworkUtil.getNetworkType(context)));
        jsonObject.put("model", NetworkUtil.getDeviceModel());
        jsonObject.put("appVersion", VersionNameUtil.getVersionName(context));
        jsonObject.put("appVersionCode", String.valueOf(VersionCodeUtil.getVersionCode(context)));
        jsonObject.put("deviceId", DeviceConfig.getDeviceId(context));
        jsonObject.put("channel", ChannelUtil.getChannel());
        jsonObject.put("macAddress", DeviceConfig.getMac(context));
        Log.e(logTag, "getDeviceInfo: " + jsonObject);
        return jsonObject.toJSONString();
    }

    @JavascriptInterface
    public String getPosition() {
        return String.valueOf(position);
    }

    @JavascriptInterface
    public String getRoomMicNumberInfoForPartyGame() {
        return RoomMicInfoUtils.getMicNumberInfo();
    }

    /**
     * 获取房间uid
     */
    @JavascriptInterface
    public String getRoomUid() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Returns null when there is no current room or its uid is 0.
        if (roomInfo != null && roomInfo.getUid() != 0L) {
            return String.valueOf(roomInfo.getUid());
        }
        return null;
    }

    @JavascriptInterface
    public String getTicket() {
        return AuthModel.get().getTicket();
    }

    @JavascriptInterface
    public String getUid() {
        // The page receives the uid as a decimal string, not a number.
        return String.valueOf(AuthModel.get().getCurrentUid());
    }

    @JavascriptInterface
    public void goBack() {
        if (null != webView) {
            // WebView navigation must run on the main thread, and subscribeOn(mainThread) moves
            // the subscribe body there from the bridge thread. When there is no history to go back
            // to, the host is asked to close the page instead.
            Single.create(new io.reactivex.SingleOnSubscribe<Object>() {
                @Override
                public void subscribe(SingleEmitter<Object> e) throws Exception {
                    if (webView.canGoBack())
                        webView.goBack();
                    else {
                        EventBus.getDefault().post(new CloseWebViewEvent());
                    }
                }
            }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
        }
    }

    @JavascriptInterface
    public void h5CallAppStatistics(String callValue) {
        try {
            // Expects an object such as {"funcName":"share","title":"Share"}. Invalid JSON or a
            // missing key makes org.json throw, and the exception is only printed, so no event is
            // sent. Both values must also be non-empty for the event to be recorded.
            org.json.JSONObject jsonObj = new org.json.JSONObject(callValue);
            String funcName = jsonObj.getString("funcName");
            String title = jsonObj.getString("title");
            if (!TextUtils.isEmpty(funcName) && !TextUtils.isEmpty(title)) {
                com.dratavan.xchat_android_core.statistic.StatisticManager.Instance().onEvent(funcName, title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void h5CtrlPhoneVibrate() {
        if (context != null) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500);
        }
    }

    //初始化Js参数
    @JavascriptInterface
    public void initNav(String json) {
        com.orhanobut.logger.Logger.e("initNav: " + json);
        // Parses the page's navigation settings with fastjson and posts them on RxBus wrapped in
        // WebJsInfoHolder, so subscribers can select them by that type.
        WebJsBeanInfo bean = JSON.parseObject(json, WebJsBeanInfo.class);
        RxBus.get().post(new WebJsInfoHolder().setInfo(bean));
    }

    @JavascriptInterface
    public void initShowNav(boolean isShow) {
        com.orhanobut.logger.Logger.e("initShowNav: " + isShow);
        EventBus.getDefault().post(new ShowNavEvent(isShow));
    }

    /**
     * 根据routerType进行跳转指定界面
     */
    @JavascriptInterface
    public void jumpAppointPage(String json) {
        com.orhanobut.logger.Logger.e("jumpAppointPage: " + json);
        // Parses only the routing part (DataBean); routerVal is turned into a string before
        // routing.
        WebJsBeanInfo.DataBean bean = JSON.parseObject(json, WebJsBeanInfo.DataBean.class);
        // Routing starts screens, so it runs directly when already on the main thread and is
        // otherwise posted to the WebView's UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            RouterHelper.routeTo(context, bean.getRouterType(), String.valueOf(bean.getRouterVal()));
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    RouterHelper.routeTo(context, bean.getRouterType(), String.valueOf(bean.getRouterVal()));
                }
            });
        }
    }

    @JavascriptInterface
    public int loadingStatus() {
        // Returns 1 while the market check is active and 0 otherwise.
        return MarketVerifyModel.get().isMarketChecking() ? 1 : 0;
    }

    @JavascriptInterface
    public void onNotifyClient(String eventName) {
        // The event name is forwarded unchanged for EventBus subscribers to interpret.
        EventBus.getDefault().post(new WebViewMessageEvent(eventName));
    }

    @JavascriptInterface
    public void openChargePage() {
        if (context != null) {
            ChargeActivity.launch(context);
        }
    }

    @JavascriptInterface
    public void openDecorateMallPage(int tabIndex) {
        // The page's tabIndex is 1-based, and 0 or negative values are ignored. For example,
        // tabIndex 2 opens the store at position 1 for the current user.
        if (tabIndex <= 0) {
            return;
        }

        DecorationStoreActivity.startWithPosition(context, AuthModel.get().getCurrentUid(), (tabIndex - 1));
    }

    @JavascriptInterface
    public void openFaceLiveness(String json) {
        Log.d(logTag, "openFaceLiveness() called");
        // Each field keeps this empty default if parsing stops before reaching it.
        String username = "";
        String identityNumber = "";
        String phoneNumber = "";
        String code = "";
        try {
            // Keys are read in order, and getString throws on the first missing key. Fields after
            // that key keep their empty defaults while earlier ones keep their parsed values, and
            // verification still starts.
            org.json.JSONObject jsonObject = new org.json.JSONObject(json);
            username = jsonObject.getString("username");
            identityNumber = jsonObject.getString("identityNumber");
            phoneNumber = jsonObject.getString("phone");
            code = jsonObject.getString("code");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set before verification starts, so that the next updateCurrentUserInfo call from the
        // page is skipped once.
        skipUserInfoUpdate = true;
        String metaInfo = ZIMFacade.getMetaInfos(BasicConfig.INSTANCE.getAppContext());
        // Arguments go in the order meta info, name, phone, identity number, code, which differs
        // from the order the keys are read above.
        MainPresenter.getInstance().startFaceVerify(metaInfo, username, phoneNumber, identityNumber, code);
    }

    @JavascriptInterface
    public void openFamilyPage(String familyId) {
        FamilyHomeActivity.start(context, familyId);
    }

    @JavascriptInterface
    public void openPersonPage(String uid) {
        AbsNimLog.i(logTag, "openPersonPage：" + uid);
        // Empty ids are ignored; a non-numeric id throws NumberFormatException, which is printed,
        // and nothing opens.
        if (!TextUtils.isEmpty(uid)) {
            try {
                Navigator.openUserInfo(context, Long.parseLong(uid));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void openPurse() {
        AbsNimLog.i(logTag, "openPurse：");
        //钱包
    }

    /**
     * 跳转到举报页面
     */
    @JavascriptInterface
    public void openReportPage(String nativeParam) {
        AppLog.logDefault("js call openReportPage, nativeParam:" + nativeParam);
        // Always posted to the WebView's UI thread. Parsing happens inside the runnable, so
        // malformed JSON, or JSON that is not an object (getAsJsonObject throws), is caught and
        // logged there.
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (context != null && !TextUtils.isEmpty(nativeParam)) {
                        JsonElement data = new JsonParser().parse(nativeParam);
                        JsonObject jsonObject = data.getAsJsonObject();
                        if (jsonObject == null) return;
                        Navigator.openReportPage(context, jsonObject);
                    }
                } catch (Exception e) {
                    AppLog.logDefault("openReportPage, ex:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void openRoom(String roomId) {
        AbsNimLog.i(logTag, "openRoom：" + roomId);
        if (!TextUtils.isEmpty(roomId)) {
            try {
                long chatRoomId = Long.parseLong(roomId);
                // A null public hall uid counts as 0. For example, roomId "8801" with hall uid
                // "8801" opens the public chat hall, and any other id opens AVRoomActivity. A
                // non-numeric room id or hall uid throws NumberFormatException, and nothing opens.
                long publicUid = PublicChatHallDataManager.get().getPublicChatHallUid() != null ?
                        Long.parseLong(PublicChatHallDataManager.get().getPublicChatHallUid())
                        : 0;
                if (chatRoomId == publicUid) {
                    PublicChatHallHomeActivity.start(context);
                } else {
                    AVRoomActivity.start(context, chatRoomId);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void openSharePage() {
        if (activity != null) {
            // Shows share type 4 with the activity as listener; this needs the activity
            // constructor.
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.setShareListener(activity);
            shareDialog.setShareType(4);
            shareDialog.show();
        }
    }

    @JavascriptInterface
    public void openSharePage(String json) {
        com.orhanobut.logger.Logger.e("openSharePage: " + json);
        // Posts the parsed info on RxBus as initNav does, even when activity is null, before
        // showing the same dialog as the no-argument overload.
        WebJsBeanInfo bean = JSON.parseObject(json, WebJsBeanInfo.class);
        RxBus.get().post(new WebJsInfoHolder().setInfo(bean));
        if (activity != null) {
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.setShareListener(activity);
            shareDialog.setShareType(4);
            shareDialog.show();
        }
    }

    /**
     * 游戏结束
     */
    @JavascriptInterface
    public void roomPartyGameOver() {
        EventBus.getDefault().post(new RoomPartyGameEvent().setGameStatus("3"));
    }

    @JavascriptInterface
    public void saveImage(final String paintingId) {
        AppLog.logDefault("js call saveImage, paintingId:" + paintingId);
        // The permission request and lifecycle binding need an RxAppCompatActivity; with any other
        // context the call is ignored.
        if (!(context instanceof RxAppCompatActivity)) {
            return;
        }
        final RxAppCompatActivity activity = (RxAppCompatActivity) context;
        final com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(activity);
        // Switches to the main thread before requesting storage permissions. A denial turns into
        // an error carrying the ask_again message. A grant leads to fetching the painting info by
        // id and saving its URL with the web_image_ prefix. bindUntilEvent(DESTROY) ends the chain
        // when the activity is destroyed, and any error, including a denial, is shown as a toast.
        io.reactivex.Observable.just("").observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(new Function<String, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(String it) throws Exception {
                        return rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                                , Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                }).flatMap(new Function<Boolean, ObservableSource<PaintingInfo>>() {
            @Override
            public ObservableSource<PaintingInfo> apply(Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    return io.reactivex.Observable.error(new Throwable(context.getResources().getString(com.xinyue.bandianplanet.R.string.ask_again)));
                } else {
                    return AvRoomModel.get()
                            .getPaintingInfo(paintingId)
                            .toObservable();
                }
            }
        }).compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnNext(new Consumer<PaintingInfo>() {
                    @Override
                    public void accept(PaintingInfo paintingInfo) throws Exception {
                        DownloadModel.get().saveImage("web_image_",
                                paintingInfo.getPaintingUrl());
                    }
                }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.show(RxHelper.getValidMessage(throwable));
            }
        }).subscribe();
    }

    @JavascriptInterface
    public void saveImageByUrl(final String url) {
        if (!(context instanceof RxAppCompatActivity)) {
            return;
        }
        final RxAppCompatActivity activity = (RxAppCompatActivity) context;
        final com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(activity);
        // Same permission, lifecycle and error handling as saveImage, but the given URL is saved
        // directly without a lookup.
        io.reactivex.Observable.just(url).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(new Function<String, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(String it) throws Exception {
                        return rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                                , Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                }).flatMap(new Function<Boolean, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    return io.reactivex.Observable.error(new Throwable(context.getResources().getString(com.xinyue.bandianplanet.R.string.ask_again)));
                } else {
                    return Single.just(url).toObservable();
                }
            }
        }).compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        DownloadModel.get().saveImage("web_image_", s);
                    }
                }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.show(RxHelper.getValidMessage(throwable));
            }
        }).subscribe();
    }

    /**
     * 用web方式弹窗
     *
     * @param url html地址
     */
    @JavascriptInterface
    public void showWebDialog(String url) {
        AppLog.logDefault("js call showWebDialog:" + url);
        // Moves to the main thread before showing the dialog, since the call arrives on the bridge
        // thread.
        Single.just(url)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxHelper.bindContext(context))
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        AppLog.logDefault("弹起弹窗...");
                        WebPageLauncher.newInstance(s).show(context);
                    }
                }).subscribe();
    }

    @JavascriptInterface
    public boolean startRecode() {
        // Each call builds a new uncompressed recorder and replaces the previous recorder and file
        // references.
        RecordConfig.Builder builder = new RecordConfig.Builder();
        builder.setUncompressed(true);
        RecordConfig config = builder.build();
        audioRecorder = new ExtAudioRecorder(config);

        // Recordings go in a fixed subfolder of the app's external Music directory.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "wewawa");
        //只能支持一级的目录创建
        if (!file.exists()) {
            boolean mkdirResult = file.mkdir();
            Log.e(logTag, "startRecode: mkdirResult: " + mkdirResult);
        }

        // Names end with the current time in milliseconds and .wav, so successive recordings get
        // separate files.
        recordFile = new File(file.getAbsolutePath(), "wewawa-" + System.currentTimeMillis() + ".wav");
        Log.i(logTag, "startRecode: myRecAudioFile path: " + recordFile.getAbsolutePath());
        audioRecorder.setOutputFile(recordFile.getAbsolutePath());

        // The output file is set before prepare, and prepare runs before start; the method returns
        // true without checking the recorder's state.
        audioRecorder.prepare();
        audioRecorder.start();
        return true;
    }

    @JavascriptInterface
    public String stopRecode() {
        // Returns null if no recording was started or its output file does not exist.
        if (audioRecorder == null || recordFile == null) {
            return null;
        }

        if (!recordFile.exists()) {
            return null;
        }

        audioRecorder.stop();
        audioRecorder.release();

        // blockingGet holds the bridge thread until the upload finishes, so the page gets the
        // uploaded URL as this call's return value. The local file is deleted only after that.
        String url = FileModel.get().uploadFile(recordFile.getAbsolutePath()).blockingGet();

        //删除文件
        recordFile.delete();
        Log.i(logTag, "stopRecord: url: " + url);
        return url;
    }

    @JavascriptInterface
    public void updateCurrentUserInfo() {
        // Consumes the flag set by openFaceLiveness: the first call after it only clears the flag,
        // and later calls refresh the user info again.
        if (!skipUserInfoUpdate) {
            Log.e(logTag, "updateCurrentUserInfo");
            UserModel.get().updateCurrentUserInfo().subscribe();//更新用户信息
        } else {
            skipUserInfoUpdate = false;
        }
    }

    @JavascriptInterface
    public void userLoginOut() {
        LogoutHelper.logout();
    }
}
