/*
 * Paged two-column grid of KTV rooms for one list type, taken from the fragment arguments. Loads
 * run through KtvRoomListViewModel, and after each load the fragment shows or clears the no-data
 * state according to the adapter's item count. Network-change callbacks from
 * ConnectiveChangedReceiver swap the adapter's empty view between the network-error and
 * no-room-singing placeholders. Tapping a room opens it by the room owner's uid.
 */
package com.dratavan.erban.avroom.ktv;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.databinding.MsListBinding;
import com.dratavan.erban.reciever.ConnectiveChangedReceiver;
import com.dratavan.xchat_android_core.room.ktv.bean.KtvRoomInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

@ContentLayout(R.layout.fragment_recycler_view_bind_no_bg)
public class KtvRoomListFragment extends BaseBindingFragment<MsListBinding>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private BaseAdapter<KtvRoomInfo> adapter;
    private KtvRoomListViewModel viewModel;

    /**
     * doFinally runs after both success and error, so the status view ends up matching whatever
     * the adapter holds. bindToLifecycle ties the request to the fragment's lifecycle.
     */
    private void loadData(boolean isLoadMore) {
        viewModel.loadData(isLoadMore)
                .compose(bindToLifecycle())
                .doFinally(() -> {
                    if (adapter.getItemCount() == 0) {
                        showNoData();
                    } else {
                        hideStatus();
                    }
                }).subscribe();
    }

    /**
     * The type is read back in initiate, where 2 is used if the argument is absent.
     */
    public static KtvRoomListFragment newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        KtvRoomListFragment fragment = new KtvRoomListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter is created in initiate, but the receiver is registered in onCreate. These
     * callbacks can therefore arrive before the adapter exists, and the null checks cover that
     * case.
     */
    @Override
    public void change2NoConnection() {
        super.change2NoConnection();
        if (adapter != null) {
            adapter.setEmptyView(KtvHelper.createEmptyView(getContext(), 1));
        }
    }

    @Override
    public void connectiveMobileData() {
        // Mobile data is handled exactly like Wi-Fi: any reconnection restores the no-room-singing
        // placeholder.
        connectiveWifi();
    }

    @Override
    public void connectiveWifi() {
        if (adapter != null) {
            adapter.setEmptyView(KtvHelper.createEmptyView(getContext(), 3));
        }
    }

    @Override
    public void initiate() {
        int type = getArguments().getInt("type", 2);
        viewModel = new KtvRoomListViewModel(mBinding, type);
        adapter = new BaseAdapter<>(R.layout.list_item_ktv_room, 15);
        // Starts with the no-room-singing placeholder; createEmptyView substitutes the network
        // message if the device is offline.
        adapter.setEmptyView(KtvHelper.createEmptyView(getContext(), 3));
        mBinding.setViewModel(viewModel);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.swipeRefresh.setOnRefreshListener(this);
        loadData(false);
        adapter.setOnLoadMoreListener(this, mBinding.recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            KtvRoomInfo item = (KtvRoomInfo) adapter.getData().get(position);
            AVRoomActivity.start(getActivity(), item.getRoomUid());
        });
    }

    @Override
    public void onReloadData() {
        // Requests a fresh load and shows the loading state; the doFinally in loadData replaces
        // that state once the load ends.
        loadData(false);
        showLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectiveChangedReceiver.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ConnectiveChangedReceiver.getInstance().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh loads with isLoadMore false, while reaching the end of the list loads
        // with true.
        loadData(false);
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(true);
    }
}
