/*
 * Provides the shared base for the app's screens: onCreate sets the background and status bar and
 * registers a NetEase IM broadcast observer, onResume subscribes to RxBus and chat-room events
 * until the next pause, and onDestroy unregisters, disposes and closes dialogs. Empty, loading,
 * reload and network-error views are fragments swapped into the status_layout container under one
 * tag, so hideStatus can remove whichever is shown. Broadcasts go from BroadcastObserver to
 * onReceivedNimBroadcastMessage, which parses the body and may open a notice dialog. Room events
 * can open charge, consume-limit, reward or certification dialogs.
 */
package com.dratavan.erban.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.dratavan.erban.MiddleActivity;
import com.dratavan.erban.NimMiddleActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.common.permission.PermissionActivity;
import com.dratavan.erban.common.widget.StatusLayout;
import com.dratavan.erban.common.widget.dialog.ConsumeLimitDialog;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.RechargeDialogHelper;
import com.dratavan.erban.common.widget.dialog.ActionDialog;
import com.dratavan.erban.ui.BaseClickFragment;
import com.dratavan.erban.ui.EmptyStateFragment;
import com.dratavan.erban.ui.LoadingFragment;
import com.dratavan.erban.ui.NetworkErrorFragment;
import com.dratavan.erban.ui.ReloadFragment;
import com.dratavan.erban.reciever.ConnectiveChangedReceiver;
import com.dratavan.erban.ui.login.AddUserInfoActivity;
import com.dratavan.erban.ui.login.ErbanQQMemberBindAndLoginActivity;
import com.dratavan.erban.ui.login.ForgetPswActivity;
import com.dratavan.erban.ui.login.LoginActivity;
import com.dratavan.erban.ui.login.RegisterActivity;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.widget.CommonToolbar;
import com.dratavan.erban.ui.widget.giftdialog.NobleNoticeDialog;
import com.dratavan.xchat_android_core.bean.BaseProtocol;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.GrabApprenticesEvent;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleProtocol;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.utils.ActivityUtils;
import com.dratavan.xchat_android_library.utils.crypto.CryptoUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.LoginHelper;
import com.dratavan.xchat_android_library.utils.NetworkUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.log.LogUtils;
import com.dratavan.xchat_android_library.bus.RxBus;

import com.orhanobut.logger.Logger;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import mentor.dialog.GrabApprenticesNoticeDialog;

/**
 * Activity基类
 */

public abstract class BaseActivity extends RxAppCompatActivity implements IDataStatus, ConnectiveChangedReceiver.NetworkStateListener, DialogManagerInterface {

    private static final Object TAG = BaseActivity.class.getSimpleName();
    /**
     * Volatile and replaced on every apprentice event; onGrabApprenticesEvent dismisses the
     * previous one first, so only the newest notice stays on screen.
     */
    protected volatile GrabApprenticesNoticeDialog dialog;

    /**
     * Set by the callback form of checkPermission to the last callback passed in.
     */
    private PermissionActivity.PermissionCallback mListener;

    /**
     * context
     */
    public Context context;

    /**
     * Non-null only between onCreate and onDestroy; onDestroy disposes it and sets it to null, so
     * anything added after that point would hit a null field.
     */
    public CompositeDisposable mCompositeDisposable;

    /**
     * Created lazily by getDialogManager, so screens that never show a shared dialog never build
     * one.
     */
    private DialogManager mDialogManager;

    /**
     * Tag given to every status fragment put into status_layout; hideStatus looks it up to remove
     * the current one, and each new one replaces the last.
     */
    protected static final String STATUS_TAG = "STATUS_TAG";
    protected CommonToolbar mToolBar;
    protected TitleBar mTitleBar;

    /**
     * 对话框
     */
    private ActionDialog mLoginDialog;

    /**
     * Holds the noble notice dialog so a later broadcast can dismiss it before showing a new one,
     * and onDestroy can close it.
     */
    private NobleNoticeDialog mNoticeDialog;

    /**
     * True from the end of onResume until onPause, so subclasses can check whether the screen is
     * in the foreground.
     */
    protected boolean isResumed;

    /**
     * Guards onNeedCharge so repeated charge events open only one confirm dialog; cleared when the
     * user picks cancel or ok.
     */
    private boolean isShowingChargeDialog;

    private Handler mHandler = new Handler();

    /**
     * Built in the field initializer with this activity, so both checkPermission overloads share
     * one RxPermissions instance.
     */
    private RxPermissions rxPermissions = new RxPermissions(this);

