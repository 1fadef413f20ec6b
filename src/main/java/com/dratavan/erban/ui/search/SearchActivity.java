/*
 * Runs a search screen whose purpose is chosen by the launching intent: plain search, choosing a
 * recipient for a car or headwear, picking a user to invite, or picking one to share a dynamic
 * with. doSearch reads the text box, records the query and asks the presenter to search, and
 * showSearchResult either enters a room at once or fills the result list. A tap on a result's room
 * button enters that room, and other child taps go to sendTo, which acts according to keyType.
 * Recent queries are kept only when show_history is set: they are held in memory while the screen
 * is open and written to per-user preferences in onDestroy.
 */
package com.dratavan.erban.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.decoration.dialog.CarBuyDialog;
import com.dratavan.erban.ui.search.presenter.SearchPresenter;
import com.dratavan.erban.ui.search.view.SearchView;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpacingItemDecoration;
import com.dratavan.erban.utils.StatusBarUtil2;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.im.DynamicImMsg;
import com.dratavan.xchat_android_core.community.im.WorldDynamicAttachment;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.bean.SearchInfo;
import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.AccountUtil;
import com.dratavan.xchat_android_library.utils.LoginHelper;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(SearchPresenter.class)
public class SearchActivity extends BaseMvpActivity<SearchView, SearchPresenter>
        implements SearchView, View.OnClickListener {
    private SearchAdapter searchAdapter;

    protected EditText searchEdit;
    private RecyclerView resultRecycler;
    private TextView searchButton;

    private CarInfo carInfo;
    private HeadWearInfo headWearInfo;

    private View historyContainer;
    private RecyclerView historyRecycler;
    private SearchHistoryAdapter historyAdapter;
    private View clearHistoryButton;
    /**
     * Selects the sendTo branch and the result adapter's mode; initViews reads it once from the
     * intent, defaulting to KEY_SEARCH_NORMAL.
     */
    protected int keyType = KEY_SEARCH_NORMAL;


    /**
     * Set by startForResult; only the value 101 changes anything, adding the family invite slogan
     * to the confirm dialog.
     */
    private int secondOperator = -1;
    /**
     * Gates every history step: loading, recording, showing and saving.
     */
    private boolean showHistory = false;
    /**
     * Most recent first, capped at 20 entries by addToHistory.
     */
    private List<String> historyList = new ArrayList<>(20);

    //清空历史记录
    private void clearHistory() {
        historyContainer.setVisibility(View.GONE);
        historyList.clear();
        historyAdapter.notifyDataSetChanged();
        // Writes the empty value at once because onDestroy saves nothing for an empty list, so
        // without this the old stored history would come back on the next visit.
        SharedPreferenceUtils.put("search_history_" + AuthModel.get().getCurrentUid(), "");
    }

    private void resetState() {
    }


    private void initViews() {
        showHistory = getIntent().getBooleanExtra("show_history", false);
        keyType = getIntent().getIntExtra(KEY_SEARCH_TYPE, KEY_SEARCH_NORMAL);
        secondOperator = getIntent().getIntExtra(KEY_SECOND_OPERATOR, -1);
        if (keyType == KEY_SEARCH_CAR) {
            carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");
        } else if (keyType == KEY_SEARCH_WEAR) {
            headWearInfo = (HeadWearInfo) getIntent().getSerializableExtra("wearInfo");
        }
        // Pushes the top bar down by the status bar height, since setStatusBar makes the status
        // bar translucent and the layout draws beneath it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.ll_top).getLayoutParams();
        layoutParams.topMargin = StatusBarUtil2.getStatusBarHeight(this);
        historyContainer = findViewById(R.id.cl_search_history_container);
        historyRecycler = findViewById(R.id.rv_search_history);
        clearHistoryButton = findViewById(R.id.fl_clear_search_history);
        clearHistoryButton.setOnClickListener(this);
        resultRecycler = findViewById(R.id.recycler_view);
        searchEdit = findViewById(R.id.search_edit);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard search action or a hardware Enter; returning true consumes
                // the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == android.view.KeyEvent.KEYCODE_ENTER)) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        resultRecycler.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new SearchAdapter(this, null);
        searchAdapter.setMode(keyType);
        searchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each row is cast to SearchRoomInfo, so the result list must hold only that type.
                SearchRoomInfo roomInfo = (SearchRoomInfo) adapter.getData().get(position);
                if (view.getId() == R.id.tv_room) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SEARCH_ENTER_ROOM, "搜索结果_进入房间");
                    // The room button enters the room the user is in now, given by
                    // getUserInRoomUid.
                    AVRoomActivity.enterRoom(SearchActivity.this, roomInfo.getUserInRoomUid());
                } else {
                    // Any other child view goes to sendTo, with the uid passed as text in the name
                    // parameter.
                    sendTo(roomInfo.getUid() + "", roomInfo.getAvatar(), roomInfo.getNick());
                }
            }
        });
        resultRecycler.setAdapter(searchAdapter);

        searchButton = findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);

        // History views are built only in history mode; otherwise historyAdapter stays null.
        if (showHistory) {
            setupHistory();
            resetState();
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_clear_text).setOnClickListener(this);
    }

    private void refreshResults() {
        // Clears any empty-state view and the old results, then shows the history block only in
        // history mode and only when it has entries.
        hideStatus();

        if (searchAdapter != null) {
            searchAdapter.setNewData(null);
        }

        if (showHistory) {
            historyContainer.setVisibility(historyList == null || historyList.size() <= 0 ? View.GONE : View.VISIBLE);
        } else {
            historyContainer.setVisibility(View.GONE);
        }
    }

    private void setupHistory() {
        historyAdapter = new SearchHistoryAdapter(historyList);
        // Three columns with zero spacing.
        historyRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        historyRecycler.addItemDecoration(new SpacingItemDecoration(DensityUtil.dp2px(this, 0), DensityUtil.dp2px(this, 0), false));
        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SEARCH_RECENT_SEARCH, "最近搜索记录");
                List<String> strings = adapter.getData();
                // Ignores a stale position. The tapped keyword is put back in the box and searched
                // again, which also moves it to the front of the history.
                if (position < 0 || position >= strings.size()) {
                    return;
                }
                String item = strings.get(position);
                searchEdit.setText(item);
                doSearch();
            }
        });

        historyRecycler.setAdapter(historyAdapter);
        String historyContent = (String) SharedPreferenceUtils.get("search_history_" + AuthModel.get().getCurrentUid(), "");
        // Stored history is one comma-joined string, so "cat,dog" loads as two entries; an empty
        // or missing value hides the history block.
        if (!TextUtils.isEmpty(historyContent)) {
            historyContainer.setVisibility(View.VISIBLE);
            for (String item : historyContent.split(",")) {
                historyList.add(item);
            }
            historyAdapter.notifyDataSetChanged();
        } else {
            historyContainer.setVisibility(View.GONE);
        }
    }

    private void doSearch() {
        String searchText = searchEdit.getText().toString();
        // An empty box shows a prompt toast and resets the screen to its history state instead of
        // searching.
        if (TextUtils.isEmpty(searchText)) {
            ToastUtils.show("请输入搜索内容!");
            refreshResults();
            return;
        }
        // History is hidden while results show. The query is recorded before the keyboard closes
        // and the presenter is called.
        historyContainer.setVisibility(View.GONE);
        addToHistory(searchText);
        LoginHelper.hideKeyboard(this, searchButton);
        getMvpPresenter().search(searchText);
    }

    private void addToHistory(String keyword) {
        if (showHistory) {
            // Removes an earlier copy of the keyword. The break right after the removal stops the
            // for-each loop from going on over a changed list, which would throw
            // ConcurrentModificationException.
            for (String item : historyList) {
                if (item.equals(keyword)) {
                    historyList.remove(keyword);
                    break;
                }
            }

            // New and repeated keywords go to the front: with [a, b, c], searching b gives [b, a,
            // c].
            historyList.add(0, keyword);

            // Trims the tail so that at most 20 entries stay; adding a 21st drops the oldest.
            while (historyList.size() > 20) {
                historyList.remove(20);
            }

            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                doSearch();
                break;
            case R.id.fl_clear_search_history:
                // Clearing needs confirmation; only onOk clears the history.
                getDialogManager().showConfirmDialog((CharSequence) "确定清空搜索记录吗？", (CharSequence) "清空", (CharSequence) "手滑了", new DialogManager.ConfirmListener() {
                    @Override
                    public void onOk() {
                        clearHistory();
                    }
                });
                break;
            case R.id.iv_clear_text:
                // Emptying the box also clears the results and can bring the history block back.
                searchEdit.setText("");
                refreshResults();
                break;
            default:
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves only in history mode and only when the list is non-empty. Entries containing a
        // comma are skipped, because setupHistory would split them into several entries when it
        // reads the string back.
        if (showHistory) {
            if (historyList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (String item : historyList) {
                    if (item.contains(",")) {
                        continue;
                    }
                    sb.append(item).append(",");
                }

                // Drops the trailing comma. If every entry was skipped, nothing is written and the
                // stored value stays as it was.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                    SharedPreferenceUtils.put("search_history_" + AuthModel.get().getCurrentUid(), sb.toString());
                }

            }
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        toast(msg);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil2.setTranslucentStatusBar(getWindow());
        StatusBarUtil2.setStatusBarDarkMode(getWindow(), true);
    }

    public static void startWithCar(Context context, CarInfo carInfo) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(KEY_SEARCH_TYPE, KEY_SEARCH_CAR);
        intent.putExtra("carInfo", carInfo);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    public static void startWithHistory(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("show_history", true);
        context.startActivity(intent);
    }

    public static void startWithHeadWear(Context context, HeadWearInfo headWearInfo) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(KEY_SEARCH_TYPE, KEY_SEARCH_WEAR);
        intent.putExtra("wearInfo", headWearInfo);
        context.startActivity(intent);
    }

    /**
     * Returns under request code 200, carrying EXTRA_TARGET_UID and EXTRA_TARGET_NAME once the
     * user confirms in sendTo.
     */
    public static void startForResult(Activity activity, int type) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(KEY_SEARCH_TYPE, KEY_SEARCH_INVITE);
        intent.putExtra(KEY_SECOND_OPERATOR, type);
        activity.startActivityForResult(intent, 200);
    }

    /**
     * Also uses request code 200; a confirmed share returns RESULT_OK with no data.
     */
    public static void startForShare(Activity activity, DynamicImMsg shareData) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(SearchActivity.KEY_SEARCH_TYPE, SearchActivity.KEY_SEARCH_FOR_SHARE);
        intent.putExtra(SearchActivity.KEY_SHARE_DATA, shareData);
        activity.startActivityForResult(intent, 200);
    }

    @Override
    public void showSearchResult(SearchInfo searchInfo) {
        if (searchInfo != null) {
            if (searchInfo.getSearchType() == 1) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SEARCH_PASSWORD_ENTER_ROOM, "搜索口令_进入房间");
                AVRoomActivity.enterRoomByPassword(this, searchInfo.getRoomUid());
                return;
            } else if (searchInfo.getSearchType() == 0) {
                if (searchInfo.getSearchList() != null && searchInfo.getSearchList().size() > 0) {
                    hideStatus();
                    searchAdapter.setNewData(searchInfo.getSearchList());
                    searchAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
        searchAdapter.setNewData(null);
        showNoData(R.drawable.icon_common_failure, getString(R.string.dearch_no_data));
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    public void sendTo(String name, String avatar, String nick) {
        // Car and headwear modes open the same purchase dialog for the chosen user, with type 4 or
        // 3 and the item taken from the intent; a missing item makes the tap do nothing. Normal
        // mode has no branch here, so its taps do nothing.
        if (keyType == KEY_SEARCH_CAR) {
            if (carInfo == null) {
                return;
            }
            // name holds the uid as text, so it is parsed back to a long.
            long uid = AccountUtil.parseUid(name);
            CarBuyDialog.Builder builder = new CarBuyDialog.Builder();
            builder.setUid(uid);
            builder.setNick(nick);
            builder.setType(4);
            builder.setCarInfo(carInfo);
            CarBuyDialog.Config config = builder.build();
            CarBuyDialog carBuyDialog = new CarBuyDialog(context, getDialogManager(), config);
            carBuyDialog.show();
        } else if (keyType == KEY_SEARCH_WEAR) {
            if (headWearInfo == null) {
                return;
            }
            long uid = AccountUtil.parseUid(name);
            CarBuyDialog.Builder builder = new CarBuyDialog.Builder();
            builder.setUid(uid);
            builder.setNick(nick);
            builder.setType(3);
            builder.setHeadWearInfo(headWearInfo);
            CarBuyDialog.Config config = builder.build();
            CarBuyDialog carBuyDialog = new CarBuyDialog(context, getDialogManager(), config);
            carBuyDialog.show();
        } else if (keyType == KEY_SEARCH_INVITE) {
            // After confirmation, invite mode returns the chosen uid and nick to the caller and
            // closes; cancelling leaves the screen open.
            String slogan = secondOperator == 101 ? getResources().getString(R.string.family_invite_friends_slogan) : "";
            getDialogManager().showConfirmDialog(avatar, nick, slogan, new DialogManager.ConfirmListener() {
                @Override
                public void onOk() {
                    Intent data = new Intent();
                    data.putExtra("EXTRA_TARGET_UID", name);
                    data.putExtra("EXTRA_TARGET_NAME", nick);
                    setResult(RESULT_OK, data);
                    finish();
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (keyType == KEY_SEARCH_FOR_SHARE) {
            //分享
            DynamicImMsg shareData = (DynamicImMsg) getIntent().getSerializableExtra(KEY_SHARE_DATA);
            // The share data is read from the intent on each tap; without it, the tap is ignored.
            if (shareData == null) {
                return;
            }
            getDialogManager().showConfirmDialog((CharSequence) ("确认分享给" + nick + "？"),
                    (DialogManager.ConfirmListener) () -> shareDynamic(shareData, name));
        }
    }

    public void shareDynamic(DynamicImMsg shareData, String uid) {
        // The message is sent asynchronously, and ShareObserver handles the outcome on the main
        // thread. The screen returns RESULT_OK and closes right away, without waiting for the send
        // to finish.
        IMMessage message = WorldDynamicAttachment.createShareMsg(shareData, uid);
        IMNetEaseManager.get().sendMessage(message).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ShareObserver(this, shareData));
        setResult(RESULT_OK);
        finish();
    }

    public static final String KEY_SEARCH_TYPE = "key_type";
    public static final String KEY_SECOND_OPERATOR = "KEY_SECOND_OPERATOR";

    public static final int KEY_SEARCH_NORMAL = 0;
    public static final int KEY_SEARCH_CAR = 1;
    public static final int KEY_SEARCH_WEAR = 2;

    public static final int KEY_SEARCH_INVITE = 4;
    /**
     * Private, so from other classes startForShare is the only way to open this mode.
     */
    private static final int KEY_SEARCH_FOR_SHARE = 6;
    public static final String KEY_SHARE_DATA = "extra_dynamic_data";

}
