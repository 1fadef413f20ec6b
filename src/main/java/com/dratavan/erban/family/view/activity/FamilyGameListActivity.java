/*
 * Shows the family's games in a four-column grid with pull-to-refresh and load-more: the gestures
 * call the presenter's refresh and loadPage, and the results come back through showGames and
 * showGamesError together with their page number. On create it reads the family's simple info and
 * closes the screen when games are switched off for that family. The list is refreshed on every
 * resume. Tapping a game opens its link in a web view, but only while the user belongs to a
 * family.
 */
package com.dratavan.erban.family.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.family.presenter.FamilyGameListPresenter;
import com.dratavan.erban.family.view.adapter.FamilyGameListAdapter;
import com.dratavan.erban.family.mvp.view.FamilyGameListView;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.family.bean.FamilyGameInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

@CreatePresenter(FamilyGameListPresenter.class)
public class FamilyGameListActivity extends BaseMvpActivity<FamilyGameListView, FamilyGameListPresenter> implements FamilyGameListView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FamilyGameListAdapter gameAdapter;

    /**
     * Without a family of the user's own there is nothing to check. The request is bound to the
     * activity until DESTROY, so no result arrives after that; errors are ignored and leave the
     * screen open.
     */
    private void checkGameOpen() {
        if (com.dratavan.xchat_android_core.family.model.FamilyModel.Instance().getMyFamily() == null) {
            return;
        }
        com.dratavan.xchat_android_core.family.model.FamilyModel.Instance().loadFamilySimpleInfo(com.dratavan.xchat_android_core.family.model.FamilyModel.Instance().getMyFamily().getFamilyId())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<FamilyInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(FamilyInfo info) {
                        if (!info.isOpenGame()) {
                            toast("已关闭家族游戏.");
                            finish();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_game_list);
        initTitleBar(getString(R.string.family_games));

        refreshLayout = (SmartRefreshLayout)findViewById(R.id.swipe_refresh);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no network, each gesture ends its indicator at once and makes no request.
                if (!NetworkUtil.isNetAvailable(FamilyGameListActivity.this)) {
                    FamilyGameListActivity.this.refreshLayout.finishLoadMore();
                    return;
                }
                // Load-more is refused until at least one page of games is showing.
                if (CollectionUtils.isEmpty(gameAdapter.getData())) {
                    FamilyGameListActivity.this.refreshLayout.finishLoadMore();
                    return;
                }

                getMvpPresenter().loadPage();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetAvailable(FamilyGameListActivity.this)) {
                    FamilyGameListActivity.this.refreshLayout.finishRefresh();
                    return;
                }
                getMvpPresenter().refresh();
            }
        });

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        // Four games per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        gameAdapter = new FamilyGameListAdapter(this, null);

        View view = LayoutInflater.from(this).inflate(R.layout.layout_search_header,null,false);
        gameAdapter.addHeaderView(view);

        gameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FamilyGameInfo familyGameInfo = (FamilyGameInfo) adapter.getData().get(position);

                // Membership is judged only by whether FamilyModel holds a family for the user.
                if(com.dratavan.xchat_android_core.family.model.FamilyModel.Instance().getMyFamily() != null) {
                    FamilyGameInfo gameInfo = (FamilyGameInfo) adapter.getData().get(position);
                    CommonWebViewActivity.start(FamilyGameListActivity.this, gameInfo.getLink());
                }
                else {
                    toast("没在此家族,不能玩该家族的游戏哦~");
                }
            }
        });
        recyclerView.setAdapter(gameAdapter);
        checkGameOpen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the first page is
        // loaded here and not in onCreate.
        getMvpPresenter().refresh();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FamilyGameListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void showGames(List<FamilyGameInfo> gameInfos, int page) {
        if(!CollectionUtils.isEmpty(gameInfos)){
            // A non-empty result clears any no-data state left by an earlier empty or failed load.
            hideStatus();
            if (page == 1) {
                // Page 1 replaces the grid and ends the refresh indicator; any later page is
                // appended and ends the load-more indicator.
                gameAdapter.setNewData(gameInfos);
                refreshLayout.finishRefresh();
            } else {
                gameAdapter.addData(gameInfos);
                refreshLayout.finishLoadMore();
            }
        } else {
            // An empty first page shows the no-data state, while an empty later page only ends
            // load-more and keeps the games already shown.
            if (page == 1) {
                refreshLayout.finishRefresh();
                showNoData(R.drawable.icon_common_failure, getText(R.string.text_my_master_and_apprentices_no_data));
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void showGamesError(String message, int page) {
        // A failed first page shows the same no-data state as an empty one; a failed later page
        // keeps what is already listed.
        if (page == 1) {
            refreshLayout.finishRefresh();
            showNoData(R.drawable.icon_common_failure, getText(R.string.text_my_master_and_apprentices_no_data));
        } else {
            refreshLayout.finishLoadMore();
        }
        toast(message);
    }
}
