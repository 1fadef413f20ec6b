/*
 * Lists the user's saved songs with pull-to-refresh and load-more, above a player bar with
 * play/pause, a progress bar and a volume dialog. The presenter delivers list pages, the song
 * count and delete results through the ILocalMusicListView callbacks. After each load the
 * adapter's data is pushed into PlayerModel, so playback order follows what is on screen. Player
 * state arrives as EventBus events, registered in onCreate and unregistered in onDestroy; these
 * update currentMusic, the row highlight and a one-second RxJava timer that polls RtcEngineManager
 * for the mixing position. onResume asks the presenter to reset each time the page is shown.
 */
package com.dratavan.tutu.music.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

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
import com.dratavan.tutu.music.activity.AddLocalMusicListActivity;
import com.dratavan.tutu.music.activity.MusicListActivity;
import com.dratavan.tutu.music.adapter.LocalMusicListAdapter;
import com.dratavan.tutu.music.presenter.LocalMusicListPresenter;
import com.dratavan.tutu.music.widget.VolumeDialog;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.event.CurrentMusicUpdateEvent;
import com.dratavan.xchat_android_core.music.event.MusicPauseEvent;
import com.dratavan.xchat_android_core.music.event.MusicPlayingEvent;
import com.dratavan.xchat_android_core.music.event.MusicStopEvent;
import com.dratavan.xchat_android_core.music.model.PlayerModel;
import com.dratavan.xchat_android_core.music.view.ILocalMusicListView;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(LocalMusicListPresenter.class)
public class LocalMusicListFragment
        extends BaseMvpFragment<ILocalMusicListView, LocalMusicListPresenter>
        implements ILocalMusicListView, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    @BindView(R.id.music_play_pause_btn)
    ImageView musicPlayPauseBtn;
    @BindView(R.id.song_name)
    TextView songName;
    @BindView(R.id.sb_audio)
    SeekBar sbAudio;
    @BindView(R.id.music_play_pause_layout)
    View musicPlayPauseLayout;

    @BindView(R.id.music_adjust_voice_layout)
    View musicAdjustVoiceLayout;

    private LocalMusicListAdapter adapter;

    @BindView(R.id.tv_empty_option)
    TextView addLocalMusicView;

    @BindView(R.id.tv_share_music_option)
    TextView addShareMusicView;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.in_empty_bg)
    View emptyView;

    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_content)
    View contentView;

    @BindView(R.id.tv_song_num)
    TextView tvSongNum;

    /**
     * -1 means no count has arrived yet, and the label shows 0 in that case.
     */
    private int musicCount = -1;
    private void showEmptyView(boolean isShow) {
        contentView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
    @Override
    public void onFindViews() {
    }
    /**
     * Progress polling subscription; startProgressTimer disposes any earlier one first, so only
     * one runs at a time.
     */
    private Disposable progressTimer;
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_music_list;
    }
    /**
     * cleanProgress resets the bar to 0 of 100, so a stopped player shows an empty bar instead of
     * the last position.
     */
    private void stopProgressTimer(boolean cleanProgress) {
        if (progressTimer != null && !progressTimer.isDisposed()) {
            progressTimer.dispose();
        }
        if (cleanProgress) {
            updateProgress(0, 100);
        }
    }
    private void dismissDialogIfShowing() {
        if (getDialogManager().isDialogShowing()) {
            getDialogManager().dismissDialog();
        }
    }
    private void startProgressTimer() {
        stopProgressTimer(false);
        // Ticks at once and then every second. Work is subscribed on io but observed on the main
        // thread, where the SeekBar is changed. Duration and position are read again on each tick,
        // so the bar's max follows the current track.
        progressTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    int duration = (int) RtcEngineManager.get().getAudioMixingDuration();
                    int position = (int) RtcEngineManager.get().getAudioMixingCurrentPosition();
                    updateProgress(position, duration);
                });
    }
    /**
     * Any negative result is a failure and zero or more starts polling. For example, -3 shows the
     * empty-list toast and any other negative value shows the file-error toast.
     */
    private void handlePlayResult(int result) {
        //-3,  // 播放列表为空
        if (result < 0) {
            if (result == -3) {
                toast("播放列表中还没有歌曲哦！");
            } else {
                toast("播放失败，文件异常");
            }
        } else {
            startProgressTimer();
        }
    }
    public static LocalMusicListFragment newInstance() {
        return new LocalMusicListFragment();
    }
    @Override
    public void onSetListener() {
        musicPlayPauseLayout.setOnClickListener(this);
        musicAdjustVoiceLayout.setOnClickListener(this);
        addLocalMusicView.setOnClickListener(this);
        addShareMusicView.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Every early exit must call finish, or the footer and header would keep spinning.
                if (!NetworkUtil.isNetAvailable(getContext())) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // Load-more is skipped while no rows are shown, so paging never starts before a
                // first page.
                if (CollectionUtils.isEmpty(adapter.getData())) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                getMvpPresenter().loadMusicList();
            }
            @Override
            public void onRefresh(RefreshLayout layout) {
                if (!NetworkUtil.isNetAvailable(getContext())) {
                    refreshLayout.finishRefresh();
                    return;
                }
                // The reset result comes back through onGetListSuccess or onGetListFail, and both
                // of those finish the refresh.
                getMvpPresenter().reset();
            }
        });
    }
    private void updateSongCount() {
        tvSongNum.setText(String.format(Locale.getDefault(), "共%d首歌", musicCount == -1 ? 0 : musicCount));
    }
    /**
     * Called after each load and each delete, so the player's list matches the rows on screen.
     */
    private void syncPlayerList() {
        PlayerModel.get().setLocalMusicBeanList(adapter.getData());
    }
    @Override
    public void initiate() {
        adapter = new LocalMusicListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.notifyDataSetChanged();
        adapter.setListener(new LocalMusicListAdapter.ItemActionListener() {
            @Override
            public void onPlay(LocalMusicBean music, int position) {
                // Compared by reference, so only the exact bean object that is already current is
                // ignored.
                if (currentMusic == music) return;
                getMvpPresenter().play(music, position);
            }
            @Override
            public void onDelete(LocalMusicBean music, int position) {
                getMvpPresenter().deleteMusic(music, position);
                // The progress dialog is closed again in onDeleteSuccess or onDeleteFail.
                getDialogManager().showProgressDialog(getContext());
            }
        });
        // Restores the bar and the row highlight from PlayerModel when the page is built while a
        // song is already loaded, and resumes polling if it is playing.
        currentMusic = PlayerModel.get().getCurrent();
        adapter.setSelectedMusic(currentMusic);
        updateCurrentSong();
        if (PlayerModel.get().getState() == PlayerModel.STATE_PLAY) {
            startProgressTimer();
        }
    }
    private void updateCurrentSong() {
        if (currentMusic != null) {
            songName.setText(currentMusic.getSongName());
            int playerState = PlayerModel.get().getState();
            // The icon depends on state 1, the same value for which onClick calls pause.
            if (playerState == 1) {
                musicPlayPauseBtn.setImageResource(R.drawable.icon_music_play_big);
            } else {
                musicPlayPauseBtn.setImageResource(R.drawable.icon_music_pause_big);
            }
        } else {
            songName.setText("暂无歌曲播放");
            musicPlayPauseBtn.setImageResource(R.drawable.icon_music_pause_big);
        }
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        PlayerModel.get().seekVolume(progress);
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 256 is the request code given to AddLocalMusicListActivity. RESULT_OK resets the list;
        // RESULT_FIRST_USER switches the host to page 1.
        if (requestCode == 256 && resultCode == Activity.RESULT_OK) {
            getMvpPresenter().reset();
        } else if (requestCode == 256 && resultCode == Activity.RESULT_FIRST_USER) {
            if (getActivity() instanceof MusicListActivity) {
                ((MusicListActivity) getActivity()).selectPage(1);
            }
        }
    }
    @Override
    public void onClick(View view) {
        // Player bar button. State 1 pauses and stops polling, state 2 calls play(null), and any
        // other state calls playNext. Both play branches start polling only on a non-negative
        // result.
        switch (view.getId()) {
            case R.id.music_play_pause_layout:
                int playerState = PlayerModel.get().getState();
                if (playerState == 1) {
                    PlayerModel.get().pause();
                    stopProgressTimer(false);
                } else if (playerState == 2) {
                    int result = PlayerModel.get().play(null);
                    handlePlayResult(result);
                } else {
                    //下一首
                    int result = PlayerModel.get().playNext();
                    handlePlayResult(result);
                }
                break;
            case R.id.music_adjust_voice_layout:
                VolumeDialog volumeDialog = new VolumeDialog(getContext());
                volumeDialog.show();
                break;
            case R.id.tv_empty_option: {
                AddLocalMusicListActivity.startForResult(this, 256);
            }
            break;
            case R.id.tv_share_music_option: {
                if (getActivity() instanceof MusicListActivity) {
                    ((MusicListActivity) getActivity()).selectPage(1);
                }
            }
            break;
            default:
                break;

        }
    }
    @Override
    public void onGetListSuccess(List<LocalMusicBean> musicBeans, int page) {
        if (!CollectionUtils.isEmpty(musicBeans)) {
            hideStatus();
            if (page == 1) {
                showEmptyView(false);
                adapter.setNewData(musicBeans);
                refreshLayout.finishRefresh();

            } else {
                adapter.addData(musicBeans);
                refreshLayout.finishLoadMore();
            }
        } else {
            if (page == 1) {
                refreshLayout.finishRefresh();
                showEmptyView(true);
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        // Also runs for empty results, so PlayerModel always gets the adapter's current list.
        syncPlayerList();
    }
    @Override
    public void onGetListFail(String error) {
        // Both are finished because the failed request may have been either a refresh or a
        // load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (getDialogManager().isDialogShowing()) {
            getDialogManager().dismissDialog();
        }
        toast(error);
    }
    private LocalMusicBean currentMusic;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlaying(MusicPlayingEvent event) {
        currentMusic = PlayerModel.get().getCurrent();
        handlePlayResult(0);
        updateCurrentSong();

        adapter.setSelectedMusic(currentMusic);
        adapter.notifyDataSetChanged();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPause(MusicPauseEvent event) {
        currentMusic = PlayerModel.get().getCurrent();
        // Pause keeps currentMusic but stops polling, so the bar stays at its last position.
        stopProgressTimer(false);
        updateCurrentSong();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from the inflated root; every view used later depends on
        // this.
        ButterKnife.bind(this, view);
        return view;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStop(MusicStopEvent event) {
        currentMusic = null;
        // A stop clears the song and sets the bar to zero through stopProgressTimer(true).
        stopProgressTimer(true);
        updateCurrentSong();
    }
    @Override
    public void onDestroy() {
        // The timer is disposed before teardown, so no later tick updates the views.
        stopProgressTimer(false);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentMusicUpdate(CurrentMusicUpdateEvent event) {
        // Only the field is updated; the bar and the highlight change on the next playing, pause
        // or stop event.
        currentMusic = PlayerModel.get().getCurrent();
    }
    @Override
    public void onGetCountFail(String error) {

    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the add-music screen.
        getMvpPresenter().reset();
    }
    @Override
    public void onDeleteFail(String error) {
        dismissDialogIfShowing();
        toast("删除失败:" + error);
    }
    @Override
    public void onDeleteSuccess(LocalMusicBean musicBean, int position) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ROOM_MY_LIBRARY_DELETE, "我的曲库-删除");
        // Checks by id that the row at the reported position is still the deleted bean before
        // removing it, since the list may have been reloaded while the request ran.
        LocalMusicBean needDelete = adapter.getData().get(position);
        if (needDelete.getId() == musicBean.getId()) {
            adapter.getData().remove(position);
            adapter.notifyDataSetChanged();
            // The count is adjusted locally, not fetched again; for example, 5 becomes 4 and the
            // label shows 4 songs.
            this.musicCount--;
            updateSongCount();
            syncPlayerList();
            MusicListActivity parentActivity = (MusicListActivity) getActivity();
            if (parentActivity == null) return;
            // The deleted song is passed to the host activity's addShareMusic.
            parentActivity.addShareMusic(musicBean);
        }
        // Shows the empty view once the last row is gone.
        if (adapter.getData().isEmpty()) {
            showEmptyView(true);
        }
        dismissDialogIfShowing();
    }
    private void updateProgress(int current, int duration) {
        com.coorchice.library.utils.LogUtils.e("currentPosition:" + current + " duration:" + duration);
        // Max is set before progress because SeekBar clamps progress to the current max.
        sbAudio.setMax(duration);
        sbAudio.setProgress(current);
    }

    @Override
    public void onGetCountSuccess(int count) {
        // Server count; it replaces the local value that deletes and additions adjust.
        this.musicCount = count;
        updateSongCount();
    }

    public void onLocalMusicAdded(LocalMusicBean musicBean) {
        // Starts a refresh to reload the rows and raises the count at once; from -1 (no count yet)
        // this gives 0.
        refreshLayout.autoRefresh();
        this.musicCount++;
        updateSongCount();
    }
}
