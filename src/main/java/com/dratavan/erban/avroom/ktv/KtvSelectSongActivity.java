/*
 * Song picker screen. It shows the paged hot-song list from KtvHotSongViewModel, a header count of
 * songs already queued, and entries to the room queue and to search. Tapping a song opens
 * KtvSongDialog to confirm it. The header count is first read from KtvMusicManager's list, then
 * kept current by MusicCountEvent posts observed on the main thread until the activity's lifecycle
 * ends.
 */
package com.dratavan.erban.avroom.ktv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.KtvSelectSongBaseBinding;
import com.dratavan.erban.utils.SessionInfoUtil;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;
import com.dratavan.xchat_android_core.room.ktv.event.MusicCountEvent;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.bus.EventBus;
import com.dratavan.xchat_android_library.utils.ClickUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

@ContentLayout(R.layout.activity_ktv_select_song)
public class KtvSelectSongActivity extends BaseBindingActivity<KtvSelectSongBaseBinding>
        implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private BaseAdapter<MusicInfo> adapter;
    private KtvHotSongViewModel viewModel;

    /**
     * Checks run in order. Super admins are refused with a toast, a second call within 500 ms is
     * dropped, and when onMic is true a user not on a mic gets an explanatory dialog. The screen
     * starts only if all checks pass. With onMic false the mic check is skipped here, but picking
     * a song still requires being on a mic.
     */
    public static void start(Context context, boolean onMic) {
        if (SuperAdminUtil.isSuperAdmin()) {
            ToastUtils.show("超管不能操作");
            return;
        }
        if (ClickUtils.isFastDoubleClick(500L)) {
            return;
        }
        if (!AvRoomDataManager.get().isOnMic(SessionInfoUtil.getCurrentUid2()) && onMic) {
            new DialogManager(context).showOkDialog("只有麦上用户才可以点歌哦~");
            return;
        }
        context.startActivity(new Intent(context, KtvSelectSongActivity.class));
    }

    @Override
    @SuppressLint("CheckResult")
    protected void init() {
        initTitleBar("点歌台");
        viewModel = new KtvHotSongViewModel(mBinding);
        mBinding.setViewModel(viewModel);
        mBinding.setListener(this);
        adapter = new BaseAdapter<>(R.layout.list_item_ktv_select, 18);
        adapter.setOnLoadMoreListener(this, mBinding.recyclerView);
        // Pull-to-refresh is turned off, so the list only grows through load-more.
        mBinding.refreshLayout.setEnabled(false);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(adapter);
        // The first page loads with isLoadMore false; later pages come from onLoadMoreRequested.
        viewModel.loadData(this, false);
        adapter.setOnItemClickListener(this);
        // This initial value covers the time before any MusicCountEvent arrives.
        mBinding.emptyText.setText("已点" + KtvMusicManager.INSTANCE.getMusicList().size());
        EventBus.get().toObservable(MusicCountEvent.class)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<MusicCountEvent>) event -> {
                    mBinding.emptyText.setText("已点" + event.getCount());
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_ktv_song:
                KtvSongListActivity.start(context, true);
                break;
            case R.id.container_search:
                KtvSearchSongActivity.start(context);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        viewModel.loadData(this, true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The mic check is repeated on every tap, regardless of the onMic flag given to start.
        if (ClickUtils.isFastDoubleClick(500L)) {
            return;
        }
        if (!AvRoomDataManager.get().isOnMic(SessionInfoUtil.getCurrentUid2())) {
            getDialogManager().showOkDialog("只有麦上用户才可以点歌喔~");
            return;
        }
        // The dialog runs its own KTV-mode and mic checks again before adding the song.
        KtvSongDialog.newInstance(context, (MusicInfo) adapter.getData().get(position))
                .showSafely();
    }
}
