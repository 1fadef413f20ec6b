/*
 * Shows one user's posts as a pull-to-refresh, paged list and lets the viewer open, comment on,
 * report or delete them. onInitArguments copies the profile user id into the presenter. initiate
 * then records the signed-in uid, builds the adapter with that id and starts the first refresh.
 * The presenter fetches pages and answers through the UserDynamicView callbacks, and the fragment
 * turns each page into adapter items with buildItems. Every child click stores the tapped post in
 * selectedDynamic, and the report and delete menus read that field later, so they act on the last
 * clicked post.
 */
package com.dratavan.erban.community.user_dynamic;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;
import com.dratavan.erban.community.dynamic.view.DynamicDetailActivity;
import com.dratavan.erban.miniworld.activity.MiniWorldGuestPageActivity;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.Env;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.bean.UserDynamicItem;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Ties this fragment to UserDynamicPresenter, which is the type getMvpPresenter() returns
 * throughout this class.
 */
@CreatePresenter(UserDynamicPresenter.class)
public class UserDynamicFrg extends BaseMvpFragment<UserDynamicView, UserDynamicPresenter> implements UserDynamicView {

    private Unbinder unbinder;
    /**
     * Filled by the generated binding in onFindViews and set back to null when onDestroyView
     * unbinds.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.srl_user_dynamic)
    SwipeRefreshLayout swipeRefreshLayout;

    private UserDynamicAdapter adapter;
    /**
     * Last post whose child view was tapped. It is set before any menu opens and is never cleared,
     * so a report or delete confirmed later targets this post.
     */
    private WorldDynamicBean selectedDynamic;

    /**
     * Stores the id under the "userId" key, which onInitArguments reads back.
     */
    public static UserDynamicFrg newInstance(long userId) {
        UserDynamicFrg frg = new UserDynamicFrg();
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        if (bundle != null) {
            // A missing key gives 0, so the presenter then queries user 0, and isSelf is true only
            // if the signed-in uid is also 0.
            long userId = bundle.getLong("userId", 0);
            getMvpPresenter().setUserId(userId);
        }
    }

    private void showReportMenu() {
        // Tapping the single entry opens the report screen for the selected post's author uid with
        // the PERSONAL_DYNAMIC tag, and does nothing if no post was selected.
        PopupButton btn = new PopupButton("举报", () -> {
            if (selectedDynamic != null) {
                Navigator.openUserReport(mContext, selectedDynamic.getUid(), "PERSONAL_DYNAMIC");
            }
        });
        List<PopupButton> dlist = new ArrayList<>();
        dlist.add(btn);
        getDialogManager().showCommonPopupDialog(dlist, "取消", false);
    }

    private void showDeleteDialog() {
        // Confirming deletes the post by both its world id and its post id. The row only leaves
        // the list when the presenter's success callback calls removeDynamic.
        getDialogManager().showOkCancelDialog("提示", "小世界动态也会同步删除哦\n确定删除该动态吗?", "确定", "取消", new DialogManager.ConfirmListener() {
            @Override
            public void onOk() {
                if (selectedDynamic != null) {
                    getMvpPresenter().deleteDynamic(selectedDynamic.getWorldId(), selectedDynamic.getDynamicId());
                }
            }

            @Override
            public void onCancel() {
                DialogActionG.apply(this);
            }
        });
    }

    private void showDeleteMenu() {
        PopupButton btn = new PopupButton("删除", () -> {
            showDeleteDialog();
        });
        List<PopupButton> dlist = new ArrayList<>();
        dlist.add(btn);
        getDialogManager().showCommonPopupDialog(dlist, "取消", false);
    }

