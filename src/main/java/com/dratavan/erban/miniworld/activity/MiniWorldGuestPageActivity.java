package com.dratavan.erban.miniworld.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.community.dynamic.view.WorldDynamicFragment;
import com.dratavan.erban.community.publish.view.PublishActivity;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.mvp.MiniWorldAudioPartyView;
import com.dratavan.erban.miniworld.adapter.GuestAudioPartyAdapter;
import com.dratavan.erban.miniworld.fragment.MiniWorldNoticeFrg;
import com.dratavan.erban.miniworld.presenter.MiniWorldGuestPagePresenter;
import com.dratavan.erban.miniworld.viewmodel.MiniWorldEditableInfoVM;
import com.dratavan.erban.miniworld.viewmodel.MiniWorldNoticeViewModel;
import com.dratavan.erban.miniworld.widget.ClassifyNavigatorAdapter;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.erban.ui.widget.guide.GuideHelper;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.builtin.DimenUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.erban.ui.widget.recyclerview.decoration.ItemSpacingDecoration;
import com.dratavan.erban.utils.AppBarStateChangeListener;
import com.dratavan.erban.utils.AppBarStateChangeListener.State;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldDetailInfo;
import com.dratavan.xchat_android_core.miniworld.event.MiniWorldJoinVerifiedEvent;
import com.dratavan.xchat_android_core.miniworld.event.MiniWorldStateChangedEvent;
import com.dratavan.xchat_android_core.miniworld.event.MiniWorldTeamExitEvent;
import com.dratavan.xchat_android_core.miniworld.event.OpenedMyMiniWorldEvent;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.AccountUtil;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(MiniWorldGuestPagePresenter.class)
public class MiniWorldGuestPageActivity extends BaseMvpActivity<MiniWorldAudioPartyView, MiniWorldGuestPagePresenter> implements View.OnClickListener, MiniWorldAudioPartyView, ClassifyNavigatorAdapter.OnTabClickListener {

