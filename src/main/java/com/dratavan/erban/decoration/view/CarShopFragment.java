/*
 * Lists shop cars for one owner uid in a two-column paged grid and forwards every item action to
 * the hosting DecorationStoreActivity. initiate builds a CarShopViewModel and binds it. It then
 * wires the adapter's click, load-more and pull-to-refresh callbacks and starts the first load.
 * loadCars is guarded by the shared loading flag, and after each load ends it re-runs
 * setUserVisibleHint so the activity receives the currently selected car. The activity reference
 * is captured in onAttach, and each forwarding call checks it for null first.
 */
package com.dratavan.erban.decoration.view;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.RecyclerFragmentBaseBinding;
import com.dratavan.erban.decor.viewmodel.CarShopViewModel;
import com.dratavan.erban.decoration.adapter.CarShopAdapter;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

@ContentLayout(R.layout.fragment_rexylerview_bind)
public class CarShopFragment extends BaseBindingFragment<RecyclerFragmentBaseBinding> {
    private CarShopAdapter adapter;
    private DecorationStoreActivity storeActivity;
    /**
     * Set by loadCars and cleared only in the observer's accept, so a refresh or load-more that
     * arrives while a request is running is dropped.
     */
    private boolean loading = false;
    private CarShopViewModel viewModel;

    public CarShopAdapter getAdapter() {
        return adapter;
    }

    /**
     * Stores the tab position and the owner uid under KEY_EXTRA_1; initiate reads the position to
     * decide whether the first load forces a visibility sync.
     */
    public static CarShopFragment newInstance(int position, String ownerUid) {
        CarShopFragment fragment = new CarShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("KEY_EXTRA_1", ownerUid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initiate() {
        viewModel = new CarShopViewModel();
        if (getArguments() != null) {
            viewModel.setOwnerUid(getArguments().getString("KEY_EXTRA_1"));
        }
        mBinding.setViewModel(viewModel);
        adapter = new CarShopAdapter(R.layout.item_car_shop, 4, getArguments().getString("KEY_EXTRA_1"));
        // Child-view taps only notify the activity; the try-drive button also passes the CarInfo
        // at the tapped position.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_buy:
                    if (storeActivity != null) {
                        storeActivity.onBuyClick();
                    }
                    break;
                case R.id.tv_get:
                    if (storeActivity != null) {
                        storeActivity.onRedirectClick();
                    }
                    break;
                case R.id.tv_send:
                    // 赠送
                    if (storeActivity != null) {
                        storeActivity.onSendClick();
                    }
                    break;
                case R.id.tv_send_direct:
                    if (storeActivity != null) {
                        storeActivity.onRenewClick();
                    }
                    break;
                case R.id.tv_try_drive:
                    if (storeActivity != null) {
                        storeActivity.showCarEffect((CarInfo) adapter.getData().get(position));
                    }
                    break;
            }
        });

        // Marks the tapped item as selected and redraws every item so both the old and the new
        // selection are rebound, then shows that car in the activity.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
            if (storeActivity != null) {
                storeActivity.showCarInfo((CarInfo) adapter1.getData().get(position));
            }
        });

        adapter.setOnLoadMoreListener(() -> {
            loadCars(true, false);
        });
        mBinding.refreshLayout.setOnRefreshListener(() -> {
            loadCars(false, false);
        });
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        int space = DensityUtil.dip2px(mContext, 10);
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(space, space, true));
        // Position 1 forces visible=true, so after the first load the activity is synced even if
        // the framework has not yet marked this page visible.
        loadCars(false, getArguments().getInt("position") == 1);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a DecorationStoreActivity; any other activity makes this cast throw
        // ClassCastException.
        storeActivity = (DecorationStoreActivity) activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the becoming-visible transition syncs, and the selected index is bounds-checked, so
        // an empty list or a selection of -1 shows nothing.
        if (isVisibleToUser && storeActivity != null) {
            //这个页面可见的时候，同步给activity
            storeActivity.setCarTab(true);
            List<CarInfo> infos = adapter.getData();
            int position = adapter.getSelectedPosition();
            if (!CollectionUtils.isEmpty(infos) &&
                    position < infos.size() && position > -1) {
                storeActivity.showCarInfo(infos.get(position));
            }
        }
    }

    private void loadCars(boolean loadMore, boolean visible) {
        if (loading) return;
        loading = true;
        // doAfterTerminate runs on both success and error and passes visible ||
        // getUserVisibleHint(), so a hidden page that was not forced stays unsynced.
        viewModel.loadData(loadMore)
                .compose(bindToLifecycle())
                .doAfterTerminate(() -> setUserVisibleHint(visible || getUserVisibleHint()))
                .subscribe(new DontWarnObserver<List<CarInfo>>() {
                    @Override
                    public void accept(List<CarInfo> carInfoList, String errorMsg) {
                        super.accept(carInfoList, errorMsg);
                        loading = false;
                    }
                });
    }
}
