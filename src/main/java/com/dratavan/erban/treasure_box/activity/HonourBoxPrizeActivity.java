/*
 * Prize list for the honour box, sized from the caller's height and width extras. A
 * PrizeListViewModel built with 2 is bound to the layout, and the adapter uses the honour item
 * layout. loadPrizes runs at start and on each swipe-to-refresh. After every load, whether it
 * succeeds or fails, the adapter's item count decides between the empty state and the list. The
 * close button or chat-room event 2 finishes the page.
 */
package com.dratavan.erban.treasure_box.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.databinding.HonourBoxPrizeBaseBinding;
import com.dratavan.erban.treasure_box.widget.PrizeListViewModel;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

@ContentLayout(R.layout.activity_honour_box_prize)
public class HonourBoxPrizeActivity extends BaseBindingActivity<HonourBoxPrizeBaseBinding> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The activity never sets data on this adapter itself. It only reads the item count after each
     * load.
     */
    private BaseAdapter<PrizeInfo> adapter;
    /**
     * Built with 2, while the plain box prize page builds the same class with 1.
     */
    private PrizeListViewModel viewModel;

    public static void start(Context context, int height, int width) {
        Intent intent = new Intent(context, HonourBoxPrizeActivity.class);
        intent.putExtra("height", height);
        intent.putExtra("width", width);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        ViewGroup.LayoutParams layoutParams = mBinding.getRoot().getLayoutParams();
        layoutParams.width = getIntent().getIntExtra("width", ViewGroup.LayoutParams.MATCH_PARENT);
        // Extras override the defaults. Without them the width fills the parent and the height
        // wraps content.
        layoutParams.height = getIntent().getIntExtra("height", ViewGroup.LayoutParams.WRAP_CONTENT);
        mBinding.getRoot().setLayoutParams(layoutParams);

        viewModel = new PrizeListViewModel(2);
        mBinding.setViewModel(viewModel);

        // 23: data-binding variable id of the list item
        adapter = new BaseAdapter<>(R.layout.list_item_honour_price, 23);
        mBinding.rvList.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvList.setAdapter(adapter);
        // The activity is passed as the refresh listener, so a pull-down calls its onRefresh.
        mBinding.srlRefresh.setOnRefreshListener(HonourBoxPrizeActivity.this);

        loadPrizes(false);
        mBinding.setClickListener(this);

        // Events other than code 2 are filtered out. bindToLifecycle disposes the subscription
        // with the activity.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter((Predicate<RoomEvent>) roomEvent -> roomEvent.getEvent() == 2)
                .subscribe((Consumer<RoomEvent>) roomEvent -> finish());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_close) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh reloads from the start, because it passes false just like the first load.
        loadPrizes(false);
    }

    /**
     * more is always false in this class. doFinally runs after both success and error, so the
     * empty check sees the list as the load left it. For example, 0 items after a failed first
     * load shows the no-data view. The subscribe callbacks ignore both the data and the error.
     */
    private void loadPrizes(boolean more) {
        viewModel.loadData(more)
                .compose(bindToLifecycle())
                .doFinally(() -> {
                    if (adapter.getItemCount() == 0) {
                        showNoData();
                    } else {
                        hideStatus();
                    }
                }).subscribe(data -> {
                }, throwable -> {
                });
    }
}