    /**
     * The owner of the profile gets the delete menu and any other viewer gets the report menu.
     * isSelf is only meaningful after initiate has set the current uid.
     */
    private void showMoreMenu() {
        if (getMvpPresenter().isSelf()) {
            showDeleteMenu();
        } else {
            showReportMenu();
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.frg_user_dynamic;
    }

    @Override
    public void onFindViews() {
        // Keeps the Unbinder so onDestroyView can release the bound view fields.
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    public void onSetListener() {
    }

    @Override
    public void onRefreshFailed(String message) {
        // An empty result and a network error both land here. The whole list becomes one item of
        // type 2, and load-more is switched off so that single item cannot trigger paging.
        swipeRefreshLayout.setRefreshing(false);
        List<UserDynamicItem> items = new ArrayList<>(1);
        items.add(new UserDynamicItem((byte) 2));
        if (this.adapter != null) {
            adapter.setNewData(items);
            adapter.setEnableLoadMore(false);
        }
    }

    @Override
    public void onDeleteFailed(String message) {
        toast(message);
    }

    @Override
    public void onRefreshSuccess(List<WorldDynamicBean> list) {
        swipeRefreshLayout.setRefreshing(false);
        if (adapter != null) {
            // Debug builds overwrite each countdown with (24 - i) hours in milliseconds, e.g. i=0
            // gives 86,400,000 and i=1 gives 82,800,000.
            if(Env.isDebug()) {
                for(int i = 0; i < list.size(); i++) {
                    WorldDynamicBean bean = list.get(i);
                    bean.setCountdownTime((24 - i) * 60 * 60 * 1000);
                }
            }
            // With true, buildItems puts a type 3 item in front of the posts, so n posts become n
            // + 1 rows.
            List<UserDynamicItem> items = getMvpPresenter().buildItems(list, true);
            adapter.setNewData(items);
            // Clears the load-more loading state, so scrolling to the bottom can request the next
            // page again.
            adapter.loadMoreComplete();
        }
    }

    /**
     * Linear search for the first row whose post id matches. Rows with null data are skipped, and
     * if nothing matches the list is left unchanged.
     */
    @Override
    public void removeDynamic(long dynamicId) {
        if (this.adapter != null) {
            List<UserDynamicItem> dataList = adapter.getData();
            int index = -1;
            for (int i = 0; i < dataList.size(); i++) {
                UserDynamicItem item = dataList.get(i);
                WorldDynamicBean dynamicBean = (WorldDynamicBean) item.getData();
                if (dynamicBean == null) {
                    continue;
                }
                if (dynamicBean.getDynamicId() == dynamicId) {
                    index = i;
                    break;
                }
            }
            if (index > -1 && index < dataList.size()) {
                adapter.remove(index);
            }
        }
    }

    @Override
    public void onLoadMoreSuccess(List<WorldDynamicBean> list) {
        adapter.loadMoreComplete();
        if (adapter != null) {
            if(Env.isDebug()) {
                for(int i = 0; i < list.size(); i++) {
                    WorldDynamicBean bean = list.get(i);
                    bean.setCountdownTime((24 - i) * 60 * 60 * 1000);
                }
            }
            // With false, no type 3 item is added, so the new page is appended directly after the
            // existing rows.
            List<UserDynamicItem> items = getMvpPresenter().buildItems(list, false);
            adapter.addData(items);
        }
    }

    @Override
    public void onLoadMoreFailed(String message) {
        // Marks the end of paging after either a failure or an empty page, so the adapter stops
        // asking for more pages.
        adapter.loadMoreComplete();
        adapter.loadMoreEnd();
    }

    @Override
    public void initiate() {
        // This must run before the first refresh, because both the query and isSelf read the
        // current uid.
        getMvpPresenter().setCurrentUserId(AuthModel.get().getCurrentUid());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMvpPresenter().refresh();
            }
        });

        // The adapter gets the profile user id that onInitArguments has already stored in the
        // presenter.
        adapter = new UserDynamicAdapter(getActivity(), getMvpPresenter().getUserId());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<UserDynamicItem> items = adapter.getData();
                // Guards against a position that falls outside the current data.
                if (position < items.size()) {
                    UserDynamicItem item = items.get(position);
                    // Only type 1 rows carry a WorldDynamicBean, so other row types ignore clicks.
                    if (item.getItemType() == 1) {
                        WorldDynamicBean dynamicBean = (WorldDynamicBean) item.getData();
                        if (dynamicBean != null) {
                            selectedDynamic = dynamicBean;
                            switch (view.getId()) {
                                case R.id.cl_item_dynamic_list:
                                    // System posts do not open the detail screen when their card
                                    // is tapped.
                                    if (!dynamicBean.isSystemDynamic()) {
                                        DynamicDetailActivity.start(mContext, dynamicBean.getDynamicId(), dynamicBean.getWorldId(), 2);
                                    }
                                    break;
                                case R.id.tv_name_mini_world:
                                    String type;
                                    // The statistics label separates a visit from one's own
                                    // profile from a visit to someone else's.
                                    if (getMvpPresenter().isSelf()) {
                                        type = "个人主:";
                                    } else {
                                        type = "个人客:";
                                    }
                                    StatisticManager.Instance().onEvent(
                                            StatisticsProtocol.Event.EVENT_WORLD_VIEW_WORLD_PAGE,
                                            "进入小世界客态页:" + type + "动态右上角"
                                    );
                                    MiniWorldGuestPageActivity.start(mContext, String.valueOf(selectedDynamic.getWorldId()));
                                    break;
                                case R.id.tv_comment_user_dynamic_list:
                                StatisticManager.Instance().onEvent(
                                        StatisticsProtocol.Event.EVENT_WORLD_COMMENT_MOMENTS,
                                        "点击列表评论按钮-区分-个人主页"
                                );
                                    // Opens the same detail screen as a card tap, but with the
                                    // extra boolean set and without the system-post check.
                                    DynamicDetailActivity.start(mContext, dynamicBean.getDynamicId(),
                                            dynamicBean.getWorldId(), true,2);
                                    break;
                                case R.id.iv_more_user_dynamic_list:
                                    showMoreMenu();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(0, false, true);
        // Adds 100dp of extra spacing, converted to pixels for the screen density.
        itemDecoration.setExtraSpace(DensityUtil.dip2px(mContext, 100.0F));
        recyclerView.addItemDecoration(itemDecoration);

        // Reaching the end of the list asks the presenter for the next page, and the presenter
        // raises pageNo itself.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMvpPresenter().loadMore();
            }
        }, recyclerView);

        // The initial load goes through the same path as pull-to-refresh.
        getMvpPresenter().refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the adapter's running countdowns when the view goes away, before the bindings are
        // released.
        adapter.cancelAllCountdowns();
        Log.i("UserDynamicFrg", "onDestroyView");
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
