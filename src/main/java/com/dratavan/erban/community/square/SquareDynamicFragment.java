/*
 * Shows one of three feeds of WorldDynamicBean posts, chosen by the "square_type" argument. Type 0
 * pages getRecommendDynamics by page number, type 1 follows a cursor through getFollowerDynamics,
 * and any other value follows a cursor through getNewDynamics. loadDynamics is the only loader:
 * the first load, pull-to-refresh, reload and the two events call it with refresh true, while
 * scrolling near the end and the short-list check call it with false. The loading flag keeps at
 * most one request running. EventBus registration made in onCreateView is undone in onDestroyView,
 * and requests are bound to the destruction of the view.
 */
package com.dratavan.erban.community.square;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.community.publish.view.WorkOrderHelpDialog;
import com.dratavan.erban.community.square.adapter.SquareDynamicAdapter;
import com.dratavan.erban.dynamic.util.DynamicShareHelper;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.xchat_android_library.utils.DisplayUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicListResult;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.community.event.DynamicPublishEvent;
import com.dratavan.xchat_android_core.community.square.SquareModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.event.LoadLoginUserInfoEvent;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SquareDynamicFragment extends BaseFragment{

    Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    SquareDynamicAdapter adapter;

    /**
     * Next page number, used only by the type 0 request; a refresh resets it to 1 and each
     * successful response advances it.
     */
    private int page = 1;
    /**
     * Cursor passed to the type 1 and other-type requests; a refresh sets it to null, and each
     * response sets it to the next dynamic id as a string.
     */
    private String cursorId;
    /**
     * True while a request runs. loadDynamics returns at once while it is set, so a refresh asked
     * for during a load is dropped, not queued.
     */
    private boolean loading = false;
    /**
     * Set when a response brings no posts; it stops the scroll listener from asking for more until
     * a refresh clears it.
     */
    private boolean noMore = false;
    /**
     * Load-more footer row. It is shown and hidden by changing its height, not by adding it to or
     * removing it from the adapter.
     */
    private View footerView;
    private int squareType = 0;

    /**
     * Needs footerView, which initiate creates before its first load.
     */
    private void hideFooter(){
        ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
        layoutParams.height = 0;
        footerView.setLayoutParams(layoutParams);
    }

    private void showFooter(){
        ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
        // The shown footer is 60dp tall.
        layoutParams.height = DisplayUtil.dip2px(mContext,60.0);
        footerView.setLayoutParams(layoutParams);
    }


    private void deleteDynamic(final int position) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_DELETE_MOMENTS,"删除动态-区分-动态广场");
        // The item is looked up when delete is chosen, before the dialog opens; null when the
        // position no longer exists.
        final WorldDynamicBean dynamicBean = adapter.getItem(position);
        if(dynamicBean == null){
            return;
        }
        // Nothing is sent unless the user confirms.
        getDialogManager().showOkCancelDialog("删除后不可恢复，确定删除该动态吗?", new DialogManager.ConfirmListener(){

            @Override
            public void onOk() {
                // The request is bound to DESTROY_VIEW, so the callback does not run after the
                // view is gone.
                DynamicModel.get().delete(dynamicBean.getWorldId(),dynamicBean.getDynamicId())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                        .subscribe(new DontWarnObserver<String>(){
                            @Override
                            public void accept(String result, String errr) {
                                super.accept(result, errr);
                                if(errr != null){
                                    toast(errr);
                                }else{
                                    toast("删除成功");
                                    // The list may have been refreshed or changed while the
                                    // request ran. The row is removed only if the position is
                                    // still in range and still holds the same bean; otherwise the
                                    // list is left as it is.
                                    if(position< adapter.getData().size() &&
                                            java.util.Objects.equals(dynamicBean,adapter.getItem(position))){
                                        adapter.remove(position);
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * The type is stored as "square_type": 0, 1 or any other value picks the feed in loadDynamics.
     */
    public static SquareDynamicFragment newInstance(int type){
        SquareDynamicFragment fragment = new SquareDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("square_type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initiate() {

        Bundle bundle = getArguments();
        if(bundle != null){
            // When there are no arguments, squareType keeps its default of 0.
            squareType = bundle.getInt("square_type",0);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SquareDynamicAdapter(getActivity(),squareType);
        adapter.setMoreDialog(getDialogManager());

        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DisplayUtil.dip2px(mContext,10.0),false,true);
        itemDecoration.setExtraSpace(DisplayUtil.dip2px(mContext,45.0));
        recyclerView.addItemDecoration(itemDecoration);

        footerView = LayoutInflater.from(mContext).inflate(R.layout.dy_footer_loadmore, null);
        adapter.addFooterView(footerView);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only when scrolling settles, no request is running and the last response
                // was not empty.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading) {
                    if(noMore){
                        return;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Loads more when the last visible row is within two of the end. For example,
                    // with 12 rows reported, a last visible position of 10 or 11 triggers a load.
                    if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                        loadDynamics(false);
                    }
                }
            }
        });

        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            WorldDynamicBean dynamicBean = adapter.getItem(i);
            // Clicks whose index no longer maps to a bean are ignored.
            if(dynamicBean == null){
                return;
            }

            if(view.getId() == R.id.iv_more){
                List<PopupButton> buttons = new ArrayList<>();
                // Report is offered only on other users' posts. Delete is offered when the poster
                // is the current user or when isMyDynamic matches the world owner, so both buttons
                // can appear together.
                if(!UserModel.get().isMyseft(dynamicBean.getUid())){
                    buttons.add(new PopupButton("举报", () -> {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_REPORT_MOMENTS,"举报动态-区分-动态广场");
                        Navigator.openUserReport(getActivity(),dynamicBean.getUid(),"DYNAMIC_SQUARE");
                    }));
                }
                if(UserModel.get().isMyseft(dynamicBean.getUid()) || isMyDynamic(dynamicBean)){
                    // deleteDynamic receives the index as it was clicked and looks the bean up
                    // again itself.
                    buttons.add(new PopupButton("删除", () -> deleteDynamic(i)));
                }
                getDialogManager().showCommonPopupDialog(buttons,"取消");
            }else if(view.getId() == R.id.iv_share){
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_SHARE_MOMENTS,"分享动态-区分-动态广场");
                new DynamicShareHelper(getActivity()).shareDynamic(dynamicBean);
            } else if(view.getId() == R.id.tv_p2p){
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_MOMENT_CHAT_B,"接单动态_私聊_动态广场");
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_MOMENT_CHAT,"接单动态_私聊_私聊按钮");
                NimP2PMessageActivity.start(this.mContext,String.valueOf(dynamicBean.getUid()));
            } else if(view.getId() == R.id.container_work_order){
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_MOMENT_CHAT_B,"接单动态_私聊_动态广场");
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_MOMENT_CHAT,"接单动态_私聊_接单信息");
                NimP2PMessageActivity.start(this.mContext,String.valueOf(dynamicBean.getUid()));
            } else if(view.getId() == R.id.iv_help_work_order){
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_MOMENT_EXPLAIN,"接单动态_说明_广场动态列表");
                new WorkOrderHelpDialog(mContext).show();
            }

        });

        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(() ->loadDynamics(true));

        // The first load replaces any data and starts from page 1 or a null cursor.
        loadDynamics(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_square_dynamic,container,false);
        unbinder = ButterKnife.bind(this,mView);
        // Registered here and unregistered in onDestroyView, so events reach only a fragment whose
        // view exists.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Stops the countdowns the adapter runs before its views go away.
        adapter.cancelAllCountdowns();
        super.onDestroyView();
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicPublishEvent(DynamicPublishEvent event){
        // Only feed type 1 reloads when a post is published or the login user's info loads; the
        // other feeds ignore both events.
        if(squareType == 1){
            loadDynamics(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadLoginUserInfoEvent(LoadLoginUserInfoEvent event){
        if(squareType == 1) {
            loadDynamics(true);
        }
    }

    @Override
    public void onReloadData() {
        loadDynamics(true);
    }

    private void loadDynamics(boolean refresh){
        if(loading){
            return;
        }
        if(refresh){
            // A refresh resets the cursor, the page and the end flag before the request is chosen,
            // so the first page is fetched.
            cursorId = null;
            noMore = false;
            page = 1;
        }
        loading = true;
        Single<WorldDynamicListResult> result;
        if(squareType == 0){
            // The recommended request returns a plain list. Wrapping it in WorldDynamicListResult
            // lets all three feeds share one callback.
            result = SquareModel.get().getRecommendDynamics(page,10).map(new Function<List<WorldDynamicBean>, WorldDynamicListResult>(){
                @Override
                public WorldDynamicListResult apply(List<WorldDynamicBean> worldDynamicBeans) throws Exception {
                    WorldDynamicListResult result = new WorldDynamicListResult();
                    result.setDynamicList(worldDynamicBeans);
                    return result;
                }
            });
        }else if(squareType == 1){
            result = SquareModel.get().getFollowerDynamics(cursorId,10);
        }else{
            result = SquareModel.get().getNewDynamics(cursorId,10);
        }
        result.compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new DontWarnObserver<WorldDynamicListResult>(){
            @Override
            public void accept(WorldDynamicListResult worldDynamicListResult, String err) {
                super.accept(worldDynamicListResult, err);
                // Runs on success and on error alike: it stops the refresh spinner, hides the
                // status view and clears loading before any follow-up load below.
                refreshLayout.setRefreshing(false);
                hideStatus();
                loading = false;
                if (err != null) {
                    hideFooter();
                    toast(err);
                } else {
                    // Page and cursor both advance on every success whatever the type, because
                    // each feed reads only the one it needs.
                    page++;
                    cursorId = String.valueOf(worldDynamicListResult.getNextDynamicId());
                    List<WorldDynamicBean> dynamicBeans = worldDynamicListResult.getDynamicList();
                    // A missing list is treated as empty, so it also ends paging.
                    if(dynamicBeans == null){
                        dynamicBeans = new ArrayList<>();
                    }
                    if (refresh) {
                        adapter.setNewData(dynamicBeans);
                    } else {
                        adapter.addData(dynamicBeans);
                    }
                    if (dynamicBeans.size() > 0) {
                        showFooter();
                    } else {
                        noMore = true;
                        hideFooter();
                        // Only a refresh shows the empty-state view; an empty later page just ends
                        // paging and keeps the rows already shown.
                        if(refresh){
                            showNoData(R.drawable.icon_common_failure,"这里空荡荡的什么都没有~");
                        }
                    }

                    // loading was already cleared above, so this chained call is not blocked. It
                    // repeats until a response is empty or the adapter reports more than 6 rows.
                    if(dynamicBeans.size() > 0 && adapter.getItemCount() <= 6){
                        // 如果数据还不足以充满全屏，则继续信息
                        loadDynamics(false);
                    }
                }
            }
        });
    }

    /**
     * True when the post's world owner uid equals the logged-in uid; false for a null bean.
     */
    private boolean isMyDynamic(WorldDynamicBean dynamicBean){
        if(dynamicBean == null){
            return false;
        }
        return dynamicBean.getWorldUid() == AuthModel.get().getCurrentUid();
    }
}
