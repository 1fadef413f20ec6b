/*
 * Song search screen for KTV rooms. Typed or tapped keywords run search, which records history
 * through KtvSearchViewModel, shows the result list and asks the view model to load page one;
 * scrolling loads more pages. Saved history is shown as tappable tags in a FlexboxLayout. Tapping
 * a result opens KtvSongDialog only for users on mic. The header count follows MusicCountEvent,
 * and the screen closes itself when an ADD_MUSIC_BY_USER event arrives. Connectivity callbacks
 * swap the list's empty view.
 */
package com.dratavan.erban.avroom.ktv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coorchice.library.SuperTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.reciever.ConnectiveChangedReceiver;
import com.dratavan.erban.databinding.MsgListBinding;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.erban.utils.SessionInfoUtil;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;
import com.dratavan.xchat_android_core.room.ktv.event.KtvEvent;
import com.dratavan.xchat_android_core.room.ktv.event.MusicCountEvent;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.bus.EventBus;
import com.dratavan.xchat_android_library.utils.ClickUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

@ContentLayout(R.layout.activity_ktv_search_song)
public class KtvSearchSongActivity extends BaseBindingActivity<MsgListBinding>
        implements TextWatcher, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, TextView.OnEditorActionListener {
    private BaseAdapter<MusicInfo> adapter;
    private KtvSearchViewModel viewModel;

    /**
     * Tag size: -2 is wrap-content width, 28 dp tall, with 8 dp to the right and 10 dp below each
     * tag.
     */
    private FlexboxLayout.LayoutParams createTagParams() {
        FlexboxLayout.LayoutParams marginLp = new FlexboxLayout.LayoutParams(
                -2, DensityUtil.dp2px(KtvSearchSongActivity.this, 28.0));
        marginLp.setMargins(0, 0, DensityUtil.dp2px(KtvSearchSongActivity.this, 8.0), DensityUtil.dp2px(KtvSearchSongActivity.this, 10.0));
        return marginLp;
    }

    public static void start(Context context) {
        // Returns early when ClickUtils reports a repeat click within 500 ms, so a double tap does
        // not open two screens.
        if (ClickUtils.isFastClick(500)) {
            return;
        }

        Intent intent = new Intent(context, KtvSearchSongActivity.class);
        context.startActivity(intent);
    }

    private SuperTextView createHistoryView(final String text) {
        SuperTextView superTextView = (SuperTextView)
                LayoutInflater.from(context).inflate(R.layout.item_ktv_search_history, null);
        superTextView.setText(text);
        superTextView.setMaxLines(1);
        // Tapping a tag puts its text in the input, moves the cursor to the end and runs the same
        // search as typing it.
        superTextView.setOnClickListener(v -> {
            mBinding.inputEdit.setText(text);
            mBinding.inputEdit.setSelection(mBinding.inputEdit.getText().toString().length());
            search(text);
        });
        return superTextView;
    }

    private void search(String text) {
        // Empty input shows a toast and leaves the screen unchanged.
        if (TextUtils.isEmpty(text)) {
            toast("请输入搜索关键字~");
            return;
        }
        hideIME();

        mBinding.recyclerView.setVisibility(View.VISIBLE);
        mBinding.bottomBar.setVisibility(View.GONE);
        // A new tag is added only when addHistory returns true; otherwise the keyword is searched
        // without touching the tag list.
        if (viewModel.addHistory(text)) {
            if (mBinding.emptyImage.getVisibility() == View.INVISIBLE)
                mBinding.emptyImage.setVisibility(View.VISIBLE);
            // Keeps at most 12 tags on screen: the last one is dropped before the new tag goes in
            // at the front, so 12 stays 12.
            if (mBinding.tagLayout.getChildCount() == 12) {
                mBinding.tagLayout.removeViewAt(11);
            }
            mBinding.tagLayout.addView(createHistoryView(text), 0, createTagParams());
        }
        viewModel.setKeyword(text);
        // false asks for a fresh first page; onLoadMoreRequested passes true for paging.
        viewModel.loadData(KtvSearchSongActivity.this, false);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the input hides results and brings back the bottom bar; non-empty edits change
        // nothing until a search runs.
        if (TextUtils.isEmpty(s.toString())) {
            mBinding.recyclerView.setVisibility(View.GONE);
            mBinding.bottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void change2NoConnection() {
        super.change2NoConnection();
        if (adapter != null) {
            // Empty view variant 1 is used while offline; both connected callbacks restore variant
            // 4, the one set in init.
            adapter.setEmptyView(KtvHelper.createEmptyView(context, 1));
        }
    }

    @Override
    public void connectiveMobileData() {
        connectiveWifi();
    }

    @Override
    public void connectiveWifi() {
        if (adapter != null) {
            adapter.setEmptyView(KtvHelper.createEmptyView(context, 4));
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        initTitleBar("点歌台");
        viewModel = new KtvSearchViewModel(mBinding);
        mBinding.setViewModel(viewModel);
        mBinding.setClickListener(this);
        // Pull-to-refresh is off; results only change through search and load-more.
        mBinding.refreshLayout.setEnabled(false);
        mBinding.inputEdit.addTextChangedListener(this);
        adapter = new BaseAdapter<>(R.layout.list_item_ktv_search, 18);
        adapter.setOnLoadMoreListener(this, mBinding.recyclerView);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mBinding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setEmptyView(KtvHelper.createEmptyView(context, 4));
        mBinding.inputEdit.setOnEditorActionListener(this);
        // With no history, the empty image is made INVISIBLE; search checks for INVISIBLE to show
        // it again when the first tag is added.
        if (viewModel.getHistory().size() == 0) {
            mBinding.emptyImage.setVisibility(View.INVISIBLE);
        } else {
            for (String text : viewModel.getHistory()) {
                mBinding.tagLayout.addView(createHistoryView(text), createTagParams());
            }
        }
        // Starts from the manager's current queue size; the MusicCountEvent subscription below
        // keeps it up to date.
        mBinding.submitText.setText("已点" + KtvMusicManager.INSTANCE.getMusicList().size());
        // Both subscriptions are bound to the activity lifecycle, so they end with the screen.
        EventBus.getDefault().observe(KtvEvent.class).compose(bindToLifecycle())
                .filter((Predicate<KtvEvent>) ktvEvent -> ktvEvent.getType() == KtvEvent.ADD_MUSIC_BY_USER)
                .subscribe((Consumer<KtvEvent>) ktvEvent -> finish());
        EventBus.getDefault().observe(MusicCountEvent.class).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<MusicCountEvent>) musicCountEvent ->
                        mBinding.submitText.setText("已点" + musicCountEvent.getCount())
                );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                search(mBinding.inputEdit.getText().toString());
                break;
            case R.id.ib_clear_edt:
                mBinding.inputEdit.setText("");
                break;
            case R.id.iv_clear_history:
                mBinding.tagLayout.removeAllViews();
                mBinding.emptyImage.setVisibility(View.INVISIBLE);
                // Clears the saved history as well as the tags on screen.
                SharedPreferenceUtils.remove("ktv_history");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so connectivity callbacks only reach a live
        // activity.
        ConnectiveChangedReceiver.getInstance().registerConnectiveChange(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConnectiveChangedReceiver.getInstance().unRegisterConnectiveChange(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Search, done, send, or a hardware Enter key-down all run the search and consume the
        // action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
            search(mBinding.inputEdit.getText().toString());
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtils.isFastClick(500)) {
            return;
        }

        // Only users on mic may choose a song; everyone else gets an OK dialog instead of the song
        // dialog.
        if (AvRoomDataManager.get().isOnMic(SessionInfoUtil.getCurrentUid())) {
            KtvSongDialog.newInstance(context, this.adapter.getData().get(position))
                    .showSafely();
        } else {
            getDialogManager().showOkDialog((CharSequence) "只有麦上用户才可以点歌哦~");
        }
    }

    @Override
    public void onLoadMoreRequested() {
        viewModel.loadData(KtvSearchSongActivity.this, true);
    }
}
