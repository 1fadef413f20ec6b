/*
 * Shows the profile screen of the user whose id comes in the launching intent, with a header, a
 * collapsing app bar and a three-page pager. init reads the id, builds the tabs, registers for
 * EventBus and asks the server for the user; on success bindUserInfo fills the header, starts a
 * room lookup that feeds updateRoomInfo, and asks for the follow state, which returns later as an
 * IsLikedEvent. relationType is fixed in init and decides which buttons show and what the edit and
 * more actions do. Follow and unfollow requests report back only through PraiseEvent, which
 * updates isFollowing and the follow button. One onClick handles every view registered with this
 * activity, switching on the view id.
 */
package com.dratavan.erban.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.audio.player.AudioPlayer2;
import com.dratavan.erban.audio.player.PlayerListener;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.common.widget.dialog.BottomPopupDialog;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.community.user_dynamic.UserDynamicFrg;
import com.dratavan.erban.databinding.ProfileBinding;
import com.dratavan.erban.family.view.activity.FamilyHomeActivity;
import com.dratavan.erban.family.view.activity.FamilyMemberListActivity;
import com.dratavan.erban.family.view.activity.FamilyMemberSearchActivity;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.image.SvgaLoader;
import com.dratavan.erban.ui.im.avtivity.BlackListManager;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.relation.FansListActivity;
import com.dratavan.erban.ui.user.glory.GloryFragment;
import com.dratavan.erban.ui.widget.ObservableScrollView;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.erban.ui.widget.TabNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.erban.utils.AppBarStateChangeListener;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.erban.utils.RoomHelper;
import com.dratavan.erban.utils.StatusBarUtil2;
import com.dratavan.erban.utils.VapAnimListener;
import com.dratavan.erban.utils.VapExtKt;
import com.dratavan.erban.widgetutil.ProfileMenus;
import com.dratavan.xchat_android_core.audio.AudioModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.praise.event.IsLikedEvent;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserInfoUiMgr;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_library.utils.StringUtils;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the click, photo-click, scroll and tab-click listener for its own views, and it
 * reaches all views through mBinding, which is built from the annotated layout.
 */
