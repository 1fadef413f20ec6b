/*
 * Shows the logged-in user's fans in a paged list of 20 per page, and passes a tapped fan's uid
 * and nick to the hosting DecorationSendActivity. loadFans requests the page held in currentPage.
 * The first load, reload, pull-to-refresh and login-info events reset it to 1, and the adapter's
 * load-more callback advances it. Each reply goes to showFans or showFansError with the page
 * captured when the request was sent, and both write that page back into currentPage. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.dratavan.erban.ui.user.decorationsend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.FansInfo;
import com.dratavan.xchat_android_core.user.bean.FansListInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 赠送装扮的粉丝界面
 *
 */
public class DecorationSendFansFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Read from the "page_type" argument and left at 0 when no arguments are given; showFans and
     * showFansError act only when the pageType they receive equals this value.
     */
    private int pageType;

    /**
     * Set only when the host activity is a DecorationSendActivity; otherwise it stays null and fan
     * taps do nothing.
     */
    private DecorationSendActivity activity;
    private DSFansViewAdapter adapter;
    private Context context;
    /**
     * 1-based number of the page most recently requested; load-more requests currentPage + 1, and
     * a refresh restarts at 1.
     */
    private int currentPage = 1;

    /**
     * The list the adapter is built with; only a page-1 reply clears and refills it, and later
     * pages are appended through the adapter.
     */
    private List<FansInfo> fansList = new ArrayList<>();
    public static DecorationSendFansFragment newInstance() {
        return new DecorationSendFansFragment();
    }

    /**
     * Sends the request for currentPage at a fixed page size of 20, matching the size test in
     * showFans. The disposable goes into mCompositeDisposable, so disposing that container also
     * drops a pending reply.
     */
    private void loadFans() {
        final int page = currentPage;
        AttentionModel.get()
                .getFansList(AuthModel.get().getCurrentUid(), page, 20)
                .subscribe(new SingleObserver<FansListInfo>() {
                    @Override
                    public void onSuccess(FansListInfo fansListInfo) {
                        // The page is taken from when the request was sent, so a refresh in
                        // between does not change which page the reply is treated as.
                        showFans(fansListInfo, pageType, page);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showFansError(e.getMessage(), pageType, page);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }
                });
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.frg_decoration_send_list;
    }

    @Override
    public void initiate() {
        // The loading state stays up until showFans or showFansError replaces it with the list,
        // the no-data view or the network-error view.
        showLoading();
        loadFans();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DecorationSendActivity) {
            this.activity = (DecorationSendActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context captured here is used by onSetListener to build the LinearLayoutManager.
        context = getContext();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindViews() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        if (bundle != null) {
            this.pageType = bundle.getInt("page_type");
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        // A login-info update reloads from page 1 without showing the loading state, so the
        // current list stays visible until the reply arrives.
        currentPage = 1;
        loadFans();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        // Closes any open dialog, then toasts either the event's error text or the success string.
        getDialogManager().dismissDialog();
        if (event.isFailed()) {
            toast(event.getError());
        } else {
            toast(getString(R.string.fan_success));
        }
    }
    @Override
    public void onReloadData() {
        super.onReloadData();
        // Differs from pull-to-refresh only in that it shows the loading state before requesting
        // page 1.
        currentPage = 1;
        showLoading();
        loadFans();
    }

    @Override
    public void onSetListener() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DSFansViewAdapter(fansList);
        adapter.setOnLoadMoreListener(() -> {
            // The page is advanced before the request is sent. If it fails, showFansError steps
            // back to the page before it.
            currentPage++;
            loadFans();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh requests page 1 again; showFans turns off the spinner on any matching
        // reply, and showFansError turns it off only for page 1.
        refreshLayout.setOnRefreshListener(() -> {
            currentPage = 1;
            loadFans();
        });

        adapter.setClickListener(new DSFansViewAdapter.OnFansClickListener() {
            @Override
            public void onFansClick(FansInfo item) {
                // Taps are ignored when the host is not a DecorationSendActivity.
                if (activity != null){
                    activity.sendDecoration(item.getUid(), item.getNick());
                }
            }
        });
    }
    /**
     * When a reply has no fans, page 1 shows the no-fans view and a later page ends load-more.
     * Otherwise page 1 replaces the whole list and later pages are appended after
     * loadMoreComplete.
     */
    public void showFans(FansListInfo fansListInfo, int pageType, int page) {
        this.currentPage = page;
        if (pageType == this.pageType) {
            refreshLayout.setRefreshing(false);
            if (fansListInfo == null || CollectionUtils.isEmpty(fansListInfo.getFansList())) {
                if (currentPage == 1) {
                    showNoData(getString(R.string.no_fan_text));
                    return;
                } else {
                    adapter.loadMoreEnd(true);
                    return;
                }
            }

            hideStatus();
            if (this.currentPage == 1) {
                fansList.clear();
                List<FansInfo> list = fansListInfo.getFansList();

                fansList.addAll(list);
                adapter.setNewData(fansList);
                // A short first page means there is nothing more to load. For example, 12 fans
                // turns load-more off. Exactly 20 leaves it on, and if page 2 then comes back
                // empty, loadMoreEnd(true) ends it.
                if (list.size() < 20) {
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.loadMoreComplete();
                adapter.addData(fansListInfo.getFansList());
            }
        }
    }
    /**
     * On page 1 this shows the network-error view. On a later page it steps back one page so the
     * next load-more retries the same page. For example, a failed request for page 3 leaves
     * currentPage at 2, and the next scroll asks for 3 again.
     */
    public void showFansError(String error, int pageType, int currentPage) {
        this.currentPage = currentPage;
        if(pageType == this.pageType){
            if(currentPage == 1){
                refreshLayout.setRefreshing(false);
                showNetworkErr();
            }else{
                this.currentPage = currentPage - 1;
                adapter.loadMoreFail();
                toast(error);
            }
        }
    }
}