    @BindView(R.id.layout_page)
    ViewGroup layoutPage;
    @BindView(R.id.abl_mw_info)
    AppBarLayout ablMWInfo;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_world_avatar)
    ImageView ivWorldAvatar;
    @BindView(R.id.tv_world_nick)
    TextView tvWorldNick;
    @BindView(R.id.ll_audio_party)
    LinearLayout llAudioParty;
    @BindView(R.id.rv_audio_party)
    RecyclerView rvAudioParty;
    @BindView(R.id.layout_world_have_data)
    LinearLayout layoutWorldHaveData;
    @BindView(R.id.tv_on_line_num)
    TextView tvOnLineNum;
    @BindView(R.id.iv_world_originator_avatar)
    CircleImageView ivWorldOriginatorAvatar;
    @BindView(R.id.iv_world_member_avatar_1)
    CircleImageView ivWorldMemberAvatar1;
    @BindView(R.id.iv_world_member_avatar_2)
    CircleImageView ivWorldMemberAvatar2;
    @BindView(R.id.tv_world_member_count)
    TextView tvWorldMemberCount;
    @BindView(R.id.tv_world_description)
    TextView tvWorldDescription;
    @BindView(R.id.layout_world_bottom)
    FrameLayout layoutWorldBottom;
    @BindView(R.id.mi_mini_world)
    MagicIndicator miMiniWorld;
    @BindView(R.id.vp_mini_world)
    ViewPager vpMiniWorld;
    @BindView(R.id.iv_publish)
    ImageView ivPublish;
    @BindView(R.id.layout_world_no_data)
    FrameLayout layoutWorldNoData;
    @BindView(R.id.layout_world_bottom_joined)
    LinearLayout layoutWorldBottomJoined;
    @BindView(R.id.layout_world_bottom_chat)
    FrameLayout layoutWorldBottomChat;
    @BindView(R.id.tv_un_read_count)
    TextView tvUnReadCount;
    @BindView(R.id.layout_world_bottom_member)
    FrameLayout layoutWorldBottomMember;
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.tv_world_bottom_add)
    TextView tvWorldBottomAdd;

    private String worldId;

    private MiniWorldNoticeFrg noticeFragment;
    private boolean headerLoaded = false;
    private ShareDialog shareDialog;
    private boolean fromRoom;
    private GuestAudioPartyAdapter audioPartyAdapter;

    private EasyPopup menuPopup;
    private State appBarState;
    boolean keepDialogOpen = false;

    int joinedValue = 0;
    int auditingValue = 1;


    private void showPendingJoinDialog() {
        //申请审核中且已在世界内时，弹出加入成功提示
        MiniWorldDetailInfo miniWorldDetailInfo = getMvpPresenter().getDetailInfo();

        int savedState = (Integer) SharedPreferenceUtils.get("" + (AuthModel.get().getCurrentUid() + miniWorldDetailInfo.getId()), joinedValue);
        if (savedState == auditingValue && miniWorldDetailInfo.isInWorld()) {
            showJoinSuccessDialog(miniWorldDetailInfo);
        }
    }


    private void dismissDialogAndFinish() {
        getDialogManager().dismissDialog();
        finish();
    }

    private void dismissMenu() {
        if (this.menuPopup != null) {
            this.menuPopup.dismiss();
        }
    }

    private void showStrangerMenu() {
        EasyPopup bottomSheetPopup = new EasyPopup(this);
        bottomSheetPopup.setContentView(R.layout.menu_mini_world_guest_page_stranger);
        bottomSheetPopup.setFocusAndOutsideEnable(true);
        bottomSheetPopup.setBackgroundDimEnable(true);
        bottomSheetPopup.setDimView(layoutPage);
        bottomSheetPopup.setWidth(DimenUtil.dip2px(this, 151.0));
        bottomSheetPopup.setHeight(DimenUtil.dip2px(this, 90.0));
        bottomSheetPopup.apply();
        this.menuPopup = bottomSheetPopup;

        menuPopup.findViewById(R.id.tv_world_guest_page_report).setOnClickListener(this);
    }

    private void showMemberMenuNoChat() {
        EasyPopup bottomSheetPopup = new EasyPopup(this);
        bottomSheetPopup.setContentView(R.layout.menu_mini_world_guest_page_member_no_chat_room);
        bottomSheetPopup.setFocusAndOutsideEnable(true);
        bottomSheetPopup.setBackgroundDimEnable(true);
        bottomSheetPopup.setDimView(layoutPage);
        bottomSheetPopup.setWidth(DimenUtil.dip2px(this, 151.0));
        bottomSheetPopup.setHeight(DimenUtil.dip2px(this, 144.0));
        bottomSheetPopup.apply();
        this.menuPopup = bottomSheetPopup;

        menuPopup.findViewById(R.id.tv_world_guest_page_report).setOnClickListener(this);
        menuPopup.findViewById(R.id.tv_world_guest_page_quit).setOnClickListener(this);
    }

    private void showOriginatorMenuNoChat() {
        EasyPopup bottomSheetPopup = new EasyPopup(this);
        bottomSheetPopup.setContentView(R.layout.menu_mini_world_guest_page_originator_no_chat_room);
        bottomSheetPopup.setFocusAndOutsideEnable(true);
        bottomSheetPopup.setBackgroundDimEnable(true);
        bottomSheetPopup.setDimView(layoutPage);
        bottomSheetPopup.setWidth(DimenUtil.dip2px(this, 151.0));
        bottomSheetPopup.setHeight(DimenUtil.dip2px(this, 144.0));
        bottomSheetPopup.apply();
        this.menuPopup = bottomSheetPopup;

        menuPopup.findViewById(R.id.tv_world_guest_page_edit).setOnClickListener(this);
        menuPopup.findViewById(R.id.tv_world_guest_page_dissolve).setOnClickListener(this);
    }

    private void showMemberMenu(boolean isJoined) {
        EasyPopup bottomSheetPopup = new EasyPopup(this);
        bottomSheetPopup.setContentView(R.layout.menu_mini_world_guest_page_member);
        bottomSheetPopup.setFocusAndOutsideEnable(true);
        bottomSheetPopup.setBackgroundDimEnable(true);
        bottomSheetPopup.setDimView(layoutPage);
        bottomSheetPopup.setWidth(DimenUtil.dip2px(this, 151.0));
        bottomSheetPopup.setHeight(DimenUtil.dip2px(this, 210.0));
        bottomSheetPopup.apply();
        this.menuPopup = bottomSheetPopup;

        menuPopup.findViewById(R.id.tv_world_guest_page_report).setOnClickListener(this);
        menuPopup.findViewById(R.id.tv_world_guest_page_quit).setOnClickListener(this);
    }

    private void showOriginatorMenu(boolean isJoined) {
        EasyPopup bottomSheetPopup = new EasyPopup(this);
        bottomSheetPopup.setContentView(R.layout.menu_mini_world_guest_page_originator);
        bottomSheetPopup.setFocusAndOutsideEnable(true);
        bottomSheetPopup.setBackgroundDimEnable(true);
        bottomSheetPopup.setDimView(layoutPage);
        bottomSheetPopup.setWidth(DimenUtil.dip2px(this, 151.0));
        bottomSheetPopup.setHeight(DimenUtil.dip2px(this, 210.0));
        bottomSheetPopup.apply();
        this.menuPopup = bottomSheetPopup;

        menuPopup.findViewById(R.id.tv_world_guest_page_edit).setOnClickListener(this);
        menuPopup.findViewById(R.id.tv_world_guest_page_dissolve).setOnClickListener(this);
    }

    private void initListeners() {
        tvInvite.setOnClickListener(this);
        layoutWorldBottomChat.setOnClickListener(this);
        layoutWorldBottomMember.setOnClickListener(this);
        tvWorldBottomAdd.setOnClickListener(this);
        ivPublish.setOnClickListener(this);

        ablMWInfo.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                appBarState = state;

                if (state == State.EXPANDED) {
//   展开状态
                    Log.i("OffsetChangedListener", "EXPANDED");
                    layoutWorldHaveData.setVisibility(View.VISIBLE);
                    if (mTitleBar != null) {
                        mTitleBar.setLeftText("");
                    }

                } else if (state == State.COLLAPSED) {
//   折叠状态
                    Log.i("OffsetChangedListener", "COLLAPSED");
                    layoutWorldHaveData.setVisibility(View.INVISIBLE);
                    mTitleBar.setLeftText(getMvpPresenter().getWorldName());

                } else {
//  中间状态
                    Log.i("OffsetChangedListener", "state");
                    layoutWorldHaveData.setVisibility(View.VISIBLE);
                    mTitleBar.setLeftText("");
                }
            }
        });
    }

    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(context);
            shareDialog.setShareListener(new ShareDialog.ShareListener() {
                @Override
                public void onErbanShare() {
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    SelectFriendActivity.startPickForOp104(MiniWorldGuestPageActivity.this);
                }

                @Override
                public void onPlatformSelected(Platform platform) {
                    if (TextUtils.isEmpty(worldId))
                        return;
                    getDialogManager().showProgressDialog(context);
                    MiniWorldModel.getInstance().getWorldSharePicUrl(Long.parseLong(worldId), AuthModel.get().getCurrentUid()).
                            compose(MiniWorldGuestPageActivity.this.bindUntilEvent(ActivityEvent.DESTROY)).
                            subscribe(new DontWarnObserver<String>() {
                                @Override
                                public void accept(String s, String throwable) {
                                    super.accept(s, throwable);
                                    getDialogManager().dismissDialog();
                                    if (throwable == null) {
                                        ShareModel.get().shareImage(platform, s);
                                    } else {
                                        toast(throwable);
                                    }
                                }
                            });
                }
            });
        }
        shareDialog.show();
    }

    private void trackNoticeTab(int position) {
        if (position == 0) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PAGE_NOTICE,
                    "切换公告和动态tab:动态");
        } else {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PAGE_NOTICE,
                    "切换公告和动态tab:公告");
        }
    }

    private void showDissolveConfirm() {
        getDialogManager().showOkCancelDialog("解散小世界后所有成员将被移出群聊\n确认解散小世界吗?",
                new GuestPageSecondConfirmListener(this));
    }

    private void showQuitConfirm() {
        getDialogManager().showOkCancelDialog("退出小世界后将被移除群聊\n确认退出吗?",
                new GuestPageFirstConfirmListener(this));
    }

    private void showGuestGuide() {
        //访客引导
        if (!GuideHelper.needShow("key_guide_mini_world_detail_guest")) {
            return;
        }
        layoutWorldBottom.postDelayed(() -> {
            if (!ActivityUtil.isValidContext(context)) return;
            GuideHelper println = new GuideHelper(context);
            println.runWhenReady(() -> {
                println.showJoinGuide(layoutWorldBottom);
            });

            GuideHelper.markShown("key_guide_mini_world_detail_guest");
        }, 500);
    }

    private void showMemberGuide() {
        if (!GuideHelper.needShow("key_guide_mini_world_detail_member")) {
            return;
        }
        //群成员引导
        layoutWorldBottomChat.postDelayed(() -> {
            if (!ActivityUtil.isValidContext(context)) return;
            GuideHelper println = new GuideHelper(context);
            println.runWhenReady(() -> {
                println.showChatGuide(layoutWorldBottomChat);

            });
            GuideHelper.markShown("key_guide_mini_world_detail_member");
        }, 500);
    }

    public static void start(Context context, String worldId) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_VIEW_WORLD_PAGE_B,
                "进入小世界客态页-区分世界:" + "世界id:" + worldId);
        Intent intent = new Intent(context, MiniWorldGuestPageActivity.class);
        intent.putExtra("world_id", worldId);
        context.startActivity(intent);
    }

    private void updateUnreadCount(String teamId) {
        if (TextUtils.isEmpty(teamId)) {
            tvUnReadCount.setVisibility(View.GONE);
            return;
        }

        RecentContact recentContact = NIMClient
                .getService(MsgService.class)
                .queryRecentContact(teamId, SessionTypeEnum.Team);// 查询某个最近联系人

        if (recentContact == null) {
            tvUnReadCount.setVisibility(View.GONE);
        } else {
            int unReadCount = recentContact.getUnreadCount();
            if (unReadCount > 0) {
                tvUnReadCount.setVisibility(View.VISIBLE);
                if (unReadCount >= 99) {
                    tvUnReadCount.setText("99+");
                } else {
                    tvUnReadCount.setText(unReadCount + "");
                }
            } else {
                tvUnReadCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showPartyName(String teamId) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PAGE_ENTER_GROUP_CHAT,
                "进入群聊:小世界客态页");
        MiniWorldTeamMessageActivity.start(this, teamId, true);
    }

    @Override
    public void hideLoading() {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_EXIT_WORLD,
                " 世界客态页-退出小世界");
        EventBus.getDefault().post(MiniWorldStateChangedEvent.newInstance(false, Integer.valueOf(worldId)));
        showCreateError("已退出小世界");
    }

    public void requestWorldDetail() {
        getMvpPresenter().requestWorldDetail(worldId);
    }

    public void requestAudioParty() {
        getMvpPresenter().requestAudioParty(worldId);
    }

    @Override
    public void showCreateError(String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mini_world_guest_page_complete_operation, null);
        TextView tvMessage = view.findViewById(R.id.tv_world_dialog_content);
        tvMessage.setText(msg);

        TextView tvButton = view.findViewById(R.id.tv_world_dialog_button);
        tvButton.setOnClickListener(v -> {
            dismissDialogAndFinish();
        });

        getDialogManager().showCustomViewDialog(view);

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dismissDialogAndFinish();
                timer.cancel();
            }
        }, 3000);
    }

    @Override
    public void showEmpty() {
        finish();
    }


    @Override
    public void showJoinError(String msg) {
        showConfirmDialog(msg, "加入群聊后可以和小世界的朋友们谈天说地，确认加入群聊吗？", "立即加入", "活跃度太低会被移出群聊哦～", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialogManager().dismissDialog();
                getMvpPresenter().joinTeam();
            }
        });
    }

    @Override
    public void showLeaveError(String worldId) {
        EventBus.getDefault().post(MiniWorldStateChangedEvent.newInstance(true));
        if (fromRoom) {
            setResult(RESULT_OK, getIntent().putExtra("world_id", worldId));
        }
        MiniWorldDetailInfo miniWorldDetailInfo = getMvpPresenter().getDetailInfo();
        if (!miniWorldDetailInfo.isAgreeFlag()) {
            keepDialogOpen = true;
            showJoinSuccessDialog(miniWorldDetailInfo);
        } else {
            SharedPreferenceUtils.put("" + (AuthModel.get().getCurrentUid() + miniWorldDetailInfo.getId()), auditingValue);
            showToast("审核中");
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setLeftImageResource(R.drawable.arrow_left_white);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTitleBar.setLeftTextColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftTextSize(18);
        mTitleBar.setLeftDrawPadding(DensityUtil.dip2px(this, 17.0F));
        mTitleBar.setLeftClickListener(view -> onLeftClickListener());
        TitleBar.ActionList actionList = new TitleBar.ActionList();
        actionList.add(new TitleBar.Action() {
            @Override
            public void performAction(View view) {
                //世界说明
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_WORLD_NOTES,
                        "世界客态页-世界说明");
                CommonWebViewActivity.start(MiniWorldGuestPageActivity.this.context, UriProvider.getMiniWorldRuleUrl());
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_mini_world_guest_page_declare;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        actionList.add(new TitleBar.Action() {
            @Override
            public void performAction(View view) {
                //更多
                if (menuPopup != null) {
                    menuPopup.showAtAnchorView(view, 2, 4, DimenUtil.dip2px(context, -15.0), DimenUtil.dip2px(context, 15.0));
                }
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_mini_world_guest_page_more;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        mTitleBar.addActions(actionList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 104) {
            String uid = data.getStringExtra("EXTRA_TARGET_UID");
            int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
            if (getMvpPresenter().getDetailInfo() != null) {
                IMNetEaseManager.get().sendSharingMiniWorldMessage(sessionType, uid, getMvpPresenter().getDetailInfo());
            }
        } else if (requestCode == 1) {
            getMvpPresenter().loadWorldDetail(worldId);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_invite) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_INVITATION_MEMBERS,
                    "世界客态页-成员后面的邀请成员");

            showShareDialog();
        } else if (viewId == R.id.layout_world_bottom_chat) {//底部已加入状态下的展示，在群聊按钮
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_CLICK_GROUP_CHAT,
                    "世界客态页-点击群聊");
            getMvpPresenter().enterTeamChat(true);
        } else if (viewId == R.id.layout_world_bottom_member) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_VIEW_MEMBERS_LIST,
                    "世界客态页-查看成员列表");
            MiniWorldMemberListActivity.start(context, worldId, getMvpPresenter().getOwnerUid() == AuthModel.get().getCurrentUid() ? true : false, (byte) 0);
        } else if (viewId == R.id.tv_world_bottom_add) {//底部未加入状态下展示的按钮
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_JOIN_WORLD,
                    "世界客态页-加入世界");
            getMvpPresenter().joinWorld(worldId, fromRoom);
        } else if (viewId == R.id.tv_world_guest_page_report) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_REPORTING_WORLD,
                    "世界客态页-举报小世界");
            dismissMenu();
            long uid = getMvpPresenter().getOwnerUid();
            if (uid != -1)
                Navigator.openUserReport(context, uid, "world");
        } else if (viewId == R.id.tv_world_guest_page_quit) {
            dismissMenu();
            showQuitConfirm();
        } else if (viewId == R.id.tv_world_guest_page_edit) {//编辑页
            dismissMenu();
            MiniWorldEditableInfoVM vm = getMvpPresenter().getEditableInfo();
            if (vm != null) {
                MiniWorldEditActivity.start(this, vm, 1);
            }
        } else if (viewId == R.id.tv_world_guest_page_dissolve) {
            dismissMenu();
            showDissolveConfirm();
        } else if (viewId == R.id.iv_publish) {
            //发布动态
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_MOMENTS_B,
                    "发布动态-小世界");
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_MOMENTS,
                    "发布动态-区分小世界-" + worldId);
            PublishActivity.startWithWorld(getDialogManager(), AccountUtil.toLong(worldId));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_world_guest_page);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        getMvpPresenter().attachMvpView(this);
        if (getIntent() == null || getIntent().getStringExtra("world_id") == null) {
            ToastUtils.show("世界ID不能为空");
            finish();
            return;
        } else {
            this.worldId = getIntent().getStringExtra("world_id");
        }
        this.fromRoom = getIntent().getBooleanExtra("is_from_room", false);
        this.initListeners();
        List<TabInfo> mData = new ArrayList<>(2);
        mData.add(new TabInfo(0, "世界动态"));
        mData.add(new TabInfo(1, "世界公告"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        ClassifyNavigatorAdapter navigatorAdapter =
                new ClassifyNavigatorAdapter(this, mData, 0);
        navigatorAdapter.setListener(this);
        commonNavigator.setAdapter(navigatorAdapter);
        miMiniWorld.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(miMiniWorld, vpMiniWorld);

        vpMiniWorld.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                trackNoticeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        noticeFragment = MiniWorldNoticeFrg.newInstance();
        vpMiniWorld.setOffscreenPageLimit(2);
        vpMiniWorld.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return position == 0 ? WorldDynamicFragment.newInstance(AccountUtil.toLong(worldId))
                        : noticeFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        vpMiniWorld.setCurrentItem(0);

        layoutWorldBottomJoined.setVisibility(View.GONE);
        layoutWorldNoData.setVisibility(View.GONE);
        layoutWorldHaveData.setVisibility(View.GONE);


        audioPartyAdapter = new GuestAudioPartyAdapter();
        rvAudioParty.setAdapter(audioPartyAdapter);
        rvAudioParty.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvAudioParty.addItemDecoration(new ItemSpacingDecoration(DimenUtil.dip2px(context, 20.0), true, true));

        audioPartyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<AudioPartyInfo> data = adapter.getData();
                if (position < data.size()) {
                    AudioPartyInfo audioPartyInfo = data.get(position);
                    if (view.getId() == R.id.cl_guest_audio_party) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PAGE_ENTER_PARTY,
                                "加入语音派对:小世界客态页");
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PAGE_ENTER_PARTY_B,
                                "加入语音派对:世界id:" + audioPartyInfo.getWorldId());
                        AVRoomActivity.start(MiniWorldGuestPageActivity.this, audioPartyInfo.getRoomUid());
                    }
                }
            }
        });


        this.getDialogManager().showProgressDialog(context);
        getMvpPresenter().loadWorldDetail(worldId);
        getMvpPresenter().loadByWorldId(Long.valueOf(worldId));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMWJoinVerified(MiniWorldJoinVerifiedEvent event) {
        if (isFinishing() || isDestroyed())
            return;
        MiniWorldDetailInfo miniWorldDetailInfo = getMvpPresenter().getDetailInfo();
        if (event == null)
            return;
        if (event.getWorldId() != miniWorldDetailInfo.getId())
            return;
        if (event.getActionType() == 2) {
            getMvpPresenter().loadWorldDetail(worldId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRecentContactChanged(List<RecentContact> changedContacts) {
        int unreadCount = getMvpPresenter().getUnreadCount(changedContacts);
        tvUnReadCount.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        tvUnReadCount.setText(unreadCount >= 99 ? "99+" : unreadCount + "");
    }

    @Override
    public void showParties(List<AudioPartyInfo> audioPartyInfoList) {
        if (audioPartyInfoList != null && audioPartyInfoList.size() > 0) {
            llAudioParty.setVisibility(View.VISIBLE);
            if (audioPartyAdapter != null) {
                audioPartyAdapter.setNewData(audioPartyInfoList);
            }
        } else {
            hideAudioParty("");
        }
    }

    public void hideAudioParty(String worldId) {
        llAudioParty.setVisibility(View.GONE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMiniWorldDetail(MiniWorldTeamExitEvent event) {
        if (String.valueOf(event.getWorldId()).equals(worldId)) {
            getMvpPresenter().loadWorldDetail(worldId);
        }
    }

    private void showGuide(boolean isJoined) {
        if (isJoined) {
            showMemberGuide();
        } else {
            showGuestGuide();
        }
    }


    @Override
    public void showProgress() {
        getDialogManager().showLayoutDialog(R.layout.dialog_mini_world_guest_page_invite);
        Window window = getDialogManager().getDialog().getWindow();
        TextView tvMessage = window.findViewById(R.id.tv_world_dialog_message);
        SpannableString ss = new SpannableString("邀请好友");
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("快去").append(ss).append("吧");
        tvMessage.setText(ssb);

        TextView tvButton = window.findViewById(R.id.tv_world_dialog_button);
        tvButton.setOnClickListener(v -> {
            getDialogManager().dismissDialog();
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_INVITE_FRIENDS,
                    "世界客态页-群成员不足邀请好友");
            showShareDialog();
        });
        TextView tvLater = window.findViewById(R.id.tv_world_dialog_later);
        tvLater.setOnClickListener(v -> {
            getDialogManager().dismissDialog();
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_TALK_ABOUT_NEXT_TIME,
                    "世界客态页-群成员不足下次再说");
        });
    }


    @Override
    public void showToast(String message) {
        toast(message);
    }

    @Override
    public void dismissProgress() {
        if (!keepDialogOpen) {
            getDialogManager().dismissDialog();
        }
    }


    public static void startForResult(Object caller, String worldId, int requestCode) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_VIEW_WORLD_PAGE_B,
                "进入小世界客态页-区分世界:" + "世界id:" + worldId);
        Fragment fragment = null;
        Activity activity = null;
        if (caller instanceof Fragment) {
            fragment = (Fragment) caller;
            activity = fragment.getActivity();
        } else if (caller instanceof Activity) {
            activity = (Activity) caller;
        } else {
            return;
        }
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MiniWorldGuestPageActivity.class);
        intent.putExtra("world_id", worldId);
        intent.putExtra("is_from_room", true);
        if (fragment == null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void showPartyDetail(MiniWorldNoticeViewModel data) {
        if (!keepDialogOpen) {
            dismissProgress();
        }
        dismissProgress();
        layoutWorldNoData.setVisibility(View.GONE);
        if (appBarState == null || appBarState == State.COLLAPSED) {
            layoutWorldHaveData.setVisibility(View.INVISIBLE);
        } else {
            layoutWorldHaveData.setVisibility(View.VISIBLE);
        }
        showMenuByRole(data.getRole(), data.isJoined(), data.isRoomExist());

        if (!headerLoaded) {
            ImageLoader.loadBackground(context, data.getAvatar(), ivBg);
        }
        headerLoaded = true;

        ImageLoader.loadCornerAvatar(context, data.getAvatar(), ivWorldAvatar, R.drawable.default_avatar, ScreenUtil.dip2px(12));
        tvWorldNick.setText(data.getName());
        ImageLoader.loadNoAnimateWithPlaceholder(context, data.getOriginatorAvatar(), ivWorldOriginatorAvatar, R.drawable.default_avatar);
        if (!TextUtils.isEmpty(data.getFirstMemberAvatar())) {
            ivWorldMemberAvatar1.setVisibility(View.VISIBLE);
            ImageLoader.loadNoAnimateWithPlaceholder(context, data.getFirstMemberAvatar(), ivWorldMemberAvatar1, R.drawable.default_avatar);
        } else {
            ivWorldMemberAvatar1.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getSecondMemberAvatar())) {
            ivWorldMemberAvatar2.setVisibility(View.VISIBLE);
            ImageLoader.loadNoAnimateWithPlaceholder(context, data.getSecondMemberAvatar(), ivWorldMemberAvatar2, R.drawable.default_avatar);
        } else {
            ivWorldMemberAvatar2.setVisibility(View.GONE);
        }
        tvWorldMemberCount.setText(String.format(Locale.CHINA, "%d成员", data.getMemberCount()));
        tvWorldMemberCount.setOnClickListener(v -> {
            if (isJoined(data.getRole())) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_VIEW_MEMBERS_LIST,
                        "世界客态页-查看成员列表");
                MiniWorldMemberListActivity.start(context, worldId, getMvpPresenter().getOwnerUid() == AuthModel.get().getCurrentUid() ? true : false, (byte) 0);
            } else {
                ToastUtils.show("加入世界才可以查看哦！");
            }
        });
        tvWorldDescription.setText(data.getDescription());
        if (noticeFragment != null) {
            noticeFragment.setNotice(data);
        }
        if (isJoined(data.getRole())) {
            layoutWorldBottomJoined.setVisibility(View.VISIBLE);
            layoutWorldBottom.setVisibility(View.GONE);
            updateUnreadCount(data.getTeamId());
            EventBus.getDefault().post(OpenedMyMiniWorldEvent.newInstance());
        } else {
            layoutWorldBottomJoined.setVisibility(View.GONE);
            layoutWorldBottom.setVisibility(View.VISIBLE);
        }

        showGuide(isJoined(data.getRole()));

        showPendingJoinDialog();

        int onLine = data.getOnlineCount();
        if (onLine > 0) {
            tvOnLineNum.setVisibility(View.VISIBLE);
            if (onLine < 99) {
                tvOnLineNum.setText(onLine + "");
            } else {
                tvOnLineNum.setText("99+");
            }
        } else {
            tvOnLineNum.setVisibility(View.GONE);
        }

    }

    @Override
    public void showRoomInfo(String title, String content) {
        showConfirmDialog(title, content, "知道了", "不要灰心，群聊会定期腾出空位置哦～", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialogManager().dismissDialog();
            }
        });
    }

    private void showJoinSuccessDialog(MiniWorldDetailInfo miniWorldDetailInfo) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_ENTER_WORLD,
                "世界客态页-加入世界成功");

        SharedPreferenceUtils.put("" + (AuthModel.get().getCurrentUid() + miniWorldDetailInfo.getId()), joinedValue);

        getDialogManager().showLayoutDialog(R.layout.dialog_mw_join_succee);
        Window window = getDialogManager().getDialog().getWindow();
        TextView tvMessage = window.findViewById(R.id.tv_world_dialog_message);
        TextView tvButton = window.findViewById(R.id.tv_world_dialog_button);
        TextView tvLater = window.findViewById(R.id.tv_world_dialog_later);
        if (tvMessage == null || tvButton == null || tvLater == null) {
            return;
        }

        tvMessage.setText(miniWorldDetailInfo.getName());
        tvButton.setOnClickListener(v -> {
            keepDialogOpen = false;
            getDialogManager().dismissDialog();
            getMvpPresenter().enterTeamChat(false);
        });
        tvLater.setOnClickListener(v -> {
            keepDialogOpen = false;
            getDialogManager().dismissDialog();
        });
    }

    private void showMenuByRole(int role, boolean isJoined, boolean isRoomExist) {
        if (role == 0) {
            if (isRoomExist)
                showOriginatorMenu(isJoined);
            else
                showOriginatorMenuNoChat();
        } else if (role == 1) {
            if (isRoomExist)
                showMemberMenu(isJoined);
            else
                showMemberMenuNoChat();
        } else {
            showStrangerMenu();
        }
    }

    public void showConfirmDialog(String title, String content, String confirm, String tips,
                                  final View.OnClickListener onClickListener) {
        getDialogManager().dismissDialog();
        getDialogManager().showLayoutDialog(R.layout.dialog_mw_comfirm);
        Window window = getDialogManager().getDialog().getWindow();
        TextView tvTitle = window.findViewById(R.id.tv_title);
        TextView tvContent = window.findViewById(R.id.tv_content);
        TextView tvConfirmBtn = window.findViewById(R.id.tv_confirm_btn);
        TextView tvTips = window.findViewById(R.id.tv_tips);

        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        if (tvContent != null) {
            tvContent.setText(content);
        }
        if (tvConfirmBtn != null) {
            tvConfirmBtn.setText(confirm);
            tvConfirmBtn.setOnClickListener(onClickListener);
        }
        if (tvTips != null) {
            tvTips.setText(tips);
        }
    }


    private boolean isJoined(int isAuditing) {
        return isAuditing == 0 || isAuditing == 1;
    }

    @Override
    public void onTabClick(int position) {
        trackNoticeTab(position);
        vpMiniWorld.setCurrentItem(position);
    }

}
