/*
 * Lists the user's recorded voices from the presenter and plays one at a time through the shared
 * AudioPlayer2 singleton. It also opens the recorder for a first recording or a re-recording. The
 * presenter calls showVoiceUsers, which either fills the adapter or shows an empty-state fragment
 * whose button starts a recording. Both recording paths use request code 1. A successful result is
 * forwarded to this activity's own caller, and the list is reloaded.
 */
package com.dratavan.erban.audio;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.audio.adapter.MyVoiceListAdapter;
import com.dratavan.erban.audio.player.AudioPlayer2;
import com.dratavan.erban.audio.player.AudioPlayerUtils;
import com.dratavan.erban.audio.player.PlayerListener;
import com.dratavan.erban.audio.presenter.MyVoicePresenter;
import com.dratavan.erban.audio.view.VoiceUsersView;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.ui.EmptyStateFragment;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.audio.bean.UserVoiceInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.log.LogUtils;

import java.util.List;

@CreatePresenter(MyVoicePresenter.class)
public class MyVoiceActivity extends BaseMvpActivity<VoiceUsersView, MyVoicePresenter>
        implements VoiceUsersView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private MyVoiceListAdapter adapter;

    private void initViews() {
        // Created once with no data; rows arrive later through setNewData in showVoiceUsers.
        if (adapter == null) {
            adapter = new MyVoiceListAdapter(null);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dipToPx(context, 15.0), false, false));
        recyclerView.setAdapter(adapter);
        // Tapping the item that is already playing only stops it. Tapping another item while one
        // plays stops the current one, then plays the new one. With nothing playing, the tapped
        // item starts.
        adapter.setListener((isOtherPlaying, path) -> {
            if (AudioPlayer2.getInstance().isPlaying()) {
                stopVoicePlayback();
                if (isOtherPlaying) {
                    playVoice(path);
                }
            } else {
                playVoice(path);
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            UserVoiceInfo userVoiceInfo = (UserVoiceInfo) adapter.getItem(position);
            if (view.getId() == R.id.tv_re_recording) {
                //去重新录制
                checkPermission(Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
                    if (granted) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_SOUND_RERECORD, "我的声音-重新录制");
                        Navigator.openRecordingVoiceForResult(this, 1, userVoiceInfo.getId());
                    }
                });
            }
        });
    }

    /**
     * Resets the shared player and clears the adapter's playing flag so the rows show the stopped
     * state.
     */
    private void stopVoicePlayback() {
        AudioPlayer2.getInstance().reset();
        adapter.setPlaying(false);
    }

    private void playVoice(String path) {
        AudioPlayer2.getInstance().play(path, new PlayerListener() {
            @Override
            public void onStart() {
                // This listener is handed to AudioPlayerUtils when playback starts.
                AudioPlayerUtils.bind(this);
            }

            @Override
            public void onCompletion() {
                // The playing flag follows the player: true once prepared, false on completion or
                // error.
                if (null != adapter) adapter.setPlaying(false);
            }

            @Override
            public void onError(String message) {
                if (null != adapter) adapter.setPlaying(false);
            }

            @Override
            public void onPlaying(long currentPosition) {

            }

            @Override
            public void onPrepared() {
                if (null != adapter) adapter.setPlaying(true);
            }
        });
    }

    @Override
    public void hideLoadingView() {
        getDialogManager().dismissDialog();
    }

    //重新录制成功
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK counts; the recorder's data is passed on to this
        // activity's caller before the list is reloaded.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK, data);
            getMvpPresenter().loadVoiceList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_voice);
        ButterKnife.bind(this);
        getMvpPresenter().attachMvpView(this);
        // The shared player is initialised before any row can be played.
        AudioPlayer2.getInstance().init();
        initTitleBar("我的声音");
        initViews();
        getMvpPresenter().loadVoiceList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped both here and in onPause, so no voice keeps playing after the screen
        // is left.
        AudioPlayer2.getInstance().stop();
        adapter.setPlaying(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AudioPlayer2.getInstance().destroy();
        adapter.setPlaying(false);
    }

    @Override
    public void showLoadingView() {
        getDialogManager().showProgressDialog(context, "请稍后...");
    }

    @Override
    public void showNoData() {
        // Returns early if the activity is no longer valid or the layout has no status_layout
        // container.
        if (!checkActivityValid()) {
            return;
        }
        View view = findViewById(R.id.status_layout);
        if (view == null) {
            LogUtils.warn(this, "zhangsan, had not set layout id ");
            return;
        }


        //没有声音显示这个fragment
        EmptyStateFragment fragment = EmptyStateFragment.newInstanceWithListener(
                R.layout.fragment_no_data_green_with_button,
                R.drawable.icon_common_failure,
                "你还没有录制声音哦，赶快去录制一个吧~",
                () -> {
                    //去录制声音
                    checkPermission(Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
                        if (granted) {
                            StatisticManager.Instance()
                                    .onEvent(StatisticsProtocol.Event.EVENT_MY_SOUND_RECORD, "我的声音-去录制");
                            // A first recording passes -1L where a re-recording passes the item's
                            // id.
                            Navigator.openRecordingVoiceForResult(this, 1, -1L);
                        }
                    });
                }
        );

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replacing under one tag keeps only a single status fragment. commitAllowingStateLoss
        // lets the commit go through even after the activity state is saved.
        transaction.replace(view.getId(), fragment, "STATUS_TAG");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showVoiceUsers(List<UserVoiceInfo> list) {
        // A null or empty list shows the empty state; otherwise the status view is hidden and the
        // adapter data is replaced.
        if (CollectionUtils.isEmpty(list)) {
            showNoData();
        } else {
            hideStatus();
            adapter.setNewData(list);
        }
    }
}
