/*
 * Shows a bottom-anchored dialog listing the room's mic-queue members, with pull-to-refresh and
 * scroll-to-bottom paging through a PageLoader that calls back into fetchPage for 20-member pages.
 * Every fetched page also replaces queueInfo and the shared myIsInQueue flag. showQueueContent,
 * showEmptyState and refreshQueueTip read queueInfo to pick the tip, button style and label for
 * managers versus other users. Tapping a member checks they are still in the room, picks a free
 * seat, removes them from the local list and then sends the seat request. The bottom button,
 * setQueueInfo and removeMemberByUid let outside code, through OnMicQueueActionListener, join,
 * leave or invite and keep the list in step.
 */
package com.dratavan.erban.avroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.adapter.MicQueueAdapter;
import com.dratavan.erban.popup.PageLoader;
import com.dratavan.erban.ui.widget.giftdialog.BaseDialog;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.ColorDividerDecoration;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.HomePartyModel;
import com.dratavan.xchat_android_core.room.model.MicQueueModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.QueuingMicMemeberInfo;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.RespQueuingMicListInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.EventLabelHelper;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;
import com.dratavan.xchat_android_library.utils.AccountUtil;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own page source: the PageLoader built in the constructor calls fetchPage with the
 * page number it tracks.
 */
public class MicQueueDialog extends BaseDialog implements PageLoader.PageSource<List<QueuingMicMemeberInfo>> {

    private Context context;
    /**
     * Owns the page index and loading state; reload, loadNext and setPageIndex all go through it,
     * and its isLoading flag guards both refresh and scroll paging.
     */
    private PageLoader<List<QueuingMicMemeberInfo>> pager;
    @BindView(R.id.tv_mic_queue_tip)
    TextView tvMicQueueTip;
    @BindView(R.id.rv_mic_queue)
    RecyclerView rvMicQueue;
    @BindView(R.id.srl_refresh_container)
    SwipeRefreshLayout srlRefreshContainer;
    @BindView(R.id.tv_no_data_tip)
    TextView tvNoDataTip;
    @BindView(R.id.ll_no_data_container)
    FrameLayout llNoDataContainer;
    @BindView(R.id.tv_apply_mic_queue)
    TextView tvApplyMicQueue;
    @BindView(R.id.ll_container)
    RelativeLayout llContainer;
    @BindView(R.id.fl_queue_count)
    FrameLayout flQueueCount;
    @BindView(R.id.fl_bottom_button)
    FrameLayout flBottomButton;
    @BindView(R.id.fl_main_content)
    FrameLayout flMainContent;
    /**
     * Set when a page comes back empty and stops scroll paging until refreshQueue clears it.
     */
    private boolean noMoreData = false;

    /**
     * Latest queue response, from fetchPage or setQueueInfo, holding count and myPos (below 0
     * means the current user is not queued). It stays null until the first load, so the button
     * click does nothing before then.
     */
    private RespQueuingMicListInfo queueInfo;
    private MicQueueAdapter adapter;
    private OnMicQueueActionListener queueListener;
    /**
     * Holds subscriptions from page loads and addDisposable. onStop disposes it and swaps in a new
     * container, because a disposed CompositeDisposable disposes anything added to it afterwards.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * List the adapter shows. Refresh and setQueueInfo assign a new list here, and inviteToMic and
     * removeMemberByUid remove entries from whichever list was last assigned.
     */
    private List<QueuingMicMemeberInfo> queueMembers = new ArrayList<>();

