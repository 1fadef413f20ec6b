/*
 * Shows one family's home page: the family id comes from the launching intent, the presenter loads
 * the family, and the result is bound to the header, games, members, groups and title-bar actions
 * according to whether the user belongs to the family and what position they hold. Every onResume
 * shows a loading state and requests the family again; success makes the title bar visible and
 * binds the data, and failure toasts the message and finishes. Click handlers read the presenter's
 * FamilyInfo to choose between a direct join, an input dialog that sends an application message,
 * or a refusal toast. Rx subscriptions go into mCompositeDisposable, except the share request,
 * which is bound to the destroy event. With no id, an empty-state fragment links to the family
 * plaza.
 */
package com.dratavan.erban.family.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.family.presenter.FamilyHomePresenter;
import com.dratavan.erban.family.view.adapter.FamilyGamesAdapter;
import com.dratavan.erban.family.view.adapter.FamilyGroupAdapter;
import com.dratavan.erban.family.view.adapter.FamilyMemberAdapter;
import com.dratavan.erban.familyui.view.dialog.FamilyDisbandDialog;
import com.dratavan.erban.familyui.view.dialog.GuideDialog;
import com.dratavan.erban.familyui.view.dialog.InputDialog;
import com.dratavan.erban.familyui.view.dialog.MoreMenuPopup;
import com.dratavan.erban.familyui.view.fragment.EmptyStatusFragment;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.home.view.FamilyDialogView;
import com.dratavan.erban.team.view.CreateTeamMessageActivity;
import com.dratavan.erban.team.view.NimTeamMessageActivity;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.erban.ui.widget.recyclerview.decoration.ColorDividerDecoration;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.layoutmanager.FullyLinearLayoutManager;
import com.dratavan.xchat_android_core.family.bean.FamilyGroupInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.DiamondFormatter;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.log.LogUtils;
import com.dratavan.xchat_android_library.widget.DrawableCenterTextView;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 家族主页
 */
