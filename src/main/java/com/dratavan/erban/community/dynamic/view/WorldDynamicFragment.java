/*
 * Shows a paged, pull-to-refresh list of the dynamics posted in one world, whose id comes from the
 * fragment arguments. initiate builds the list, adapter and footer; wires scrolling, item buttons
 * and refresh; loads the first page; and registers for EventBus events. onDestroyView releases the
 * adapter and unregisters. Every load goes through loadDynamics, which uses the loading flag to
 * allow one request at a time and the nextDynamicId cursor to fetch the following page. Publish
 * events reload the list, and detail-screen finish events patch or remove the matching row.
 */
package com.dratavan.erban.community.dynamic.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.community.dynamic.adapter.WorldDynamicAdapter;
import com.dratavan.erban.community.dynamic.presenter.WorldDynamicPresenter;
import com.dratavan.erban.community.publish.view.WorkOrderHelpDialog;
import com.dratavan.erban.dynamic.util.DynamicShareHelper;
import com.dratavan.erban.miniworld.activity.MiniWorldGuestPageActivity;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicListResult;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.community.event.DynamicDetailFinishEvent;
import com.dratavan.xchat_android_core.community.event.DynamicPublishEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Explain : 动态列表
 */
@CreatePresenter(WorldDynamicPresenter.class)
public class WorldDynamicFragment extends BaseMvpFragment<WorldDynamicView, WorldDynamicPresenter> implements WorldDynamicView {

    private RecyclerView rvDynamic;
    /**
     * Package-visible so the delete listener and observer can read and remove rows.
     */
    WorldDynamicAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private View footerView;
    /**
     * World whose dynamics are listed. It stays 0 until initiate reads the argument, and it is
     * passed to the adapter, the share helper and delete requests.
     */
    long worldId = 0;
    /**
     * Paging cursor sent with each request: null asks for the first page, and each successful
     * reply replaces it.
     */
    private String nextDynamicId;
    /**
     * True while a request is in flight; loadDynamics ignores calls until the reply clears it.
     */
    private boolean loading;
    /**
     * Set when a page comes back empty, which stops scroll-triggered loads until a refresh resets
     * it.
     */
    private boolean noMore;

