/*
 * Shows a user's profile details as a RecyclerView list of UserInfoItem rows whose types are
 * switched on or off as data arrives. initItems builds a fixed row list once. bindUserInfo then
 * fills rows from a UserInfo and starts separate family, hall, game-week and guild requests, and
 * their results go through updateItem to set one row's data and type and refresh the adapter. The
 * voice row drives the shared AudioPlayer2, whose callbacks flip the adapter's playing flag.
 * EventBus events about the logged-in user, mini worlds and hall teams re-run binding or hall
 * loading, and the subscription lasts from onCreateView to onDestroyView.
 */
package com.dratavan.erban.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.audio.player.AudioPlayer2;
import com.dratavan.erban.audio.player.PlayerListener;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.family.view.activity.FamilyHomeActivity;
import com.dratavan.erban.module_hall.team.activity.HallTeamMessageActivity;
import com.dratavan.erban.ui.user.adapter.UserDesAdapter;
import com.dratavan.xchat_android_core.audio.AudioModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.UserInfoItem;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.guild.GuildModel;
import com.dratavan.xchat_android_core.guild.bean.MyGuildInfo;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.miniworld.event.MiniWorldStateChangedEvent;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.OwnerHallInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.module_hall.team.event.HteamListChangeEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.JoinWorldInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_library.utils.StringUtils;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Unbinder returned by ButterKnife in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    UserDesAdapter descAdapter;
    /**
     * Profile owner id read from the arguments, 0 when none is given; it is compared with the
     * logged-in uid for own-profile behaviour and passed to the game-week and guild requests.
     */
    private long userId = 0;
    /**
     * Read from the "from" argument with default 1; openFamilyHome opens the family page only when
     * it is 1 and otherwise navigates back.
     */
    private int from = 1;
    /**
     * Last profile bound; set by loadUserInfo and the EventBus handlers, and read by voice
     * playback and the hall-join dialog.
     */
    UserInfo userInfo;
    private OwnerHallInfo hallInfo;
    /**
     * Time of the last accepted bindUserInfo call, used for its 2-second throttle.
     */
    private long lastUpdateTime;

    @BindView(R.id.rv_desc)
    RecyclerView rvDesc;

    /**
     * Row models given to descAdapter; initItems fills it, and each update helper finds a row by
     * tag and changes that object in place.
     */
    private List<UserInfoItem> items = new ArrayList<>();

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        if (bundle != null) {
            userId = bundle.getLong("userId", 0);
            from = bundle.getInt("from", 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_user_info, container, false);
        unbinder = ButterKnife.bind(this, mView);
        EventBus.getDefault().register(this);
        AudioPlayer2.getInstance().init();
        return mView;
    }

    @Override
    public void onFindViews() {
        super.onFindViews();
    }

    /**
     * Finds the row tagged 12 and sets its type to 12 or 0; it does not notify the adapter itself.
     */
    private void updateVoiceItem(boolean isShow) {
        for (UserInfoItem item : items) {
            if (item.getTag() == 12) {
                item.setItemType(isShow ? 12 : 0);
                break;
            }
        }
    }

    /**
     * Works like updateItem for tag 17 but without notifying: a null or empty list sets type 0,
     * and the list is stored as the row data either way.
     */
    private void updateWorldItem(ArrayList<JoinWorldInfo> data) {
        for (UserInfoItem item : items) {
            if (item.getTag() == 17) {
                item.setItemType(data == null || data.size() <= 0 ? 0 : 17);
                item.setData(data);
                break;
            }
        }
    }

    /**
     * Rebuilds the fixed rows: two created directly with types 10 and 11, then six starting at
     * type 0 with tags 12, 18, 17, 13, 14 and 15. A type-0 row only takes its tag's type once data
     * for it arrives, so this order is each section's position in the adapter list.
     */
    private void initItems() {
        items.clear();
        UserInfoItem item;

        item = new UserInfoItem(10);
        items.add(item);

        item = new UserInfoItem(11);
        items.add(item);

        item = new UserInfoItem(0);
        item.setTag(12);
        items.add(item);

        item = new UserInfoItem(0);
        item.setTag(18);
        items.add(item);

        item = new UserInfoItem(0);
        item.setTag(17);
        items.add(item);

        item = new UserInfoItem(0);
        item.setTag(13);
        items.add(item);

        item = new UserInfoItem(0);
        item.setTag(14);
        items.add(item);

        item = new UserInfoItem(0);
        item.setTag(15);
        items.add(item);
    }

    @Override
    public void initiate() {
        initItems();
        descAdapter = new UserDesAdapter(mContext, items);
        descAdapter.setUid(userId);
        rvDesc.setLayoutManager(new LinearLayoutManager(mContext));
        rvDesc.setAdapter(descAdapter);
        // Child clicks are dispatched by the row's current type, so a row still at type 0 ignores
        // clicks; types 13 and 14 cast the row data to the object stored by updateItem.
        descAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<UserInfoItem> data = descAdapter.getData();
                if (CollectionUtils.isEmpty(data)) {
                    return;
                }
                UserInfoItem item = data.get(position);
                if (item.getItemType() == 12) {
                    handleChildClick(view);
                } else if (item.getItemType() == 13) {
                    openFamilyHome((FamilyInfo) item.getData());
                } else if (item.getItemType() == 14) {
                    handleHallClick(view, (OwnerHallInfo) item.getData());
                }
            }
        });

        // Binds any profile set before the views existed; bindUserInfo returns at once while it is
        // still null.
        bindUserInfo(this.userInfo);
    }

    /**
     * Refetches the profile of userId and binds it on success, ignoring errors. The voice row's
     * playing flag is cleared straight away, before the request completes.
     */
    public void loadUserInfo(String audioFile, int duration) {
        UserModel.get().getUserInfoFromServer(userId)
                .compose(bindToLifecycle())
                .subscribe(new BeanObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        UserInfoFragment.this.userInfo = userInfo;
                        bindUserInfo(UserInfoFragment.this.userInfo);
                    }

                    @Override
                    public void onErrorMsg(String message) {

                    }
                });

        if (descAdapter != null) {
            descAdapter.setVoicePlaying(false);
            descAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one passed to Navigator.openMyVoiceFromFragment in
        // handleChildClick, so returning from there with RESULT_OK reloads the profile.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            loadUserInfo(data.getStringExtra("AUDIO_FILE"), data.getIntExtra("AUDIO_DURA", 0));
        }
    }

    /**
     * Stops playback when the shared player reports playing and starts it otherwise.
     */
    private void toggleVoice() {
        if (AudioPlayer2.getInstance().isPlaying()) {
            stopVoice();
        } else {
            playVoice();
        }
    }

    /**
     * Dereferences userInfo, so a profile must be bound first; an empty voice value does nothing.
     * The adapter's playing flag goes true once prepared and false on completion or error, each
     * time followed by a full refresh.
     */
    private void playVoice() {
        if (StringUtils.isEmpty(userInfo.getUserVoice())) {
            return;
        }

        AudioPlayer2.getInstance().play(userInfo.getUserVoice(), new PlayerListener() {
            @Override
            public void onPrepared() {
                if (descAdapter != null) {
                    descAdapter.setVoicePlaying(true);
                    descAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStart() {
                //开始播放时增加1次播放次数
                addAudioPlayCount(userId);
            }

            @Override
            public void onCompletion() {
                if (descAdapter != null) {
                    descAdapter.setVoicePlaying(false);
                    descAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {
                if (descAdapter != null) {
                    descAdapter.setVoicePlaying(false);
                    descAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPlaying(long curPosition) {

            }
        });
    }

    /**
     * 增加声音录播放次数
     */
    private void addAudioPlayCount(long targetId) {
        // Fire-and-forget request counting a play of targetId's voice by the logged-in user; both
        // the result and any error are discarded.
        AudioModel.get().addPlayCount(AuthModel.get().getCurrentUid(), null, targetId)
                .subscribe(result -> {
                }, throwable -> {
                });
    }

    /**
     * Resets the shared player and clears the playing flag so the voice row stops showing
     * playback.
     */
    private void stopVoice() {
        AudioPlayer2.getInstance().reset();
        if (descAdapter != null) {
            descAdapter.setVoicePlaying(false);
            descAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared player is initialised in onCreateView, stopped in onPause and torn down here.
        AudioPlayer2.getInstance().destroy();
        stopVoice();
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioPlayer2.getInstance().stop();
        stopVoice();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so no events are handled once the view and
        // its bindings are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Applies a profile to the rows and starts the dependent loads. Calls within 2000 ms of the
     * previous accepted call are dropped: after a bind at t=10000, one at t=11500 does nothing,
     * while one at t=12000 goes through. It uses descAdapter, so it needs initiate to have run.
     */
    void bindUserInfo(UserInfo userInfo) {
        if (userInfo == null) return;
        //2秒内不重复刷新
        if (System.currentTimeMillis() - lastUpdateTime < 2000) {
            return;
        }
        lastUpdateTime = System.currentTimeMillis();
        // On the viewer's own profile the voice row is shown even without a recording; on other
        // profiles it is shown only when a voice is set.
        if (AuthModel.get().getCurrentUid() == this.userId) {
            updateVoiceItem(true);
        } else {
            updateVoiceItem(!StringUtils.isEmpty(userInfo.getUserVoice()));
        }
        updateWorldItem(userInfo.getJoinWorlds());
        descAdapter.setUserInfo(userInfo);

        // The family row is loaded only for a non-empty id other than "0" while market checking is
        // off; otherwise it keeps its previous state. The request is disposed at DESTROY_VIEW, and
        // an error leaves the row unchanged.
        if (!"0".equals(userInfo.getFamilyId()) && !TextUtils.isEmpty(userInfo.getFamilyId()) && !MarketVerifyModel.get().isMarketChecking()) {
            FamilyModel.Instance()
                    .loadFamilySimpleInfo(userInfo.getFamilyId())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(new BeanObserver<FamilyInfo>() {
                        @Override
                        public void onSuccess(FamilyInfo familyInfo) {
                            updateItem(familyInfo, 13, true);
                        }

                        @Override
                        public void onErrorMsg(String message) {

                        }
                    });
        }

        // The hall and guild loads always end in updateItem, with data or null; the game-week load
        // updates only on success.
        loadOwnerHall(userInfo);
        loadGameWeek();
        loadMyGuild();
    }

    /**
     * Fills row 15 with the user's game-week list on the main thread and ignores errors; the raw
     * ArrayList cast lets the list pass as Serializable row data.
     */
    private void loadGameWeek() {
        UserModel.get().getGameWeek(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(gameWeeks -> {
                    updateItem((ArrayList) gameWeeks, 15, true);
                }, throwable -> {
                });
    }

    /**
     * The observer gets either the guild or the throwable; only a non-null guild with status 2
     * fills row 18, and any other outcome, including failure, clears it.
     */
    private void loadMyGuild() {
        new GuildModel().getMyGuild(this.userId)
                .compose(bindToLifecycle())
                .subscribe(new DontWarnObserver<MyGuildInfo>() {
                    @Override
                    public void acceptThrowable(MyGuildInfo myGuildInfo, Throwable throwable) {
                        if (myGuildInfo != null && myGuildInfo.getStatus() == 2) {
                            updateItem(myGuildInfo, 18, true);
                        } else {
                            updateItem(null, 18, true);
                        }
                    }
                });
    }

    /**
     * A user without a positive hallId gets row 14 cleared without a request. Otherwise the owner
     * hall is fetched by the user's uid and stored in hallInfo; a null result, a hall id of 0 or
     * less, or an error all clear the row.
     */
    private void loadOwnerHall(UserInfo userInfo) {
        if (userInfo.getHallId() <= 0) {
            updateItem(null, 14, true);
            return;
        }

        HallModel.get().getOwnerHallInfo(userInfo.getUid())
                .compose(RxHelper.bindFragment(this))
                .subscribe(new SingleObserver<OwnerHallInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(OwnerHallInfo ownerHallInfo) {
                        hallInfo = ownerHallInfo;
                        if (hallInfo == null || hallInfo.getHallId() <= 0) {
                            updateItem(null, 14, true);
                        } else {
                            updateItem(hallInfo, 14, true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        updateItem(null, 14, true);
                    }
                });
    }

    /**
     * Finds the first row whose tag equals itemType: non-null data sets its type to the tag and
     * null resets it to 0, so updateItem(null, 14, true) turns the hall row back to type 0. The
     * data is stored either way. The adapter is refreshed when isNotify is set, even if no row
     * matched.
     */
    private void updateItem(Serializable data, int itemType, boolean isNotify) {
        for (UserInfoItem item : items) {
            if (item.getTag() == itemType) {
                item.setItemType(data == null ? 0 : itemType);
                item.setData(data);
                break;
            }
        }
        if (isNotify) {
            descAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The voice row has two clickable layouts: the bar toggles playback, and the no-data layout
     * opens the my-voice screen with request code 1, whose result is handled in onActivityResult.
     */
    private void handleChildClick(View view) {
        switch (view.getId()) {
            case R.id.layout_voice_bar:
                toggleVoice();
                break;
            case R.id.layout_voice_bar_no_data:
                Navigator.openMyVoiceFromFragment(this, 1, "个人主页");
                break;
        }
    }

    private void openFamilyHome(FamilyInfo data) {
        if (from == 1) {
            FamilyHomeActivity.start(getActivity(), data.getFamilyId());
        } else {
            ComponentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    /**
     * Dispatches clicks on the hall row's three views; data is the OwnerHallInfo stored on that
     * row by loadOwnerHall.
     */
    private void handleHallClick(View v, OwnerHallInfo data) {
        switch (v.getId()) {
            case R.id.stv_apply_hall:
                StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                        StatisticsProtocol.Event.JOIN_HALL_CLICK,
                        "申请入厅按钮",
                        null
                );
                // The join request uses the bound profile's hallId, so nothing happens before a
                // profile is bound. The dialog shows the hall name in appColor, falling back to
                // "厅" when data or its name is missing.
                if (userInfo == null) return;
                String hallName = data != null ? data.getHallName() : null;
                if (TextUtils.isEmpty(hallName)) {
                    hallName = "厅";
                }
                MessageView.SpannableBuilder builder = new MessageView.SpannableBuilder(null);
                builder.append("确认加入 ");
                builder.appendSpan(hallName, new ForegroundColorSpan(getResources().getColor(R.color.appColor)));
                builder.append(" 吗？");
                getDialogManager().showOkCancelDialog(builder.build(), new DialogManager.ConfirmListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOk() {
                        // Success and error both toast the message returned by the server.
                        HallModel.get().applyJoinHall(userInfo.getHallId())
                                .compose(RxHelper.bindFragment(UserInfoFragment.this))
                                .subscribe(new BeanObserver<String>() {
                                    @Override
                                    public void onErrorMsg(String message) {
                                        toast(message);
                                    }

                                    @Override
                                    public void onSuccess(String s) {
                                        toast(s);
                                    }
                                });
                    }
                });
                break;
            case R.id.rl_hall_team_layout:
                if (data == null) return;
                // When publicChat info exists, the team page opens only if isInChat is true;
                // without publicChat info this check is skipped. An empty publicTeamId does
                // nothing.
                if (data.getPublicChat() != null) {
                    if (!data.getPublicChat().isInChat()) return;
                }
                String publicTeamId = data.getPublicTeamId();
                if (!TextUtils.isEmpty(publicTeamId)) {
                    HallTeamMessageActivity.start(getActivity(), publicTeamId);
                }
                break;
            case R.id.stv_apply_team:
                StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                        StatisticsProtocol.Event.JOIN_HALL_OPEN_GROUP_CLICK,
                        "加入公开群按钮",
                        null
                );
                if (data == null) return;
                // Joins the public chat by publicChatId, then opens the team message page with
                // publicTeamId on success, or toasts the error message.
                HTeamModel.get().joinHteam(data.getPublicChatId())
                        .compose(bindToLifecycle())
                        .subscribe(new BeanObserver<String>() {
                            @Override
                            public void onErrorMsg(String message) {
                                toast(message);
                            }

                            @Override
                            public void onSuccess(String s) {
                                String publicTeamId = data.getPublicTeamId();
                                if (!TextUtils.isEmpty(publicTeamId)) {
                                    HallTeamMessageActivity.start(getActivity(), publicTeamId);
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Reacts only when this profile belongs to the logged-in user, then rebinds from the cached
     * login info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(LoginUserInfoUpdateEvent event) {
        if (UserModel.get().getCacheLoginUserInfo().getUid() != this.userId) return;
        userInfo = UserModel.get().getCacheLoginUserInfo();
        bindUserInfo(userInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiniWorldStateChangedEvent(MiniWorldStateChangedEvent event) {
        // For the viewer's own profile, a leave event with a positive worldId removes that world
        // from the cached login info and rebinds, which refreshes row 17; join events are ignored.
        if (UserModel.get().getCacheLoginUserInfo().getUid() != this.userId) return;
        if (event.isJoin()) return;//加入世界不触发，
        if (event.getWorldId() <= 0) return;
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        userInfo.removeWorld(event.getWorldId());
        this.userInfo = userInfo;
        bindUserInfo(this.userInfo);
    }

    //厅群列表变化时重新加载厅信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHteamListChange(HteamListChangeEvent event) {
        // Reloading needs a bound profile because loadOwnerHall reads its hallId and uid.
        if (userInfo == null) return;
        loadOwnerHall(userInfo);
    }
}
