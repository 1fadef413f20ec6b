/*
 * Shows a searchable, paged list of shared music and lets the user copy an entry into the local
 * music list. User actions (search, clear, pull to refresh, load more, error retry, resume) go to
 * ShareMusicListPresenter, which calls back into onGetDataSuccess or onGetDataFail with the page
 * number as the action; page 1 replaces the list and later pages append to it. Tapping an item's
 * add button shows a progress dialog and calls addMusicToLocal. Its callbacks redraw the row, hand
 * the new LocalMusicBean to a hosting MusicListActivity and close the dialog. showContent,
 * showEmpty and showError switch which of the list, the empty tip and the error tip is visible.
 */
package com.dratavan.tutu.music.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.utils.InputMethodUtils;
import com.dratavan.tutu.music.activity.MusicListActivity;
import com.dratavan.tutu.music.adapter.ShareMusicListAdapter;
import com.dratavan.tutu.music.presenter.ShareMusicListPresenter;
import com.dratavan.xchat_android_core.music.bean.ShareMusicInfo;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.view.IShareMusicListView;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.SimpleTextWatcher;

import java.util.List;
import java.util.Objects;

/**
 * 共享音乐列表fragment
 */

@CreatePresenter(ShareMusicListPresenter.class)
public class ShareMusicListFragment
        extends BaseMvpFragment<IShareMusicListView, ShareMusicListPresenter>
        implements IShareMusicListView, View.OnClickListener {

    /**
     * Filled in by ShareMusicListFragment_ViewBinding when ButterKnife.bind runs in onCreateView,
     * so these views are null before that call.
     */
    @BindView(R.id.et_search)
    EditText searchInput;
    @BindView(R.id.iv_delete)
    ImageView clearView;
    @BindView(R.id.tv_search)
    TextView searchBtn;
    @BindView(R.id.srf_share_music)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_share_music)
    RecyclerView recyclerView;
    @BindView(R.id.tv_tips_empty)
    TextView tipsEmptyView;
    @BindView(R.id.tv_tips_error)
    TextView tipsErrorView;

    /**
     * Created in onFindViews; the presenter callbacks and refresh listeners below read it, so they
     * assume that method has run.
     */
    private ShareMusicListAdapter adapter;

    /**
     * Keyword reused by refresh, load more, error retry and onResume; only the search button and
     * the clear icon change it, so typing alone does not change what is requested.
     */
    private String searchKeyword = "";

    /**
     * Closes the progress dialog that the add button opens; the isDialogShowing check lets it be
     * called when no dialog is open.
     */
    private void hideLoadingDialog() {
        if (getDialogManager().isDialogShowing()) {
            getDialogManager().dismissDialog();
        }
    }

    public static ShareMusicListFragment newInstance() {
        return new ShareMusicListFragment();
    }

    @Override
    public void initiate() {

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_share_music_list;
    }

    /**
     * Each of these three keeps exactly one of the list area, the empty tip and the error tip
     * visible; showEmpty and showError hide the refresh layout, so showContent must run again
     * before the list can be seen.
     */
    public void showContent() {
        tipsEmptyView.setVisibility(View.GONE);
        tipsErrorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    public void showEmpty() {
        tipsEmptyView.setVisibility(View.VISIBLE);
        tipsErrorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
    }

    public void showError() {
        tipsEmptyView.setVisibility(View.GONE);
        tipsErrorView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAddFail(ShareMusicInfo sMusicInfo, Throwable e) {
        // The row keeps its old look because the presenter sets the in-local flag only on success;
        // the dialog opened by the add button is closed here too.
        toast("添加失败:" + e.getMessage());
        hideLoadingDialog();
    }

    @Override
    public void onAddSuccess(ShareMusicInfo sMusicInfo, LocalMusicBean localMusicBean) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ROOM_MY_LIBRARY_ADD_MUSIC, "添加共享音乐");
        // The presenter has already set the in-local flag on the same object the adapter holds, so
        // finding its position by musicId and notifying that row is enough to redraw it. Only the
        // first matching row is updated, and the host is told only when it is a MusicListActivity.
        for (int i = 0; i < adapter.getData().size(); i++) {
            ShareMusicInfo info = adapter.getData().get(i);
            if (info.getMusicId() == sMusicInfo.getMusicId()) {
                adapter.notifyItemChanged(i);
                if (getActivity() instanceof MusicListActivity) {
                    ((MusicListActivity) getActivity()).addLocalMusic(localMusicBean);
                }
                break;
            }
        }
        hideLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing empties both the field and the stored keyword, then reloads from page 1
            // with an empty keyword.
            case R.id.iv_delete:
                searchInput.getText().clear();
                searchKeyword = "";
                getMvpPresenter().restartSearch(searchKeyword);
                break;
            case R.id.tv_search:
                String key = searchInput.getText().toString();
                // An empty field is rejected with a toast and nothing is requested, so the search
                // button never stores an empty keyword.
                if (TextUtils.isEmpty(key)) {
                    toast("请输入内容");
                } else {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ROOM_SHARING_MUSIC_SEARCH, "共享音乐-搜索");
                    searchKeyword = key;
                    InputMethodUtils.hideKeyboard(getContext(), searchInput);
                    getMvpPresenter().restartSearch(searchKeyword);
                }
                break;
            case R.id.tv_tips_error:
                // Retrying restarts at page 1 with the current keyword; the error tip gives way to
                // the list on a non-empty result or to the empty tip otherwise.
                getMvpPresenter().restartSearch(searchKeyword);
                break;
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to follow the base class inflating the layout, since ButterKnife looks the
        // views up inside the returned view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onFindViews() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener(){

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Every early return must call finishLoadMore, or the load-more indicator keeps
                // spinning. Load more is refused offline and while the list is empty, since there
                // is no first page to continue from; otherwise search uses the presenter's page
                // counter, which already points at the next page.
                if (!NetworkUtil.isNetAvailable(getContext())) {
                    ShareMusicListFragment.this.refreshLayout.finishLoadMore();
                    return;
                }
                if (CollectionUtils.isEmpty(adapter.getData())) {
                    ShareMusicListFragment.this.refreshLayout.finishLoadMore();
                    return;
                }
                getMvpPresenter().search(searchKeyword);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1; offline it only stops the refresh indicator and
                // keeps the current rows.
                if (!NetworkUtil.isNetAvailable(getContext())) {
                    ShareMusicListFragment.this.refreshLayout.finishRefresh();
                    return;
                }
                getMvpPresenter().restartSearch(searchKeyword);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new ShareMusicListAdapter();
        recyclerView.setAdapter(adapter);
        // The lambda's adapter parameter shadows the field. The progress dialog opened here is
        // closed by onAddSuccess or onAddFail.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            ShareMusicInfo info = (ShareMusicInfo) adapter.getItem(position);
            switch (view.getId()) {
                case com.netease.nim.uikit.R.id.add_btn:
                    getDialogManager().showProgressDialog(getContext());
                    getMvpPresenter().addMusicToLocal(info);
                    break;
                default:
                    break;
            }
        });
        recyclerView.requestFocus();
        clearView.setVisibility(View.GONE);
        // highlight the last four characters of the error tip
        SpannableStringBuilder ssb = new SpannableStringBuilder(tipsErrorView.getText());
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.appColor));
        // With an error text of 10 characters the span covers indices 6 to 10;
        // SPAN_INCLUSIVE_EXCLUSIVE colours text later inserted at index 6 but not text appended at
        // the end.
        ssb.setSpan(fcs, tipsErrorView.getText().length() - 4, tipsErrorView.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tipsErrorView.setText(ssb);
        // Starts with the list visible and empty; the first data is requested by restartSearch in
        // onResume.
        showContent();

        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ROOM_SHARING_MUSIC, "共享音乐");
    }

    @Override
    public void onGetDataFail(String msg) {
        if (getDialogManager().isDialogShowing()) {
            getDialogManager().dismissDialog();
        }
        // Both indicators are finished because the failing request may have come from either
        // refresh or load more. showError then hides the list even when only a later page failed.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        toast(msg);
        showError();
    }

    @Override
    public void onGetDataSuccess(List<ShareMusicInfo> data, int action) {
        // action is the page number the presenter requested: 1 replaces the adapter's data and any
        // other value appends. An empty page 1 clears the list and shows the empty tip, while an
        // empty later page only stops load more and leaves the rows as they are. For example, page
        // 1 with 20 rows replaces the list, and a page 2 with no rows just ends the spinner.
        if (!CollectionUtils.isEmpty(data)) {
            showContent();
            if (action == 1) {
                adapter.setNewData(data);
                refreshLayout.finishRefresh();
            } else {
                adapter.addData(data);
                refreshLayout.finishLoadMore();
            }
        } else {
            if (action == 1) {
                refreshLayout.finishRefresh();
                adapter.setNewData(null);
                showEmpty();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 with the stored keyword, and this also recomputes each
        // item's in-local flag from the database.
        getMvpPresenter().restartSearch(searchKeyword);
    }

    @Override
    public void onSearchSongSuccess(List<ShareMusicInfo> data, int action) {
        if (!CollectionUtils.isEmpty(data)) {
            showContent();
            if (action == 1) {
                adapter.setNewData(data);
                refreshLayout.finishRefresh();
            } else {
                adapter.addData(data);
                refreshLayout.finishLoadMore();
            }
        } else {
            if (action == 1) {
                refreshLayout.finishRefresh();
                adapter.setNewData(null);
                showEmpty();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void onSetListener() {
        searchInput.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The clear icon is shown only while the field has text; onFindViews starts it
                // hidden to match the empty field.
                clearView.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });
        clearView.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        tipsEmptyView.setOnClickListener(this);
        tipsErrorView.setOnClickListener(this);
    }

    /**
     * Rows are matched by local URI with Objects.equals, so two null URIs also match; only the
     * first match has its flag cleared and is redrawn.
     */
    public void markRemovedFromLocal(LocalMusicBean localMusicBean) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            ShareMusicInfo info = adapter.getData().get(i);
            if (Objects.equals(info.getLocalUri(), localMusicBean.getLocalUri())) {
                info.setInLocalList(false);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

}