    /**
     * The world id travels in the arguments bundle, so it survives recreation of the fragment.
     */
    public static WorldDynamicFragment newInstance(long worldId) {
        WorldDynamicFragment fragment = new WorldDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("worldId", worldId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_world_dynamic;
    }

    @Override
    public void onFindViews() {

    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {
        // Without arguments, worldId stays 0.
        if (getArguments() != null) {
            worldId = getArguments().getLong("worldId");
        }
        rvDynamic = mView.findViewById(R.id.rv_dynamic);
        rvDynamic.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new WorldDynamicAdapter(getActivity(), worldId);
        // Inflated without a parent; its height is later switched between 0 and 60dp to hide or
        // show the loading row.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.dy_footer_loadmore, null);
        adapter.addFooterView(footerView);
        rvDynamic.setAdapter(adapter);

        rvDynamic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops near the end, the next page is loaded: if getItemCount
                // returns 12, a last visible position of 10 or more triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!loading && !noMore) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvDynamic.getLayoutManager();
                        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                        if (lastVisibleItemPosition >= adapter.getItemCount() - 2) {
                            loadDynamics(false);
                        }
                    }
                }
            }
        });

        // The bean is looked up by position, and clicks on a missing item are ignored.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            final WorldDynamicBean bean = this.adapter.getItem(position);
            if (bean == null)
                return;
            if (view.getId() == R.id.iv_more) {
                List<PopupButton> btns = new ArrayList<>();
                // Report is offered only on other users' posts, and delete only to the author or
                // to the owner of the hosting guest page; with neither, the popup gets an empty
                // button list plus cancel.
                if (!UserModel.get().isMyseft(bean.getUid())) {
                    btns.add(new PopupButton("举报", () -> {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_REPORT_MOMENTS,"举报动态-区分-小世界客态页");
                        Navigator.openUserReport(getActivity(), bean.getUid(), "WORLDDYNAMIC");
                    }));
                }

                if (UserModel.get().isMyseft(bean.getUid()) || isGuestPageOwner()) {
                    btns.add(new PopupButton("删除", () -> confirmDelete(position)));
                }
                getDialogManager().showCommonPopupDialog(btns, "取消");
            } else if (view.getId() == R.id.ll_share) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_SHARE_MOMENTS,"分享动态-区分-小世界客态页");
                new DynamicShareHelper(getActivity()).shareDynamicInWorld(bean, worldId);
            }else if (view.getId() == R.id.tv_p2p) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_MOMENT_CHAT_B,"接单动态_私聊_小世界");
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_MOMENT_CHAT,"接单动态_私聊_私聊按钮");
                NimP2PMessageActivity.start(mContext, String.valueOf(bean.getUid()));
            } else if (view.getId() == R.id.container_work_order) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_MOMENT_CHAT_B,"接单动态_私聊_小世界");
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_MOMENT_CHAT,"接单动态_私聊_接单信息");
                NimP2PMessageActivity.start(mContext, String.valueOf(bean.getUid()));
            } else if (view.getId() == R.id.iv_help_work_order) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_MOMENT_EXPLAIN,"接单动态_说明_小世界动态列表");
                new WorkOrderHelpDialog(mContext).show();
            }
        });

        refreshLayout = mView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(() -> loadDynamics(true));

        // The first load is a refresh, so the cursor starts at null.
        loadDynamics(true);

        // Registered after the adapter exists, since both event handlers use it.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns true only when the host is MiniWorldGuestPageActivity and its presenter reports the
     * signed-in user as owner; any other host gives false.
     */
    private boolean isGuestPageOwner() {
        if (getActivity() instanceof MiniWorldGuestPageActivity) {
            MiniWorldGuestPageActivity act = (MiniWorldGuestPageActivity) getActivity();
            if (act.getMvpPresenter() != null
                    && act.getMvpPresenter().getOwnerUid() == AuthModel.get().getCurrentUid())
                return true;
        }
        return false;
    }

    /**
     * Zero height hides the footer without removing it from the adapter.
     */
    private void collapseFooter() {
        ViewGroup.LayoutParams lp = footerView.getLayoutParams();
        lp.height = 0;
        footerView.setLayoutParams(lp);
    }

    private void expandFooter() {
        ViewGroup.LayoutParams lp = footerView.getLayoutParams();
        lp.height = DensityUtil.dip2px(mContext, 60.0);
        footerView.setLayoutParams(lp);
    }

    /**
     * Releases the adapter and stops event delivery before the view goes, undoing the setup done
     * in initiate.
     */
    @Override
    public void onDestroyView() {
        adapter.release();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * A new post triggers a reload from the first page; the reload is dropped if a load is already
     * running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicPublishEvent(DynamicPublishEvent event) {
        loadDynamics(true);
    }

    /**
     * Syncs one row with the state the detail screen ended with.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicDetailFinishEvent(DynamicDetailFinishEvent event) {
        int position = event.getListPosition();
        List<WorldDynamicBean> datas = adapter.getData();
        // The position comes from the event, so it is bounds-checked and the bean compared by
        // equals, guarding against a list that changed while the detail screen was open.
        if (position < 0 || position >= datas.size())
            return;
        WorldDynamicBean local = datas.get(position);
        WorldDynamicBean src = event.getBean();
        if (!Objects.equals(local, src))
            return;

        if (event.isDelete()) {
            adapter.remove(position);
        } else {
            boolean changed = false;
            if (local.isLike() != src.isLike()) {
                local.setLike(src.isLike());
                changed = true;
            }
            if (local.getLikeCount() != src.getLikeCount()) {
                local.setLikeCount(src.getLikeCount());
                changed = true;
            }
            if (local.getCommentCount() != src.getCommentCount()) {
                local.setCommentCount(src.getCommentCount());
                changed = true;
            }
            // The row is redrawn only when the like flag, like count or comment count differs.
            if (changed)
                adapter.notifyItemChanged(position);
        }

    }

    /**
     * Shows the loading state, then reloads from the first page.
     */
    @Override
    public void onReloadData() {
        showLoading();
        loadDynamics(true);
    }

    private void loadDynamics(boolean refresh) {
        if (loading)
            return;

        // A refresh restarts paging by clearing the cursor and resetting the end-of-list flag.
        if (refresh) {
            nextDynamicId = null;
            noMore = false;
        }

        loading = true;
        DynamicModel.get().getDynamicList(worldId, nextDynamicId)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new DontWarnObserver<WorldDynamicListResult>() {
                    @Override
                    public void accept(WorldDynamicListResult wd, String error) {
                        super.accept(wd, error);
                        // Runs on success and failure alike: the spinner and status views are
                        // cleared and the loading flag is released.
                        refreshLayout.setRefreshing(false);
                        hideStatus();

                        loading = false;

                        // On error the footer is hidden and the paging state kept, so scrolling
                        // retries the same page.
                        if (error != null) {
                            collapseFooter();
                            toast(error);
                            return;
                        }

                        List<WorldDynamicBean> list = wd.getDynamicList();
                        // The cursor is taken from the reply's next id before the list itself is
                        // checked.
                        nextDynamicId = String.valueOf(wd.getNextDynamicId());
                        if (list == null)
                            list = new ArrayList<>();
                        // A refresh replaces the rows; otherwise the page is appended.
                        if (refresh)
                            adapter.setNewData(list);
                        else
                            adapter.addData(list);

                        // A non-empty page shows the footer. An empty page marks the end, hides
                        // the footer and, on a refresh, shows the empty-list placeholder.
                        if (list.size() > 0)
                            expandFooter();
                        else {
                            noMore = true;
                            collapseFooter();
                            if (refresh) {
                                showNoData(R.drawable.icon_dy_dynamic_empty,
                                        getString(R.string.dy_world_dynamic_list_empty_tips));
                            }
                        }

                        // Keeps fetching while the list is short: if getItemCount is 6 or less
                        // after a non-empty page of, say, 4 rows, another page is requested at
                        // once. loading was cleared above, so this call goes through.
                        if (list.size() > 0 && adapter.getItemCount() <= 6)
                            loadDynamics(false);
                    }
                });

    }

    /**
     * Logs the delete event and asks for confirmation; the listener captures the row at this
     * position when the dialog opens.
     */
    private void confirmDelete(int position) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_DELETE_MOMENTS,"删除动态-区分-小世界客态页");
        getDialogManager().showOkCancelDialog("删除后不可恢复，确定删除该动态吗?", new DeleteConfirmListener(this, position));
    }
}
