/*
 * Shows the current room's online members in a four-column grid, paged through
 * HomePartyUserListPresenter. refresh resets pageIndex to 1 and requests from enter time 0;
 * load-more requests again from the last listed member's enter time. The presenter answers through
 * onMembersLoaded or onCountChanged, which store its page index and close the matching refresh or
 * load-more spinner. Tapping a member opens a UserInfoDialog with this fragment as gift-send
 * listener, and gifts go through GiftModel. Manager and mic changes from the adapter reach the
 * presenter only while the fragment is resumed.
 */
package com.dratavan.erban.avroom.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.adapter.OnlineUserAdapter;
import com.dratavan.erban.avroom.presenter.HomePartyUserListPresenter;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.roomview.OnlineMemberView;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.UserInfoDialog;
import com.dratavan.erban.ui.widget.giftdialog.NobleLevelDialog;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.AccountUtil;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 房间内的在线人员列表
 */
@CreatePresenter(HomePartyUserListPresenter.class)
public class RoomOnlineUserFragment extends BaseMvpFragment<OnlineMemberView, HomePartyUserListPresenter> implements BaseQuickAdapter.OnItemClickListener, OnlineMemberView, OnlineUserAdapter.OnMemberEventListener, GiftDialog.GiftSendListener {
    private TextView onlineCountView;
    private RecyclerView userRecyclerView;
    private OnlineUserAdapter onlineUserAdapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Page number sent with the next request; the presenter callbacks overwrite it, and
     * onMembersLoaded advances it after a non-empty page.
     */
    private int pageIndex = 1;

    private boolean loading = false;

    @Override
    public void onRefreshRequired() {
        // Acts only while the fragment is resumed and isLoading() returns false.
        if (!isResumed()) return;
        if (isLoading()) return;
        refresh();
    }

    public void refresh() {
        // Page 1 with enter time 0 starts the list from the beginning.
        pageIndex = 1;
        loadPage(0);
    }

    /**
     * 加载数据
     *
     * @param enterTime
     */
    private void loadPage(long enterTime) {
        // Also passes the adapter's current list, or null if initiate has not yet created the
        // adapter.
        getMvpPresenter().loadPageMembers(pageIndex, enterTime, onlineUserAdapter == null ? null : onlineUserAdapter.getData());
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.common_refresh_recycler_view;
    }

    @Override
    public void initiate() {
        userRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        onlineUserAdapter = new OnlineUserAdapter(mContext, true);
        // With no data every position takes all 4 columns; otherwise each member's getSpanSize
        // decides, e.g. 1 gives a quarter-width cell and 4 a full row.
        onlineUserAdapter.setSpanSizeLookup((gridLayoutManager, position) -> {
            List<OnlineChatMember> data = onlineUserAdapter.getData();
            if (CollectionUtils.isEmpty(data)) return 4;
            return data.get(position).getSpanSize();
        });

        userRecyclerView.setAdapter(onlineUserAdapter);
        onlineUserAdapter.setOnItemClickListener(this);
        onlineUserAdapter.setListener(this);
        // Runs after the adapter exists, so loadPage hands the presenter a list rather than null.
        refresh();

        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room the count label keeps its layout text.
        if (currentRoomInfo != null) {
            onlineCountView.setText("在线人数(" + currentRoomInfo.onlineNum + ")");
        }

    }

    public boolean isLoading() {
        return loading;
    }


    @Override
    public void onDestroy() {
        if (onlineUserAdapter != null) {
            // Stops the adapter's room event subscriptions before the fragment is torn down.
            onlineUserAdapter.unsubscribeRoomEvents();
        }
        super.onDestroy();
    }

    @Override
    public void onFindViews() {
        onlineCountView = mView.findViewById(R.id.tv_online_count);
        userRecyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.refresh_layout);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        if (AvRoomDataManager.get().mCurrentRoomInfo == null) return;

        List<OnlineChatMember> data = onlineUserAdapter.getData();
        if (CollectionUtils.isEmpty(data)) return;
        OnlineChatMember onlineChatMember = data.get(position);
        ChatRoomMember chatRoomMember = onlineChatMember.chatRoomMember;
        // A row with neither a chat member nor a uid is a placeholder: if the login user's
        // getNobleUsers() is non-null a toast is shown, item type 5 does nothing, and otherwise
        // the noble level dialog opens with both levels at 0.
        if (chatRoomMember == null && (onlineChatMember.uid == 0)) {

            if (UserModel.get().getCacheLoginUserInfo().getNobleUsers() != null) {
                toast(R.string.already_noble);
                return;
            }

            if (onlineChatMember.getItemType() == 5) return;
            new NobleLevelDialog(mContext, 0, 0, null).show();
            return;
        }

        NobleInfo nobleInfo = onlineChatMember.nobleUsers;
        // Members hidden on entry, either by their noble info or by an enterHide resource of true
        // or "1", open no dialog.
        if (nobleInfo != null && nobleInfo.isNobleEnterHide()) {
            return;
        }

        Object enterHide = NobleUtil.getResource("enterHide", onlineChatMember.chatRoomMember);
        //noinspection SimplifiableIfStatement
        if (((enterHide instanceof Boolean) && (boolean) enterHide) || (enterHide instanceof String && ((String) enterHide).equals("1"))) {
            return;
        }

