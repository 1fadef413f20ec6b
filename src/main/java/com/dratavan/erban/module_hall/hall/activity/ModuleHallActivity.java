/*
 * Builds the screen for a user's hall. The presenter supplies a grid of option tiles, each of
 * which opens a web page, a native screen or a dialog according to its code. Below the grid is a
 * list of group chats from HTeamModel, which is reloaded on create, on swipe-to-refresh, on reload
 * and on each HteamListChangeEvent. Tapping a row opens a chat the user is already in. Tapping a
 * row's child view starts a join through JoinHteamObserver. The hall role type decides whether the
 * settings action and the create-group button appear.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.hall.HallManager;
import com.dratavan.erban.hall.view.HallOptionView;
import com.dratavan.erban.hall.view.dialog.HallMenuDialog;
import com.dratavan.erban.module_hall.hall.adapter.GroupListAdapter;
import com.dratavan.erban.module_hall.hall.adapter.OptionAdapter;
import com.dratavan.erban.module_hall.hall.presenter.ModuleHallPresenter;
import com.dratavan.erban.module_hall.secretcode.SecretCodeManager;
import com.dratavan.erban.module_hall.team.activity.CreateHallTeamActivity;
import com.dratavan.erban.module_hall.team.activity.HallTeamMessageActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpacingItemDecoration;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.OptionInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.module_hall.team.event.HteamListChangeEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The annotation has the presenter created for this activity, which acts as the HallOptionView
 * that receives menu results through showOptions and showOptionError.
 */
@CreatePresenter(ModuleHallPresenter.class)
public class ModuleHallActivity extends BaseMvpActivity<HallOptionView, ModuleHallPresenter> implements HallOptionView {

    /**
     * These four fields are filled by ModuleHallActivity_ViewBinding, so they must stay
     * non-private and keep their names.
     */
    @BindView(R.id.rv_option)
    RecyclerView mRvOption;
    @BindView(R.id.tv_create_group)
    TextView tvCreateGroup;
    @BindView(R.id.srl_group)
    SwipeRefreshLayout mSrlGroup;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Replaced with a new instance each time renderOptions gets a non-empty list.
     */
    private OptionAdapter optionAdapter;
    /**
     * Created in initGroupList before the first loadGroupList, whose callbacks read it without a
     * null check.
     */
    private GroupListAdapter groupListAdapter;


