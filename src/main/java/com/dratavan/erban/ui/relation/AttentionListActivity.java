/*
 * Shows the current user's followed users in a swipe-to-refresh RecyclerView, loading 20 entries
 * per page from AttentionModel and adding more pages when the adapter asks for them. Refresh,
 * reload and load-more all share the page field: each one resets or increments it, then calls
 * loadAttentionList. That method captures the page and hands it back to onLoadSucceeded or
 * onLoadFailed, which write it back and choose between first-page and later-page handling. Tapping
 * a row opens that user's profile, and the find action enters the user's current room when one is
 * set.
 */
package com.dratavan.erban.ui.relation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.ui.BaseClickFragment;
import com.dratavan.erban.ui.EmptyStateFragment;
import com.dratavan.erban.ui.relation.adapter.AttentionListAdapter;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionListActivity extends BaseActivity {
    /**
     * Holds this activity so the anonymous listeners can pass it as a Context; it is set in
     * initViews, which must run before initListeners.
     */
    private AttentionListActivity activity;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AttentionListAdapter adapter;
    private List<AttentionInfo> attentionList = new ArrayList<>();
    /**
     * One-based number of the page last requested; refresh and reload reset it to 1, load-more
     * increments it, and the load callbacks overwrite it with the page they handled.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_attention);
        initTitleBar(getString(R.string.my_attention));

        initViews();
        initListeners();
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        activity = this;

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        // The adapter is built on attentionList and created here, so initData, which attaches it
        // to the RecyclerView, has to run after initListeners.
        adapter = new AttentionListAdapter(attentionList);
        adapter.setListener(new AttentionListAdapter.AttentionActionListener() {
            @Override
            public void onEnter(AttentionInfo attentionInfo) {
                UserInfoActivity.IntentLauncher.start(activity, attentionInfo.getUid());
            }

            @Override
            public void onSend(AttentionInfo attentionInfo) {
            }

            @Override
            public void onFind(AttentionInfo attentionInfo) {
                // Only entries whose room info is present can be followed into a room; for others
                // the tap does nothing.
                if (attentionInfo.getUserInRoom() != null) {
                    AVRoomActivity.start(activity, attentionInfo.getUserInRoom().getUid());
                }
            }
        });
        // Passing recyclerView lets the adapter fire this callback when the list scrolls near its
        // end.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadAttentionList();
            }
        }, recyclerView);
    }

    private void initData() {
        recyclerView.setAdapter(adapter);
        showLoading();
        loadAttentionList();
    }

    private void loadAttentionList() {
        // Captures the page at request time so the callback reports the page it actually fetched,
        // even if page changes before the reply arrives.
        final int requestPage = page;
        AttentionModel.get().getAttentionList(AuthModel.get().getCurrentUid(), requestPage, 20)
                .subscribe(new SingleObserver<List<AttentionInfo>>() {
                    @Override
                    public void onSuccess(List<AttentionInfo> attentionInfos) {
                        onLoadSucceeded(attentionInfos, requestPage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadFailed(e.getMessage(), requestPage);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }
                });
    }


    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page = 1;
            loadAttentionList();
        }
    };

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry click on the error or empty state starts again from page 1 and brings
                // back the loading state.
                page = 1;
                showLoading();
                loadAttentionList();
            }
        };
    }

    @Override
    @SuppressLint("ResourceType")
    public void showNoData(int stateRes, CharSequence stateStr) {
        if (!checkActivityValid())
            return;

        View statusView = findViewById(R.id.status_layout);
        // The empty-state fragment is placed only when the layout has a status_layout view with a
        // positive id, because replace needs a container id.
        if (statusView != null && statusView.getId() > 0) {
            BaseClickFragment fragment = EmptyStateFragment.newInstanceWithLayout(R.layout.fragment_no_data_large_iv, stateRes, stateStr);
            fragment.setClickListener(getLoadListener());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(statusView.getId(), fragment, "STATUS_TAG");
            // commitAllowingStateLoss lets the empty state be shown even when the reply arrives
            // after the activity has saved its state, where a plain commit would throw.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * A first-page failure shows the full-screen network error. A later-page failure steps the
     * counter back so the next load-more asks for the same page again: failing on page 3 leaves
     * page at 2, and the next scroll requests 3.
     */
    public void onLoadFailed(String message, int page) {
        this.page = page;
        if (page == 1) {
            swipeRefreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            this.page = page - 1;
            adapter.loadMoreFail();
            toast(message);
        }
    }

    public void onLoadSucceeded(List<AttentionInfo> data, int page) {
        this.page = page;
        if (!CollectionUtils.isEmpty(data)) {
            if (this.page == 1) {
                hideStatus();
                swipeRefreshLayout.setRefreshing(false);
                attentionList.clear();
                adapter.setNewData(data);
                // A first page shorter than the page size of 20 means nothing more is available,
                // so load-more is switched off; for example 12 entries turn it off, while 20 leave
                // it on.
                if (data.size() < 20) {
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.loadMoreComplete();
                adapter.addData(data);
            }
        } else {
            // An empty first page shows the no-followed-users state; an empty later page tells the
            // adapter that the end has been reached.
            if (page == 1) {
                swipeRefreshLayout.setRefreshing(false);
                showNoData(R.drawable.icon_common_failure, getString(R.string.no_attention_text));
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanceledPraise(PraiseEvent event) {
    }
}