        // Uses the chat member's account when there is one, else the stored uid as text, so both
        // kinds of row reach UserInfoDialog as a parsed uid.
        String account = chatRoomMember != null ? chatRoomMember.getAccount() : String.valueOf(onlineChatMember.uid);
        new UserInfoDialog(mContext, AccountUtil.parseUid(account), this).show();
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Each branch that makes no request must finish the load-more itself, or the
                // footer keeps spinning.
                if (!NetworkUtil.isNetAvailable(mContext)) {
                    RoomOnlineUserFragment.this.refreshLayout.finishLoadMore();
                    return;
                }

                List<OnlineChatMember> data = onlineUserAdapter.getData();
                if (CollectionUtils.isEmpty(data)) {
                    RoomOnlineUserFragment.this.refreshLayout.finishLoadMore();
                    return;
                }
                OnlineChatMember lastInfo = data.get(data.size() - 1);
                // The last member's enter time is the cursor for the next page, requested with the
                // current pageIndex.
                loadPage(lastInfo.chatRoomMember.getEnterTime());
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetAvailable(mContext)) {
                    RoomOnlineUserFragment.this.refreshLayout.finishRefresh();
                    return;
                }
                // Offline refreshes close at once; online ones restart from page 1.
                refresh();
            }
        });
    }

    @Override
    public void onMemberAdded(String event, List<OnlineChatMember> memberInfos) {

    }

    @Override
    public void onMemberRemoved(String event, List<OnlineChatMember> memberInfos) {

    }

    @Override
    public void onUpdateMemberManager(String event, boolean down, List<OnlineChatMember> managers) {
        // Ignored while not resumed; otherwise the change goes to the presenter with the current
        // pageIndex.
        if (!isResumed()) return;
        getMvpPresenter().updateMemberManager(event, managers, down, pageIndex);
    }

    @Override
    public void onMemberDownUpMic(String event, boolean down, List<OnlineChatMember> downMemberList) {
        if (!isResumed()) return;
        getMvpPresenter().updateMemberMic(event, down, downMemberList, pageIndex);
    }

    @Override
    public void onMembersLoaded(List<OnlineChatMember> data, int pIndex) {
        // The presenter's page index is stored first. E.g. pIndex 1 with members closes the
        // refresh and then sets pageIndex to 2, while an empty page leaves it at pIndex.
        this.pageIndex = pIndex;
        if (!CollectionUtils.isEmpty(data)) {
            //去除超管
            Iterator<OnlineChatMember> iterator = data.iterator();
            // Super admins are removed in place through the iterator, which avoids
            // ConcurrentModificationException during the loop.
            while (iterator.hasNext()) {
                OnlineChatMember onlineChatMember = iterator.next();
                if (onlineChatMember != null && SuperAdminUtil.isSuperAdmin(onlineChatMember.chatRoomMember)) {
                    iterator.remove();
                }
            }
            //加载完成
            onlineUserAdapter.setNewData(data);
            // By here data has replaced the adapter's list rather than being appended to it; which
            // spinner closes depends on the page index before the increment below.
            if (pageIndex == 1) {
                refreshLayout.finishRefresh();
            } else {
                // A delay of 0 closes the load-more footer at once.
                refreshLayout.finishLoadMore(0);
            }
            pageIndex++;
        } else {
            if (pageIndex == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore(0);
            }
        }
    }

    @Override
    public void onCountChanged(String event, int pIndex) {
        // Handled as a failed load: the page index is stored without advancing, so the next
        // request asks for the same page, and the open spinner is closed.
        Logger.i("获取到数据失败,page=" + pIndex);
        this.pageIndex = pIndex;
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore(0);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> micMemberInfos, int goldNum, String personalMessage, boolean isFullScreenGift, boolean isForever, GiftDialog.GiftSendCallback callback) {
        List<Long> data = new ArrayList<>();
        // Collects the receivers' uids in the order given.
        for (int i = 0; i < micMemberInfos.size(); i++) {
            data.add(micMemberInfos.get(i).getUid());
        }
        if (GiftModel.get().canUseNobleGiftOrNot(giftInfo)) {
            // bindUntilEvent ends the request when the fragment is destroyed.
            GiftModel.get().sendRoomGift(giftInfo.getGiftId(), data, goldNum, personalMessage, isFullScreenGift, isForever)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new BiConsumer<ServiceResult<GiftMultiReceiverInfo>, Throwable>() {
                        @Override
                        public void accept(ServiceResult<GiftMultiReceiverInfo> giftReceiveInfoServiceResult, Throwable throwable) throws Exception {
                            // Only a thrown error counts as failure; any result that arrives
                            // reports success.
                            if (throwable != null) {
                                callback.onFailure();
                            } else {
                                callback.onSuccess();
                            }
                        }
                    });
        } else {
            UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
            // When the gift is not allowed, the noble level dialog compares the user's level, 0
            // without noble info, with the gift's level, and the caller is told the send failed.
            int level = 0;
            if (cacheLoginUserInfo != null && cacheLoginUserInfo.getNobleInfo() != null) {
                level = cacheLoginUserInfo.getNobleInfo().getLevel();
            }
            new NobleLevelDialog(mContext, level, giftInfo.getLevel(), "送该礼物").show();
            callback.onFailure();
        }

        // When isCpRoom() is true, both statistics events are logged on every send attempt,
        // whether or not the gift went out.
        if (AvRoomDataManager.get().isCpRoom()) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gift_open_click, "礼物面板按钮");
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gift_send_click, "礼物赠送按钮");
        }
    }

    @Override
    public void onSendMagicBtnClick(MagicInfo magicInfo, long micPosition, GiftDialog.GiftSendCallback callback) {
    }

}
