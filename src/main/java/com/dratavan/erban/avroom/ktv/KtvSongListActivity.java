/*
 * Lists the room's chosen songs and lets the user move one to the top or delete it. init sets up
 * the title, the view model bound to the layout and the list adapter. Each change made through
 * KtvMusicManager, a pull to refresh and the first display all reload the list through the same
 * viewModel.loadData call.
 */
package com.dratavan.erban.avroom.ktv;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.BR;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.KtvListBinding;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

/**
 * The room's song queue: the song being sung first, then the chosen ones, with top and delete
 * for those allowed (see KtvSongListAdapter).
 */
@ContentLayout(R.layout.activity_ktv_song_list)
public class KtvSongListActivity extends BaseBindingActivity<KtvListBinding> {

    private static final String EXTRA_FROM_SELECT = "fromSelect";

    private KtvRoomMusicViewModel viewModel;

    /**
     * fromSelect: opened from the song selection page rather than from the room.
     */
    public static void start(Context context, boolean fromSelect) {
        Intent intent = new Intent(context, KtvSongListActivity.class);
        intent.putExtra(EXTRA_FROM_SELECT, fromSelect);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        initTitleBar("已点歌曲");
        viewModel = new KtvRoomMusicViewModel(mBinding);
        mBinding.setKtvViewModel(viewModel);
        KtvSongListAdapter adapter = new KtvSongListAdapter(R.layout.list_item_ktv_song, BR.musicInfo, new int[0]);
        mBinding.rvList.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvList.setAdapter(adapter);
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
            // The null check covers a click that arrives for a position the adapter no longer
            // holds.
            MusicInfo info = adapter.getItem(position);
            if (info == null) {
                return;
            }
            if (view.getId() == R.id.stv_top) {
                // The request is tied to the activity lifecycle. On success the whole list is
                // fetched again so the new order shows; on failure the error message is toasted
                // and the list is left as it was.
                KtvMusicManager.INSTANCE.popMusic(info).compose(bindToLifecycle())
                        .subscribe(s -> viewModel.loadData(this, false), e -> toast(e.getMessage()));
            } else if (view.getId() == R.id.stv_delete) {
                // Removing a chosen song uses the same reload-or-toast handling as the top action.
                KtvMusicManager.INSTANCE.deleteUserChooseMusic(info).compose(bindToLifecycle())
                        .subscribe(s -> viewModel.loadData(this, false), e -> toast(e.getMessage()));
            }
        });
        mBinding.srlRefresh.setOnRefreshListener(() -> viewModel.loadData(this, false));
        // This is the first load when the screen opens; later loads come from the item actions and
        // the refresh gesture.
        viewModel.loadData(this, false);
    }
}
