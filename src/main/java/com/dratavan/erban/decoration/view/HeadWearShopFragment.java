/*
 * Shows the headwear shop for one uid as a three-column grid with pull-to-refresh and load-more
 * paging through HeadWearListViewModel. Tapping a cell records it as the adapter's selection and
 * sends that item to the hosting DecorationStoreActivity to preview. The buy, get, send and renew
 * buttons call the matching activity method. A loading flag allows only one request at a time.
 * After each successful load the visibility handler runs again, so a visible tab re-shows its
 * selected item in the activity.
 */
package com.dratavan.erban.decoration.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.RecyclerFragmentBaseBinding;
import com.dratavan.erban.decoration.adapter.HeadWearShopAdapter;
import com.dratavan.erban.store.viewmodel.HeadWearListViewModel;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

/**
 * 功能介绍：头饰配置
 */
@ContentLayout(R.layout.fragment_rexylerview_bind)
public class HeadWearShopFragment extends BaseBindingFragment<RecyclerFragmentBaseBinding> {

    private DecorationStoreActivity activity;
    private HeadWearShopAdapter adapter;
    private HeadWearListViewModel viewModel;
    /**
     * Set when a request starts and cleared only in the observer's accept callback. While it is
     * true, loadData returns at once, so a refresh and a load-more can't run at the same time.
     */
    private boolean loading = false;

    /**
     * Position 0 marks the first tab. initiate passes that as the visibility flag to the first
     * load, so the first tab previews its selection once data arrives, even before any visibility
     * hint comes.
     */
    public static HeadWearShopFragment newInstance(int position, String uid) {
        HeadWearShopFragment fragment = new HeadWearShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    public HeadWearShopAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void initiate() {
        viewModel = new HeadWearListViewModel();
        // The arguments must be present, so create this fragment through newInstance. The same uid
        // scopes both the view model's query and the adapter.
        String uid = getArguments().getString("uid");
        viewModel.setUid(uid);
        mBinding.setViewModel(viewModel);
        adapter = new HeadWearShopAdapter(R.layout.item_head_wear, 10, uid);
        // The lambda's adapter parameter shadows the field. The selection is stored on the field's
        // adapter, which setUserVisibleHint later reads to re-show the item.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            this.adapter.setSelectedPosition(position);
            if (activity != null) {
                activity.showHeadWear((HeadWearInfo) adapter.getData().get(position));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position isn't used here. Each button id maps to one activity call,
                // and tv_send_direct maps to onRenewClick. Clicks before onAttach are ignored
                // because activity is still null.
                switch (view.getId()) {
                    case R.id.tv_buy:
                        if (activity != null) {
                            activity.onBuyClick();
                        }
                        break;
                    case R.id.tv_get:
                        if (activity != null) {
                            activity.onRedirectClick();
                        }
                        break;
                    case R.id.tv_send:
                        if (activity != null) {
                            activity.onSendClick();
                        }
                        break;
                    case R.id.tv_send_direct:
                        if (activity != null) {
                            activity.onRenewClick();
                        }
                        break;
                }
            }
        });
        // Load-more passes true and pull-to-refresh passes false. Both pass false for visibility,
        // so after those loads only the current hint decides whether the selection is re-shown.
        adapter.setOnLoadMoreListener(() -> loadData(true, false));
        mBinding.refreshLayout.setOnRefreshListener(() -> loadData(false, false));
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        int spacing = DensityUtil.dip2px(mContext, 10.0F);
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(spacing, spacing, true));
        loadData(false, getArguments().getInt("position") == 0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a DecorationStoreActivity. Any other host throws
        // ClassCastException when the fragment is attached.
        this.activity = (DecorationStoreActivity) activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this tab becomes visible, the activity is told the car tab isn't active. The
        // selected headwear is previewed again only if the index lies inside the current data. An
        // index of -1 means nothing is selected, and an index past the end can be left over after
        // a reload with fewer items; both are skipped.
        if (isVisibleToUser) {
            if (activity != null) {
                activity.setCarTab(false);
                if (!CollectionUtils.isEmpty(adapter.getData())) {
                    if (adapter.getSelectedPosition() > -1
                            && adapter.getSelectedPosition() < adapter.getData().size()) {
                        activity.showHeadWear(adapter.getData().get(adapter.getSelectedPosition()));
                    }
                }
            }
        }
    }

    /**
     * isLoadMore chooses between the next page and a reload. isVisibleToUser only affects what
     * happens after success. The subscription is tied to the fragment lifecycle.
     */
    private void loadData(boolean isLoadMore, boolean isVisibleToUser) {
        if (loading) return;
        loading = true;
        viewModel.loadData(isLoadMore)
                .compose(bindToLifecycle())
                .doOnSuccess((List<HeadWearInfo> carInfos) -> {
                    // This re-runs the visibility handling with the flag that was given to
                    // loadData, or with the current hint when the tab is already visible.
                    setUserVisibleHint(isVisibleToUser || getUserVisibleHint());
                })
                .subscribe(new DontWarnObserver<List<HeadWearInfo>>() {
                    @Override
                    public void accept(List<HeadWearInfo> carInfos, String msg) {
                        // The flag is cleared after the base observer handles the data, which lets
                        // the next refresh or load-more start.
                        super.accept(carInfos, msg);
                        loading = false;
                    }
                });
    }
}
