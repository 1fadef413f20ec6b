/*
 * Hosts the main screen, where four tab fragments are added on first use under fixed tags and
 * afterwards only shown or hidden, so each keeps its state, while tab position 4 starts room
 * creation instead. onCreate registers on EventBus, starts auto login and handles the launch
 * intent. Login outcomes arrive as events that open login, phone binding or profile completion, or
 * run the startup dialogs and the recommended room prompt. The extras msgTab, url and type are
 * read on create and on every new intent.
 */
package com.dratavan.erban;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.community.square.SquareFragment;
import com.dratavan.erban.home.dialog.RecommendRoomDialog;
import com.dratavan.erban.home.fragment.HomeFragment;
import com.dratavan.erban.home.fragment.MeFragment;
import com.dratavan.erban.home.fragment.MessageFragment2;
import com.dratavan.erban.popup.DialogShowManager;
import com.dratavan.erban.quick_pass.QuickPassLoginAct;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.patriarch.confirm.ConfirmDialogHelper;
import com.dratavan.erban.ui.widget.MainTabLayout;
import com.dratavan.erban.utils.RoomHelper;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.LoadLoginUserInfoEvent;
import com.dratavan.xchat_android_core.user.event.NeedBindPhoneEvent;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：底部 MainTabLayout 切换 首页 / 广场 / 消息 / 我的，中间按钮创建房间。
 * 没有登录的账号时打开登录页。
 */
public class MainActivity extends BaseActivity implements MainTabLayout.TabClickListener {

    /**
     * The index is the tab position and the value is the fragment tag, so
     * findFragmentByTag(TAGS[i]) finds the fragment made earlier for tab i; position 4 has no
     * entry because it creates a room.
     */
    private static final String[] TAGS = {"home", "square", "message", "me"};

    private MainTabLayout mainTabLayout;
    /**
     * Last tab whose fragment was shown; -1 until onTabClick first runs, and position 4 never
     * stores here.
     */
    private int currentTab = -1;

    public static void start(Context context) {
        start(context, (Intent) null);
    }

    /**
     * extras 中的 url/type（闪屏点击）按路由打开，msgTab 为 true 时打开消息页
     */
    public static void start(Context context, Intent extras) {
        // Only the extras of the given intent are copied, not its action or flags; a null intent,
        // or one without extras, opens the screen plainly.
        Intent intent = new Intent(context, MainActivity.class);
        if (extras != null && extras.getExtras() != null) {
            intent.putExtras(extras.getExtras());
        }
        context.startActivity(intent);
    }

    /**
     * 从通知进入：带着通知的 extras 打开首页
     */
    public static void startWithIntent(Context context, Intent intent) {
        start(context, intent);
    }

    public boolean isOnMessageTab() {
        return currentTab == 2;
    }

    public void showRoomLimitTip(String message) {
        new ConfirmDialogHelper().showConfirm(this, message, false, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BasicConfig.INSTANCE.setMainActivity(this);
        mainTabLayout = findViewById(R.id.main_tab_layout);
        mainTabLayout.setOnTabClickListener(this);
        mainTabLayout.selectTab(0);
        // Registration comes before autoLogin and handleIntent, so the subscriber methods below
        // are in place while login runs.
        EventBus.getDefault().register(this);
        autoLogin();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the launch
        // one.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cleared only if the stored activity is still this one, so a newer MainActivity that has
        // already registered itself is not wiped by an older one being destroyed.
        if (BasicConfig.INSTANCE.getMainActivity() == this) {
            BasicConfig.INSTANCE.setMainActivity(null);
        }
        super.onDestroy();
    }

    /**
     * 用保存的账号登录；没有账号或登录失败时打开登录页
     */
    private void autoLogin() {
        // Only the error path acts: it opens the quick login screen.
        mCompositeDisposable.add(AuthModel.get().autoLogin()
                .subscribe(s -> {
                }, throwable -> startActivity(new Intent(this, QuickPassLoginAct.class))));
    }

    /**
     * 登录用户的资料拉取完成：没有昵称的新用户先去完善资料（完善后会再次收到此事件），否则依次显示启动弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadLoginUserInfoEvent(LoadLoginUserInfoEvent event) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // A null cached user falls through to the dialogs; only a loaded user with an empty nick
        // is sent to complete the profile.
        if (userInfo != null && TextUtils.isEmpty(userInfo.getNick())) {
            Navigator.openAddUserInfo(this);
            return;
        }
        // The manager is bound to this activity and its dialog manager before its index is reset
        // and it is asked to show anything.
        DialogShowManager.getInstance().init(this, getDialogManager());
        DialogShowManager.getInstance().resetIndex();
        DialogShowManager.getInstance().showNext(true);
        showRecommendRoom();
    }

    /**
     * 新人推荐房间：服务器推荐了房间时弹出，去房间即进入该房间
     */
    private void showRecommendRoom() {
        // The current uid is sent as a string; errors are dropped, so no dialog appears when
        // loading fails.
        mCompositeDisposable.add(HomeModel.get().loadRecommendRoom(String.valueOf(AuthModel.get().getCurrentUid()))
                .subscribe(room -> {
                    RecommendRoomDialog dialog = new RecommendRoomDialog(this);
                    dialog.setOnRecommendClickListener(new RecommendRoomDialog.OnRecommendClickListener() {
                        @Override
                        public void onConfirm(DialogInterface d) {
                            d.dismiss();
                            AVRoomActivity.start(MainActivity.this, room.getRoomUid());
                        }

                        @Override
                        public void onCancel(DialogInterface d) {
                            d.dismiss();
                        }
                    });
                    dialog.show();
                }, throwable -> {
                }));
    }

    /**
     * 登录的账号没有绑定手机（如微信、QQ 新用户）：先去绑定，返回则回到登录页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedBindPhoneEvent(NeedBindPhoneEvent event) {
        BinderPhoneActivity.start(this, true);
    }

    /**
     * 退出登录后打开登录页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        startActivity(new Intent(this, QuickPassLoginAct.class));
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra("msgTab", false)) {
            mainTabLayout.selectTab(2);
        }
        String url = intent.getStringExtra("url");
        int type = intent.getIntExtra("type", 0);
        // Both values are needed: an intent with a url but no type reads type 0 and is not routed.
        if (!TextUtils.isEmpty(url) && type != 0) {
            RouterHelper.routeTo(this, type, url);
        }
    }

    @Override
    public void onTabClick(int position) {
        if (position == 4) {
            // The centre create-room button never changes fragments or currentTab; its callback
            // opens the room for the uid it receives.
            RoomHelper.Companion.createRoom(this, getDialogManager(), roomUid -> AVRoomActivity.start(this, roomUid));
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The chosen tab's fragment is added on first use or shown, every other existing one is
        // hidden, and tabs never picked stay absent; for example, a first pick of 2 adds
        // MessageFragment2 under "message" and hides "home".
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAGS[i]);
            if (i == position) {
                if (fragment == null) {
                    transaction.add(R.id.main_fragment_container, createTab(i), TAGS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // Commits synchronously so the fragment changes are done before currentTab updates, and
        // allows state loss so a tap after state saving does not throw.
        transaction.commitNowAllowingStateLoss();
        currentTab = position;
    }

    private Fragment createTab(int position) {
        switch (position) {
            case 1:
                return new SquareFragment();
            case 2:
                return new MessageFragment2();
            case 3:
                return new MeFragment();
            default:
                return new HomeFragment();
        }
    }
}
