/*
 * Shows two room lists: a vertical list of recently entered rooms with a clear action, and a
 * horizontal, paged list of collected rooms. A tap on either list opens that room in
 * AVRoomActivity. PartyContentPresenter loads the data and calls back showHistory, showCollections
 * and onRefreshDone. The refreshing and loadingMore flags tell showCollections which request it is
 * answering, and it resets both after every call. Pull-to-refresh resets the presenter's page and
 * reloads both lists, while load-more requests only the next collections page.
 */
package com.dratavan.erban.home.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.databinding.RoomHistoryBinding;
import com.dratavan.erban.home.adapter.LatelyEnterRoomAdapter;
import com.dratavan.erban.home.adapter.MyCollectionRoomAdapter;
import com.dratavan.erban.home.presenter.PartyContentPresenter;
import com.dratavan.erban.home.view.CollectionHistoryView;
import com.dratavan.erban.ui.widget.marqueeview.MarqueeUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.ItemSpacingDecoration;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.erban.utils.EmptyViewFactory;
import com.dratavan.xchat_android_core.bean.RoomHistoryInfo;
import com.dratavan.xchat_android_core.home.bean.CollectionRoom;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.List;

@CreatePresenter(PartyContentPresenter.class)
public class PartyContentFragment extends BaseMvpFragment<CollectionHistoryView, PartyContentPresenter>
        implements View.OnClickListener, CollectionHistoryView, BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    private LatelyEnterRoomAdapter historyAdapter;
    private MyCollectionRoomAdapter collectionAdapter;

    /**
     * Set by onRefresh and cleared by showCollections, which also ends the refresh animation;
     * showHistory does not touch it.
     */
    private boolean refreshing;
    private boolean loadingMore;
    private RoomHistoryBinding binding;

    public static PartyContentFragment newInstance() {
        return new PartyContentFragment();
    }

    /**
     * Hides the clear button and empties the adapter's list in place, so the adapter's empty view
     * takes over.
     */
    private void clearHistory() {
        binding.clearText.setVisibility(View.GONE);
        historyAdapter.getData().clear();
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Presenter callback; the history shown on screen is emptied when it arrives.
     */
    @Override
    public void onRefreshDone() {
        clearHistory();
    }

    @Override
    public void initiate() {

    }

    /**
     * Asks the presenter to clear the in-room record.
     */
    public void requestData() {
        getMvpPresenter().clearInRoomRecord();
    }

    @Override
    public void showCollections(List<CollectionRoom> list) {
        // There are four cases. Non-empty while loading more appends the page. Non-empty otherwise
        // replaces the list. Empty while loading more disables further loading, for example when
        // the third page comes back with zero rooms. Empty otherwise sets null data so the empty
        // view shows.
        if (refreshing) binding.refreshLayout.finishRefresh();
        if (list != null && list.size() > 0) {
            if (loadingMore) {
                collectionAdapter.loadMoreComplete();
                collectionAdapter.addData(list);
            } else {
                collectionAdapter.setNewData(list);
            }
        } else {
            if (loadingMore) {
                collectionAdapter.setEnableLoadMore(false);
                collectionAdapter.loadMoreComplete();
            } else {
                collectionAdapter.setNewData(null);
            }
        }
        loadingMore = false;
        refreshing = false;
    }

    @Override
    public void showHistory(List<RoomHistoryInfo> list) {
        // A null or empty list hides the clear button and empties the adapter; otherwise the
        // header and clear button are shown. The list is then applied in both cases.
        if (list == null || list.size() == 0) {
            clearHistory();
        } else {
            binding.latelyEnterText.setVisibility(View.VISIBLE);
            binding.clearText.setVisibility(View.VISIBLE);
        }
        historyAdapter.setNewData(list);

    }

    @Override
    public void onClick(View v) {
        // Only clearText is given this listener, so every click asks for confirmation before
        // clearing, with this fragment passed to the dialog listener.
        getDialogManager().showOkCancelDialogWithText("确定清空进房记录吗？", "清空", "手滑了",
                new HomeFragmentDialogListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is attached here, before any of this fragment's load requests, so presenter
        // callbacks have a target.
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void onFindViews() {
        binding = RoomHistoryBinding.bind(mView);
        binding.latelyEnterRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        binding.roomsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.latelyEnterRecycler.setNestedScrollingEnabled(false);
        binding.roomsRecycler.setHasFixedSize(true);
        binding.latelyEnterRecycler.setHasFixedSize(true);

        // 15dp spacing for both lists; the boolean arguments differ between the two decoration
        // types.
        binding.latelyEnterRecycler.addItemDecoration(new SpaceItemDecoration(MarqueeUtil.dip2px(mContext, 15), false, true));
        binding.roomsRecycler.addItemDecoration(new ItemSpacingDecoration(MarqueeUtil.dip2px(mContext, 15), false, false));

        historyAdapter = new LatelyEnterRoomAdapter();
        historyAdapter.openLoadAnimation(3);

        // Binding the adapter to its RecyclerView comes before the empty view and click listener
        // are set.
        historyAdapter.bindToRecyclerView(binding.latelyEnterRecycler);
        historyAdapter.setEmptyView(EmptyViewFactory.createEmptyView(mContext,
                getString(R.string.empty_enter_room), MarqueeUtil.dip2px(mContext, 5)));
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Uses the adapter's item at the tapped position and opens the room by its room uid.
            RoomHistoryInfo item = historyAdapter.getItem(position);
            AVRoomActivity.start(mContext, item.getRoomUid());
        });

        collectionAdapter = new MyCollectionRoomAdapter();
        collectionAdapter.openLoadAnimation(5);

        collectionAdapter.bindToRecyclerView(binding.roomsRecycler);
        // Load-more starts enabled and is turned off by showCollections once an empty page arrives
        // while loading more.
        collectionAdapter.setEnableLoadMore(true);
        collectionAdapter.setEmptyView(EmptyViewFactory.createEmptyView(mContext,
                getString(R.string.empty_follow_room), MarqueeUtil.dip2px(mContext, 20)));
        collectionAdapter.setOnLoadMoreListener(this, binding.roomsRecycler);
        collectionAdapter.setOnItemClickListener((adapter, view, position) -> {
            CollectionRoom collectionRoom = collectionAdapter.getItem(position);
            AVRoomActivity.start(mContext, collectionRoom.getRoomUid());
        });


        binding.clearText.setOnClickListener(this);
        binding.refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // The flag is set before the request so the reply is appended, not replacing the list.
        loadingMore = true;
        getMvpPresenter().loadCollectionRooms();
    }

    @Override
    public void onSetListener() {
        // Initial load of both lists, with no flags set, so the collections reply replaces the
        // adapter's data.
        getMvpPresenter().loadInRoomRecords();
        getMvpPresenter().loadCollectionRooms();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_party_content;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The page is reset before reloading, so collections start again from the first page; the
        // collections reply finishes the refresh animation.
        refreshing = true;
        getMvpPresenter().resetPage();
        getMvpPresenter().loadInRoomRecords();
        getMvpPresenter().loadCollectionRooms();
    }
}
