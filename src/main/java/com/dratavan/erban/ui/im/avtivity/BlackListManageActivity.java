/*
 * Screen that lists blacklisted users in a vertical RecyclerView. Both onCreate and the reload
 * callback show the loading state and ask the presenter to load the list, and the presenter
 * answers with showBlackList or onLoadError. An empty or null list shows a large empty-state
 * fragment with its own message. A non-empty list hides the status view and replaces the adapter
 * data, and an error shows the network error state with a toast.
 */
package com.dratavan.erban.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.ui.BaseClickFragment;
import com.dratavan.erban.ui.EmptyStateFragment;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

@CreatePresenter(BlackListManagePresenter.class)
public class BlackListManageActivity extends BaseMvpActivity<BlackListManageView, BlackListManagePresenter>
        implements BlackListManageView, View.OnClickListener {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BlacklistAdapter adapter;
    private ImageView backButton;

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance and removes the screens above it
     * instead of stacking a new copy.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BlackListManageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private void initViews() {
        // The loading state is shown first; a later showBlackList or onLoadError call replaces it.
        showLoading();
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new BlacklistAdapter(recyclerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        BlackListManagePresenter blackListManagePresenter = getMvpPresenter();
        // The load is skipped when no presenter has been created.
        if (blackListManagePresenter != null)
            getMvpPresenter().loadBlackList();
    }

    @Override
    public void onLoadError(Throwable e) {
        showNetworkErr();
        toast("获取黑名单失败");
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_black_list_manage);
        initViews();
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        showLoading();
        BlackListManagePresenter blackListManagePresenter = getMvpPresenter();
        if (blackListManagePresenter != null)
            getMvpPresenter().loadBlackList();
    }

    @Override
    public void showBlackList(List<NimUserInfo> data) {
        if (CollectionUtils.isEmpty(data)) {
            showNoData(R.drawable.icon_common_failure, "你的黑名单为空哦!");
        } else {
            hideStatus();
            if (adapter != null) {
                adapter.setNewData(data);
            }
        }
    }

    @Override
    public void showNoData(int icon, CharSequence text) {
        // Returns early if the activity is no longer valid or the layout has no status_layout view
        // with a positive id, because the fragment needs a container id.
        if (!checkActivityValid()) {
            return;
        }
        View statusLayout = findViewById(R.id.status_layout);
        if (statusLayout == null || statusLayout.getId() <= 0) {
            return;
        }
        // Uses the large-image no-data layout; a tap on it goes to getLoadListener().
        BaseClickFragment emptyStateFragment = EmptyStateFragment.newInstanceWithLayout(R.layout
                .fragment_no_data_large_iv, icon, text);
        emptyStateFragment.setClickListener(getLoadListener());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(statusLayout.getId(), emptyStateFragment, "STATUS_TAG");
        // commitAllowingStateLoss lets the replacement run even after the state has been saved,
        // where commit would throw; the fragment may then not be restored.
        transaction.commitAllowingStateLoss();
    }
}
