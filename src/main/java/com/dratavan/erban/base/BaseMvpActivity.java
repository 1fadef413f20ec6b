/*
 * Base activity for MVP screens that shares lifecycle behaviour: status-bar and title-bar styling,
 * placeholder status fragments, dialogs, the soft keyboard, permissions and network checks.
 * onCreate creates the CompositeDisposable, styles the status bar and, when the IM SDK is
 * initialised, subscribes to chat-room events and registers a broadcast observer; onDestroy undoes
 * these. onResume adds EventBus and chat-room subscriptions that end at the next pause, and routes
 * room events to dialogs through the shared DialogManager. Global broadcasts flow from
 * BroadcastObserver through a JSON "body" field into onReceivedNimBroadcastMessage, which may show
 * a notice dialog. Loading, empty, reload and network-error views are fragments swapped into the
 * status_layout container under one tag.
 */
package com.dratavan.erban.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.common.permission.PermissionActivity;
import com.dratavan.erban.common.widget.StatusLayout;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.ConsumeLimitDialog;
import com.dratavan.erban.common.widget.dialog.RechargeDialogHelper;
import com.dratavan.erban.ui.BaseClickFragment;
import com.dratavan.erban.ui.EmptyStateFragment;
import com.dratavan.erban.ui.LoadingFragment;
import com.dratavan.erban.ui.NetworkErrorFragment;
import com.dratavan.erban.ui.ReloadFragment;
import com.dratavan.erban.reciever.ConnectiveChangedReceiver;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.widget.CommonToolbar;
import com.dratavan.erban.ui.widget.giftdialog.NobleNoticeDialog;
import com.dratavan.xchat_android_core.bean.BaseProtocol;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.GrabApprenticesEvent;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;
import com.dratavan.xchat_android_core.noble.NobleProtocol;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.AbstractMvpActivity;
import com.dratavan.xchat_android_library.base.BaseView;
import com.dratavan.xchat_android_library.base.MvpPresenter;
import com.dratavan.xchat_android_library.bus.EventBus;
import com.dratavan.xchat_android_library.utils.ActivityUtils;
import com.dratavan.xchat_android_library.utils.LoginHelper;
import com.dratavan.xchat_android_library.utils.NetworkUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.log.LogUtils;

