/*
 * Lists the current user's community interaction notices as an MVP view, with
 * CommunityNoticePresenter doing the loading and tracking the current page. The presenter's
 * callbacks use that page to decide the outcome: page 1 replaces the list and stops the swipe
 * spinner, later pages append and finish load-more. Warnings and empty results turn into the
 * no-data view and load-more states. A title-bar action clears every notice after a confirmation
 * dialog. Tapping a row's avatar opens that user's profile, and tapping the row opens the related
 * dynamic's detail.
 */
package com.dratavan.erban.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;
import com.dratavan.erban.community.dynamic.view.DynamicDetailActivity;
import com.dratavan.erban.home.adapter.CommunityNoticeAdapter;
import com.dratavan.erban.home.presenter.CommunityNoticePresenter;
import com.dratavan.erban.home.view.CommunityNoticeView;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.bean.CommunityNoticeInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.List;

@CreatePresenter(CommunityNoticePresenter.class)
public class CommunityNoticeAct extends BaseMvpActivity<CommunityNoticeView, CommunityNoticePresenter> implements CommunityNoticeView {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private CommunityNoticeAdapter adapter;

    private Unbinder unbinder;

    public static void start(Context context) {
        Intent intent = new Intent(context, CommunityNoticeAct.class);
        context.startActivity(intent);
    }

    @Override
    public void showTip(String msg) {
        toast(msg);
    }

    @Override
    public void showWarning(String msg) {
        // Only a first-page problem replaces the list with the no-data view. A failure while
        // loading more leaves the items already shown in place.
        if (getMvpPresenter().getPage() == 1)
            showNoData();
        swipeRefreshLayout.setRefreshing(false);
        if (TextUtils.isEmpty(msg)) return;
        // When the message is exactly "无数据" ("no data"), load-more is ended because there is
        // nothing further. Any other non-empty message marks the load-more attempt as failed so it
        // can be retried.
        if (msg.equals("无数据")) {
            if (adapter != null)
                adapter.loadMoreEnd();
        } else {
            if (adapter != null)
                adapter.loadMoreFail();
        }
    }

    @Override
    public void showEmpty() {
        showNoData();
        swipeRefreshLayout.setRefreshing(false);
        if (adapter != null) {
            // Setting null data empties the list before load-more is ended.
            adapter.setNewData(null);
            adapter.loadMoreEnd();
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // The retry click from the status view shows the loading state and asks the presenter to
        // refresh for the current uid.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                getMvpPresenter().refreshData(AuthModel.get().getCurrentUid());
            }
        };
    }

    @Override
    public void showNoticeList(List<CommunityNoticeInfo> list) {
        hideStatus();
        // Page 1 only stops the swipe spinner, and only when the view is bound. Page 2 and beyond
        // finish the pending load-more before appending. For example, on page 2 loadMoreComplete
        // runs and then addData appends the list.
        if (getMvpPresenter().getPage() == 1&&swipeRefreshLayout!=null) {
            swipeRefreshLayout.setRefreshing(false);
        } else if (getMvpPresenter().getPage() > 1) {
            if (adapter != null)
                adapter.loadMoreComplete();
        }
        if (adapter != null) {
            if (getMvpPresenter().getPage() > 1) {
                adapter.addData(list);
            } else {
                adapter.setNewData(list);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_community_notice);
        // Must run before the views are used below. ButterKnife fills swipeRefreshLayout and
        // recyclerView through CommunityNoticeAct_ViewBinding, and they are null until then.
        unbinder = ButterKnife.bind(this);
        // The title reads "全部消息" ("all messages"), and its text action "清空" ("clear") asks for
        // confirmation before the presenter deletes all notices for the current uid.
        initTitleBar("全部消息", new TitleBar.TextAction("清空") {
            @Override
            public void performAction(View view) {
                getDialogManager().showOkCancelDialog("清空后所有互动通知将被删除\n确定清空吗?", "确定", new DialogManager.ConfirmListener() {
                    @Override
                    public void onOk() {
                        getMvpPresenter().clearNotices(AuthModel.get().getCurrentUid());
                    }

                    @Override
                    public void onCancel() {
                        DialogActionG.apply(this);
                    }
                });
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMvpPresenter().refreshData(AuthModel.get().getCurrentUid());
            }
        });

        adapter = new CommunityNoticeAdapter();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMvpPresenter().loadMoreData(AuthModel.get().getCurrentUid());
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<CommunityNoticeInfo> list = adapter.getData();
                // Guards against a tap position that no longer matches the data, such as after the
                // list was cleared or replaced.
                if (list.size()<=0||position>=list.size())return;
                CommunityNoticeInfo noticeInfo = list.get(position);
                if (noticeInfo==null)return;
                switch (view.getId()){
                    case R.id.civ_avatar_community_notice_list:
                        UserInfoActivity.IntentLauncher.start(context, noticeInfo.getUid());
                        break;
                    case R.id.cl_community_notice_list:
                        DynamicDetailActivity.start(CommunityNoticeAct.this,noticeInfo.getDynamicId(),noticeInfo.getWorldId(),4);
                        break;

                }
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        // Starts the first load without showing the swipe spinner. Later pages are requested by
        // the load-more listener above.
        getMvpPresenter().refreshData(AuthModel.get().getCurrentUid());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound view fields, so no callback should touch them after this
        // point.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
