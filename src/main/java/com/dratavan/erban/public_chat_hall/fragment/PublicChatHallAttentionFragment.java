/*
 * Pages the current user's followed accounts into a list, 20 per request, with load-more setting
 * the page number. initiate builds the adapter once and loads page 1. The load-more listener bumps
 * pageIndex and calls loadAttentionList, which captures the page and passes the result to
 * onAttentionLoaded or onLoadFailed. pageIndex is the shared state: page 1 results replace the
 * list or show the empty or error status, and later pages append or end load-more. A failed later
 * page steps pageIndex back so the next load-more asks for the same page again; only onReloadData
 * restarts from page 1.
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
import com.dratavan.erban.public_chat_hall.adapter.PublicChatHallAttentionListAdapter;
import com.dratavan.erban.public_chat_hall.bean.AttentionItem;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PublicChatHallAttentionFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private PublicChatHallAttentionListAdapter adapter;
    /**
     * Backing list handed to the adapter when it is built; cleared when a page 1 result arrives.
     */
    private List<AttentionItem> attentionItems = new ArrayList<>();
    /**
     * 1-based page of the latest request; the page size is fixed at 20 in the request.
     */
    private int pageIndex = 1;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_public_chat_hall_attention;
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onSetListener() {
        // Pull-to-refresh is switched off, so the setRefreshing(false) calls below only make sure
        // no spinner is left showing.
        refreshLayout.setEnabled(false);
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        pageIndex = 1;
        showLoading();
        loadAttentionList();
    }

    private void loadAttentionList() {
        final int requestPage = pageIndex;
        AttentionModel.get()
                .getAttentionList(AuthModel.get().getCurrentUid(), pageIndex, 20)
                .subscribe(new SingleObserver<List<AttentionInfo>>() {
                    @Override
                    public void onSuccess(List<AttentionInfo> attentionInfos) {
                        // The page is taken when the request is made; a result for a page that
                        // is no longer current is dropped.
                        if (requestPage != pageIndex) return;
                        onAttentionLoaded(attentionInfos, requestPage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (requestPage != pageIndex) return;
                        onLoadFailed(e.getMessage(), requestPage);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }
                });
    }

    /**
     * Example: page 3 fails, so pageIndex goes to 2 and the next load-more increments it back to
     * 3; a page 1 failure shows the network error status instead.
     */
    public void onLoadFailed(String error, int index) {
        pageIndex = index;
        if (pageIndex == 1) {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            pageIndex = index - 1;
            adapter.loadMoreFail();
            toast(error);
        }
    }

    /**
     * Example: a first page of 15 rows, fewer than 20, disables load-more; an empty later page
     * ends load-more, and an empty page 1 shows the no-attention status.
     */
    public void onAttentionLoaded(List<AttentionInfo> attentionInfos, int index) {
        pageIndex = index;
        if (!CollectionUtils.isEmpty(attentionInfos)) {
            List<AttentionItem> items = new ArrayList<>();
            for (AttentionInfo favoriteInfo : attentionInfos) {
                AttentionItem item = new AttentionItem();
                item.setAttentionInfo(favoriteInfo);
                items.add(item);
            }
            if (pageIndex == 1) {
                hideStatus();
                refreshLayout.setRefreshing(false);
                // Clears the list the adapter was built with before the new rows are set, so a
                // reload does not keep earlier rows there.
                attentionItems.clear();
                adapter.setNewData(items);
                if (attentionInfos.size() < 20) {
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.loadMoreComplete();
                adapter.addData(items);
            }
        } else {
            if (pageIndex == 1) {
                refreshLayout.setRefreshing(false);
                showNoData(getString(R.string.no_attention_text));
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initiate() {
        // Only the first call creates the adapter and loads page 1; the listeners and setAdapter
        // below run on every call, so a recreated view gets them again.
        if (adapter == null) {
            adapter = new PublicChatHallAttentionListAdapter(attentionItems);
            showLoading();
            loadAttentionList();
        }
        // Toggles the cb_attention box found inside the clicked child view; the position is not
        // used.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            Log.e("PCHAttentionFragment", "onSetListener: on item click in attention fragment---container");
            CheckBox box = view.findViewById(R.id.cb_attention);
            box.setChecked(!box.isChecked());
        });
        adapter.setOnLoadMoreListener(() -> {
            // pageIndex advances before the request, and loadAttentionList captures that new
            // value.
            pageIndex++;
            loadAttentionList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    public static PublicChatHallAttentionFragment newInstance() {
        return new PublicChatHallAttentionFragment();
    }
}
