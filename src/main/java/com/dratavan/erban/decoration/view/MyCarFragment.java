/*
 * Lists the user's own cars in a three-column grid loaded through CarListViewModel. After each
 * load the placeholder with id 0 is dropped, and an empty state is shown when nothing is left.
 * Tapping a cell toggles a single selection. The buy button hands the car to the CarDecorationView
 * listener, and the use button drives or parks the car through CarModel, then updates the using
 * flags locally. The listener comes from newInstance, or else from onAttach. When the tab becomes
 * visible, the list reloads only if that listener reports needRefresh.
 */
package com.dratavan.erban.decoration.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.MyDecorationListBinding;
import com.dratavan.erban.decoration.adapter.MyCarAdapter;
import com.dratavan.erban.ui.BaseClickFragment;
import com.dratavan.erban.ui.EmptyStateFragment;
import com.dratavan.erban.store.viewmodel.CarListViewModel;
import com.dratavan.erban.ui.widget.LoadingDialog;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

@ContentLayout(R.layout.frg_my_decoration_common)
public class MyCarFragment extends BaseBindingFragment<MyDecorationListBinding> {

    private CarListViewModel viewModel;
    /**
     * This is held in a field, not in the arguments bundle, so a fragment recreated by the system
     * starts with it null; onAttach then takes the host activity when it is a CarDecorationView.
     */
    private CarDecorationView listener;
    private MyCarAdapter adapter;
    private boolean firstLoad = true;

    public static MyCarFragment newInstance(CarDecorationView listener) {
        MyCarFragment fragment = new MyCarFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is used only when newInstance supplied no listener, so a listener given
        // explicitly takes precedence over the activity.
        if (listener == null && context instanceof CarDecorationView) {
            listener = (CarDecorationView) context;
        }
    }

    @SuppressLint("CheckResult")
    private void loadCars() {
        // setUserVisibleHint can call this before initiate has created the view model. This guard
        // makes such early calls do nothing.
        if (viewModel == null) return;
        viewModel.loadData(false)
                .compose(bindToLifecycle())
                .doAfterTerminate(() -> {
                    // the placeholder entry with car id 0 is not shown
                    List<CarInfo> carInfos = adapter.getData();
                    // Only the first entry with id 0 is removed. The break also stops the for-each
                    // from continuing over the list it has just changed.
                    for (CarInfo carInfo : carInfos) {
                        if (carInfo.getCarId() == 0) {
                            carInfos.remove(carInfo);
                            break;
                        }
                    }
                    // The empty check runs after the placeholder is removed, so a list holding
                    // only the placeholder shows the empty state.
                    if (CollectionUtils.isEmpty(adapter.getData())) {
                        showNoData(R.drawable.icon_common_failure, "亲爱的用户，你还没有座驾哦!");
                    }
                    adapter.notifyDataSetChanged();
                })
                .subscribe();
    }

    public MyCarAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onFindViews() {

    }

    @Override
    public void initiate() {
        viewModel = new CarListViewModel();
        mBinding.setViewModel(viewModel);
        adapter = new MyCarAdapter(R.layout.item_car_garage_normal, 4);
        // Buy is skipped when there is no listener. tv_used goes to driveCar, which either
        // switches to this car or parks the current one.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            switch (view.getId()) {
                case R.id.tv_buy:
                    if (listener != null) listener.buyCar(adapter.getItem(i));
                    break;
                case R.id.tv_used:
                    driveCar(adapter.getItem(i));
                    break;
            }
        });
        // At most one car stays selected. Tapping cell 2 selects it and clears all others; tapping
        // cell 2 again deselects it, leaving none selected.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            for (int j = 0; j < adapter.getData().size(); j++) {
                CarInfo carInfo = adapter.getData().get(j);
                if (j == i) {
                    carInfo.selected = !carInfo.selected;
                } else {
                    carInfo.selected = false;
                }
            }
            adapter.notifyDataSetChanged();
        });
        mBinding.refreshLayout.setOnRefreshListener(this::loadCars);
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        int spacing = DensityUtil.dip2px(mContext, 10.0F);
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(spacing, spacing, true));
        loadCars();
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (firstLoad && getUserVisibleHint()) {
            firstLoad = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A reload happens only when the tab becomes visible and the host reports needRefresh.
        // With no listener, becoming visible never reloads the list.
        if (isVisibleToUser && listener != null && listener.needRefresh()) {
            loadCars();
        }
    }

    @Override
    public void showNoData(View rootView, int imageRes, CharSequence text) {
        if (!checkActivityValid()) return;
        if (rootView == null) return;
        View statusLayout = rootView.findViewById(R.id.status_layout);
        if (statusLayout != null) {
            if (statusLayout.getId() > 0) {
                BaseClickFragment fragment = EmptyStateFragment
                        .newInstanceWithLayout(R.layout.fragment_no_data_middle_iv, imageRes, text);
                fragment.setClickListener(getLoadListener());
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(statusLayout.getId(), fragment, "STATUS_TAG");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @SuppressLint("CheckResult")
    private void driveCar(CarInfo carInfo) {
        // driving the car in use again means parking it (id 0)
        int armId = carInfo.isUsing() ? 0 : carInfo.getCarId();
        LoadingDialog loadingDialog = new LoadingDialog(mContext);
        loadingDialog.show();
        CarModel.get().driveThisCar(armId).subscribe((response, throwable) -> {
            // The dialog is dismissed before any outcome is handled, so success and every failure
            // path all close it.
            loadingDialog.dismiss();
            if (response != null && response.isSuccess()) {
                // Refreshes the cached login user info only after the server reports success.
                UserModel.get().onlyUpdateLoginUserInfoCache();
                // The car whose id equals armId is marked in use and every other car is cleared.
                // With armId 0 no listed car stays in use, because the id 0 placeholder was
                // removed at load.
                for (CarInfo car : adapter.getData()) {
                    if (armId == car.getCarId()) {
                        car.setUsing(1);
                    } else {
                        car.setUsing(0);
                    }
                }
                adapter.notifyDataSetChanged();
            } else if (response != null && !response.isSuccess()) {
                ToastUtils.show("驾驶失败: 网络异常！");
            } else if (throwable != null) {
                ToastUtils.show("驾驶失败: 网络异常！");
            } else {
                ToastUtils.show("驾驶失败: 网络异常！");
            }
        });
    }

}
