/*
 * Searches mini worlds by keyword and lists the results with pull-to-refresh and paging. A search
 * starts from the keyboard's search or Enter key, the search button, a swipe refresh or a reload;
 * all end in searchFirstPage, which resets pageIndex to 1, stores the keyword and asks the
 * presenter. Results return through showList, which replaces or appends rows, switches load-more
 * on or off by hasMore and advances pageIndex, so scrolling down asks for the next page with the
 * stored keyword. Tapping a result opens that world's guest page.
 */
package com.dratavan.erban.miniworld.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.click.ThrottledItemClickListener;
import com.dratavan.erban.miniworld.adapter.MiniWorldListAdapter;
import com.dratavan.erban.miniworld.presenter.MiniWorldSearchPresenter;
import com.dratavan.erban.mvp.MiniWorldInfoListView;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_library.utils.LoginHelper;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(MiniWorldSearchPresenter.class)
public class MiniWorldSearchActivity extends BaseMvpActivity<MiniWorldInfoListView, MiniWorldSearchPresenter> implements MiniWorldInfoListView, View.OnClickListener {

    private ImageView clearButton;
    private EditText searchEdit;
    private TextView searchButton;
    private RecyclerView resultRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MiniWorldListAdapter adapter;

    /**
     * Top gaps in pixels for the first row and for every later row, set from 27dp and 20dp in
     * initRecyclerView before the decoration can run.
     */
    public int firstItemTopOffset, otherItemTopOffset;

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button shows only while the box has text; the clear button itself sets
            // empty text, which runs this watcher and hides it.
            if (TextUtils.isEmpty(s.toString())) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };

    private void initRecyclerView() {
        firstItemTopOffset = DensityUtil.dip2px(getApplicationContext(), 27.0f);
        otherItemTopOffset = DensityUtil.dip2px(getApplicationContext(), 20f);
        resultRecyclerView = findViewById(R.id.recycler_view);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        resultRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the top edge gets space: position 0 gets firstItemTopOffset (27dp),
                // positions 1, 2 and onward get otherItemTopOffset (20dp); left, right and bottom
                // stay 0.
                outRect.set(0, parent.getChildLayoutPosition(view) == 0 ? firstItemTopOffset : otherItemTopOffset, 0, 0);
            }
        });

        adapter = new MiniWorldListAdapter(new ArrayList<>());
        resultRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ThrottledItemClickListener() {
            @Override
            protected void onThrottledItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the activity's adapter field, not the callback argument; a null item
                // at that position does nothing.
                MiniWorldInfo miniWorldInfo = MiniWorldSearchActivity.this.adapter.getItem(position);
                if (miniWorldInfo == null) {
                    return;
                }
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_VIEW_WORLD_PAGE,
                        "进入小世界客态页:小世界广场");
                // The world id is turned into a string because the guest page's start takes it as
                // text.
                MiniWorldGuestPageActivity.start(MiniWorldSearchActivity.this.context,
                        String.valueOf(miniWorldInfo.getId()));
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the keyword of the last first-page search, together with pageIndex, which
                // showList has already advanced.
                getMvpPresenter().searchMiniWorlds(currentKeyword, pageIndex);
            }
        }, resultRecyclerView);
        // Load-more stays off until showList turns it on from hasMore, so no next-page request can
        // fire before a first page has arrived.
        adapter.setEnableLoadMore(false);
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reruns the first-page search with the box's current text; empty text
                // stops the spinner instead.
                triggerSearch();
            }
        });
    }

    private void initSearchEdit() {
        searchEdit = findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(searchWatcher);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent keyEvent) {
                // Reacts to the keyboard's search action or an Enter key event, whose KeyEvent may
                // be null for plain editor actions; both branches return true, so even an empty
                // query consumes the event after the toast.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null &&
                        keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String keyword = tv.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.show("请输入搜索内容!");
                    } else {
                        LoginHelper.hideSoftKeyboard(MiniWorldSearchActivity.this, searchButton);
                        searchFirstPage(keyword);
                    }
                    return true;
                }
                return false;
            }
        });

        searchButton = findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);

        clearButton = findViewById(R.id.iv_clear_text);
        clearButton.setOnClickListener(this);
        clearButton.setVisibility(View.GONE);
    }

    /**
     * Reads the text from the box at call time; on empty text the spinner must be stopped here,
     * since no showList will come to stop it.
     */
    private void triggerSearch() {
        String keyword = searchEdit.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show("请输入搜索内容!");
            swipeRefreshLayout.setRefreshing(false);
        } else {
            LoginHelper.hideSoftKeyboard(this, searchButton);
            searchFirstPage(keyword);
        }
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        initSwipeRefresh();
        initRecyclerView();
        initSearchEdit();
    }

    /**
     * Next page to request: 1 before any result, then raised by showList after each page it shows.
     */
    private int pageIndex = 1;

    /**
     * Keyword of the latest first-page search; load-more uses this rather than the box text, so
     * typing without searching does not change which query later pages belong to.
     */
    private String currentKeyword = "";

    private void searchFirstPage(String keyword) {
        // Page and keyword are reset before the request so the load-more that follows this search
        // continues from page 2 of this keyword.
        pageIndex = 1;
        currentKeyword = keyword;
        getMvpPresenter().searchMiniWorlds(keyword, pageIndex);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_clear_text) {
            // Setting empty text runs searchWatcher, which hides the clear button again.
            searchEdit.setText("");
        } else if (id == R.id.tv_search) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_SQUARE_SEARCH_WORLD, "世界广场-搜索世界");
            triggerSearch();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_world_search);
        initViews();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        StatusBarLightModes(true);
    }

    @Override
    public void showList(List<MiniWorldInfo> list, boolean isFirstPage, boolean hasMore) {
        // A first page stops the spinner and replaces all rows; a later page closes the load-more
        // state and then appends.
        if (isFirstPage) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            adapter.replaceData(list);
        } else {
            adapter.loadMoreComplete();
            adapter.addData(list);
        }
        // For example searching abc: pageIndex 1, showList(first page, hasMore true) makes it 2
        // with load-more on; scrolling sends abc with page 2; showList(later page, hasMore false)
        // makes it 3 and turns load-more off.
        adapter.setEnableLoadMore(hasMore);
        pageIndex++;
        hideStatus();
    }

    @Override
    public void disableLoadMore() {
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void showNoData() {
        // Supplies the search-specific no-data text, 暂无搜索记录, in place of the base default.
        showNoData(0, "暂无搜索记录");
    }

    @Override
    public void hideLoading() {
        // Here hideLoading switches to the reload status rather than just hiding a loader.
        showReload(-1);
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        // A reload reruns the search with whatever text the box holds now, restarting from page 1.
        triggerSearch();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MiniWorldSearchActivity.class));
    }
}
