/*
 * Lists the user's own headwear in a three-column grid, using HeadWearListViewModel in mine mode.
 * After each load the placeholder with id 0 is removed, and an empty state is shown when nothing
 * remains. Tapping a cell toggles a single selection. The buy button opens a CarBuyDialog, and on
 * success the expiry and status are updated locally. The use button sends changeHeadWear, then
 * rewrites every item's used flag and refreshes the current user info.
 */
package com.dratavan.erban.decoration.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.MyDecorationListBinding;
import com.dratavan.erban.decoration.adapter.MyHeadWearAdapter;
import com.dratavan.erban.ui.BaseClickFragment;
import com.dratavan.erban.ui.EmptyStateFragment;
import com.dratavan.erban.decoration.dialog.CarBuyDialog;
import com.dratavan.erban.store.viewmodel.HeadWearListViewModel;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

@ContentLayout(R.layout.frg_my_decoration_common)
public class MyHeadWearFragment extends BaseBindingFragment<MyDecorationListBinding> {

    private HeadWearListViewModel viewModel;
    private MyHeadWearAdapter adapter;

    public MyHeadWearAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void initiate() {
        viewModel = new HeadWearListViewModel();
        // Mine mode makes the shared view model load the user's own items, whereas the shop
        // fragment scopes it with a uid.
        viewModel.setMine(true);
        mBinding.setViewModel(viewModel);
        adapter = new MyHeadWearAdapter(R.layout.item_my_head_wear, 10);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            // Both buttons take the position rather than the item. buyHeadWear looks the item up
            // with a null check, and useHeadWear looks it up without one.
            switch (view.getId()) {
                case R.id.tv_buy:
                    buyHeadWear(i);
                    break;
                case R.id.tv_used:
                    useHeadWear(i);
                    break;
            }
        });
        // Same toggle as a radio group that can be emptied: the tapped cell flips its flag and all
        // other cells are cleared.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            for (int j = 0; j < adapter.getData().size(); j++) {
                HeadWearInfo carInfo = adapter.getData().get(j);
                if (j == i) {
                    carInfo.selected = !carInfo.selected;
                } else {
                    carInfo.selected = false;
                }
            }
            adapter.notifyDataSetChanged();
        });
        mBinding.refreshLayout.setOnRefreshListener(this::loadHeadWears);
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        int spacing = DensityUtil.dip2px(mContext, 10.0F);
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(spacing, spacing, true));
        loadHeadWears();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void showNoData(View rootView, int imageRes, CharSequence text) {
        if (!checkActivityValid()) return;
        if (rootView == null) return;
        View statusLayout = rootView.findViewById(R.id.status_layout);
        if (statusLayout != null) {
            if (statusLayout.getId() > 0) {
                BaseClickFragment fragment = EmptyStateFragment
                        .newInstanceWithLayout(R.layout.fragment_no_data_large_iv, imageRes, text);
                fragment.setClickListener(getLoadListener());
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(statusLayout.getId(), fragment, "STATUS_TAG");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    private void loadHeadWears() {
        // Unlike the shop, there is no in-flight guard, so a refresh during a load starts a second
        // request. Errors are only printed, and the cleanup below still runs because
        // doAfterTerminate follows both success and error.
        viewModel.loadData(false)
                .compose(bindToLifecycle())
                .doAfterTerminate(() -> {
                    // the placeholder entry with headwear id 0 is not shown
                    List<HeadWearInfo> carInfos = adapter.getData();
                    // Only the first entry with id 0 is removed, and break stops iterating the
                    // list that was just changed.
                    for (HeadWearInfo carInfo : carInfos) {
                        if (carInfo.getHeadwearId() == 0) {
                            carInfos.remove(carInfo);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The empty check runs after the placeholder is removed, so a list holding
                    // only the placeholder shows the empty state.
                    if (CollectionUtils.isEmpty(adapter.getData())) {
                        showNoData(R.drawable.icon_common_failure, "亲爱的用户，你还没有头饰哦!");
                    }
                })
                .subscribe(data -> {
                }, Throwable::printStackTrace);
    }

    private void buyHeadWear(int position) {
        HeadWearInfo headWearInfo = adapter.getItem(position);
        // adapter.getItem returns null for an out-of-range position, and in that case no dialog
        // opens.
        if (headWearInfo == null) return;
        CarBuyDialog.Builder builder = new CarBuyDialog.Builder();
        builder.setHeadWearInfo(headWearInfo);
        builder.setType(1);
        CarBuyDialog.Config config = builder.build();
        CarBuyDialog carBuyDialog = new CarBuyDialog(mContext, getDialogManager(), config);
        carBuyDialog.show();
        carBuyDialog.setCallback(new CarBuyDialog.Callback() {
            @Override
            public void onBuySuccess() {
                // Bought days are added to any time still left. For example, 5 days remaining plus
                // 30 bought gives 35. With 0 or fewer days remaining, the expiry becomes the 30
                // bought.
                if (headWearInfo.getExpireDays() > 0) {
                    headWearInfo.setExpireDays(headWearInfo.getExpireDays() + headWearInfo.getDays());
                } else {
                    headWearInfo.setExpireDays(headWearInfo.getDays());
                }
                headWearInfo.setStatus(1);
                // The item was already changed in place. Setting it back at the captured position
                // and calling notifyItemChanged redraws just that one cell.
                adapter.getData().set(position, headWearInfo);
                adapter.notifyItemChanged(position);
            }
        });
    }

    private void useHeadWear(int position) {
        HeadWearInfo headWearInfo = adapter.getData().get(position);
        Log.i("MyHeadWearFragment", "name:" + headWearInfo.getHeadwearName());
        // using the headwear already in use again takes it off (id 0)
        int headwearId = headWearInfo.isUsed() ? 0 : headWearInfo.getHeadwearId();
        // Results are dropped once the fragment is destroyed. doOnError shows the error message.
        // The empty error consumer in subscribe stops RxJava from passing an unhandled error to
        // its global handler.
        viewModel.changeHeadWear(String.valueOf(headwearId))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .doOnError((Throwable throwable) -> {
                    toast(throwable.getMessage());
                })
                .subscribe(result -> {
                    // Exactly the item matching the sent id is marked used and all others are
                    // cleared. With id 0, no item stays used.
                    for (int j = 0; j < adapter.getData().size(); j++) {
                        if (headwearId == adapter.getData().get(j).getHeadwearId()) {
                            adapter.getData().get(j).setUsed(true);
                        } else {
                            adapter.getData().get(j).setUsed(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Reloads the current user's info after the change. Failures are only printed.
                    UserModel.get().updateCurrentUserInfo().subscribe(info -> {
                    }, Throwable::printStackTrace);
                }, throwable -> {
                });
    }

}