    @Override
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Sizes the window to full width and content height, anchored at the bottom, before onCreate
     * runs.
     */
    public MicQueueDialog(Context context) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        pager = new PageLoader<>(this);
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            win.setAttributes(params);
        }
    }

    /**
     * Binds the views, wires refresh, list, adapter and scroll paging, then starts the first load
     * with the spinner already showing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_mic_queue);
        ButterKnife.bind(this);

        srlRefreshContainer.setOnRefreshListener(this::refreshQueue);
        rvMicQueue.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvMicQueue.addItemDecoration(new ColorDividerDecoration(0, 0, DensityUtil.dip2px(getContext(),
                5.0F), true));
        adapter = new MicQueueAdapter(queueMembers);
        // Row action: members already on a mic are refused with a toast; otherwise the member's
        // presence in the chat room is confirmed before inviteToMic, and a failed lookup only
        // shows its message.
        adapter.setQueueListener(new MicQueueAdapter.OnQueueOptionClickListener() {
            @Override
            public void onOptionClick(QueuingMicMemeberInfo info, int position) {
                long targetUid = info.getUid();
                if (AvRoomDataManager.get().isOnMic(info.getUid())) {
                    toast("TA已经在麦上了");
                    return;
                }
                AvRoomDataManager.get().checkMemberInRoomById(targetUid).subscribe(new BeanObserver<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember chatRoomMember) {
                        inviteToMic(info, position);
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        toast(msg);
                    }
                });
            }
        });
        rvMicQueue.setAdapter(adapter);
        srlRefreshContainer.setRefreshing(true);
        rvMicQueue.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is skipped while a load runs, after an empty page, or with an empty list.
                // For example, with 20 items loaded the last visible position must be 19 before
                // loadMore runs.
                if (pager.isLoading() || noMoreData || adapter.getItemCount() <= 0) {
                    return;
                }
                // 已经停止滚动了
                if (newState == RecyclerView.SCROLL_STATE_IDLE && ((LinearLayoutManager) rvMicQueue.getLayoutManager())
                        .findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    // 已经到达底部了
                    loadMore();
                }
            }
        });
        refreshQueue();
    }

    /**
     * Cancels pending loads so their callbacks do not touch views after the dialog stops; the
     * fresh container keeps later subscriptions live if the dialog is shown again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (disposables != null) {
            disposables.dispose();
            disposables = new CompositeDisposable();
        }
    }

    /**
     * Managers always go to onManagerInvite. Others join when myPos is below 0, but only while
     * queue mode is on, or leave otherwise, each logging a statistics event. Without a listener
     * nothing happens.
     */
    @OnClick(R.id.tv_apply_mic_queue)
    public void onViewClicked() {
        if (queueInfo == null) {
            return;
        }
        if (AvRoomDataManager.get().isManager()) {
            if (queueListener != null) {
                queueListener.onManagerInvite(this);
            }
        } else {
            if (queueListener != null) {
                if (queueInfo.getMyPos() < 0) {
                    if (!AvRoomDataManager.get().isQueuingMicro()) {
                        toast("排麦模式已关闭");
                        return;
                    }
                    queueListener.onJoinQueue(this);
                    StatisticManager.Instance().onEvent(
                            StatisticsProtocol.Event.EVENT_ROOM_BLINDDATE_ENLIST,
                            "记录点击我要参加的总次数-区分" +
                                    EventLabelHelper.getBlindDateRoom() + "-区分点我报名");
                } else {
                    queueListener.onLeaveQueue(this);
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_BLINDDATE_ENLIST,
                            "记录点击我要参加的总次数-区分" +
                                    EventLabelHelper.getBlindDateRoom() + "-区分取消报名");
                }
            }
        }
    }

    /**
     * Appends the next page. An empty or null page marks the end instead of adding anything. An
     * error only toasts and leaves noMoreData false, so the next idle scroll at the bottom tries
     * again.
     */
    private void loadMore() {
        pager.loadNext().subscribe(new SingleObserver<List<QueuingMicMemeberInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(List<QueuingMicMemeberInfo> micMemeberInfos) {
                if (CollectionUtils.isEmpty(micMemeberInfos)) {
                    noMoreData = true;
                } else {
                    adapter.addData(micMemeberInfos);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Lowers the stored count by one, clamped at 0: count 1 gives 0 and count 0 stays 0. Callers
     * refresh the tip themselves.
     */
    private void decrementQueueCount() {
        if (queueInfo != null) {
            int count = queueInfo.getCount() - 1;
            if (count < 0) {
                count = 0;
            }
            queueInfo.setCount(count);
        }
    }

    /**
     * Managers see the queue count and other users see their own position, with the number
     * colored; a user not queued gets the apply prompt. Nothing changes while queueInfo is null.
     */
    private void refreshQueueTip() {
        if (AvRoomDataManager.get().isManager()) {
            if (queueInfo != null) {
                tvMicQueueTip.setText(buildTipText(context.getResources().getString(R.string.curr_queue_member_count), String
                        .valueOf(queueInfo.getCount())));
            }
        } else {
            if (queueInfo != null) {
                if (queueInfo.getMyPos() < 0) {
                    tvMicQueueTip.setText(R.string.please_to_apply_queue);
                } else {
                    tvMicQueueTip.setText(buildTipText(context.getResources().getString(R.string.my_pos_in_queue), String
                            .valueOf(queueInfo.getMyPos())));
                }
            }
        }
    }

    /**
     * Switches to the list view. Managers get no bottom button here. Others see apply (grey and
     * unclickable when already on a mic) or cancel while queued.
     */
    private void showQueueContent() {
        llContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_F5F5F5));
        srlRefreshContainer.setVisibility(View.VISIBLE);
        llNoDataContainer.setVisibility(View.GONE);
        flQueueCount.setVisibility(View.VISIBLE);
        refreshQueueTip();
        // Reset first because the branches below may turn clickability off again.
        tvApplyMicQueue.setClickable(true);
        if (AvRoomDataManager.get().isManager()) {
            flBottomButton.setVisibility(View.GONE);
        } else {
            if (queueInfo != null) {
                flBottomButton.setVisibility(View.VISIBLE);
                if (queueInfo.getMyPos() < 0) {
                    if (AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid())) {
                        tvApplyMicQueue.setClickable(false);
                        tvApplyMicQueue.setBackgroundResource(R.drawable.shape_dbdbdb_corner);
                    } else {
                        tvApplyMicQueue.setBackgroundResource(R.drawable.shape_appcolor_corner);
                    }
                    tvApplyMicQueue.setTextColor(context.getResources().getColor(R.color.white));
                    tvApplyMicQueue.setText(context.getResources().getString(R.string.apply_mic_queue));
                } else {
                    tvApplyMicQueue.setBackgroundResource(R.drawable.shape_dbdbdb_corner);
                    tvApplyMicQueue.setTextColor(context.getResources().getColor(R.color.color_333333));
                    tvApplyMicQueue.setText(context.getResources().getString(R.string.cancel_mic_queue));
                }
            }
        }
    }

    /**
     * Hides the list and shows the no-data tip. Managers get the invite button and no count bar;
     * others get the apply button, disabled when they are already on a mic.
     */
    private void showEmptyState() {
        llContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_white));
        srlRefreshContainer.setVisibility(View.GONE);
        llNoDataContainer.setVisibility(View.VISIBLE);
        flBottomButton.setVisibility(View.VISIBLE);
        tvApplyMicQueue.setClickable(true);
        if (AvRoomDataManager.get().isManager()) {
            flQueueCount.setVisibility(View.GONE);
            tvApplyMicQueue.setBackgroundResource(R.drawable.shape_appcolor_corner);
            tvApplyMicQueue.setTextColor(context.getResources().getColor(R.color.white));
            tvApplyMicQueue.setText(R.string.invite_to_mic_queue);
            tvNoDataTip.setText(getContext().getResources().getString(R.string.manager_no_mic_queue_tip));
        } else {
            flQueueCount.setVisibility(View.VISIBLE);
            tvMicQueueTip.setText(R.string.apply_mic_queue_tip);
            if (AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid())) {
                tvApplyMicQueue.setClickable(false);
                tvApplyMicQueue.setBackgroundResource(R.drawable.shape_dbdbdb_corner);
            } else {
                tvApplyMicQueue.setBackgroundResource(R.drawable.shape_appcolor_corner);
            }
            tvApplyMicQueue.setTextColor(context.getResources().getColor(R.color.white));
            tvApplyMicQueue.setText(R.string.apply_mic_queue);
            tvNoDataTip.setText(getContext().getResources().getString(R.string.no_mic_queue_tip));
        }
    }

    /**
     * Requests 20 members of the given page for the current room owner's uid. The mapping step
     * stores the response as queueInfo and sets myIsInQueue on every page, and it turns a null
     * queue into an empty list so observers treat it as no data. Without a current room the Single
     * fails, and the observers toast its message.
     */
    @Override
    public Single<List<QueuingMicMemeberInfo>> fetchPage(int page) {
        RoomInfo curRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (curRoomInfo != null) {
            return MicQueueModel.get().loadMicQueueList(curRoomInfo.getUid(), page, 20).flatMap(new Function<RespQueuingMicListInfo,
                    SingleSource<? extends List<QueuingMicMemeberInfo>>>() {
                @Override
                public SingleSource<? extends List<QueuingMicMemeberInfo>> apply(RespQueuingMicListInfo info) throws Exception {
                    queueInfo = info;
                    AvRoomDataManager.get().myIsInQueue = info.getMyPos() >= 0;
                    List<QueuingMicMemeberInfo> queue = info.getQueue();
                    if (queue == null) {
                        queue = new ArrayList<>();
                    }
                    return Single.just(queue);
                }
            });
        } else {
            return Single.error(new Throwable("没有房间信息"));
        }
    }

    /**
     * Picks a seat, then seats the member. In a blind-date room gender 1 searches seats 4 to 7 and
     * any other value searches 0 to 3; otherwise the seat map is scanned in key order, skipping
     * key -1. A seat qualifies when its mic info reports isMicLock() and it has no member, and the
     * first match wins: with seats 4 and 5 qualifying, gender 1 gets 4.
     */
    private void inviteToMic(QueuingMicMemeberInfo queueMember, int queueIndex) {
        int micPosition = -1;
        if (AvRoomDataManager.get().isBlindDateRoom()) {
            int[] femaleSeats = {0, 1, 2, 3};
            int[] maleSeats = {4, 5, 6, 7};
            int[] targetSeats;
            if (queueMember.getGender() == 1) {
                targetSeats = maleSeats;
            } else {
                targetSeats = femaleSeats;
            }
            for (int i = 0; i < targetSeats.length; i++) {
                int pos = targetSeats[i];
                RoomQueueInfo info = AvRoomDataManager.get().mMicQueueMemberMap.get(pos);
                if (info != null && info.mRoomMicInfo != null && info.mRoomMicInfo.isMicLock() && info.mChatRoomMember == null) {
                    micPosition = pos;
                    break;
                }
            }
        } else {
            for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
                int pos = AvRoomDataManager.get().mMicQueueMemberMap.keyAt(i);
                RoomQueueInfo info = AvRoomDataManager.get().mMicQueueMemberMap.get(pos);
                if (pos != -1 && info != null && info.mRoomMicInfo != null && info.mRoomMicInfo
                        .isMicLock() && info.mChatRoomMember == null) {
                    micPosition = pos;
                    break;
                }
            }
        }
        LogUtil.print("寻找到能上的坑位为:" + micPosition);
        // Only seats below 8 are used. The member leaves the local list and the count before the
        // seat request is sent. A failed owner seat request reloads the queue; a failed invite is
        // not undone here.
        if (micPosition != -1 && micPosition < 8) {
            // 先从队列中移除该成员，再邀请上麦
            int memberIndex = -1;
            // Finds the member by uid in the current list; the queueIndex argument is not used.
            for (int i = 0; i < queueMembers.size(); i++) {
                if (queueMembers.get(i).getUid() == queueMember.getUid()) {
                    memberIndex = i;
                    break;
                }
            }
            if (memberIndex >= 0) {
                queueMembers.remove(memberIndex);
                adapter.notifyDataSetChanged();
            }
            decrementQueueCount();
            // An emptied list switches to the empty state, which also resets the button; otherwise
            // only the tip is redrawn.
            if (queueMembers.size() == 0) {
                showEmptyState();
            } else {
                refreshQueueTip();
            }
            RoomBaseModel model = new HomePartyModel();
            final long targetUid = queueMember.getUid();
            boolean isOnMic = false;

            // The room owner is seated directly through upMicroPhone, and on success
            // handleCommonUpMic applies the change locally. Anyone else gets an invite sent with
            // isOnMic false.
            if (AvRoomDataManager.get().isOwner(targetUid)) {//如果是房主，走此处逻辑
                // Effectively final copy for the anonymous callback, since micPosition is assigned
                // more than once above.
                final int micIndex = micPosition;
                model.upMicroPhone(micPosition, String.valueOf(targetUid), String.valueOf(AvRoomDataManager.get().getRoomId
                        ()), true, new RequestCallback2<String>() {
                    @Override
                    public void onSuccess(String s) {
                        AvRoomModel.get().handleCommonUpMic(micIndex, String.valueOf(targetUid));
                    }

                    @Override
                    public void onFail(int i, String s) {
                        toast(s);
                        refreshQueue();
                    }
                });
            } else {
                AvRoomModel.get().inviteUpRoomMic(targetUid, micPosition, isOnMic).subscribe();
            }
        } else {
            toast("麦上没空位啦");
        }
    }

    /**
     * Takes a response pushed in by a caller; null input is ignored. It replaces the list and view
     * state the same way a reload does, then sets the pager to page 2 so the next loadMore
     * continues after the pushed data.
     */
    public void setQueueInfo(RespQueuingMicListInfo queueInfo) {
        if (queueInfo == null) {
            return;
        }
        this.queueInfo = queueInfo;
        AvRoomDataManager.get().myIsInQueue = queueInfo.getMyPos() >= 0;
        List<QueuingMicMemeberInfo> queoueingInfoList = queueInfo.getQueue();
        if (queoueingInfoList == null) {
            queoueingInfoList = new ArrayList<>();
        }
        this.queueMembers = queoueingInfoList;
        adapter.setNewData(queoueingInfoList);
        if (!CollectionUtils.isEmpty(queoueingInfoList)) {
            showQueueContent();
        } else {
            showEmptyState();
        }
        pager.setPageIndex(2);
    }

    /**
     * Reloads from page 1. If a load is already running it only stops the spinner and starts no
     * second request. An empty result shows the empty state and blocks paging; otherwise the
     * result replaces queueMembers and the adapter data.
     */
    public void refreshQueue() {
        if (pager.isLoading()) {
            srlRefreshContainer.setRefreshing(false);
            // 正在加载中，停止刷新
            return;
        }
        noMoreData = false;
        pager.reload().subscribe(new SingleObserver<List<QueuingMicMemeberInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(List<QueuingMicMemeberInfo> micMemeberInfos) {
                if (CollectionUtils.isEmpty(micMemeberInfos)) {
                    showEmptyState();
                    noMoreData = true;
                } else {
                    showQueueContent();
                    queueMembers = micMemeberInfos;
                    adapter.setNewData(micMemeberInfos);
                }
                srlRefreshContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                srlRefreshContainer.setRefreshing(false);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Appends the value after the prefix and colors only the value with appColor over its full
     * length. For example, the position prefix plus "3" shows the prefix in the default color and
     * "3" in appColor.
     */
    private SpannableStringBuilder buildTipText(String prefix, String foregroundText) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(prefix);
        SpannableString spanText = new SpannableString(foregroundText);
        spanText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.appColor)), 0, spanText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spanText);
        return builder;
    }

    /**
     * Drops a member given as a uid string. If the current user is queued and listed after the
     * removed member, their myPos drops by one, clamped to at least 1: myPos 3 becomes 2. The
     * count is then decremented, and the tip or empty state is redrawn.
     */
    public void removeMemberByUid(String uid) {
        long targetUid = AccountUtil.parseLong(uid);
        int removeIndex = -1;
        int myIndex = -1;
        // Each index keeps the last match, so if a uid appears twice the later entry is used.
        for (int i = 0; i < queueMembers.size(); i++) {
            if (queueMembers.get(i).getUid() == targetUid) {
                removeIndex = i;
            }
            if (queueMembers.get(i).getUid() == AuthModel.get().getCurrentUid()) {
                myIndex = i;
            }
        }
        if (removeIndex >= 0) {
            // 被移除的人位置在自己前面，自己的排队位置就自动前移一位
            if (AvRoomDataManager.get().myIsInQueue && myIndex >= 0 && myIndex > removeIndex) {
                int myQueuePos = queueInfo.getMyPos() - 1;
                if (myQueuePos < 1) {
                    myQueuePos = 1;
                }
                queueInfo.setMyPos(myQueuePos);
            }
            queueMembers.remove(removeIndex);
            adapter.notifyDataSetChanged();
        }
        // Keeps the response object's queue pointing at the edited list.
        queueInfo.setQueue(queueMembers);
        decrementQueueCount();
        if (queueMembers.size() == 0) {
            showEmptyState();
        } else {
            refreshQueueTip();
        }
    }

    public void setQueueListener(OnMicQueueActionListener queueListener) {
        this.queueListener = queueListener;
    }

    /**
     * Callbacks for the bottom button. Each one receives this dialog so the caller can act on it.
     */
    public interface OnMicQueueActionListener {
        void onJoinQueue(MicQueueDialog queueDialog);

        void onLeaveQueue(MicQueueDialog queueDialog);

        void onManagerInvite(MicQueueDialog queueDialog);
    }
}
