/*
 * Shows the weekly family ranking as a single, unpaged list with pull-to-refresh, a divider
 * between rows and a title-bar search button. The rows come from the presenter's
 * loadFamilyRankList Single, which is fetched in two places: from onRefresh when the user pulls,
 * and from onResume while the adapter holds no rows. Both places handle the result the same way. A
 * non-empty list replaces the rows, an empty or null one shows the no-data state, and an error
 * shows the network-error state plus a toast. Tapping a row opens that family's home page by its
 * id.
 */
package com.dratavan.erban.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.family.presenter.FamilyListPresenter;
import com.dratavan.erban.family.view.adapter.FamilyWeeklyRankBoardAdapter;
import com.dratavan.erban.mvp.view.contract.FamilyListView;
import com.dratavan.erban.ui.widget.recyclerview.decoration.ColorDividerDecoration;
import com.dratavan.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.DensityUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

@CreatePresenter(FamilyListPresenter.class)
public class FamilyListActivity extends BaseMvpActivity<FamilyListView, FamilyListPresenter>
        implements FamilyListView, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private FamilyWeeklyRankBoardAdapter adapter;

    /**
     * Nothing is put in the Intent, so the screen takes all of its content from the presenter
     * load.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_list);
        initTitleBar(getString(R.string.family_weekly_rank_board));

        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_family_list_search) {
            @Override
            public void performAction(View view) {
                FamilySearchActivity.start(FamilyListActivity.this);
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The guard adds the divider only when no decoration is attached yet, so the list never
        // gets a second divider stacked on the first.
        if (recyclerView.getItemDecorationCount() == 0) {
            // 16dp is converted to pixels for the screen density and used for both of the last two
            // divider arguments.
            int px = DensityUtil.dip2px(this, 16.0f);
            int color = getResources().getColor(R.color.color_F1F1F1);
            recyclerView.addItemDecoration(new ColorDividerDecoration(color, 0, 1, false, px, px));
        }
        // The adapter starts with no rows, so the first onResume finds its data empty and starts
        // the first load.
        adapter = new FamilyWeeklyRankBoardAdapter(this, null);
        // The lambda's adapter parameter shadows the field; the row at the tapped position is cast
        // to RankingFamilyInfo and its id picks the family to open.
        adapter.setOnItemClickListener((adapter, view, position) -> FamilyHomeActivity.start(this, ((RankingFamilyInfo)adapter.getData().get(position)).getId()));
        // The whole ranking arrives in one response, so there is no next page to request.
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        getMvpPresenter().loadFamilyRankList().subscribe(new SingleObserver<List<RankingFamilyInfo>>() {
            @Override
            public void onSuccess(List<RankingFamilyInfo> rankingFamilyInfos) {
                // The spinner is stopped before the branch so it stops on both the filled and the
                // empty outcome.
                swipeRefreshLayout.setRefreshing(false);
                if(rankingFamilyInfos != null && rankingFamilyInfos.size() > 0) {
                    hideStatus();
                    adapter.setNewData(rankingFamilyInfos);
                    adapter.notifyDataSetChanged();
                }else {
                    showNoData();
                }
            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
                // The exception message is shown as a toast on top of the network-error state.
                showNetworkErr();
                toast(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is added to the activity's composite disposable alongside its
                // other requests.
                mCompositeDisposable.add(d);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The load runs only while no rows are shown, so coming back from a family page keeps the
        // current list, while a resume after an empty or failed load tries again.
        if(CollectionUtils.isEmpty(adapter.getData())) {
            // Calling setRefreshing(true) in code does not fire onRefresh, so the spinner is
            // turned on here and the request is made directly.
            swipeRefreshLayout.setRefreshing(true);
            getMvpPresenter().loadFamilyRankList().subscribe(new SingleObserver<List<RankingFamilyInfo>>() {
                @Override
                public void onSuccess(List<RankingFamilyInfo> rankingFamilyInfos) {
                    swipeRefreshLayout.setRefreshing(false);
                    if(rankingFamilyInfos != null && rankingFamilyInfos.size() > 0) {
                        hideStatus();
                        adapter.setNewData(rankingFamilyInfos);
                        adapter.notifyDataSetChanged();
                    }else {
                        showNoData();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    swipeRefreshLayout.setRefreshing(false);
                    showNetworkErr();
                    toast(e.getMessage());
                }

                @Override
                public void onSubscribe(Disposable d) {
                    mCompositeDisposable.add(d);
                }
            });
        }
    }
}
