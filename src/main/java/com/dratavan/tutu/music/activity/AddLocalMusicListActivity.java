/*
 * Lets the user scan the device for local songs, pick some or all of them, and hand the picks to
 * the presenter to be added, then closes with a result for whoever launched it. The screen is
 * opened through startForResult, and the first onResume starts a scan that first asks for storage
 * permissions. The presenter reports back through the view callbacks, and the adapter's selection
 * listener keeps the action button and the select-all box in step. Two rotations show progress
 * until the scan completes, pausing stops a scan, and a kick-out event on the bus closes the
 * screen.
 */
package com.dratavan.tutu.music.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.StatusBarUtil;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.tutu.music.adapter.AddLocalMusicAdapter;
import com.dratavan.tutu.music.presenter.AddLocalMusicListPresenter;
import com.dratavan.xchat_android_core.auth.event.KickOutEvent;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.view.IAddLocalMusicListView;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 本地音乐列表</p>
 *
 */
@CreatePresenter(AddLocalMusicListPresenter.class)
public class AddLocalMusicListActivity extends BaseMvpActivity<IAddLocalMusicListView, AddLocalMusicListPresenter> implements IAddLocalMusicListView, View.OnClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.back_btn)
    ImageView backBtn;

    @BindView(R.id.iv_option_right)
    ImageView ivOptionRight;

    @BindView(R.id.tv_share_music_option)
    TextView shareOption;

    @BindView(R.id.empty_bg)
    View emptyBg;

    @BindView(R.id.animation_view)
    View animationView;

    @BindView(R.id.iv_animation)
    ImageView pic;

    @BindView(R.id.btn_action)
    Button actionBtn;

    @BindView(R.id.cb_select_all)
    AppCompatCheckBox selectAllBtn;

    @BindView(R.id.music_box_layout)
    View musicBoxLayout;

    /**
     * Storage read and write permissions that checkPermission asks for before every scan.
     */
    private final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private AddLocalMusicAdapter adapter;
    /**
     * Lets only the first onResume start a scan; later resumes, including after onPause stopped a
     * running scan, do not rescan on their own.
     */
    private boolean firstResume = true;

    /**
     * Accepts an Activity or a Fragment so the result returns to whichever one started the screen;
     * any other object is ignored and nothing opens.
     */
    public static void startForResult(Object target, int requestCode) {
        if (target instanceof Activity) {
            Activity activity = (Activity) target;
            activity.startActivityForResult(new Intent(activity, AddLocalMusicListActivity.class), requestCode);
        } else if (target instanceof Fragment) {
            Fragment fragment = (Fragment) target;
            // Starting from the fragment delivers the result to that fragment's onActivityResult.
            fragment.startActivityForResult(new Intent(fragment.getContext(), AddLocalMusicListActivity.class), requestCode);
        }
    }

    @Override
    public void toastMessage(String message) {
        toast(message);
    }

    /**
     * The returned ids are not used; the caller learns of success only through RESULT_OK.
     */
    @Override
    public void addAllSuccess(List<Long> ids) {
        dismissDialog();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void addAllFail(Throwable throwable) {
        dismissDialog();
        // A failure still closes the screen, so the user has to reopen it to try again.
        toast("添加失败");
        finish();
    }

    /**
     * Presenter-driven start of the progress display, matching the steps in startScan but without
     * resetting the selection.
     */
    @Override
    public void startAnimation() {
        startRotateAnimation();
        toast("开始扫描...");
    }

    /**
     * Dismisses only when a dialog is showing, so a callback that arrives without a progress
     * dialog does nothing here.
     */
    private void dismissDialog() {
        if (getDialogManager().isDialogShowing()) {
            getDialogManager().dismissDialog();
        }
    }

    @Override
    public void onScanningLocalMusicSuccess(List<LocalMusicBean> musicList) {
        toast(CollectionUtils.isEmpty(musicList) ? "扫描完成，暂未发现歌曲" : "扫描完成");
        // Null and zero-size lists both count as empty, and an empty result leaves the adapter
        // holding null rather than an empty list.
        boolean isEmpty = musicList == null || musicList.size() == 0;
        updateEmptyState(isEmpty);
        adapter.setMusicList(isEmpty ? null : musicList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScanningLocalMusicFail(Throwable throwable) {
        // A failed scan is shown the same way as a scan that found nothing, once the presenter is
        // no longer scanning.
        updateEmptyState(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_music_list);
        ButterKnife.bind(this);

        initViews();
        initData();
        StatusBarUtil.StatusBarLightMode(this);

        // Pairs with the unregister in onDestroy, so kick-out events reach this screen only while
        // it exists.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        backBtn.setOnClickListener(this);
        ivOptionRight.setImageResource(R.drawable.icon_music_refresh);
        ivOptionRight.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        shareOption.setOnClickListener(this);
        actionBtn.setOnClickListener(this);
        // The checkbox state is read after the click has toggled it, so checking the box selects
        // every row and unchecking it clears them all.
        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.selectAll(selectAllBtn.isChecked());
            }
        });
    }

    /**
     * The adapter starts with an empty list so the RecyclerView has an adapter before the first
     * scan result arrives.
     */
    private void initData() {
        List<LocalMusicBean> musicList = new ArrayList<>();
        adapter = new AddLocalMusicAdapter(this);
        adapter.setMusicList(musicList);
        recyclerView.setAdapter(adapter);
        adapter.setSelectionListener(new AddLocalMusicAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(Boolean isAllSelected) {
                // A null flag disables the action button and unchecks select-all; true or false
                // enables the button and copies the flag onto the checkbox, so false gives an
                // enabled button with an unchecked box.
                actionBtn.setEnabled(isAllSelected != null);
                isAllSelected = isAllSelected == null ? false : isAllSelected;
                selectAllBtn.setChecked(isAllSelected);
            }
        });
    }

    private void startScan() {
        // The body runs only once the permissions are granted; if a scan is already running it
        // just shows a notice instead of starting another.
        checkPermission(() -> {
            if (getMvpPresenter().isScanning()) {
                toast("正在扫描，请稍后...");
            } else {
                startRotateAnimation();
                toast("开始扫描...");
                // The selection is cleared before rescanning so picks from the old list cannot be
                // submitted with the new one.
                selectAllBtn.setChecked(false);
                adapter.getSelectedMusics().clear();
                actionBtn.setEnabled(false);

                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ROOM_MY_LIBRARY_LOCAL_MUSIC, "扫描本地音乐");
                getMvpPresenter().startScan();
            }
        }, R.string.ask_again, permissions);
    }

    /**
     * Two animations run together: the refresh icon spins with a resource animation, and the
     * picture turns once per 1000 ms around its own centre, repeating endlessly, until
     * stopAnimation clears both.
     */
    private void startRotateAnimation() {
        Animation rotateFastAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_fast_anim);
        rotateFastAnimation.setInterpolator(new LinearInterpolator());
        ivOptionRight.startAnimation(rotateFastAnimation); // 重新开始动画

        RotateAnimation animation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        pic.startAnimation(animation); // 启动动画
    }

    private void stopAnimation() {
        ivOptionRight.clearAnimation();
        pic.clearAnimation();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_option_right:
                startScan();
                break;
            case R.id.btn_action:
                // The progress dialog shown here is dismissed by addAllSuccess or addAllFail.
                getDialogManager().showProgressDialog(this);
                getMvpPresenter().addAllToDb(adapter.getSelectedMusics());
                break;
            case R.id.tv_share_music_option:
                // RESULT_FIRST_USER lets the caller tell this exit apart from RESULT_OK after
                // adding and from the default canceled result of the back button.
                setResult(RESULT_FIRST_USER);
                finish();
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent event) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any running scan whenever the screen leaves the foreground.
        getMvpPresenter().stopScan();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            startScan();
        }

    }

    @Override
    public void onScanningComplete() {
        // Ends both rotations started by startRotateAnimation.
        stopAnimation();
    }

    // 空视图处理
    private void updateEmptyState(boolean isEmpty) {
        // List visibility depends only on isEmpty, while the other three views depend on whether
        // the presenter is still scanning. For example, a non-empty result with no scan running
        // shows the list and the music box and hides the animation and the empty background; while
        // scanning, the empty background and the music box are both hidden whatever the result.
        boolean isScanning = getMvpPresenter().isScanning();
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        animationView.setVisibility(isScanning ? View.VISIBLE : View.GONE);
        if (isScanning) {
            emptyBg.setVisibility(View.GONE);
            musicBoxLayout.setVisibility(View.GONE);
        } else {
            emptyBg.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            musicBoxLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }
}