@CreatePresenter(FamilyHomePresenter.class)
public class FamilyHomeActivity extends BaseMvpActivity<FamilyDialogView, FamilyHomePresenter>
        implements FamilyDialogView, View.OnClickListener, ShareDialog.ShareListener {

    /**
     * Looked up once in onCreate; bindFamilyInfo sets their visibility and click listeners on each
     * successful load, and one instance can show the visitor layout on one load and the member
     * layout on a later one.
     */
    private ImageView bgImage;
    private RoundedImageView coverImage;
    private TextView nameText;
    private TextView idText;
    private TextView memberCountText;
    private DrawableCenterTextView manageButton;
    private LinearLayout currencyLayout;
    private TextView currencyText;
    private LinearLayout patriarchLayout;
    private CircleImageView patriarchAvatar;
    private TextView patriarchName;
    private LinearLayout gamesLayout;
    private LinearLayout memberLayout;
    private TextView memberTitle;
    private TextView groupTitle;
    private TextView createGroupText;
    private RecyclerView groupList;
    private LinearLayout noGroupLayout;
    private DrawableCenterTextView joinButton;
    private TextView allMemberText;

    /**
     * Created empty in onCreate and filled by setNewData in bindFamilyInfo; the item click
     * handlers index getData() with the clicked position.
     */
    private FamilyGamesAdapter gamesAdapter;
    private FamilyMemberAdapter memberAdapter;
    private FamilyGroupAdapter groupAdapter;

    /**
     * Created again on each tap of the share action in setupTitleBar; kept in a field so
     * onErbanShare can close it before opening the friend picker.
     */
    private ShareDialog shareDialog;

    /**
     * In-app share route: the share dialog is dismissed first so it does not stay over the picker,
     * then the friend picker opens; onActivityResult reacts to request code 101 by sending the
     * family card to the picked account.
     */
    @Override
    public void onErbanShare() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        SelectFriendActivity.startPickForOp101(this);
    }

    /**  首次进入家族时的引导弹框 */
    private void showGuideIfNeeded() {
        if(!shouldShowGuide()){
            return;
        }
        new GuideDialog(this).show();
        saveFirstInFlag(false);
    }

    private boolean shouldShowGuide(){
        return false;
    }

    /**  是否为第一次进入 */
    private void saveFirstInFlag(boolean flag){
        SharedPreferenceUtils.put("share_pref_is_first_in_family", new Boolean(flag));
    }


    @Override
    public void close() {
        finish();
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }

    /**
     * The title bar is made visible only once a load succeeds, and then showFamilyInfo clears the
     * status view and binds. On failure the status is cleared and showErrorAndFinish toasts and
     * closes the screen, so a failed load never leaves a partly bound page. Click handlers later
     * read getMvpPresenter().getFamilyInfo() and depend on a load having succeeded.
     */
    private void loadFamily(String familyId) {
        getMvpPresenter().loadFamilyInfo(familyId)
                .subscribe(new SingleObserver<FamilyInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(FamilyInfo info) {
                        mTitleBar.setVisibility(View.VISIBLE);
                        showFamilyInfo(info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideStatus();
                        showErrorAndFinish(e.getMessage());
                    }
                });
    }

    /**
     * Set from "KEY_EXTRA_1" in onCreate and replaced in onNewIntent; onResume and onNewIntent
     * show the empty state instead of loading when it is null.
     */
    private String familyId;

    /**
     * The id is stored under "KEY_EXTRA_1" only when it is non-null. A null id starts the activity
     * with no extras, so getStringExtra returns null and the screen shows the empty-status
     * fragment.
     */
    public static void start(Context context, String familyId) {
        Intent intent = new Intent(context, FamilyHomeActivity.class);
        if (familyId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_EXTRA_1", familyId);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            String account = data.getStringExtra("EXTRA_TARGET_UID");
            data.getStringExtra("EXTRA_TARGET_NAME");
            int type = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
            IMNetEaseManager.get().sendSharingFamilyMessage(type, account, getMvpPresenter().getFamilyInfo());
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == manageButton.getId()) {
            FamilyManageActivity.start(this);

        } else if (i == currencyLayout.getId()) {
            FamilyCurrencyActivity.start(this);

        } else if (i == allMemberText.getId()) {
            FamilyMemberListActivity.start(this, 1);

        } else if (i == createGroupText.getId()) {
            CreateTeamMessageActivity.start(this);

        } else if(i == joinButton.getId()){
            // Logged before joinFamily runs, so the event counts taps even when the join is then
            // refused.
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                    StatisticsProtocol.Event.JOIN_FAMILY_CLICK,"加入家族", null);
            joinFamily(getMvpPresenter().getFamilyInfo());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyId = getIntent().getStringExtra("KEY_EXTRA_1");
        setContentView(R.layout.activity_family_home);
        initTitleBar("");

        bgImage = findViewById(R.id.iv_family_bg);
        coverImage = findViewById(R.id.riv_cover);
        nameText = findViewById(R.id.tv_name);
        idText = findViewById(R.id.tv_id);
        memberCountText = findViewById(R.id.tv_member_count);
        manageButton = findViewById(R.id.tv_family_manage);
        currencyLayout = findViewById(R.id.ll_my_family_currency);
        currencyText = findViewById(R.id.tv_my_family_currency);
        patriarchLayout = findViewById(R.id.ll_family_patriarch);
        patriarchAvatar = findViewById(R.id.civ_patriarch_avatar);
        patriarchName = findViewById(R.id.tv_patriarch_name);
        gamesLayout = findViewById(R.id.ll_family_games);
        RecyclerView gamesRv = findViewById(R.id.rv_family_game_list);
        allMemberText = findViewById(R.id.tv_all_member);
        memberLayout = findViewById(R.id.ll_family_member);
        memberTitle = findViewById(R.id.tv_family_member_title);
        RecyclerView memberRv = findViewById(R.id.rv_family_member_list);
        groupTitle = findViewById(R.id.tv_family_group_title);
        createGroupText = findViewById(R.id.tv_create_group);
        groupList = findViewById(R.id.rv_family_group_list);
        noGroupLayout = findViewById(R.id.ll_no_group);
        joinButton = findViewById(R.id.rl_join_family);


        // 游戏列表
        gamesRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gamesRv.addItemDecoration(new ColorDividerDecoration(Color.TRANSPARENT,
                DensityUtil.dip2px(this, 20.0F), 0, false));
        gamesAdapter = new FamilyGamesAdapter(this, null);
        // A game link opens in a web view only when enterStatus is 1, the member case. Any other
        // status gets a refusal toast.
        gamesAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 只有在本家族才能打开
            if (getMvpPresenter().getFamilyInfo().getEnterStatus() == 1) {
                CommonWebViewActivity.start(this, gamesAdapter.getData().get(position).getLink());
            } else {
                toast("没在此家族,不能玩该家族的游戏哦~");
            }
        });
        gamesRv.setAdapter(gamesAdapter);

        // 成员列表
        memberRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        memberRv.addItemDecoration(new ColorDividerDecoration(Color.TRANSPARENT,
                DensityUtil.dip2px(this, 20.0F), 0, false));
        memberAdapter = new FamilyMemberAdapter(this, null);
        // Tapping a member opens that user's profile by uid.
        memberAdapter.setOnItemClickListener((adapter, view, position) -> {
            UserInfoActivity.IntentLauncher.start(this,
                    memberAdapter.getData().get(position).getUid());
        });
        memberRv.setAdapter(memberAdapter);

        // Group Manager
        groupList.setLayoutManager(new FullyLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        groupList.addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.color_F1F1F1),
                0, 1, false));
        groupAdapter = new FamilyGroupAdapter(this, null);
        groupAdapter.setOnGroupClickListener(new FamilyGroupAdapter.OnGroupClickListener() {
            @Override
            public void onJoinClick(FamilyGroupInfo info) {
                FamilyHomeActivity.this.onGroupClicked(info);
            }

            @Override
            public void onChatClick(FamilyGroupInfo info) {
                NimTeamMessageActivity.start(FamilyHomeActivity.this, info.getTid());
            }
        });
        groupList.setAdapter(groupAdapter);
    }

    /**
     * Picks how a join tap on a group proceeds, keyed on the family's enterStatus. Only 1 and 0
     * are handled; with any other value the tap does nothing.
     */
    private void onGroupClicked(FamilyGroupInfo info){
        // 我的家族
        if (getMvpPresenter().getFamilyInfo().getEnterStatus() == 1) {
            // A member joins a group that needs no verification at once, with an empty message. A
            // group that needs verification goes through showGroupJoinDialog so an application
            // text can be sent.
            if(info.isVerify()){
                // 申请加入群
                showGroupJoinDialog(info);
            } else {
                // 直接加入群
                getMvpPresenter().applyJoinGroup(String.valueOf(info.getId()), "")
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mCompositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(String msg) {
                                toast("加入群成功.");
                            }

                            @Override
                            public void onError(Throwable e) {
                                toast(e.getMessage());
                            }
                        });
            }
        }
        // 非我的家族
        else if (getMvpPresenter().getFamilyInfo().getEnterStatus() == 0){
            // 需要退出当前家族才可以加入
            if (FamilyModel.Instance().getMyFamily() != null) {
                // A user who already has a family may not join another family's group, so the tap
                // stops here.
                toast("需要退出当前家族才可以加入!");
                return;
            }

            // For a visitor with no family, the application dialog opens when the family requires
            // verification (verifyType 1) or the group does. Only when neither does is the join
            // sent at once, with a null message rather than the member path's empty string.
            // Example: verifyType 0 and isVerify false lead to a direct applyJoinGroup.
            if(getMvpPresenter().getFamilyInfo().getVerifyType() == 1){
                showGroupApplyDialog(info);
            } else {
                if(info.isVerify()){
                    // 申请群
                    showGroupApplyDialog(info);
                } else {
                    // 直接加入
                    getMvpPresenter().applyJoinGroup(String.valueOf(info.getId()), null)
                            .subscribe(new SingleObserver<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    mCompositeDisposable.add(d);
                                }

                                @Override
                                public void onSuccess(String msg) {
                                    toast("加入群成功.");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    toast(e.getMessage());
                                }
                            });
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        familyId = intent.getStringExtra("KEY_EXTRA_1");
        if (familyId == null) {
            showNoData();
        } else {
            showLoading();
            loadFamily(familyId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (familyId == null) {
            showNoData();
        } else {
            showLoading();
            loadFamily(familyId);
        }
    }

    /**
     * Used when the family load fails: the message is toasted and the screen closes.
     */
    public void showErrorAndFinish(String message) {
        toast(message);
        finish();
    }

    @Override
    public void showNoData(int resId, CharSequence hint) {
        if (!checkActivityValid()) {
            return;
        }

        // 初始化fragment
        View statusLayout = findViewById(R.id.status_layout);
        if (statusLayout == null || statusLayout.getId() <= 0) {
            LogUtils.warn(this, "devtag, had not set layout id ");
            return;
        }
        EmptyStatusFragment emptyStatusFragment = EmptyStatusFragment.newInstance(0 - mTitleBar.getmHeight());
        emptyStatusFragment.setOnEmptyClickListener((view) -> {
            FamilyPlazaActivity.start(this);
        });
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(statusLayout.getId(), emptyStatusFragment, "STATUS_TAG");
        transaction.commitAllowingStateLoss();
    }

    /**
     * 加入家族
     */
    private void joinFamily(FamilyInfo familyInfo){
        if (FamilyModel.Instance().getMyFamily() != null) {
            toast("需要退出当前家族才可以加入!");
            return;
        }

        if(familyInfo.getVerifyType() == 1){
            // 申请
            showJoinConfirmDialog(getMvpPresenter().getFamilyInfo());
        } else {
            // 直接加入
            getMvpPresenter().applyJoinFamily(null)
                .subscribe(new SingleObserver<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(String msg) {
                        toast("加入成功.");
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }
                });
        }
    }

    /**
     * 展示家族信息
     */
    @Override
    public void showFamilyInfo(FamilyInfo familyInfo) {
        hideStatus();
        bindFamilyInfo(familyInfo);
    }

    /**
     * 展示数据
     */
    private void bindFamilyInfo(FamilyInfo itemInfo) {
        if (itemInfo == null) {
            return;
        }

        // Header
        if (!TextUtils.isEmpty(itemInfo.getBackground())) {
            GlideApp.with(this).load(itemInfo.getBackground()).dontAnimate().into(bgImage);
        } else {
            GlideApp.with(this).load(R.mipmap.bg_family_home).dontAnimate().into(bgImage);
        }
        GlideApp.with(this).load(itemInfo.getFamilyIcon()).placeholder(R.drawable.default_cover).into(coverImage);
        nameText.setText(itemInfo.getFamilyName());
        idText.setText(itemInfo.getFamilyId());
        memberCountText.setText(String.valueOf(itemInfo.getMemberCount()));

        // 游戏
        if(!CollectionUtils.isEmpty(itemInfo.getGames()) && itemInfo.isOpenGame()){
            gamesLayout.setVisibility(View.VISIBLE);
            gamesAdapter.setNewData(itemInfo.getGames());
        } else {
            gamesLayout.setVisibility(View.GONE);
        }

        // Visitor layout: no manage, currency or member sections; the leader row and join button
        // are shown, and the title bar gets the family name with only the share action.
        if (itemInfo.getEnterStatus() == 0) {
            // 非我的家族
            setManageVisible(false);
            currencyLayout.setVisibility(View.GONE);
            patriarchLayout.setVisibility(View.VISIBLE);
            memberLayout.setVisibility(View.GONE);
            joinButton.setVisibility(View.VISIBLE);
            joinButton.setOnClickListener(this);
            setupTitleBar(itemInfo.getFamilyName(), false);
            createGroupText.setVisibility(View.GONE);
            // 展示族长
            FamilyMemberInfo leader =  itemInfo.getLeader();
            // A null leader leaves the patriarch row's avatar, name and click listener untouched.
            if(leader != null){
                GlideApp.with(this).load(leader.getIcon()).placeholder(R.drawable.default_cover).into(patriarchAvatar);
                patriarchName.setText(leader.getName());
                patriarchLayout.setOnClickListener(v ->
                        UserInfoActivity.IntentLauncher.start(this, leader.getUid()));
            }

        } else {
            // 我的家族
            currencyLayout.setVisibility(View.VISIBLE);
            currencyLayout.setOnClickListener(this);
            patriarchLayout.setVisibility(View.GONE);
            memberLayout.setVisibility(View.VISIBLE);
            allMemberText.setOnClickListener(this);
            joinButton.setVisibility(View.GONE);
            setupTitleBar(getString(R.string.family_mine), true);

            // 管理权限逻辑判断
            if(itemInfo.getPosition() == 10) {
                setManageVisible(true);
                createGroupText.setVisibility(View.VISIBLE);
                createGroupText.setOnClickListener(this);

                showGuideIfNeeded();
            } else {
                setManageVisible(false);
                createGroupText.setVisibility(View.GONE);
                createGroupText.setOnClickListener(null);
            }

            // 家族货币逻辑判断
            if (itemInfo.isOpenMoney()) {
                currencyLayout.setVisibility(View.VISIBLE);
                currencyText.setText(String.format(getResources().getString(R.string.family_currency_count),
                        DiamondFormatter.format(itemInfo.getFamilyMoney()), itemInfo.getMoneyName()));
            } else {
                currencyLayout.setVisibility(View.GONE);
            }

            // 展示成员
            memberTitle.setText(String.format(getResources().getString(R.string.family_member_title),
                    String.valueOf(itemInfo.getMemberCount())));
            memberAdapter.setNewData(itemInfo.getMembers());
        }

        // Show group
        groupTitle.setText(String.format(getResources().getString(R.string.family_group_title),
                String.valueOf(itemInfo.getGroups() == null ? 0 : itemInfo.getGroups().size())));
        if(!CollectionUtils.isEmpty(itemInfo.getGroups())){
            noGroupLayout.setVisibility(View.GONE);
            groupList.setVisibility(View.VISIBLE);
            groupAdapter.setNewData(itemInfo.getGroups());
        } else {
            noGroupLayout.setVisibility(View.VISIBLE);
            groupList.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility and click listener change together, so a hidden manage button never reaches
     * onClick.
     */
    private void setManageVisible(boolean manageVisible){
        if(manageVisible){
            manageButton.setVisibility(View.VISIBLE);
            manageButton.setOnClickListener(this);
        } else {
            manageButton.setVisibility(View.GONE);
            manageButton.setOnClickListener(null);
        }
    }

    /**
     * Wraps the family name in double quotes and bolds from the first quote to one past the last
     * one, so both quotes are included. Example: for the name Stars, a span of length 7 covers
     * "\"Stars\"". This relies on the family_join_tip template having no double quotes of its own;
     * otherwise the span widens to include them.
     */
    private void showJoinConfirmDialog(FamilyInfo familyInfo) {
        InputDialog dialog = new InputDialog(this);
        String content = String.format(getResources().getString(R.string.family_join_tip),
                "\"" + familyInfo.getFamilyName() + "\"");
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), content.indexOf("\""),
                content.lastIndexOf("\"") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setContent(spannableString);
        dialog.setHint(getResources().getString(R.string.family_join_hint));
        dialog.setInputDialogListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface dialog, String content) {
                dialog.dismiss();
                getMvpPresenter().applyJoinFamily(content)
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mCompositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(String msg) {
                                toast("申请成功.");
                            }

                            @Override
                            public void onError(Throwable e) {
                                toast(e.getMessage());
                            }
                        });
            }
        });
        dialog.show();
    }

    /**
     * Menu opened from the more action, which setupTitleBar adds only for members. Exit asks for
     * confirmation through the dialog manager, invite opens the friend picker, and disband opens
     * FamilyDisbandDialog. Each handler dismisses the popup's dialog.
     */
    private void showMoreMenu(View anchor) {
        MoreMenuPopup popup = new MoreMenuPopup(this,
                getMvpPresenter().getFamilyInfo(), anchor);
        popup.setMoreMenuListener(new MenuClickHandler() {
            @Override
            public void onExitClick(DialogInterface dialog, FamilyInfo familyInfo) {
                dialog.dismiss();
                // Inside this anonymous handler, this is the MenuClickHandler, so
                // FamilyHomeDialogListener receives the handler and reaches the host through its
                // activity field.
                getDialogManager().showOkCancelDialog(new String[]{"退出家族后您的", "家族币将无法使用", "重新加入即可还原,你真的要退出吗?"},
                        new FamilyHomeDialogListener(this));

            }

            @Override
            public void onInviteClick(DialogInterface dialog, FamilyInfo familyInfo) {
                // 邀请
                FamilySelectFriendActivity.start(FamilyHomeActivity.this,
                        (activity, uid) -> getMvpPresenter().inviteFriend(uid)
                                .subscribe(new InviteObserver(this)));
                dialog.dismiss();
            }

            // The handler's exit hook: it subscribes ExitFamilyObserver, also given the handler,
            // to the presenter's exit request.
            public void exitFamily() {
                getMvpPresenter().exitFamily()
                        .subscribe(new ExitFamilyObserver(this));
            }

            @Override
            public void onDisbandClick(DialogInterface dialog, FamilyInfo familyInfo) {
                dialog.dismiss();
                new FamilyDisbandDialog(FamilyHomeActivity.this).show();
            }
        });
        popup.show();
    }

    /**
     * The more menu's listener; its activity is the host that InviteObserver, ExitFamilyObserver
     * and FamilyHomeDialogListener act on.
     */
    abstract class MenuClickHandler implements MoreMenuPopup.MoreMenuListener {
        /**
         * Names the enclosing activity explicitly, so helpers that receive the handler can reach
         * the host screen.
         */
        final FamilyHomeActivity activity = FamilyHomeActivity.this;

        abstract void exitFamily();
    }

    /**
     * Clears the existing actions first, so repeated loads from onResume do not stack icons. The
     * share action is always added and the more action only when isMember is true.
     */
    private void setupTitleBar(String title, boolean isMember){
        mTitleBar.setTitle(title);
        mTitleBar.removeAllActions();
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_family_share) {
            @Override
            public void performAction(View view) {
                // A new dialog on each tap. The activity is its listener, so the user's choice
                // comes back through onErbanShare or onPlatformSelected.
                shareDialog = new ShareDialog(FamilyHomeActivity.this);
                shareDialog.setShareListener(FamilyHomeActivity.this);
                shareDialog.show();
            }
        });
        if (isMember) {
            mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_family_more) {
                @Override
                public void performAction(View view) {
                    showMoreMenu(view);
                }
            });
        }
    }

    /**
     * Used for visitors. The prompt names the family rather than the group and bolds the quoted
     * name the same way as showJoinConfirmDialog. The typed text goes to applyJoinGroup with the
     * group's id.
     */
    private void showGroupApplyDialog(FamilyGroupInfo group){
        InputDialog dialog = new InputDialog(this);
        String content = String.format(getResources().getString(R.string.family_group_join_tip_1), "\"" +
                getMvpPresenter().getFamilyInfo().getFamilyName() + "\"");
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), content.indexOf("\""),
                content.lastIndexOf("\"")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setContent(spannableString);
        dialog.setHint(getResources().getString(R.string.family_group_join_hint));
        dialog.setInputDialogListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface dialog, String content) {
                dialog.dismiss();
                // 申请
                getMvpPresenter().applyJoinGroup(String.valueOf(group.getId()), content)
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mCompositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(String msg) {
                                toast("加入群申请成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                toast(e.getMessage());
                            }
                        });
            }
        });
        dialog.show();
    }

    /**
     * Used for members joining a group that needs verification. It reuses the family_join_tip
     * template but fills it with the group name and uses the group join hint.
     */
    private void showGroupJoinDialog(FamilyGroupInfo group) {
        InputDialog dialog = new InputDialog(this);
        String content = String.format(getResources().getString(R.string.family_join_tip),
                "\"" + group.getName() + "\"");
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), content.indexOf("\""),
                content.lastIndexOf("\"") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setContent(spannableString);
        dialog.setHint(getResources().getString(R.string.family_group_join_hint));
        dialog.setInputDialogListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface dialog, String content) {
                dialog.dismiss();
                getMvpPresenter().applyJoinGroup(String.valueOf(group.getId()), content)
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mCompositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(String msg) {
                                toast("加入群申请成功。");
                            }

                            @Override
                            public void onError(Throwable e) {
                                toast(e.getMessage());
                            }
                        });
            }
        });
        dialog.show();
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        FamilyInfo familyInfo = getMvpPresenter().getFamilyInfo();
        if (familyInfo != null) {
            ShareModel.get().shareFamily(platform, familyInfo.getFamilyId(), familyInfo.getFamilyIcon(), familyInfo.getFamilyName())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(String msg) {
                            toast(msg);
                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());
                        }
                    });
        }
    }
}