@ContentLayout(R.layout.activity_user_info)
public class UserInfoActivity extends BaseBindingActivity<ProfileBinding> implements
        UserPhotoAdapter.OnPhotoClickListener,
        ObservableScrollView.OnScrollChangedListener, TabNavigatorAdapter.OnTabClickListener {
    /**
     * Assigned to this in init and used where anonymous callbacks need the activity as a Context
     * or Activity.
     */
    private UserInfoActivity hostActivity;
    /**
     * The three indices are pager positions, so they must match both the order initTabs adds the
     * TabInfo entries in and the branches of getItem; tabCount is the page count the adapter
     * reports.
     */
    private int tabCount = 3;
    private int dynamicTabIndex = 1;
    private int profileTabIndex = 0;
    private int gloryTabIndex = 2;
    /**
     * 0x01 means the viewer's own page, 0x02 another user, and 0 one of the three system accounts
     * checked in init; setMoreButtonIcon, onEditAction, onMoreAction and updateRoomInfo read it.
     */
    private int relationType = 0;
    /**
     * Read from the "userId" intent extra in init; a missing extra gives 0.
     */
    private long userId;
    /**
     * Stays null until the server request in init succeeds, and is replaced on
     * LoginUserInfoUpdateEvent when the page shows the viewer's own profile.
     */
    private UserInfo userInfo;
    /**
     * Written only by updateFollowButton; the follow click uses it to choose between an unfollow
     * behind a confirmation dialog and a direct follow.
     */
    private boolean isFollowing = false;
    private SVGAParser svgaParser;
    /**
     * Loaded in init and used by updateFollowButton as the follow button's left drawable,
     * attentionIcon in the followed state and attentionDrawable otherwise.
     */
    private Drawable attentionDrawable, attentionIcon;
    UserBaseInfoFragment baseInfoFragment;
    UserDynamicFrg dynamicFragment;
    GloryFragment gloryFragment;
    /**
     * Set by updateRoomInfo; once set it is replaced only by a room with the same roomId, and the
     * tv_my_room click needs it to be non-null.
     */
    private RoomInfo currentRoom = null;

    /**
     * Must run after userId is read, because all three page fragments are created with it. The
     * toolbar gets a top margin equal to the status bar height, since setStatusBar makes the
     * status bar translucent.
     */
    private void initTabs() {
        mBinding.toolbar.setTitle("");
        CollapsingToolbarLayout.LayoutParams m = (CollapsingToolbarLayout.LayoutParams) mBinding.toolbar.getLayoutParams();
        m.topMargin = StatusBarUtil2.getStatusBarHeight(this);

        // Entries are added in position order 0, 1, 2, so each tab's index agrees with the page
        // getItem returns for it.
        final List<TabInfo> mTabDataList = new ArrayList<>(tabCount);
        mTabDataList.add(new TabInfo(profileTabIndex, "资料"));
        mTabDataList.add(new TabInfo(dynamicTabIndex, "动态"));
        mTabDataList.add(new TabInfo(gloryTabIndex, "荣耀"));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true); // 自适应模式

        // Tab 0 starts selected; taps come back through onTabClick, which moves the pager.
        TabNavigatorAdapter tabAdapter = new TabNavigatorAdapter(this, mTabDataList, 0);
        tabAdapter.setOnTabClickListener(this);

        commonNavigator.setAdapter(tabAdapter);

        mBinding.tabIndicator.setNavigator(commonNavigator);

        // Passes pager scroll and selection events to the indicator so it follows swipes, while
        // taps travel the other way through onTabClick.
        mBinding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                mBinding.tabIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mBinding.tabIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mBinding.tabIndicator.onPageSelected(position);
            }
        });

        // The fragments are created once and kept in fields, so getItem returns the same instances
        // and bindUserInfo can later hand data to baseInfoFragment.
        dynamicFragment = UserDynamicFrg.newInstance(userId);
        baseInfoFragment = UserBaseInfoFragment.Companion.newInstance(userId);
        gloryFragment = GloryFragment.newInstance(userId);
        // With three pages, a limit of 3 keeps every page alive while the pager is on any of them.
        mBinding.pager.setOffscreenPageLimit(3);
        mBinding.pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {


            @Override
            public Fragment getItem(int position) {
                // Any position that matches none of the three indices falls back to the base info
                // page.
                if (position == dynamicTabIndex) {
                    return dynamicFragment;
                } else if (position == profileTabIndex) {
                    return baseInfoFragment;
                }else if (position == gloryTabIndex) {
                    return gloryFragment;
                }
                return baseInfoFragment;
            }

            @Override
            public int getCount() {
                return tabCount;
            }

        });
        mBinding.pager.setCurrentItem(0);
        // The badge animation is paused half a second after setup, and voice playback restarts it
        // in onPrepared.
        mBinding.svgaBadge.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBinding.svgaBadge.pauseAnimation();
            }
        }, 500);
    }


    /**
     * Registers the activity as click listener for header views used by every relation type; init
     * registers more views depending on relationType.
     */
    private void initListeners() {

        mBinding.ivShare.setOnClickListener(this);
        mBinding.ivMessage.setOnClickListener(this);
        mBinding.layoutFooter.setOnClickListener(this);
        mBinding.bgImage.setOnClickListener(this);
        mBinding.avatarImage.setOnClickListener(this);
        mBinding.cityText.setOnClickListener(this);
        mBinding.layoutRank.setOnClickListener(this);

        // Only the fully expanded and fully collapsed states change anything. Expanded shows the
        // light more icon and the share icon and hides the nick in rankText; collapsed does the
        // reverse.
        mBinding.appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    setMoreButtonIcon(relationType, true);
                    setTitleBarVisible(true);
                    setBottomBarVisible(false);
                } else if (state == State.COLLAPSED) {
                    //折叠状态

                    setMoreButtonIcon(relationType, false);
                    setTitleBarVisible(false);
                    setBottomBarVisible(true);

                }
            }
        });


    }


    /**
     * RoomHelper is given enterAvRoom as the callback, so the room it reports is opened through
     * AVRoomActivity.start with a uid.
     */
    private void showOptionsDialog() {
        RoomHelper.Companion.createRoom(this, getDialogManager(), this::enterAvRoom);
    }


    /**
     * Needs userInfo to be set, and returns without playing when the user has no voice URL.
     * Playback goes through the shared AudioPlayer2 instance.
     */
    private void startVoicePlayback() {
        if (StringUtils.isEmpty(userInfo.getUserVoice())) {
            return;
        }


        AudioPlayer2.getInstance().play(userInfo.getUserVoice(), new PlayerListener() {
            @Override
            public void onStart() {
                // Each start reports one play, counted for the viewer's uid listening to userId.
                addVoicePlayCount(userId);
            }

            @Override
            public void onPlaying(long milliseconds) {

            }

            @Override
            public void onPrepared() {
                // The badge animates from prepare until completion, an error or stopVoicePlayback
                // pauses it.
                mBinding.svgaBadge.startAnimation();
            }

            @Override
            public void onCompletion() {
                mBinding.svgaBadge.pauseAnimation();

            }

            @Override
            public void onError(String s) {
                mBinding.svgaBadge.pauseAnimation();
            }
        });
    }

    private void stopVoicePlayback() {
        AudioPlayer2.getInstance().stop();
        mBinding.svgaBadge.pauseAnimation();
    }

    /**
     * A tap while the shared player is playing stops it; any other tap starts this user's voice.
     */
    private void toggleVoicePlayback() {
        if (AudioPlayer2.getInstance().isPlaying()) {
            stopVoicePlayback();
        } else {
            startVoicePlayback();
        }
    }

    /**
     * Hiding uses INVISIBLE and also shrinks the view to 0 by 0, so it leaves no gap in the
     * LinearLayout; shown, it is 17dp square.
     */
    private void setNobleBadgeVisible(boolean visible) {
        mBinding.ivVip.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBinding.ivVip.getLayoutParams();
        layoutParams.width = visible ? DensityUtil.dip2px(this, 17.0F) : 0;
        layoutParams.height = visible ? DensityUtil.dip2px(this, 17.0F) : 0;
        ContextCompat.getColor(this, R.color.white_op_30);
    }

    /**
     * Followed gives the grey "already followed" style with attentionIcon, and not followed gives
     * white text on the follow background with attentionDrawable. This is the only place
     * isFollowing changes.
     */
    private void updateFollowButton(boolean isFollowed) {
        isFollowing = isFollowed;
        if (isFollowed) {
            followButton.setText(getString(R.string.already_attention));
            followButton.setBackgroundResource(R.drawable.shape_f2f2f2_15dp);
            followButton.setTextColor(Color.parseColor("#999999"));
            followButton.setCompoundDrawablesWithIntrinsicBounds(attentionIcon, null, null, null);
        } else {
            followButton.setCompoundDrawablesWithIntrinsicBounds(attentionDrawable, null, null, null);
            followButton.setText(getString(R.string.attention));
            followButton.setBackgroundResource(R.drawable.user_base_info_follow_15dp_shape);
            followButton.setTextColor(Color.parseColor("#FFFFFF"));
        }


    }

    /**
     * rankText shows the nick, and only while the app bar is collapsed.
     */
    private void setBottomBarVisible(boolean isVisible) {
        mBinding.rankText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * layoutFooter is the room entry; updateRoomInfo and the kick-out subscription in init decide
     * whether it shows.
     */
    private void setChatRoomEntryVisible(boolean enterable) {
        mBinding.layoutFooter.setVisibility(enterable ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Ids with no case here, and views never registered, do nothing.
        switch (v.getId()) {
            case R.id.imageView:
                onEditAction(relationType);
                break;
            case R.id.iv_user_back:
                finish();
                break;
            case R.id.iv_edit:
            case R.id.tv_edit:
                onMoreAction(relationType);
                break;

            case R.id.img_join_room://直接进入房间
            case R.id.view_he_room://直接进入房间
                // Every branch of the callback below dismisses this progress dialog, through
                // joinRoom or through showErrorToast.
                getDialogManager().showProgressDialog(this, "请稍后...");
                AvRoomModel
                        .get()
                        .getUserRoom(userId)
                        .compose(bindToLifecycle())
                        .subscribe((result, throwable) -> {
                            if (throwable != null) {
                                showErrorToast(throwable.getMessage());
                            } else if (result != null && result.isSuccess()) {
                                joinRoom(result.getData());
                            } else if (result != null && !result.isSuccess()) {
                                showErrorToast(result.getError());
                            } else {
                                showErrorToast("未知错误");
                            }
                        });
                break;
            case R.id.tv_attention_count:
            case R.id.tv_user_attention_text:
                // Both counters open the same list screen; the "is_attent" extra set to true
                // selects the follow list, and no extra gives the fans list.
                Intent intent = new Intent(hostActivity, FansListActivity.class);
                intent.putExtra("is_attent", true);
                startActivity(intent);
                break;
            case R.id.tv_fans_count:
            case R.id.tv_user_fan_text:
                startActivity(new Intent(hostActivity, FansListActivity.class));
                break;

            case R.id.tv_chat://私聊
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOMEPAGE_CHAT, "个人主页_私聊");

                // When the chat SDK's local cache already has the user, the chat opens at once;
                // otherwise the info is fetched first, and the chat opens only on result code 200,
                // with a retry toast for any other code.
                NimUserInfo nimUserInfo = NimUserInfoCache.getInstance().getUserInfo(String.valueOf(userId));
                if (nimUserInfo != null) {
                    NimP2PMessageActivity.start(this, String.valueOf(userId));
                } else {
                    NimUserInfoCache.getInstance().getUserInfoFromRemote(String.valueOf(userId), new RequestCallbackWrapper<NimUserInfo>() {
                        @Override
                        public void onResult(int i, NimUserInfo nimUserInfo, Throwable throwable) {
                            if (i == 200) {
                                NimP2PMessageActivity.start(hostActivity, String.valueOf(userId));
                            } else {
                                toast("网络异常，请重试");
                            }
                        }
                    });
                }
                break;
            case R.id.tv_follow://关注

                // Returns from onClick, so nothing is sent before the profile has loaded.
                if (userInfo == null) {
                    toast("用户信息为空。");
                    return;
                }

                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOMEPAGE_FOLLOW, "个人主页_关注");

                // Unfollowing needs confirmation, and the title warns that the friend relation
                // ends when the user is currently a friend. Following runs at once without a
                // dialog.
                if (isFollowing) {
                    String title = "确定取消关注？";
                    if (IMFriendModel.get().isMyFriend(String.valueOf(userInfo.getUid()))) {
                        title = "取消关注将不再是好友关系，确定取消关注？";
                    }
                    getDialogManager().showOkCancelDialog(title, true, new DialogManager.ConfirmListener() {
                        @Override
                        public void onCancel() {
                            getDialogManager().dismissDialog();
                        }

                        @Override
                        public void onOk() {
                            // The confirm dialog is dismissed before the progress dialog opens;
                            // onPraise dismisses the progress dialog when the result arrives.
                            getDialogManager().dismissDialog();
                            getDialogManager().showProgressDialog(hostActivity, getString(R.string.waiting_text));
                            // The subscription ignores the result here; success or failure comes
                            // back as a PraiseEvent.
                            PraiseModel.get().praise(userInfo.getUid(), false).subscribe();
                        }
                    });
                } else {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.guest_page_follow, "客态页-关注");
                    getDialogManager().showProgressDialog(hostActivity, getString(R.string.waiting_text));
                    PraiseModel.get().praise(userInfo.getUid(), true).subscribe();
                }
                break;
            // Does nothing until updateRoomInfo has stored a room.
            case R.id.tv_my_room:
                if (currentRoom != null) {
                    AbsNimLog.i(IntentLauncher.TAG, "进入的房间:  " + currentRoom.getUid());
                    showOptionsDialog();
                }
                break;
            case R.id.user_ll_info_voice:
                onVoiceInfoClick(v);
                break;
            default:
                break;

        }
    }


    /**
     * On the viewer's own page a tap opens the voice recorder with request code 0x01; on any other
     * page it starts or stops the voice clip.
     */
    private void onVoiceInfoClick(View view) {
        if (AuthModel.get().getCurrentUid() == userId) {
            // 我自己才能修改录音
            Navigator.openMyVoiceForResult(this, 0x01, "个人主页");
        } else {



            toggleVoicePlayback();
        }
    }

    /**
     * Acts only when the cached login user is the profile shown, and rebinds the whole header,
     * which also requests the room info again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(LoginUserInfoUpdateEvent event) {
        if (UserModel.get().getCacheLoginUserInfo().getUid() == userId) {
            userInfo = UserModel.get().getCacheLoginUserInfo();
            bindUserInfo(userInfo);
        }

    }


    /**
     * Stops the shared player so the clip does not keep playing after the screen closes; the
     * unregister pairs with the register in init.
     */
    @Override
    protected void onDestroy() {
        stopVoicePlayback();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mBinding.svgaRank.isAnimating()) {
            mBinding.svgaRank.clearAnimation();
        }
    }

    /**
     * Ignores events for other users, and ignores all events when followButton was never looked
     * up, as on the viewer's own page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsLiked(IsLikedEvent event) {
        if (followButton == null || event.uid != userId) {
            return;
        }
        updateFollowButton(event.isLiked);
    }

    /**
     * Events about other users, or about the viewer themself, are ignored. A failure dismisses the
     * progress dialog and shows the error. A success shows the matching toast and restyles the
     * button; for example a successful follow has isPraise true, shows fan_success and sets
     * isFollowing to true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent praiseEvent) {
        if (praiseEvent.getLikedUid() == userId && userId != AuthModel.get().getCurrentUid()) {
            if (praiseEvent.isFailed()) {
                getDialogManager().dismissDialog();
                toast(praiseEvent.getError());
                return;
            }
            getDialogManager().dismissDialog();
            toast(praiseEvent.isPraise() ? R.string.fan_success : R.string.cancel_fan_success);
            updateFollowButton(praiseEvent.isPraise());
        }
    }

    /**
     * Dismisses any progress dialog before showing the message, so error paths also end the
     * waiting state.
     */
    public void showErrorToast(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil2.setTranslucentStatusBar(getWindow());
        StatusBarUtil2.setStatusBarDarkMode(getWindow(), true);
    }

    /**
     * Fire-and-forget: the viewer's uid, a null second argument and the profile's userId go to
     * AudioModel, and the result is not observed.
     */
    private void addVoicePlayCount(long userId) {
        AudioModel.get().addPlayCount(AuthModel.get().getCurrentUid(), null, userId)
                .subscribe();
    }


    /**
     * Builds the only intent shown here that carries the extras init reads.
     */
    public static final class IntentLauncher {

        public static final String TAG = UserInfoActivity.class.getSimpleName();

        /**
         * "from" is 2 when started from the family home, family member list or family member
         * search screen and 1 from any other Context; for example a start from
         * FamilyMemberListActivity puts 2.
         */
        public static void start(Context context, long userId) {
            Intent intent = new Intent(context, UserInfoActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("from", (context instanceof FamilyHomeActivity
                    || context instanceof FamilyMemberListActivity
                    || context instanceof FamilyMemberSearchActivity)
                    ? 2 : 1);
            context.startActivity(intent);
        }
    }


    /**
     * Expanded shows the share icon with a light status bar; collapsed hides it and switches the
     * status bar to dark mode.
     */
    private void setTitleBarVisible(boolean visible) {
        mBinding.ivShare.setVisibility(visible ? View.VISIBLE : View.GONE);
        StatusBarUtil2.setStatusBarDarkMode(getWindow(), !visible);
    }

    /**
     * 进入Av房间
     *
     * @param uid
     */
    public void enterAvRoom(long uid) {
        AVRoomActivity.start(this, uid);
    }


    /**
     * The progress dialog is dismissed first, because joinRoom ends the room-lookup click. A null
     * room or a uid of 0 or below means the user is in no room. A room whose uid matches the one
     * the viewer is already in gives a toast; any other room is opened with its uid and type.
     */
    public void joinRoom(RoomInfo itemInfo) {
        getDialogManager().dismissDialog();

        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (itemInfo == null || itemInfo.getUid() <= 0) {
            toast("对方不在房间内");
            return;
        }
        if (mCurrentRoomInfo != null
                && mCurrentRoomInfo.getUid() == itemInfo.getUid()) {
            toast("已经和对方在同一个房间");
        } else {
            AVRoomActivity.start(hostActivity, itemInfo.getUid(), itemInfo.getType());
        }
    }


    /**
     * A null room hides the entry. currentRoom is taken when empty or when the roomId matches, but
     * the title and the entry's visibility always follow the room passed in. The entry shows only
     * for a valid room on another user's page, where relationType is not 1.
     */
    public void updateRoomInfo(RoomInfo roomInfo) {
        if (roomInfo == null) {
            setChatRoomEntryVisible(false);
            return;
        }

        if (this.currentRoom == null
                || this.currentRoom.getRoomId() == roomInfo.getRoomId()) {
            this.currentRoom = roomInfo;
        }
        ImageLoader.loadGif(this, R.drawable.home_hall_online, mBinding.coverImage);
        mBinding.hobbyText.setText(roomInfo.getTitle());
        setChatRoomEntryVisible(roomInfo.isValid() // 房间未关闭
                && relationType != 1); // 房间不是自己的

    }

    /**
     * userId must be read before initTabs, because the fragments are built from it, and EventBus
     * registration comes before the server request so that events started by bindUserInfo reach
     * this activity.
     */
    @Override
    protected void init() {
        hostActivity = this;
        userId = getIntent().getLongExtra("userId", 0);
        UserInfoUiMgr.get().setUid(userId);
        initTabs();
        initListeners();
        EventBus.getDefault().register(this);
        svgaParser = new SVGAParser(this);
        // bindToLifecycle ties the request to the activity's lifecycle. On success, a car the user
        // is using has its entrance effect played before the profile is bound.
        UserModel.get().getUserInfoFromServer(userId).compose(bindToLifecycle()).subscribe(new BeanObserver<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                userInfo = data;
                if (userInfo.getCarInfo() != null && userInfo.getCarInfo().isUsing()) {
                    // The car gets the user's nick and avatar before playback, so the effect can
                    // show them.
                    CarInfo car = userInfo.getCarInfo();
                    car.setNick(userInfo.getNick());
                    car.setAvatar(userInfo.getAvatar());

                    // Cars marked for MP4 play in animView, which hides itself on failure or when
                    // the video is destroyed; the hide is posted to the UI thread.
                    if(car.useMp4UrlPlay()){
                        mBinding.animView.setVisibility(View.VISIBLE);
                        mBinding.animView.setAnimListener(new VapAnimListener() {
                            @Override
                            public void onFailed(int errorType, String errorMsg) {
                                super.onFailed(errorType, errorMsg);
                                runOnUiThread(() -> {
                                    if (mBinding.animView != null) {
                                        mBinding.animView.setVisibility(View.GONE);
                                    }
                                });
                            }

                            @Override
                            public void onVideoDestroy() {
                                super.onVideoDestroy();
                                runOnUiThread(() -> {
                                    if (mBinding.animView != null) {
                                        mBinding.animView.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });

                        VapExtKt.playRoomCarMp4(mBinding.animView, car);
                    }else {

                        // Other cars decode the SVGA effect from its URL and play it once in
                        // svgaRank. A decode error hides the view, and a malformed URL is only
                        // logged.
                        try {
                            svgaParser.decodeFromURL(new URL(userInfo.getCarInfo().getEffect()), new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                    mBinding.svgaRank.setVisibility(View.VISIBLE);
                                    mBinding.svgaRank.setLoops(1);
                                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                                    mBinding.svgaRank.setImageDrawable(drawable);
                                    mBinding.svgaRank.startAnimation();
                                }

                                @Override
                                public void onError() {
                                    mBinding.svgaRank.setVisibility(View.GONE);
                                }
                            });
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Runs whether or not a car effect is played.
                bindUserInfo(userInfo);
            }

            // A failed load leaves the page without user data.
            @Override
            public void onErrorMsg(String msg) {

            }
        });


        mBinding.svgaRank.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onPause() {
            }
        });
        // updateFollowButton needs these drawables, and it runs only after server replies or
        // events.
        attentionDrawable = ContextCompat.getDrawable(this, R.drawable.user_btn_info_attention);
        attentionIcon = ContextCompat.getDrawable(this, R.drawable.ic_attention);
        mBinding.svgaRank.clearAnimation();//清除动画
        mBinding.svgaRank.setVisibility(View.GONE);
        svgaParser = new SVGAParser(this);
        // On the viewer's own page, relationType 1 makes the header counters clickable, shows
        // followText and the city, and hides the chat and follow bar.
        if (AuthModel.get().getCurrentUid() == userId) {
            relationType = 0x01;
            mBinding.nameText.setOnClickListener(this);
            mBinding.noteText.setOnClickListener(this);
            mBinding.signText.setOnClickListener(this);
            mBinding.countText.setOnClickListener(this);
            mBinding.followText.setOnClickListener(this);
            mBinding.followText.setVisibility(View.VISIBLE);
            mBinding.cityText.setVisibility(View.VISIBLE);
            if (bottomGroup != null)
                bottomGroup.setVisibility(View.GONE);


        } else {
            // The chat bot, secretary and official accounts get 0, which hides the more button and
            // makes onMoreAction do nothing; every other user gets 0x02.
            if (userId == NimP2PMessageActivity.chatBotUid
                    || userId == NimP2PMessageActivity.secretaryUid
                    || userId == NimP2PMessageActivity.officialAccountUid) {
                relationType = 0;
            } else {
                relationType = 0x02;
            }
            mBinding.followText.setVisibility(View.GONE);
            // The bottom bar and its chat and follow buttons are looked up and wired only once,
            // and only on pages for other users.
            if (bottomGroup == null) {

                bottomGroup = findViewById(R.id.group_bottom);
                chatButton = findViewById(R.id.tv_chat);
                followButton = findViewById(R.id.tv_follow);
                chatButton.setOnClickListener(this);
                followButton.setOnClickListener(this);
            }
            mBinding.cityText.setVisibility(View.GONE);
            bottomGroup.setVisibility(View.VISIBLE);

        }
        // Sets the same state the expanded app bar would, matching how the screen opens.
        setMoreButtonIcon(relationType, true);
        setTitleBarVisible(true);
        setBottomBarVisible(false);

        // An event code of 2 whose reason is CHAT_ROOM_INVALID hides the room entry. The
        // subscription is added to mCompositeDisposable so it can be disposed with the activity's
        // other subscriptions.
        mCompositeDisposable.add(IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe((Consumer<RoomEvent>) roomEvent -> {
                    if (roomEvent != null && roomEvent.getEvent() == 2) {
                        ChatRoomKickOutEvent kickOutEvent = roomEvent.getReason();
                        if (kickOutEvent != null && kickOutEvent.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                            //直接退出房间后 禁用进出按钮
                            setChatRoomEntryVisible(false);
                        }
                    }

                }));
        // setNameplate writes to these views only when both were found here.
        if (mBinding.includedHeader != null) {
            badgeImage = mBinding.includedHeader.imageView;
            badgeText = mBinding.includedHeader.titleText;
        }
    }

    private ImageView badgeImage;
    private TextView badgeText;

    private Group bottomGroup = null;
    private TextView chatButton, followButton;

    /**
     * Request code 0x01 is used both by the voice recorder in onVoiceInfoClick and by the edit
     * screen in onEditAction and onMoreAction.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x01:
                if (resultCode == RESULT_OK) {
                    data.getStringExtra("AUDIO_FILE");
                    data.getIntExtra("AUDIO_DURA", 0);
                }
                break;
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * The nameplate needs both text and icon; an empty value for either hides the whole block,
     * which is how bindUserInfo hides it by passing empty strings.
     */
    private void setNameplate(String fixedWord, String iconPic) {
        if (TextUtils.isEmpty(fixedWord) || TextUtils.isEmpty(iconPic)) {
            mBinding.includedHeader.rootLayout.setVisibility(View.GONE);
        } else {
            mBinding.includedHeader.rootLayout.setVisibility(View.VISIBLE);
            //设置勋章文字
            if (badgeText != null && badgeImage != null) {
                badgeText.setText(fixedWord);
                NobleUtil.loadResource(iconPic, badgeImage);
            }
        }
    }

    /**
     * The parameter shadows the field. Only 0x02 shows the button, with show true giving the icon
     * for the expanded state.
     */
    private void setMoreButtonIcon(int relationType, boolean show) {

        if (relationType == 0x01) {
            mBinding.ivMessage.setVisibility(View.GONE);
        } else if (relationType == 0x02) {
            mBinding.ivMessage.setVisibility(View.VISIBLE);
            mBinding.ivMessage.setImageResource(show ? R.drawable.icon_home_page_more : R.drawable.icon_home_page_more_black);
        } else {
            mBinding.ivMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Only the viewer's own page opens the editor; every other relationType does nothing.
     */
    private void onEditAction(int relationType) {
        switch (relationType) {
            case 0x01:
                Navigator.openUserInfoModifyForResult(this, 0x01, userId);
                break;
            default:
                break;
        }
    }

    private void onMoreAction(int relationType) {
        switch (relationType) {
            case 0x01:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_MINE_EDIT_INFORMATION, "点击编辑个人资料");

                Navigator.openUserInfoModifyForResult(hostActivity, 0x01, userId);
                break;

            // The menu for another user offers blacklisting only if the user is not already
            // blacklisted, and always offers report, with a cancel button below.
            case 0x02:
                if (userInfo == null) return;
                String uid = String.valueOf(userInfo.getUid());
                boolean inblack = BlackListManager.getInstance().isInBlackList(uid);
                List<PopupButton> buttons = new ArrayList<>();
                if (!inblack) {
                    buttons.add(ProfileMenus.blacklistItem(getDialogManager(), uid));
                }
                buttons.add(ProfileMenus.reportItem(context, userInfo.getUid(), "personal"));

                BottomPopupDialog dialog = new BottomPopupDialog(this, "", buttons, "取消", false);
                dialog.show();
                break;

        }
    }

    /**
     * A null user does nothing. Each call also issues a new room lookup through loadRoomInfo.
     */
    private void bindUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            UserInfoUiMgr.get().setValue(userInfo);
            ImageLoader.loadAvatar(this, userInfo.getAvatar(), mBinding.avatarImage,false);
            loadRoomInfo(userInfo);
            // The nick has invisible characters removed. It appears in jobText with a right-hand
            // gender icon, where 1 gives male and any other value female, and in the collapsed-bar
            // rankText.
            String nick = InvisibleCharUtil.removeInvisibleChars(userInfo.getNick());

            mBinding.jobText.setText(nick);
            mBinding.rankText.setText(nick);
            Drawable drawable = ContextCompat.getDrawable(this, userInfo.getGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female);
            mBinding.jobText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            // Follow count goes to nameText, fans count to signText and dynamic count to fansText.
            // likeText shows the user number, and a tap copies it to the clipboard.
            mBinding.nameText.setText(String.valueOf(userInfo.getFollowNum()));
            mBinding.signText.setText(String.valueOf(userInfo.getFansNum()));
            mBinding.fansText.setText(String.valueOf(userInfo.getDynamicNum()));
            mBinding.likeText.setText(getString(R.string.text_user_id, String.valueOf(userInfo.getErbanNo())));
            mBinding.likeText.setOnClickListener(view -> {
                com.dratavan.xchat_android_core.utils.TextUtils.copyTextToClipboard(context, String.valueOf(userInfo.getErbanNo()));
                ToastUtils.show(getString(R.string.copy_success));
            });

            bindLevelBadges(userInfo.getUserLevelVo());
            if (null != userInfo.getNameplate()) {
                setNameplate(
                        userInfo.getNameplate().getFixedWord(),
                        userInfo.getNameplate().getIconPic()
                );
            } else {
                setNameplate("", "");

            }

            NobleInfo nobleInfo = userInfo.getNobleInfo();

            HeadWearInfo headwear = userInfo.getUserHeadwear();
            // A noble user gets the badge for their level; otherwise the badge is collapsed and
            // its image cleared.
            if (nobleInfo != null) {

                setNobleBadgeVisible(true);
                NobleUtil.loadResource(NobleUtil.getBadgeByLevel(nobleInfo.getLevel()), mBinding.ivVip);
            } else {
                setNobleBadgeVisible(false);
                mBinding.ivVip.setImageDrawable(null);
            }
            bindHeadwear(headwear, nobleInfo);
            mBinding.photoView.bindUserInfo(userInfo);

            boolean isPretty = userInfo.isHasPrettyErbanNo();
            mBinding.ivBack.setVisibility(isPretty ? View.VISIBLE : View.GONE); //靓号标签
            mBinding.ivGift.setVisibility(userInfo.isOfficial() ? View.VISIBLE : View.GONE); //官方账号标签
            mBinding.ivNewUser.setVisibility(userInfo.isNewUser() ? View.VISIBLE : View.GONE); //新人标签
            // Uses the non-light style, white text on the tag background.
            setTagViews(mBinding.containerTop, userInfo.getTagList(), false);

            baseInfoFragment.setUserInfo(userInfo);

            // The voice entry shows only when a voice URL exists, with the duration as its text.
            if (TextUtils.isEmpty(userInfo.getUserVoice())) {

                mBinding.layoutRank.setVisibility(View.GONE);

            } else {

                mBinding.layoutRank.setVisibility(View.VISIBLE);
                mBinding.emptyText.setText("" + userInfo.getVoiceDura());
            }
            mBinding.heightText.setText(userInfo.isOnline() ? "在线" : "离线");
            mBinding.avatarSmall.setBackgroundResource(userInfo.isOnline() ? R.drawable.shape_circle_green : R.drawable.shape_circle_grey);

            // The follow state is requested only for other users; the answer arrives as an
            // IsLikedEvent that onIsLiked applies.
            if (AuthModel.get().getCurrentUid() != userInfo.getUid()) {
                // 获取关注，点赞状态
                PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), userInfo.getUid()).subscribe();
            }
        }
    }

    /**
     * 生成标签个数
     *
     * @param linearLayout
     * @param list         列表
     */
    public static void setTagViews(LinearLayout linearLayout, ArrayList<String> list, boolean isLightStyle) {
        // Clears first, so rebinding never duplicates tags; a null or empty list leaves the
        // container empty. The light style uses appColor text on the light background.
        linearLayout.removeAllViews();
        if (list != null && list.size() > 0) {
            for (String content : list) {
                TextView textView = (TextView) LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.item_tag, linearLayout, false);
                textView.setTextColor(ContextCompat.getColor(linearLayout.getContext(), isLightStyle ? R.color.appColor : com.netease.nim.uikit.R.color.white));
                textView.setBackgroundResource(isLightStyle ? R.drawable.bg_effffe_0_3 : R.drawable.bg_f2eeff_20_3);
                textView.setText(content);
                linearLayout.addView(textView);
            }
        }
    }

    /**
     * Resets first, so a user without headwear never keeps an old effect. The user's own headwear
     * wins over the noble headwear, and with neither the view stays hidden.
     */
    private void bindHeadwear(HeadWearInfo data, NobleInfo mNobleInfo) {
        mBinding.svgaEffect.setImageDrawable(null);
        mBinding.svgaEffect.setVisibility(View.GONE);

        if (data != null) {
            mBinding.svgaEffect.setVisibility(View.VISIBLE);
            SvgaLoader.loadSvga(mBinding.svgaEffect, data.getEffect());
        } else if (mNobleInfo != null) {
            mBinding.svgaEffect.setVisibility(View.VISIBLE);
            SvgaLoader.loadSvga(mBinding.svgaEffect, mNobleInfo.getHeadWear());
        }
    }

    /**
     * Both badges are hidden first, and each shows again only when its URL is non-empty:
     * experience in ivMore and charm in ivSetting.
     */
    private void bindLevelBadges(UserLevelVo vo) {
        mBinding.ivSetting.setVisibility(View.GONE);
        mBinding.ivMore.setVisibility(View.GONE);

        if (vo != null) {
            String experUrl = vo.getExperUrl();
            String charmUrl = vo.getCharmUrl();
            if (!TextUtils.isEmpty(experUrl)) {
                mBinding.ivMore.setVisibility(View.VISIBLE);
                ImageLoader.loadNoAnimate(hostActivity, experUrl, mBinding.ivMore);
            }
            if (!TextUtils.isEmpty(charmUrl)) {
                mBinding.ivSetting.setVisibility(View.VISIBLE);
                ImageLoader.loadNoAnimate(hostActivity, charmUrl, mBinding.ivSetting);
            }
        }
    }

    // 0: above the 300px threshold, 1: scrolled past it
    private int scrollState = 0;

    @Override
    public void onScrollChanged(NestedScrollView v, int l, int t, int oldl, int oldt) {
        // The state changes only when crossing the threshold, judged by the previous offset: oldt
        // 301 while in state 0 gives 1, and oldt 300 while in state 1 gives 0.
        if (scrollState == 0 && oldt > 300) {
            scrollState = 1;
            UserInfo userInfo = this.userInfo;
            if (userInfo != null) {
                userInfo.getNobleInfo();
            }
        } else if (scrollState == 1 && oldt <= 300) {
            scrollState = 0;
        }
    }

    // 预览照片
    private void openPhotoPreview(int position) {
        // Needs userInfo. Only the pid and URL of each private photo are copied into a new list,
        // which goes to ShowPhotoActivity with the start position.
        ArrayList<UserPhoto> datas = new ArrayList<>();
        for (UserPhoto userPhoto : userInfo.getPrivatePhoto()) {
            UserPhoto photo = new UserPhoto();
            photo.setPid(userPhoto.getPid());
            photo.setPhotoUrl(userPhoto.getPhotoUrl());
            datas.add(photo);
        }
        Intent intent = new Intent(hostActivity, ShowPhotoActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("photoList", datas);
        startActivity(intent);
    }


    @Override
    public void onPhotoClick(int position, UserPhoto userPhoto, boolean isSelf) {
        // On the viewer's own page slot 0 opens the photo editor and the photos start at slot 1,
        // so tapping slot 2 previews photo 1. For other users the position is used as is.
        if (isSelf) {
            if (position > 0) {
                openPhotoPreview(position - 1);
            } else {
                Navigator.openModifyPhotos(this, userId);
            }
        } else {
            openPhotoPreview(position);
        }

    }

    /**
     * Tied to the activity's lifecycle; whatever room is returned goes to updateRoomInfo.
     */
    private void loadRoomInfo(UserInfo userInfo) {
        AvRoomModel.get()
                .requestRoomInfoByUser(String.valueOf(userInfo.getUid()))
                .compose(bindToLifecycle())
                .subscribe(roomInfo -> {
                    updateRoomInfo(roomInfo);
                });

    }

    @Override
    public void onTabClick(int position) {
        Log.i("onItemselect", "position:" + position);
        mBinding.pager.setCurrentItem(position);
    }


}
