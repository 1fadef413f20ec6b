/*
 * Shows a pull-to-refresh list of MiniWorldChooseInfo items fetched through WorldChoosePresenter
 * for the byte type passed to newInstance, and hands a tapped item to the registered
 * WorldChooseListener. initiate reads the type, wires the adapter and starts the first load. The
 * presenter answers through showWorldChoices or showMessage, and both use the presenter's page
 * number to tell a first page or refresh from a later page. initiate uses the views that
 * onFindViews looks up, so the views must be found first.
 */
package com.dratavan.erban.community.publish.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.community.publish.presenter.WorldChoosePresenter;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.xchat_android_core.community.bean.MiniWorldChooseInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.DensityUtil;

import java.util.List;

@CreatePresenter(WorldChoosePresenter.class)
public class WorldChooseFragment extends BaseMvpFragment<WorldChooseListView, WorldChoosePresenter> implements WorldChooseListView {

    /**
     * Kind of list asked of the presenter; read from the "type" argument, and 0 when there are no
     * arguments.
     */
    private byte type;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private WorldChooseAdapter adapter;
    /**
     * Receives the chosen item; while it is null, taps on items do nothing.
     */
    private WorldChooseListener listener;

    /**
     * The type goes into the arguments bundle so that initiate can read it back, including after
     * the fragment is recreated.
     */
    public static WorldChooseFragment newInstance(byte type){
        WorldChooseFragment fragment = new WorldChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putByte("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initiate() {
        Bundle arguments = getArguments();
        if(arguments != null){
            type = arguments.getByte("type", (byte) 0);
        }else{
            type = 0;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new WorldChooseAdapter();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                List<MiniWorldChooseInfo> data = baseQuickAdapter.getData();
                // The bounds check keeps a stale click index from reaching data.get.
                if(data.size() > 0 && i < data.size()){
                    MiniWorldChooseInfo worldChooseInfo = data.get(i);
                    if(listener != null){
                        listener.onChoose(worldChooseInfo);
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext,25.0F),false,true));

        // The first load uses refresh true, so the presenter starts from its first page.
        loadWorlds(true);
    }

    @Override
    public void onFindViews() {
        swipeRefreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView = mView.findViewById(R.id.recycler_view);
    }

    private void loadWorlds(boolean refresh) {
        this.getMvpPresenter().loadWorlds(refresh,this.type);
    }

    @Override
    public void showWorldChoices(List<MiniWorldChooseInfo> choices) {
        hideStatus();
        if(adapter == null){
            return;
        }
        // When the batch is empty, the no-data view is shown and the adapter keeps whatever rows
        // it already held, because setNewData is not called.
        if(getMvpPresenter().getPage() <= 1){ //首页 或者 刷新
            swipeRefreshLayout.setRefreshing(false);
            if(choices == null || choices.size() == 0){
                showNoData();
            }else{
                adapter.setNewData(choices);
            }
        }else{
            // A later page is appended. An empty one ends load-more and turns it off until a
            // pull-to-refresh turns it back on in onSetListener.
            adapter.addData(choices);
            if(choices.size() == 0){
                adapter.loadMoreComplete();
                adapter.loadMoreEnd();
                adapter.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        hideStatus();
        // Errors change the screen only on the first page; a failed later page leaves the list and
        // the refresh state as they were.
        if(getMvpPresenter().getPage() <= 1){
            if(swipeRefreshLayout != null){
                swipeRefreshLayout.setRefreshing(false);
            }
            showNoData();
        }
    }


    @Override
    public void onReloadData() {
        super.onReloadData();
        loadWorlds(true);
    }

    @Override
    public void onSetListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Turns load-more back on, since an earlier empty page may have disabled it, then
                // reloads from the first page.
                adapter.setEnableLoadMore(true);
                loadWorlds(true);
            }
        });
    }

    public interface WorldChooseListener{
        /**
         * 表示点击了如何响应动作
         */
        void onChoose(MiniWorldChooseInfo choose);
    }

    /**
     * Returns this so that the call can be chained onto newInstance.
     */
    public WorldChooseFragment setOnWorldChooseListener(WorldChooseListener listener){
        this.listener = listener;
        return this;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.frg_worlds_choose;
    }
}