import mentor.dialog.GrabApprenticesNoticeDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseMvpActivity<V extends BaseView, P extends MvpPresenter<V>> extends AbstractMvpActivity<V, P>
        implements IDataStatus, ConnectiveChangedReceiver.ConnectiveChangedListener, DialogManagerInterface {
    private static final String TAG = "BaseMvpActivity";

    /**
     * Tag shared by every status fragment placed in status_layout, so hideStatus can find
     * whichever one is current.
     */
    protected static final String STATUS_TAG = "STATUS_TAG";
    /**
     * Set to this activity in onCreate and used as the Context for dialogs created later.
     */
    public Context context;
    protected CommonToolbar mToolBar;
    protected TitleBar mTitleBar;
    /**
     * Holds subscriptions that live for the whole activity; created in onCreate before initEvent
     * adds to it, then disposed and set to null in onDestroy.
     */
    public CompositeDisposable mCompositeDisposable;
    /**
     * Created lazily by getDialogManager, so one instance serves every dialog of this activity.
     */
    private DialogManager mDialogManager;
    private PermissionActivity.PermissionCallback mListener;
    /**
     * Current noble notice; a new broadcast dismisses the showing one before replacing it, and
     * onDestroy dismisses it too.
     */
    private NobleNoticeDialog mNoticeDialog;
    private volatile LinkedList<AllServiceGiftProtocol.DataBean> giftList;

    /**
     * 全局广播消息监听
     */
    private BroadcastObserver broadcastObserver;
    /**
     * At most one consume-limit dialog is kept: showConsumeLimitDialog dismisses the old one
     * first, and onDestroy dismisses whatever is left.
     */
    private ConsumeLimitDialog consumeLimitDialog;

    //权限框架
    private RxPermissions rxPermissions = new RxPermissions(this);

    /**
     * Makes the status bar transparent on API 21+, and on API 23+ picks dark or light status-bar
     * icons. setSystemUiVisibility replaces the whole flag set, so either branch also overwrites
     * any other system UI flags set earlier on the decor view.
     */
    public void StatusBarLightModes(boolean isFontColorDark) {
        int SDK = Build.VERSION.SDK_INT;
        if (SDK >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            //5.0及以上(透明背景)
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(com.alibaba.security.rp.R.color.transparent));
        }
        if (SDK > 19) {
            if (SDK >= android.os.Build.VERSION_CODES.M) {
                //6.0及以上
                if (isFontColorDark) {
                    //设置状态栏字体为深色
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    //设置状态栏字体为白色
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        }
    }

    /**
     * 白色状态栏
     */
    private void configStatusBar() {
        // API 21+ paints the status bar white directly, which needs system bar backgrounds drawn
        // and the translucent flag cleared; on KitKat the bar is made translucent instead and
        // SystemBarTintManager draws white behind the status and navigation bars.
        int SDK = Build.VERSION.SDK_INT;
        if (SDK >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
        } else if (SDK >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.white);
        }
    }

    @Override
    public void change2NoConnection() {
        isTopActive();
    }

    /**
     * The status-view methods return early when this fails, so no fragment transaction runs on an
     * invalid activity.
     */
    protected boolean checkActivityValid() {
        if (!ActivityUtils.isValidContext(this)) {
            return false;
        }
        return true;
    }

    /**
     * Gives the same answer as isNetworkAvailable but also shows the not-capable toast when
     * offline, so a caller can guard a request with one call.
     */
    public boolean checkNetToast() {
        boolean isAvailable = isNetworkAvailable();
        if (!isAvailable) {
            ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), com.xinyue.bandianplanet.R.string.str_network_not_capable);
        }
        return isAvailable;
    }

    @SuppressLint("CheckResult")
    public void checkPermission(PermissionActivity.PermissionCallback listener, int requestCode, String... permissions) {
        // The callback runs only when every requested permission is granted; a denial calls
        // nothing, and errors are only printed.
        mListener = listener;
        rxPermissions.request(permissions)
                .subscribe(granted -> {
                    if (granted) {
                        if (listener != null) {
                            listener.superPermission();
                        }
                    }
                }, Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    public Observable<Boolean> checkPermission(String... permissions) {
        // Returns the request observable without subscribing, leaving the caller to subscribe and
        // handle the granted flag.
        return rxPermissions.request(permissions);
    }

    @Override
    public void connectiveMobileData() {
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
    public DialogManager getDialogManager() {
        // Built once with outside-touch cancel disabled; onRoomEventReceived, onNeedCharge and the
        // EventBus show/hide handler all reuse this instance.
        if (mDialogManager == null) {
            mDialogManager = new DialogManager(this);
            mDialogManager.setCanceledOnClickOutside(false);
        }
        return mDialogManager;
    }

    @Override
    public OnClickListener getLoadListener() {
        // Listener handed to the reload, empty and network-error fragments; a click calls
        // onReloadDate, which subclasses override to load again.
        return view -> onReloadDate();
    }

    @Override
    public OnClickListener getLoadMoreListener() {
        return null;
    }

    /**
     * Looks up the framework's internal status_bar_height dimension id by reflection and converts
     * it to pixels; any failure is printed and 0 is returned, so callers must treat 0 as unknown.
     */
    protected int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The static field holds the resource id, parsed from its string form before being
            // resolved as a pixel size.
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public OnClickListener getNoMobileLiveDataListener() {
        return null;
    }

    /**
     * 从后往前查找最后一个 BaseFragment
     */
    private Fragment getLastFragment() {
        // Walks the fragment list from its end, so the most recently added BaseFragment wins;
        // nulls and other fragment types are skipped, and an empty list gives null.
        List<Fragment> lists = getSupportFragmentManager().getFragments();
        if (lists != null && lists.size() > 0) {
            for (int i = lists.size() - 1; i >= 0; i--) {
                Fragment fragment = lists.get(i);
                if (fragment != null && fragment instanceof BaseFragment) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first visible fragment in the manager's list order, or null when none is
     * visible; result, key and menu forwarding all rely on this choice.
     */
    public Fragment getTopFragment() {
        FragmentManager manager = getSupportFragmentManager();
        List<Fragment> lists = manager.getFragments();
        if (lists == null) {
            return null;
        }
        for (Fragment fragment : lists) {
            if (fragment != null) {
                if (fragment.isVisible()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Name of the newest back-stack entry, or null when the back stack is empty; the name can be
     * passed to popFragment.
     */
    public String getTopFragmentName() {
        FragmentManager fm = this.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            return fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
        }
        return null;
    }

    public void hideIME() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View v = this.getCurrentFocus();

        if (v != null) {
            hideIME(v);
        }
    }

    public void hideIME(View v) {
        InputMethodManager imm = (InputMethodManager) BasicConfig.INSTANCE.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the application context's InputMethodManager and hides only while it reports an
        // active input connection.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void hideStatus() {
        // Removes whichever status fragment is current, found by STATUS_TAG; with none shown this
        // does nothing. commitAllowingStateLoss lets it run after state is saved without throwing.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(STATUS_TAG);

        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    protected void initEvent() {
        // Registers only when the IM SDK is initialised, the same check onDestroy uses before
        // unregistering. This chat-room subscription lives until onDestroy disposes
        // mCompositeDisposable, unlike the one added in onResume.
        if (XChatApplication.getInstance().isSdkInitialized()) {
            mCompositeDisposable.add(
                    IMNetEaseManager.get().getChatRoomEventObservable()
                            .subscribe(event -> {
                                // Null events are dropped before they reach subclasses.
                                if (event == null) {
                                    return;
                                }
                                onReceiveChatRoomEvent(event);
                            })
            );
            registerNimBroadcastMessage(true);
        }
    }

    /**
     * Hook for subclasses; receives each non-null chat-room event for the activity's whole
     * lifetime, including while paused.
     */
    protected void onReceiveChatRoomEvent(RoomEvent event) {
    }

    /**
     * When true, onCreate uses setStatusBar and the title bars become immersive on KitKat+; the
     * default false gives dark status-bar icons instead.
     */
    protected boolean needSteepStateBar() {
        return false;
    }

    public void initTitleBar() {
        // Default styling applied by setContentView to any layout with a title_bar: light grey
        // background and primary text colour, with no title or back handler set here.
        mTitleBar = (TitleBar) findViewById(com.xinyue.bandianplanet.R.id.title_bar);
        if (mTitleBar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && needSteepStateBar()) {
                mTitleBar.setImmersive(true);//设置透明状态栏
            }
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.color_FAFAFA));//设置背景色
            mTitleBar.setTitleColor(getResources().getColor(com.xinyue.bandianplanet.R.color.text_primary));
        }
    }

    /**
     * 初始化透明TitleBar
     */
    public void initTitleBarTransparentWhite() {
        // Transparent bar with white title and white back icon; the back icon calls
        // onLeftClickListener.
        mTitleBar = (TitleBar) findViewById(com.xinyue.bandianplanet.R.id.title_bar);
        if (mTitleBar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && needSteepStateBar()) {
                mTitleBar.setImmersive(true);//设置透明状态栏
            }
            mTitleBar.setBackgroundColor(getResources().getColor(com.alibaba.security.rp.R.color.transparent));//设置背景色
            mTitleBar.setTitleColor(getResources().getColor(R.color.white));
            mTitleBar.setLeftImageResource(com.xinyue.bandianplanet.R.mipmap.common_ic_back_white);
            mTitleBar.setLeftClickListener(view -> onLeftClickListener());
        }
    }

    public void initTitleBarFullScreen(String title) {
        // Always immersive regardless of needSteepStateBar, with dark back icon and title colour;
        // the background is left as set earlier, for example by the default from setContentView.
        mTitleBar = (TitleBar) findViewById(com.xinyue.bandianplanet.R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(true);//设置透明状态栏
            mTitleBar.setTitleColor(getResources().getColor(com.xinyue.bandianplanet.R.color.back_font));//设置字体颜色

            mTitleBar.setLeftImageResource(com.xinyue.bandianplanet.R.mipmap.common_ic_back);
            mTitleBar.setLeftClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClickListener();
                }

            });
        }
    }

    public void initToolBar(int title) {
        // Resolves the string resource and delegates to the CharSequence overload.
        this.initToolBar(getString(title));
    }

    public void initToolBar(@NonNull CharSequence title) {
        // Configures the CommonToolbar with id toolbar, separate from the TitleBar; a layout
        // without it is left untouched. Navigation clicks go to onLeftClickListener.
        mToolBar = (CommonToolbar) findViewById(com.xinyue.bandianplanet.R.id.toolbar);

        if (mToolBar != null) {
            mToolBar.setCenterTitle(title);
            mToolBar.setNavigationIcon(com.xinyue.bandianplanet.R.drawable.arrow_left);
            mToolBar.setNavigationOnClickListener(view -> onLeftClickListener());
        }
    }


    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(this);
    }

    /**
     * True only when this activity is on top and holds no added fragment; any added fragment,
     * including a status placeholder, makes it false.
     */
    public boolean isTopActive() {
        if (isTopActivity()) {
            List<Fragment> lists = getSupportFragmentManager().getFragments();
            // 最上层的activity处于无fragment状态
            if (lists == null || lists.size() == 0) {
                return true;
            }
            int size = lists.size();
            for (int i = 0; i < size; i++) {
                Fragment fragment = lists.get(i);
                if (fragment != null && fragment.isAdded()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public boolean isTopActivity() {
        return ActivityUtils.isActivityOnTop(this);
    }

    protected boolean isValid() {
        // Checks finishing and destroyed state directly; BroadcastObserver uses it before
        // delivering a broadcast.
        return !isFinishing() && !this.isDestroyed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first visible fragment receives the result, and only if it is a BaseFragment or
        // BaseMvpFragment; super still runs afterwards, so the default dispatch also happens.
        Fragment fragment = getTopFragment();
        if (fragment != null) {
            if (fragment instanceof BaseFragment || fragment instanceof BaseMvpFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Any exception from the default back handling is logged instead of propagating.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            LogUtils.logException(this, e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // Must exist before initEvent below adds its chat-room subscription to it.
        mCompositeDisposable = new CompositeDisposable();

        // setBgColor returns a resource id for the window background; the default 0 keeps the
        // theme background.
        if (setBgColor() > 0) {
            getWindow().setBackgroundDrawableResource(setBgColor());
        }

        // Immersive activities get the translucent bar; all others get a transparent bar with dark
        // icons.
        if (needSteepStateBar()) {
            setStatusBar();

        } else {

            StatusBarLightModes(true);
        }

        initEvent();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same observer instance registered in initEvent, under the same SDK
        // check.
        if (XChatApplication.getInstance().isSdkInitialized()) {
            registerNimBroadcastMessage(false);
        }
        // Disposing ends the subscriptions added in initEvent; the field is nulled afterwards.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }

        if (mNoticeDialog != null && mNoticeDialog.isShowing()) {
            mNoticeDialog.dismiss();
            mNoticeDialog = null;
        }
        super.onDestroy();
        Log.i(getClass().getName(), "onDestroy");
        // Runs after super.onDestroy; any exception while dismissing is caught inside.
        dismissConsumeLimitDialog();
    }


    /**
     * 建立师徒关系的收徒通知
     */
    protected volatile GrabApprenticesNoticeDialog dialog;

    /**
     * Ignored unless this activity is on top. An earlier dialog that is still added has dismiss()
     * called before a new dialog replaces the field.
     */
    public void onGrabApprenticesEvent(GrabApprenticesEvent event) {
        if (!isTopActivity()) return;
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
        }
        dialog = new GrabApprenticesNoticeDialog();
        dialog.showDialog(getSupportFragmentManager());
    }

    /**
     * 处理监听页面回退事件
     *
     * @param keyCode keyCode
     * @param event   event
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The top fragment gets first refusal: if it is a BaseFragment and consumes the key, the
        // default handling is skipped.
        Fragment fragment = getTopFragment();
        return (fragment != null && fragment instanceof BaseFragment && ((BaseFragment) fragment).onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    protected void onLeftClickListener() {
        // Shared back action for every title bar and toolbar set up here; subclasses override it
        // to intercept.
        finish();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Calls MenuBuilder's non-public setOptionalIconsVisible by reflection so overflow items
        // show icons; other menu classes and reflection failures leave the menu unchanged.
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is offered to the top BaseFragment first; if it does not consume it, Up behaves like
        // Back and is always reported handled.
        if (item.getItemId() == android.R.id.home) {
            Fragment fragment = this.getTopFragment();
            if ((fragment != null && fragment instanceof BaseFragment && fragment.onOptionsItemSelected(item))) {
                return true;
            }
            this.onBackPressed();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        // Hides any keyboard attached to the focused view before the activity pauses.
        hideIME();
        super.onPause();
        StatisticManager.Instance().onPause(this);
    }

    /**
     * 收到全局广播消息
     *
     * @param body 消息
     */
    protected void onReceivedNimBroadcastMessage(@NonNull String body) {
        BaseProtocol protocol = null;
        try {
            protocol = JSON.parseObject(body, BaseProtocol.class);
        } catch (Exception e) {
        }

        // Malformed JSON leaves protocol null and the message is ignored.
        if (protocol == null) return;

        //处理贵族开通的推送
        if (protocol.getFirst() == 14) {
            // Only second codes 142 and 143 under first code 14 are handled; every other broadcast
            // is ignored.
            if (protocol.getSecond() == 142
                    || protocol.getSecond() == 143) {

                // The data field is turned back into a string with String.valueOf and parsed again
                // as NobleProtocol.DataBean.
                NobleProtocol.DataBean noble = JSON.parseObject(String.valueOf(protocol.getData()), NobleProtocol.DataBean.class);
                // Requires noble info and a uid of at least 100000, unless the app runs in debug
                // mode.
                if (noble != null && noble.getNobleInfo() != null && (noble.getUid() >= 100000L || XChatApplication.isDebugMode())) {
                    int type = noble.getType();
                    String nick = noble.getNick();
                    String noticeBefore = getString(com.xinyue.bandianplanet.R.string.global_notice_before);
                    String noticeStr = null;
                    // Type 1 uses the plain or the in-room template depending on whether a room
                    // title exists, type 2 uses the reopen template, and any other type leaves
                    // noticeStr null so nothing is shown.
                    if (type == 1) {
                        if (TextUtils.isEmpty(noble.getRoomTitle())) {
                            noticeStr = noticeBefore + getString(com.xinyue.bandianplanet.R.string.noble_open_notice, nick, noble.getNobleInfo().getName());
                        } else {
                            noticeStr = noticeBefore + getString(com.xinyue.bandianplanet.R.string.noble_open_in_room_notice, nick, noble.getNobleInfo().getName(), String.valueOf(noble.getRoomErbanNo()), noble.getRoomTitle());
                        }

                    } else if (type == 2) {
                        noticeStr = noticeBefore + getString(com.xinyue.bandianplanet.R.string.noble_reopen_notice, nick, noble.getNobleInfo().getName());
                    }
                    if (!TextUtils.isEmpty(noticeStr)) {
                        String nobleName = noble.getNobleInfo().getName();
                        // Bold spans cover the prefix up to its last character, and each of the
                        // nick and noble name from one character before its last occurrence to its
                        // end. Example: with a 4-character prefix bold covers indices 0 to 2; a
                        // nick "Ann" found at index 10 is bold from 9 up to 13, exclusive.
                        Spannable spannable = new SpannableString(noticeStr);
                        //粗体
                        spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, noticeBefore.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), noticeStr.lastIndexOf(nick) - 1, noticeStr.lastIndexOf(nick) + nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), noticeStr.lastIndexOf(nobleName) - 1, noticeStr.lastIndexOf(nobleName) + nobleName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // Keeps one notice visible: the showing dialog is dismissed before the new
                        // one replaces the field.
                        if (mNoticeDialog != null && mNoticeDialog.isShowing()) {
                            mNoticeDialog.dismiss();
                        }
                        mNoticeDialog = new NobleNoticeDialog(this, spannable);
                        mNoticeDialog.show();
                    }
                }
            }
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onResume() {
        super.onResume();
        // These subscriptions are bound to PAUSE, so each resume creates fresh ones and none
        // outlive the pause; they start only when the IM SDK is initialised.
        if (XChatApplication.getInstance().isSdkInitialized()) {
            StatisticManager.Instance().onResume(this);
            EventBus.get().toObservable(String.class)
                    .compose(bindUntilEvent(ActivityEvent.PAUSE))
                    .subscribe(o -> {
                        // String events act as commands: "show" opens a cancelable progress
                        // dialog, "hide" dismisses the dialog manager's dialog; other strings and
                        // errors are ignored.
                        if ("show".equals(o)) {
                            getDialogManager().showProgressDialog(this, "请稍后...", true);
                        } else if ("hide".equals(o)) {
                            getDialogManager().dismissDialog();
                        }
                    }, e -> {
                    });
            // Observed on the main thread so the dialog is shown from the UI thread.
            EventBus.get().toObservable(GrabApprenticesEvent.class)
                    .compose(bindUntilEvent(ActivityEvent.PAUSE))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onGrabApprenticesEvent);
            // A second chat-room subscription, active only while resumed, feeds
            // onRoomEventReceived on the main thread.
            IMNetEaseManager.get().getChatRoomEventObservable()
                    .compose(bindUntilEvent(ActivityEvent.PAUSE))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRoomEventReceived);
        }
    }

    public void onRoomEventReceived(RoomEvent roomEvent) {
        // Maps room event codes to prompts: 16 offers a recharge, 54 shows the task reward dialog,
        // 36 toasts the event message, 62 and 63 show the consume-limit dialog with types 8411 and
        // 8412, 61 shows the certification prompt; other codes are ignored.
        switch (roomEvent.getEvent()) {
            case 16:
                //余额不足
                onNeedCharge();
                break;
            case 54:
                RechargeDialogHelper.showTaskRewardDialog(this, null);
                break;
            case 36:
                ToastUtils.show(roomEvent.getMessage());
                break;
            case 62:
                showConsumeLimitDialog(8411);
                break;
            case 63:
                showConsumeLimitDialog(8412);
                break;
            case 61:
                RechargeDialogHelper.showCertificationPrompt(context, getDialogManager());
                break;
            default:
        }
    }

    /**
     * 余额不足时提示去充值
     */
    private void onNeedCharge() {
        // Cancelable confirm dialog; only OK logs the statistic and opens ChargeActivity.
        getDialogManager().showOkCancelDialog("余额不足，是否充值", true, new DialogManager.OkDialogListener() {
            @Override
            public void onOk() {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NOT_ENOUGH_TO_RECHARGE,
                        "余额不足_去充值:送礼物");
                ChargeActivity.launch(BaseMvpActivity.this);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void popFragment(String name) {
        // Pops back to and including the named entry, so that entry's fragment goes too; a name
        // not on the back stack pops nothing.
        getSupportFragmentManager().popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each layout set by resource id gets the default title-bar styling right after inflation;
        // title-bar overloads called later override it.
        super.setContentView(layoutResID);
        initTitleBar();
    }

    /**
     * 沉浸式状态栏
     */
    protected void setStatusBar() {
        // Translucent status bar on KitKat+, with a fully transparent tint so content shows
        // beneath it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(Color.parseColor("#00000000"));
    }

    /**
     * 是否设置状态栏
     *
     * @return boolean
     */
    protected boolean shouldConfigStatusBar() {
        return true;
    }

    /**
     * Subclasses return a resource id to set the window background in onCreate; 0 means none.
     */
    protected int setBgColor() {
        return 0;
    }

    public void showIME(View v) {
        // A null view falls back to the current focus, and with nothing focused the call does
        // nothing; SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        if (v == null) {
            v = this.getCurrentFocus();
            if (v == null) {
                return;
            }
        }

        InputMethodManager imm = (InputMethodManager) BasicConfig.INSTANCE.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void showLoading() {
        showLoading(0, 0);
    }

    @Override
    public void showLoading(View layout) {
        this.showLoading(layout, 0, 0);
    }

    @Override
    public void showLoading(View content, int offset, int type) {

    }

    @Override
    public void showLoading(int offset, int type) {
        // Replaces the status_layout content with a LoadingFragment under STATUS_TAG; layouts
        // without status_layout only log. offset and type pass to LoadingFragment unchanged, so
        // showLoading() becomes showLoading(0, 0).
        if (!checkActivityValid()) return;
        View content = findViewById(com.xinyue.bandianplanet.R.id.status_layout);
        if (content == null) {
            LogUtils.logMessage(this, "statusdev, had not set layout id ");
            return;
        }
        LoadingFragment fragment = LoadingFragment.newInstance(offset, type);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(content.getId(), fragment, STATUS_TAG);
        ft.commitAllowingStateLoss();
    }

    public void showLoginDialog() {
        LoginHelper.showLoginDialog(this);
    }

    @Override
    public void showNetworkErr() {
        if (!checkActivityValid()) return;
        View content = findViewById(com.xinyue.bandianplanet.R.id.status_layout);
        if (content == null) {
            LogUtils.logMessage(this, "statusdev, had not set layout id ");
            return;
        }
        // Retry in the error fragment goes through getLoadListener to onReloadDate.
        BaseClickFragment fragment = new NetworkErrorFragment();
        fragment.setClickListener(getLoadListener());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(content.getId(), fragment, STATUS_TAG);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void showNoData() {
        // An empty message and zero offset are passed on; EmptyStateFragment decides what to show
        // for them.
        this.showNoData(0, "");
    }

    @Override
    public void showNoData(CharSequence msg) {
        showNoData(0, msg);
    }

    @Override
    public void showNoData(View content, int offset, CharSequence msg) {

    }

    @Override
    public void showNoData(int offset, CharSequence msg) {
        if (!checkActivityValid()) return;
        View content = findViewById(com.xinyue.bandianplanet.R.id.status_layout);
        if (content == null) {
            LogUtils.logMessage(this, "statusdev, had not set layout id ");
            return;
        }
        BaseClickFragment fragment = EmptyStateFragment.newInstance(offset, msg);
        fragment.setClickListener(getLoadListener());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(content.getId(), fragment, STATUS_TAG);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void showNoLogin() {
    }

    @Override
    public void showPageError(int offset) {
        if (!checkActivityValid()) return;
        View loadMore = findViewById(com.xinyue.bandianplanet.R.id.loading_more);
        if (loadMore == null) {
            LogUtils.logMessage(this, "statusdev, showReload more is NULL");
            return;
        }
        // Page-level states are drawn by the parent of loading_more, which must be a StatusLayout
        // or the cast throws; the listener comes from getLoadMoreListener, null by default.
        StatusLayout statusLayout = (StatusLayout) loadMore.getParent();
        statusLayout.showPageError(offset, getLoadMoreListener());
    }

    @Override
    public void showPageError(View loadMore, int offset) {

    }

    @Override
    public void showPageLoading() {
        if (!checkActivityValid()) return;
        View loadMore = findViewById(com.xinyue.bandianplanet.R.id.loading_more);
        if (loadMore == null) {
            LogUtils.logMessage(this, "statusdev, showReload more is NULL");
            return;
        }
        StatusLayout statusLayout = (StatusLayout) loadMore.getParent();
        // Same lookup as showPageError, switching the StatusLayout to its page-loading state.
        statusLayout.showPageLoading();
    }

    @Override
    public void showReload() {
        this.showReload(0, 0);
    }

    @Override
    public void showReload(View content, int offset, int msg) {

    }

    @Override
    public void showReload(int offset, int msg) {
        // Defaults reloadBtn to 1, so showReload() becomes showReload(0, 0, 1).
        this.showReload(offset, msg, 1);
    }

    public void showReload(int reloadBtn) {
        // Keeps offset and message at 0 and passes only the reload-button value.
        this.showReload(0, 0, reloadBtn);
    }

    public void showReload(int offset, int msg, int reloadBtn) {
        if (!checkActivityValid()) return;
        View content = findViewById(com.xinyue.bandianplanet.R.id.status_layout);
        if (content == null) {
            LogUtils.logMessage(this, "statusdev, had not set layout id ");
            return;
        }

        // offset, message resource and reload-button value go to ReloadFragment; its click also
        // routes to onReloadDate.
        BaseClickFragment fragment = ReloadFragment.newInstance(offset, msg, reloadBtn);
        fragment.setClickListener(getLoadListener());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(content.getId(), fragment, STATUS_TAG);
        ft.commitAllowingStateLoss();
    }

    public void toast(@StringRes int resId) {
        // Duration 0 is passed to ToastUtils as the default for both toast forms.
        this.toast(resId, 0);
    }

    public void toast(@StringRes int resId, int duration) {
        ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), resId, duration);
    }

    public void toast(String str) {
        this.toast(str, 0);
    }

    public void toast(String str, int duration) {
        ToastUtils.showMessage(BasicConfig.INSTANCE.getAppContext(), str, duration);
    }

    public void initTitleBar(String title) {
        // Non-immersive bar with title, dark back icon and transparent background; back calls
        // onLeftClickListener.
        mTitleBar = (TitleBar) findViewById(com.xinyue.bandianplanet.R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);//设置非透明状态栏

            mTitleBar.setTitleColor(getResources().getColor(com.xinyue.bandianplanet.R.color.back_font));//设置字体颜色

            mTitleBar.setLeftImageResource(com.xinyue.bandianplanet.R.mipmap.common_ic_back);
            mTitleBar.setBackgroundColor(getResources().getColor(com.alibaba.security.rp.R.color.transparent));//设置背景色
            mTitleBar.setLeftClickListener(view -> onLeftClickListener());
        }
    }

    public void initTitleBar(String title, boolean translate) {
        // Same as the single-title version except that immersion follows translate.
        mTitleBar = (TitleBar) findViewById(com.xinyue.bandianplanet.R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setBackgroundColor(getResources().getColor(com.alibaba.security.rp.R.color.transparent));//设置背景色
            mTitleBar.setImmersive(translate);//设置透明状态栏

            mTitleBar.setTitleColor(getResources().getColor(com.xinyue.bandianplanet.R.color.back_font));//设置字体颜色

            mTitleBar.setLeftImageResource(com.xinyue.bandianplanet.R.mipmap.common_ic_back);
            mTitleBar.setLeftClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLeftClickListener();
                }

            });
        }
    }

    public void initTitleBar(int title) {
        initTitleBar(getResources().getString(title));
    }

    public void initTitleBar(String title, TitleBar.Action action) {
        // Non-immersive with an optional right-side action; this overload sets no background, so
        // the bar keeps its earlier colour.
        mTitleBar = (TitleBar) findViewById(com.xinyue.bandianplanet.R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);//设置非透明状态栏

            mTitleBar.setTitleColor(getResources().getColor(com.xinyue.bandianplanet.R.color.back_font));//设置字体颜色

            mTitleBar.setLeftImageResource(com.xinyue.bandianplanet.R.mipmap.common_ic_back);

            mTitleBar.setLeftClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLeftClickListener();
                }

            });
            if (action != null) {
                mTitleBar.addAction(action);
            }
        }
    }

    @Override
    public void wifiChange2MobileData() {
    }

    /**
     * 注册全局广播监听
     */
    private void registerNimBroadcastMessage(boolean register) {
        // Created once and kept so the unregister call in onDestroy passes the same instance that
        // was registered.
        if (broadcastObserver == null) {
            broadcastObserver = new BroadcastObserver(this);
        }
        NIMSDK.getMsgServiceObserve().observeBroadcastMessage(broadcastObserver, register);
    }

    public void onReloadDate() {
    }

    /**
     * 关闭消费限制弹框
     */
    private void dismissConsumeLimitDialog() {
        try {
            if (null != consumeLimitDialog && consumeLimitDialog.isShowing()) {
                consumeLimitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示消费限制弹框
     */
    private void showConsumeLimitDialog(int type) {
        // Dismissing first keeps at most one dialog on screen when events 62 and 63 arrive close
        // together.
        dismissConsumeLimitDialog();
        consumeLimitDialog = new ConsumeLimitDialog(context, type);
        consumeLimitDialog.show();
    }

    /**
     * Holds the activity weakly so the SDK's reference to this observer does not keep the activity
     * alive; events after collection or while finishing are dropped.
     */
    public static class BroadcastObserver implements Observer<BroadcastMessage> {
        private WeakReference<BaseMvpActivity> mReference;

        public BroadcastObserver(BaseMvpActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void onEvent(BroadcastMessage broadcastMessage) {
            if (broadcastMessage != null) {
                String msg = broadcastMessage.getContent();
                com.orhanobut.logger.Logger.i("全局广播:" + msg);
                if (TextUtils.isEmpty(msg)) return;
                BaseMvpActivity activity = mReference.get();
                if (activity == null) return;
                if (!activity.isValid()) return;
                // Content must be a JSON object with a non-empty string "body"; parse failures, a
                // missing key or an empty body stop delivery. Example: content {"body":"x"} passes
                // x on.
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSON.parseObject(msg);
                } catch (Exception e) {
                }
                if (jsonObject == null) return;
                if (jsonObject.containsKey("body")) {
                    String data = jsonObject.getString("body");
                    if (TextUtils.isEmpty(data)) return;
                    // Only the inner body text reaches the activity's handler, which subclasses
                    // may override.
                    activity.onReceivedNimBroadcastMessage(data);
                }
            }
        }
    }
}
