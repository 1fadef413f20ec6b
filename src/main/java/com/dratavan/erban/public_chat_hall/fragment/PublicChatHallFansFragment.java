/*
 * Pages the current user's fans into a list, 20 per request. initiate creates the adapter once and
 * loads page 1, and load-more increments pageIndex and calls loadFansList. Each result goes to
 * onFansLoaded or onLoadFailed with the page captured when the request was made. Results are
 * applied without checking whether pageIndex has moved on since the request. A failed later page
 * steps pageIndex back; onReloadData restarts from page 1.
 */
package com.dratavan.erban.public_chat_hall.fragment;

import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.public_chat_hall.adapter.PublicChatHallFansViewAdapter;
import com.dratavan.erban.public_chat_hall.bean.FansItem;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.FansInfo;
import com.dratavan.xchat_android_core.user.bean.FansListInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PublicChatHallFansFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private PublicChatHallFansViewAdapter adapter;
    private int pageIndex = 1;
    /**
     * Backing list given to the adapter when it is created; cleared on each page 1 result.
     */
    private List<FansItem> fansItems = new ArrayList<>();


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onSetListener() {
        // Pull-to-refresh is disabled; reloads come only through onReloadData.
        refreshLayout.setEnabled(false);
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        pageIndex = 1;
        showLoading();
        loadFansList();
    }

    /**
     * Sets pageIndex to the page the request was made for, then replaces rows for page 1 or
     * appends them for later pages.
     */
    public void onFansLoaded(FansListInfo fansListInfo, int index) {
        pageIndex = index;
        // Each fan is wrapped one-to-one in a FansItem, so items.size() equals the size of the
        // fans list used for the 20-row check.
        if (!CollectionUtils.isEmpty(fansListInfo.getFansList())) {
            List<FansItem> items = new ArrayList<>();
            for (FansInfo fansInfo : fansListInfo.getFansList()) {
                FansItem item = new FansItem();
                item.setFansInfo(fansInfo);
                items.add(item);
            }
            if (pageIndex == 1) {
                hideStatus();
                refreshLayout.setRefreshing(false);
                fansItems.clear();
                adapter.setNewData(items);
                // Example: 12 fans on page 1 is fewer than 20, so load-more is disabled and no
                // page 2 request follows.
                if (items.size() < 20) {
                    adapter.setEnableLoadMore(false);
                }
                // On page 1 load-more is also marked complete after the new data is set.
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreComplete();
                adapter.addData(items);
            }
        } else {
            if (pageIndex == 1) {
                refreshLayout.setRefreshing(false);
                showNoData(getString(R.string.no_fan_text));
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    private void loadFansList() {
        final int page = pageIndex;
        AttentionModel.get()
                .getFansList(AuthModel.get().getCurrentUid(), pageIndex, 20)
                .subscribe(new SingleObserver<FansListInfo>() {
                    @Override
                    public void onSuccess(FansListInfo datas) {
                        // The page number is taken when the request is made, not when the
                        // result arrives.
                        onFansLoaded(datas, page);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadFailed(e.getMessage(), page);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }
                });
    }

    /**
     * Example: page 4 fails, so pageIndex ends at 3 and the next load-more asks for page 4 again;
     * a page 1 failure shows the network error status.
     */
    public void onLoadFailed(String error, int index) {
        pageIndex = index;
        if (pageIndex == 1) {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            adapter.loadMoreFail();
            pageIndex = index - 1;
            toast(error);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext();
    }

    @Override
    public void initiate() {
        // Only the first call creates the adapter and loads page 1; the listeners and setAdapter
        // rerun on every call.
        if (adapter == null) {
            adapter = new PublicChatHallFansViewAdapter(fansItems);
            showLoading();
            loadFansList();
        }
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            Log.e("PCHFansListFragment", "onSetListener: on item click in fans fragment---container");
            // Toggles cb_fans inside the clicked child view; the position is not used.
            CheckBox box = view.findViewById(R.id.cb_fans);
            box.setChecked(!box.isChecked());
        });
        adapter.setOnLoadMoreListener(() -> {
            pageIndex++;
            loadFansList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);

    }

    public static PublicChatHallFansFragment newInstance() {
        return new PublicChatHallFansFragment();
    }

}
