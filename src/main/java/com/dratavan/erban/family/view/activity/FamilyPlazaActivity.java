/*
 * Shows every family returned by the plaza request in a two-column grid, refreshed by
 * pull-to-refresh. onRefresh sends GET /family/plaza with the current uid through the private
 * Retrofit interface. RxHelper.handleCommon turns the response into the list the callback
 * receives, and the callback is dropped once the activity is destroyed. Tapping a cell opens
 * FamilyHomeActivity for that family, and the title bar's search icon opens FamilySearchActivity.
 */
package com.dratavan.erban.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.family.view.adapter.FamilyAdapter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 家族广场：所有家族（两列），点击进入家族主页，右上角搜索
 */
public class FamilyPlazaActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private FamilyAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilyPlazaActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_plaza);
        initTitleBar(getString(R.string.family_plaza));
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_family_list_search) {
            @Override
            public void performAction(View view) {
                FamilySearchActivity.start(FamilyPlazaActivity.this);
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new FamilyAdapter(this, null);
        // The family id is read from the adapter's data at tap time, so it follows the last list
        // that was set.
        adapter.setOnItemClickListener((a, view, position) ->
                FamilyHomeActivity.start(this, adapter.getData().get(position).getFamilyId()));
        recyclerView.setAdapter(adapter);

        // setRefreshing(true) only shows the spinner and does not call the listener, so onRefresh
        // is called directly to load the first list.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Also runs on every pull; each call starts a new request, and the spinner stops whatever the
     * outcome.
     */
    @Override
    public void onRefresh() {
        ServiceFactory.create(Api.class).getPlaza(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleCommon())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((list, e) -> {
                    swipeRefreshLayout.setRefreshing(false);
                    // An error shows the network-error status. An empty list shows the no-data
                    // status but keeps the previous rows in the adapter. A non-empty list clears
                    // the status and replaces the rows.
                    if (e != null) {
                        showNetworkErr();
                        toast(e.getMessage());
                    } else if (CollectionUtils.isEmpty(list)) {
                        showNoData();
                    } else {
                        hideStatus();
                        adapter.setNewData(list);
                    }
                });
    }

    /**
     * Retrofit interface that ServiceFactory builds on each refresh; the uid is sent as a query
     * parameter.
     */
    private interface Api {
        @GET("/family/plaza")
        Single<ServiceResult<List<FamilyInfo>>> getPlaza(@Query("uid") long uid);
    }
}