    protected boolean shouldConfigStatusBar() {
        return true;
    }

    /**
     * 配置状态栏
     */
    private void configStatusBar() {
        // From API 21 the window can draw its own bar background, so translucency is cleared and
        // the bar colour is set to white directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and 20 there is no bar colour setter, so the bar is made translucent and
            // SystemBarTintManager paints a white view behind it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.white);
        }
    }

    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // The translucent flag lets the content draw under the status bar; the tint below is
            // fully transparent, so the layout shows through.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(Color.parseColor("#00000000"));
    }

    /**
     * Subclasses return true to get the transparent bar from setStatusBar in onCreate; the title
     * bar then turns on immersive padding in initTitleBar().
     */
    protected boolean needSteepStateBar() {
        return false;
    }

    /**
     * 设置背景色
     *
     * @return Color
     */
    protected int setBgColor() {
        // Must return a drawable or colour resource id; onCreate applies it as the window
        // background only when the value is greater than 0, so the default 0 leaves the theme
        // background.
        return 0;
    }

    /**
     * 注册全局广播监听
     */
    protected void initEvent() {
        // Registration needs the IM SDK to be running; onDestroy checks the same condition before
        // unregistering, so the two calls stay paired.
        if (XChatApplication.getInstance().isSdkInitialized()) {
            registerNimBroadcastMessage(true);
        }
    }

    public void initTitleBar() {
        // Runs from setContentView for every layout; without a view with id title_bar it does
        // nothing, and a later initTitleBar overload can restyle the same bar.
        mTitleBar = findViewById(com.xinyue.bandianplanet.R.id.title_bar);
        if (mTitleBar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && needSteepStateBar()) {
                mTitleBar.setImmersive(true);
            }
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
            mTitleBar.setTitleColor(getResources().getColor(com.xinyue.bandianplanet.R.color.text_primary));
        }
    }

    public void initTitleBar(String title, TitleBar.Action action) {
        mTitleBar = findViewById(com.xinyue.bandianplanet.R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(com.xinyue.bandianplanet.R.color.back_font));
            mTitleBar.setLeftImageResource(com.xinyue.bandianplanet.R.mipmap.common_ic_back);
            // Every back arrow goes through onLeftClickListener, so a subclass that overrides it
            // changes the behaviour of all of these title bar variants.
            mTitleBar.setLeftClickListener(view -> onLeftClickListener());
            mTitleBar.setCommonBackgroundColor(getResources().getColor(com.alibaba.security.rp.R.color.transparent));
            if (action != null) {
                mTitleBar.addAction(action);
            }
        }
    }

    public void initTitleBar(String title) {
        mTitleBar = findViewById(com.xinyue.bandianplanet.R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(com.xinyue.bandianplanet.R.color.back_font));
            mTitleBar.setLeftImageResource(com.xinyue.bandianplanet.R.mipmap.common_ic_back);
            mTitleBar.setBackgroundColor(getResources().getColor(com.alibaba.security.rp.R.color.transparent));
            mTitleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClickListener();
                }
            });
        }
    }

    /**
     * 沉浸式，返回按键白色
     */
    public void initTitleBarImmersive() {
        mTitleBar = findViewById(com.xinyue.bandianplanet.R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setImmersive(true);
            mTitleBar.setLeftImageResource(com.xinyue.bandianplanet.R.mipmap.common_ic_back_white);
            mTitleBar.setCommonBackgroundColor(getResources().getColor(com.alibaba.security.rp.R.color.transparent));
            mTitleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClickListener();
                }
            });
        }
    }

    /**
     * title 和返回按键白色
     *
     * @param title
     */
    public void initTitleBarImmersive(String title) {

        mTitleBar = findViewById(com.xinyue.bandianplanet.R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(true);
            mTitleBar.setTitleColor(getResources().getColor(R.color.white));
            mTitleBar.setLeftImageResource(com.xinyue.bandianplanet.R.mipmap.common_ic_back_white);
            mTitleBar.setCommonBackgroundColor(getResources().getColor(com.alibaba.security.rp.R.color.transparent));
            mTitleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClickListener();
                }
            });
        }
    }

    public void initTitleBar(String title, boolean isTransparent) {

        mTitleBar = findViewById(com.xinyue.bandianplanet.R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            // isTransparent picks the white title, white back arrow and transparent background;
            // otherwise the title uses back_font on a white background with the dark arrow.
            mTitleBar.setTitleColor(getResources().getColor(isTransparent ? R.color.white : com.xinyue.bandianplanet.R.color.back_font));
            mTitleBar.setLeftImageResource(isTransparent ? com.xinyue.bandianplanet.R.mipmap.common_ic_back_white : com.xinyue.bandianplanet.R.mipmap.common_ic_back);
            mTitleBar.setCommonBackgroundColor(getResources().getColor(isTransparent ? com.alibaba.security.rp.R.color.transparent : R.color.white));
            mTitleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClickListener();
                }
            });
        }
    }

    public void initTitleBar(int titleResId) {
        // Resolves the string resource and takes the plain title path, so the bar gets a
        // transparent background and no action.
        initTitleBar(getResources().getString(titleResId));
    }

    public void initTitleBarFullScreen(String title) {

        mTitleBar = findViewById(com.xinyue.bandianplanet.R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(true);
            mTitleBar.setTitleColor(getResources().getColor(com.xinyue.bandianplanet.R.color.back_font));
            mTitleBar.setLeftImageResource(com.xinyue.bandianplanet.R.mipmap.common_ic_back);
            mTitleBar.setCommonBackgroundColor(getResources().getColor(com.alibaba.security.rp.R.color.transparent));
            mTitleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClickListener();
                }
            });
        }
    }

    /**
     * Default back action closes the screen; subclasses override it to intercept the title bar and
     * toolbar back buttons.
     */
    protected void onLeftClickListener() {
        finish();
    }

    public void initToolBar(int titleResId) {
        initToolBar(getString(titleResId));
    }

    public void initToolBar(CharSequence title) {

        // Uses the separate toolbar id, so a layout can have this CommonToolbar alongside or
        // instead of the TitleBar.
        mToolBar = findViewById(com.xinyue.bandianplanet.R.id.toolbar);
        if (mToolBar != null) {
            mToolBar.setCenterTitle(title);
            mToolBar.setNavigationIcon(com.xinyue.bandianplanet.R.drawable.arrow_left);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClickListener();
                }
            });
        }
    }

    /**
     * 网络状态
     **/
    public boolean checkNetToast() {
        // Shows the toast through the application context, so it still appears if this activity is
        // closing.
        if (!isNetworkAvailable()) {
            ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), com.xinyue.bandianplanet.R.string.str_network_not_capable);
            return false;
        }
        return true;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    @SuppressLint("CheckResult")
    public Observable<Boolean> checkPermission(String... permissions) {
        // Each call issues a new request; the Observable emits the grant result once it is
        // subscribed.
        return rxPermissions.request(permissions);
    }

    protected void updateBottomBar(boolean visible) {

    }

    @Override
    public void connectiveMobileData() {
        // The network callbacks recompute whether this is the top screen with no attached
        // fragments; the returned value is not used here.
        isTopActive();
    }

    @Override
    public void connectiveWifi() {
        isTopActive();
    }

    @Override
    public void mobileDataChange2Wifi() {
    }

    @Override
    public void wifiChange2MobileData() {
    }

    @Override
    public void change2NoConnection() {
        isTopActive();
    }

    public boolean isTopActive() {
        // Returns true only when this activity is on top and no attached fragment is in the
        // manager; a non-top activity returns false even with no fragments.
        if (isTopActivity()) {
            List<Fragment> lFragment = getSupportFragmentManager().getFragments();
            if (lFragment == null || lFragment.size() == 0) {
                return true;
            } else {
                for (int i = 0, size = lFragment.size(); i < size; i++) {
                    // One added fragment is enough to return false; null and detached entries are
                    // skipped.
                    if (lFragment.get(i) != null && lFragment.get(i).isAdded()) {
                        return false;
                    }
                }
                return true;
            }
        } else {
            return false;
        }
    }

    public boolean isTopActivity() {
        return ActivityUtils.isTopActivity(this);
    }

    protected boolean checkActivityValid() {
        return ActivityUtils.isValid(this);
    }

    @Override
    public DialogManager getDialogManager() {
        // Built on first use with cancelling turned off, so dialogs from this manager can't be
        // dismissed with back or outside taps.
        if (mDialogManager == null) {
            mDialogManager = new DialogManager(this);
            mDialogManager.setCancelable(false);
        }
        return mDialogManager;
    }

    protected int getStatusBarHeight() {
        try {
            // 通过反射读取系统状态栏高度资源
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimen = dimenClass.newInstance();
            // The field value is the resource id, converted through its string form to an int
            // before the pixel size is looked up.
            int resId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimen).toString());
            return getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String DESAndBase64(String text) {
        String result;
        try {
            // Any exception from the encryption turns into an empty result instead of being thrown
            // to the caller.
            result = CryptoUtils.encryptDesBase64(text);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field so anonymous listeners and dialogs below, such as the charge confirm and
        // consume-limit dialog, can reach the activity as a Context.
        this.context = this;
        mCompositeDisposable = new CompositeDisposable();
        // setBgColor is called twice, so overrides should return the same value each time and
        // avoid side effects.
        if (setBgColor() > 0) {
            getWindow().setBackgroundDrawableResource(setBgColor());
        }
        // A transparent status bar and the coloured light or dark bar are exclusive; with
        // needSteepStateBar false the bar colour and icon mode come from blackStatusBar, which
        // defaults to false.
        if (needSteepStateBar()) {
            setStatusBar();
        } else {
            //根据界面是否有bg,而去做状态栏字体颜色切换，默认黑色
            StatusBarLightModes(blackStatusBar());
        }
        // Registers the broadcast observer last, after the window is set up, because a broadcast
        // can open a dialog on this activity.
        initEvent();
    }

    /**
     * 设置状态栏字体颜色
     *
     * @param isBlack
     */
    public void StatusBarLightModes(boolean isBlack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // isBlack gives a black bar; otherwise the bar takes color_FAFAFA, a near-white that
            // needs dark icons.
            if (isBlack) {
                getWindow().setStatusBarColor(getResources().getColor(com.alibaba.security.rp.R.color.black));
            } else {
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_FAFAFA));
            }
        }
        // Below API 23 there is no light status bar flag, so only the colour set above applies.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (isBlack) {
            // Clearing all UI flags keeps the default light icons for the black bar; the light-bar
            // flag below turns the icons dark to stay visible on the pale bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public boolean blackStatusBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (XChatApplication.getInstance().isSdkInitialized()) {
            // Passes false to remove the same observer object that initEvent registered, so the
            // SDK stops calling into this activity.
            registerNimBroadcastMessage(false);
        }

        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }

        // The notice dialog is closed before super.onDestroy so its window is not left attached to
        // a finished activity.
        if (mNoticeDialog != null && mNoticeDialog.isShowing()) {
            mNoticeDialog.dismiss();
            mNoticeDialog = null;
        }

        super.onDestroy();
        Log.i(getClass().getName(), "onDestroy");

        //取消弹框
        dismissConsumeLimitDialog();
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onResume() {
        super.onResume();
        if (XChatApplication.getInstance().isSdkInitialized()) {
            // Everything in this block needs the IM SDK; if it is not running the screen still
            // resumes, but without statistics or these subscriptions.
            StatisticManager.Instance().onResume(this);

            // Each subscription is bound until PAUSE, so it ends when the screen pauses and is
            // created again on the next resume; this keeps one subscription per screen without
            // manual disposal.
            RxBus.getDefault().observe(String.class)
                    .compose(this.bindUntilEvent(ActivityEvent.PAUSE))
                    .subscribe((String s) -> {
                        // Any String posted on the bus reaches every resumed screen; only "show"
                        // and "hide" act, other strings are ignored, and errors are swallowed by
                        // the empty handler.
                        if ("show".equals(s)) {
                            getDialogManager().showLoading(this, "请稍后...", true);
                        } else if ("hide".equals(s)) {
                            getDialogManager().dismiss();
                        }
                    }, (Throwable throwable) -> {
                    });

            RxBus.getDefault().observe(GrabApprenticesEvent.class)
                    .compose(this.bindUntilEvent(ActivityEvent.PAUSE))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onGrabApprenticesEvent);

            IMNetEaseManager.get().getChatRoomEventObservable()
                    .compose(this.bindUntilEvent(ActivityEvent.PAUSE))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onRoomEventReceived);
        }

        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, unlike the matching onResume call, which only runs when the SDK is
        // initialized.
        StatisticManager.Instance().onPause(this);
        isResumed = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @SuppressLint("CheckResult")
    public void checkPermission(PermissionActivity.PermissionCallback callback, int requestCode, String... permissions) {
        mListener = callback;
        // RxPermissions emits true only when every requested permission is granted, so
        // superPermission is called only then; a denial or a null callback does nothing.
        rxPermissions.request(permissions)
                .subscribe(granted -> {
                    if (granted && callback != null)
                        callback.superPermission();
                }, Throwable::printStackTrace);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Closes the keyboard first so it doesn't stay open over the previous screen.
        hideIME();
        try {
            super.onBackPressed();
        } catch (Exception e) {
            // An exception from the framework back handling is logged instead of crashing the app,
            // and the screen then stays open.
            LogUtils.logError(this, e);
        }
    }

    public void hideIME() {
        View view = getCurrentFocus();
        if (view != null) {
            // With no focused view there is no window token to hide the keyboard from, so nothing
            // is done.
            hideIME(view);
        }
    }

    public void showIME(View view) {
        if (view == null) {
            view = getCurrentFocus();
            if (view == null) {
                return;
            }
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even when the view doesn't ask for it; with a null view
        // the focused view is used, and without one the call does nothing.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public void hideIME(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public String getTopFragmentName() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            // Returns the name of the newest back stack entry, or null when the stack is empty or
            // the entry was added without a name.
            return fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
        }
        return null;
    }

    private Fragment getLastFragment() {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (list != null && list.size() > 0)
            for (int i = list.size() - 1; i >= 0; i--) {
                Fragment fragment = list.get(i);
                if (fragment != null && fragment instanceof BaseFragment) {
                    return fragment;
                }
            }
        return null;
    }

    public Fragment getTopFragment() {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (list != null && list.size() > 0)
            for (Fragment fragment : list) {
                if (fragment != null && fragment.isVisible()) {
                    return fragment;
                }
            }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getTopFragment();
        // The visible BaseFragment sees key presses first; only when it returns false does the
        // activity's default handling run.
        if (fragment != null && fragment instanceof BaseFragment) {
            if (((BaseFragment) fragment).onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Fragment fragment = getTopFragment();
                // The home button is offered to the visible BaseFragment first; if it does not
                // consume it, the button acts as back.
                if (fragment != null && fragment instanceof BaseFragment) {
                    if (((BaseFragment) fragment).onOptionsItemSelected(item)) {
                        return true;
                    }
                }
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            // The overflow menu hides item icons by default; the hidden setter is called through
            // reflection, and any failure is ignored so the menu opens anyway.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    public void toast(int strId) {
        toast(strId, Toast.LENGTH_SHORT);
    }

    public void toast(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public void toast(int strId, int duration) {
        // Every overload uses the application context, so a toast outlives this activity.
        ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), strId, duration);
    }

    public void toast(String text, int duration) {
        ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), text, duration);
    }

    public void showLoginDialog() {
        LoginHelper.prepare(this);
        // No screen builds this dialog, so then only the keyboard is put away.
        if (mLoginDialog != null) {
            mLoginDialog.show();
        }
    }

    public void showCustomFragment(Fragment fragment) {
        View reloadView = findViewById(com.xinyue.bandianplanet.R.id.status_layout);
        // A container id of 0 or below would be invalid for a transaction, so nothing is shown and
        // a warning is logged.
        if (reloadView != null && reloadView.getId() > 0) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(reloadView.getId(), fragment, STATUS_TAG);
            // commitAllowingStateLoss lets the status fragment be swapped even after
            // onSaveInstanceState; the cost is that the swap may be lost if the activity is
            // recreated.
            transaction.commitAllowingStateLoss();
        } else {
            LogUtils.logWarning(this, "xuwakao, had not set layout id ");
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void showLoading(int logo, int text) {
        // A finishing or destroyed activity is skipped so no fragment transaction is queued on it.
        if (!checkActivityValid()) return;
        View reloadView = findViewById(com.xinyue.bandianplanet.R.id.status_layout);
        if (reloadView != null && reloadView.getId() > 0) {
            // A logo or text of 0 reaches LoadingFragment unchanged, as the no-argument
            // showLoading does with showLoading(0, 0).
            LoadingFragment fragment = LoadingFragment.newInstance(logo, text);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(reloadView.getId(), fragment, STATUS_TAG);
            transaction.commitAllowingStateLoss();
        } else {
            LogUtils.logWarning(this, "xuwakao, had not set layout id ");
        }
    }

    @Override
    public void showLoading(View content, int logo, int text) {

    }

    @SuppressLint("ResourceType")
    @Override
    public void showNoData(int icon, CharSequence content) {
        if (!checkActivityValid()) return;
        View reloadView = findViewById(com.xinyue.bandianplanet.R.id.status_layout);
        if (reloadView != null && reloadView.getId() > 0) {
            BaseClickFragment fragment = EmptyStateFragment.newInstance(icon, content);
            // The click listener from getLoadListener sends taps on the empty state to
            // onReloadDate, which subclasses override to load again.
            fragment.setClickListener(getLoadListener());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(reloadView.getId(), fragment, STATUS_TAG);
            transaction.commitAllowingStateLoss();
        } else {
            LogUtils.logWarning(this, "xuwakao, had not set layout id ");
        }

    }

    @SuppressLint("ResourceType")
    @Override
    public void showReload(int icon, int text) {
        if (!checkActivityValid()) return;
        View reloadView = findViewById(com.xinyue.bandianplanet.R.id.status_layout);
        if (reloadView != null && reloadView.getId() > 0) {
            // Taps on the reload view go through getLoadListener to onReloadDate.
            BaseClickFragment fragment = ReloadFragment.newInstance(icon, text);
            // set click listener.
            fragment.setClickListener(getLoadListener());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(reloadView.getId(), fragment, STATUS_TAG);
            transaction.commitAllowingStateLoss();
        } else {
            LogUtils.logWarning(this, "xuwakao, had not set layout id ");
        }
    }

    @Override
    public void showPageLoading() {
        if (!checkActivityValid()) return;
        // Paging status lives on a StatusLayout that is the parent of the loading_more view; the
        // parent is cast without a check, so the view must sit directly inside a StatusLayout.
        View view = findViewById(com.xinyue.bandianplanet.R.id.loading_more);
        if (view == null) {
            LogUtils.logWarning(this, "xuwakao, showReload more is NULL");
            return;
        }
        ((StatusLayout) (view.getParent())).showLoading();
    }

    @Override
    public void showPageError(int icon) {
        if (!checkActivityValid()) return;
        View view = findViewById(com.xinyue.bandianplanet.R.id.loading_more);
        if (view == null) {
            LogUtils.logWarning(this, "xuwakao, showReload more is NULL");
            return;
        }
        ((StatusLayout) (view.getParent())).showError(icon, getLoadMoreListener());
    }

    @Override
    public void showPageError(View parent, int icon) {

    }

    @Override
    public void showReload() {
        // Zero icon and text values pass through to the fragment as they are.
        showReload(0, 0);
    }

    @Override
    public void showNoData() {
        showNoData(0, "");
    }

    @Override
    public void showNoData(CharSequence text) {
        showNoData(0, text);
    }

    @Override
    public void showNoData(View parent, int icon, CharSequence text) {

    }

    @Override
    public void showReload(View parent, int icon, int text) {

    }

    @Override
    public void showLoading() {
        showLoading(0, 0);
    }

    @Override
    public void showLoading(View parent) {
        // Forwards to the three-argument overload, which does nothing in this class.
        showLoading(parent, 0, 0);
    }

    @SuppressLint("ResourceType")
    @Override
    public void showNetworkErr() {

        if (!checkActivityValid()) return;
        View reloadView = findViewById(com.xinyue.bandianplanet.R.id.status_layout);
        if (reloadView != null && reloadView.getId() > 0) {
            // Unlike the other status views this fragment takes no icon or text; its retry tap
            // also goes through onReloadDate.
            BaseClickFragment fragment = new NetworkErrorFragment();
            fragment.setClickListener(getLoadListener());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(reloadView.getId(), fragment, STATUS_TAG);
            transaction.commitAllowingStateLoss();
        } else {
            LogUtils.logWarning(this, "xuwakao, had not set layout id ");
        }
    }

    @Override
    public void showNoLogin() {

    }

    @Override
    public View.OnClickListener getLoadListener() {
        // Each call returns a new listener, so fragments do not share one instance; the only work
        // it does is call onReloadDate.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReloadDate();
            }
        };
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return null;
    }

    @Override
    public View.OnClickListener getLoadMoreListener() {
        return null;
    }

    @Override
    public void hideStatus() {
        // Only the fragment under STATUS_TAG is removed, so other fragments in the container stay;
        // with none present nothing happens.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(STATUS_TAG);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public void onReloadDate() {
    }

    protected void registerNimBroadcastMessage(boolean register) {
        // The observer is created once and reused so that registering and unregistering pass the
        // same object to the SDK.
        if (broadcastObserver == null) {
            broadcastObserver = new BroadcastObserver(this);
        }
        NIMSDK.getMsgServiceObserve().observeBroadcastMessage(broadcastObserver, register);
    }

    private BroadcastObserver broadcastObserver;

    private static class BroadcastObserver implements Observer<BroadcastMessage> {
        /**
         * A weak reference means the SDK's hold on the observer can't keep a destroyed activity in
         * memory.
         */
        private WeakReference<BaseActivity> mReference;

        BroadcastObserver(BaseActivity activity) {
            this.mReference = new WeakReference<>(activity);
        }

        @Override
        public void onEvent(BroadcastMessage message) {
            // Null messages, empty content, a collected activity or one that is finishing or
            // destroyed all end the call before any parsing.
            if (message == null) {
                return;
            }
            String content = message.getContent();
            Logger.i("全局广播:" + content);
            if (TextUtils.isEmpty(content)) {
                return;
            }
            BaseActivity activity = mReference.get();
            if (activity == null) {
                return;
            }
            //需要判断当前activity是否活着
            if (!activity.isValid()) {
                return;
            }

            //把content转化为json，然后取body。取得的value是bodyString
            JSONObject jsonObject = null;
            // Content that is not valid JSON is ignored: the exception is swallowed and the null
            // object leads to a return.
            try {
                jsonObject = JSON.parseObject(content);
            } catch (Exception e) {
            }
            if (jsonObject == null) {
                return;
            }
            // Only the body value is passed on; a message without body, or with an empty body, is
            // dropped.
            if (jsonObject.containsKey("body")) {
                String body = jsonObject.getString("body");
                if (TextUtils.isEmpty(body)) {
                    return;
                }
                activity.onReceivedNimBroadcastMessage(body);
            }
        }
    }

    protected boolean isValid() {
        // isDestroyed needs API 17 or later.
        return !isFinishing() && !isDestroyed();
    }

    protected void onReceivedNimBroadcastMessage(String content) {
        // Login, registration and similar screens return here, so the notice only appears on
        // normal app screens.
        if (!isNeedToHandleBroadcastMessageActivity()) {
            return;
        }
        //转化成对象，BaseProtocol是要接受的协议对象，data是实例化成DataBean对象
        BaseProtocol protocol = null;
        try {
            // A body that doesn't parse as BaseProtocol is dropped silently.
            protocol = JSON.parseObject(content, BaseProtocol.class);
        } catch (Exception e) {
        }
        if (protocol == null) {
            return;
        }

        // Only first id 14 with second id 142 or 143 builds a notice; every other protocol pair is
        // ignored.
        if (protocol.getFirst() == 14) {

            int secondId = protocol.getSecond();
            switch (secondId) {
                case 142:
                case 143:
                    // The data field is turned back into a JSON string and parsed again into the
                    // noble data type.
                    NobleProtocol.DataBean data = JSON.parseObject(String.valueOf(protocol.getData()), NobleProtocol.DataBean.class);
                    if (data != null) {
                        NobleInfo nobleInfo = data.getNobleInfo();
                        if (nobleInfo != null) {
                            //uid小于100000时仅在调试模式下显示
                            if (data.getUid() < 100000 && !XChatApplication.isDebugMode()) {
                                return;
                            }
                            int type = data.getType();
                            String nickStr = data.getNick();

                            String beforeString = getString(com.xinyue.bandianplanet.R.string.global_notice_before);
                            String descString = "";
                            // Type 1 uses the room message when a room title exists and the plain
                            // message otherwise; type 2 uses the reopen message; any other type
                            // leaves descString empty and nothing is shown.
                            if (type == 1) {
                                if (TextUtils.isEmpty(data.getRoomTitle())) {
                                    descString = beforeString + getString(com.xinyue.bandianplanet.R.string.noble_open_notice, nickStr, nobleInfo.getName());
                                } else {
                                    descString = beforeString + getString(com.xinyue.bandianplanet.R.string.noble_open_in_room_notice, nickStr, nobleInfo.getName(),
                                            String.valueOf(data.getRoomErbanNo()), data.getRoomTitle());
                                }
                            } else if (type == 2) {
                                descString = beforeString + getString(com.xinyue.bandianplanet.R.string.noble_reopen_notice, nickStr, nobleInfo.getName());
                            }
                            if (!TextUtils.isEmpty(descString)) {
                                String nobleName = nobleInfo.getName();
                                SpannableString spannableString = new SpannableString(descString);
                                //前半句设置为加粗
                                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, beforeString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                //昵称部分设置为加粗
                                int startInNick = descString.lastIndexOf(nickStr);
                                spannableString.setSpan(new StyleSpan(Typeface.BOLD), startInNick - 1, startInNick + nickStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                //贵族名称部分设置为加粗
                                int startInNobleName = descString.lastIndexOf(nobleName);
                                spannableString.setSpan(new StyleSpan(Typeface.BOLD), startInNobleName - 1, startInNobleName + nobleName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // Checked again because building the text can run after the
                                // activity has started finishing.
                                if (!isFinishing()) {
                                    // An open notice is closed and replaced, so a second broadcast
                                    // shows only the newer text.
                                    if (mNoticeDialog != null && mNoticeDialog.isShowing()) {
                                        mNoticeDialog.dismiss();
                                    }
                                    mNoticeDialog = new NobleNoticeDialog(this, spannableString);
                                    mNoticeDialog.show();
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    //是否需要处理贵族信息广播，登录等页面不处理
    private boolean isNeedToHandleBroadcastMessageActivity() {
        // The list is rebuilt on every call; isInstance also matches subclasses of these screens.
        List<Class> list = new ArrayList<>();
        list.add(LoginActivity.class);
        list.add(ForgetPswActivity.class);
        list.add(RegisterActivity.class);
        list.add(AddUserInfoActivity.class);
        list.add(MiddleActivity.class);
        list.add(NimMiddleActivity.class);
        list.add(ErbanQQMemberBindAndLoginActivity.class);
        for (Class  item : list) {
            if (item.isInstance(this)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 进入
     *
     * @param context
     * @param cls
     */
    public static void start(Context context, Class<?> cls) {
        // No flags are added, so a non-activity context such as the application would need
        // FLAG_ACTIVITY_NEW_TASK for this start.
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    private ConsumeLimitDialog consumeLimitDialog;

    private void onNeedCharge() {
        if (isShowingChargeDialog) return;
        isShowingChargeDialog = true;
        // Uses its own DialogManager instead of the shared one, so this confirm doesn't replace a
        // loading dialog already on screen.
        new DialogManager(this).showConfirm(this.getString(com.xinyue.bandianplanet.R.string.tips_need_charge),
                new DialogManager.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        isShowingChargeDialog = false;
                    }

                    @Override
                    public void onOk() {
                        isShowingChargeDialog = false;
                        // Launches the charge screen with the activity stored in context.
                        ChargeActivity.launch(context);
                    }
                });
    }

    /**
     * 消费引导
     *
     * @param channelId
     */
    private void showConsumeLimitDialog(int channelId) {
        // An open consume-limit dialog is closed first, so only the one for the newest channel id
        // is on screen.
        dismissConsumeLimitDialog();
        consumeLimitDialog = new ConsumeLimitDialog(context, channelId);
        consumeLimitDialog.show();
    }

    /**
     * 隐藏
     */
    private void dismissConsumeLimitDialog() {
        try {
            if (consumeLimitDialog != null && consumeLimitDialog.isShowing()) {
                consumeLimitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setContentView(int layoutResID) {
        // Every layout passes through here, so the default title bar style is applied right after
        // inflation and before subclass code can restyle it.
        super.setContentView(layoutResID);
        initTitleBar();
    }

    /**
     * 按房间事件类型处理
     */
    public void onRoomEventReceived(RoomEvent roomEvent) {
        // Only event codes 16, 36, 54, 61, 62 and 63 act here; every other code falls through and
        // is ignored.
        switch (roomEvent.getEvent()) {
            case 16:
                onNeedCharge();
                break;
            case 36:
                // Event 36 shows the message carried in the event as a toast.
                ToastUtils.showToast(roomEvent.getMessage());
                break;
            case 54:
                RechargeDialogHelper.showTaskRewardDialog(this, null);
                break;
            case 61:
                RechargeDialogHelper.showCertificationPrompt(context, getDialogManager());
                break;
            case 62:
                // Events 62 and 63 open the same consume-limit dialog with channel ids 8411 and
                // 8412.
                showConsumeLimitDialog(8411);
                break;
            case 63:
                showConsumeLimitDialog(8412);
                break;
            default:
                break;
        }
    }

    public void popFragment(String tag) {
        // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the entry with this tag is popped along with
        // every entry above it.
        getSupportFragmentManager().popBackStack(tag, 1);
    }

    public void onGrabApprenticesEvent(GrabApprenticesEvent event) {
        // Only the activity on top reacts, so screens behind it don't each open their own notice.
        if (!isTopActivity()) return;
        //dialog是否创建，是否正在显示
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissDialog();
        }

        dialog = new GrabApprenticesNoticeDialog();
        dialog.showDialog(getSupportFragmentManager());
    }
}