    /**
     * Records the statistics event against the application context before launching, so it is
     * logged even if the launch fails.
     */
    public static void start(Context context) {
        StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.MY_HALL_CLICK, "我的厅入口", null);
        Intent intent = new Intent(context, ModuleHallActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showOptions(List<OptionInfo> infos) {
        renderOptions(infos);
    }

    @Override
    public void showOptionError(String error) {
        // Rendering null hides the option grid, so a failed menu load leaves no stale tiles
        // behind.
        toast(error);
        renderOptions(null);
    }

    /**
     * A null or empty list hides the grid. Up to two items use two columns, and more use three.
     * For example, one item gives a half-filled row of two, and four items give a row of three
     * plus one.
     */
    private void renderOptions(List<OptionInfo> infos) {
        if (infos == null || infos.size() == 0) {
            mRvOption.setVisibility(View.GONE);
            return;
        }

        mRvOption.setVisibility(View.VISIBLE);

        if (infos.size() <= 2) {
            mRvOption.setLayoutManager(new GridLayoutManager(this, 2));
        } else {
            mRvOption.setLayoutManager(new GridLayoutManager(this, 3));
        }

        optionAdapter = new OptionAdapter(this, infos);
        mRvOption.setAdapter(optionAdapter);
        optionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tile is looked up by position in the adapter's current data, so the position
                // must come from this adapter.
                OptionInfo info = optionAdapter.getData().get(position);
                if ("look_hall_income".equals(info.getCode())) {//查看收益
                    // A non-empty url opens the web page; otherwise the native income screen is
                    // used.
                    if (!TextUtils.isEmpty(info.getUrl())) {
                        //跳转中间统计页面
                        CommonWebViewActivity.start(ModuleHallActivity.this, info.getUrl());
                    } else {
                        IncomeStatisticsActivity.start(ModuleHallActivity.this);
                    }
                } else if ("hall_build".equals(info.getCode())) {
                    // This code is logged and has no visible effect.
                    Log.i("option", "do nothing");
                } else if ("member_join_manager".equals(info.getCode())) {//申请入厅审核
                    //手动设置统计的点击事件 add-members
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HALL_ADDMEMBERS_CLICK, "添加成员-面板");
                    // Without a url, this falls back to the share dialog.
                    if (!TextUtils.isEmpty(info.getUrl())) {
                        CommonWebViewActivity.start(context, info.getUrl());
                    } else {
                        SecretCodeManager.showShareDialog(context);
                    }
                } else if ("hall_owner_room_serial".equals(info.getCode())) {//房间流水
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HALL_HALLINCOME_CLICK, "厅收入统计");
                    // With no url, the tap only records the statistics event.
                    if (!TextUtils.isEmpty(info.getUrl())) {
                        CommonWebViewActivity.start(ModuleHallActivity.this, info.getUrl());
                    }
                } else {
                    // Any code not matched above only shows a toast.
                    toast("请更新到最新版本");
                }
            }
        });
    }

    private void initHallViews() {
        // Empty names are skipped, so the title keeps its previous text until a non-empty name
        // arrives.
        HallManager.getInstance().observeHallName(this, (hallName) -> {
            if (!TextUtils.isEmpty(hallName)) {
                initTitleBar((hallName));
            }
        });
        // The member-list action is added first. Settings is inserted later at index 0.
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.lu_ic_member_list) {
            @Override
            public void performAction(View view) {
                GroupMemberListActivity.start(ModuleHallActivity.this);
            }
        });
        // role type 1 is the hall creator
        boolean create = HallManager.getInstance().getRoleType() == 1;
        // One role check drives both controls: non-creators get neither the settings action nor
        // the create-group button.
        setSettingsVisible(create);
        setCreateGroupVisible(create);

    }


    /**
     * The Disposable returned by subscribe is not kept, which this suppression allows.
     */
    @SuppressLint("CheckResult")
    private void loadGroupList() {
        HTeamModel.get().getGroupChatList("")
                .compose(RxHelper.bindActivity(this))
                .doFinally(() -> mSrlGroup.setRefreshing(false))
                .subscribe(list -> {
                    // hideStatus runs in both callbacks, which clears the loading state that
                    // onReloadDate shows.
                    hideStatus();
                    if (list != null && list.size() > 0) {
                        groupListAdapter.setNewData(list);
                    } else {
                        showNoData();
                    }
                }, throwable -> {
                    hideStatus();
                    // On error, a list already on screen is kept, and the empty state appears only
                    // when nothing was loaded before.
                    if (groupListAdapter.getData().isEmpty()) {
                        showNoData();
                    }
                });
    }

    /**
     * The adapter must be attached and its listeners set before loadGroupList runs, because the
     * load callbacks write into it.
     */
    private void initGroupList() {
        groupListAdapter = new GroupListAdapter(R.layout.item_group_list);
        recyclerView.setAdapter(groupListAdapter);
        groupListAdapter.setOnItemClickListener((adapter, view, position) -> {
            HTeamInfo info = groupListAdapter.getData().get(position);
            if (info == null) {
                return;
            }
            // A whole-row tap only opens chats the user already belongs to. Rows for other chats
            // need the child-view join path below.
            if (!info.isInChat()) {
                return;
            }
            HallTeamMessageActivity.start(context, info.getTid());
        });
        groupListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            HTeamInfo info = groupListAdapter.getData().get(position);
            if (info == null) {
                return;
            }
            // This is the reverse of the row tap: joining is only attempted for chats the user is
            // not yet in.
            if (info.isInChat()) {
                return;
            }
            // doFinally closes this progress dialog whether the join succeeds or fails.
            getDialogManager().showProgressDialog(context);
            HTeamModel.get().joinHteam(info.getChatId())
                    .compose(bindToLifecycle())
                    .doFinally(() -> getDialogManager().dismissDialog())
                    .subscribe(new JoinHteamObserver(this, info));
        });
        loadGroupList();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must happen right after setContentView, because initHallViews and the adapters
        // below use the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_hall);
        ButterKnife.bind(this);
        //init view
        initHallViews();
        // Uses 15dp spacing on both axes, converted to pixels for this display.
        mRvOption.addItemDecoration(new SpacingItemDecoration(DensityUtil.dip2px(this, 15.0F), DensityUtil.dip2px(this, 15.0F), true));
        // The group list gets its layout manager before initGroupList attaches the adapter and
        // starts the first load.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initGroupList();
        mSrlGroup.setOnRefreshListener(this::loadGroupList);

        //load data
        getMvpPresenter().loadMenus(AuthModel.get().getCurrentUid());

        getMvpPresenter().clearCache();

        // Registration is undone in onDestroy. Events are delivered on the main thread because
        // loadGroupList updates views.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHteamListChangeEvent(HteamListChangeEvent event) {
        loadGroupList();
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        showLoading();
        loadGroupList();
    }

    /**
     * The binding class calls this through a debouncing listener, so rapid repeat taps are
     * dropped.
     */
    @OnClick(R.id.tv_create_group)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_create_group:
                CreateHallTeamActivity.launch(this);
                break;
            default:
                break;
        }
    }

    private void setCreateGroupVisible(boolean visible) {
        // The button is disabled as well as hidden, so it cannot fire while gone.
        tvCreateGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
        tvCreateGroup.setEnabled(visible);
    }

    private void setSettingsVisible(boolean visible) {
        // A false value adds nothing and does not remove an existing settings action.
        if (visible) {
            mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.lu_ic_setting) {
                @Override
                public void performAction(View view) {
                    showSettingsPopup(view);
                }
            }, 0);
        }
    }

    private void showSettingsPopup(View view) {
        // The menu is built locally with one entry. Its code string must match the case in
        // onAuthItemClick for the tap to do anything.
        List<AuthInfo> authList = new ArrayList<>();
        AuthInfo nameSetting = new AuthInfo();
        nameSetting.setCode("hall_name_set");
        nameSetting.setName("设置厅名");
        nameSetting.setStatus(1);
        authList.add(nameSetting);
        HallMenuDialog menuDialog = new HallMenuDialog(this, view, authList, false);
        menuDialog.setOnMenuClickListener(authName -> onAuthItemClick(authName));
        menuDialog.show();
    }

    private void onAuthItemClick(String authName) {
        switch (authName) {
            case "hall_name_set":
                HallNameSettingActivity.start(this);
                break;
            default:
                break;
        }
    }

}
