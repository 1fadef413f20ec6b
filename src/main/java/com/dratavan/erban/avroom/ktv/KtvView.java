/*
 * Shows the karaoke card of a voice room: the remote singer's video in playContainer and, above
 * it, at most one overlay in statusContainer. The overlay is a no-song panel with rotating tips, a
 * three-second prepare countdown, a playback control panel or a choose-song prompt. Events from
 * the app event bus, handled on the main thread, decide which overlay is built, and taps on the
 * card toggle the control or choose-song overlay, which hides itself after three seconds.
 * currentView, noSongShowing and the static isPreparing record which overlay is up, and resetView
 * clears them together. The control panel drives playback, volumes and the audio track through
 * RtcEngineManager and refreshes its progress every second.
 */
package com.dratavan.erban.avroom.ktv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.utils.SessionInfoUtil;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;
import com.dratavan.xchat_android_core.room.ktv.event.KtvEvent;
import com.dratavan.xchat_android_core.room.ktv.event.RemoteVideoEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_library.bus.EventBus;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import com.dratavan.xchat_android_library.utils.log.FixedTagLog;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * <p> KT 播放器view </p>
 */
public class KtvView extends CardView {

    /**
     * Posts the close-KTV event locally, then sends a music message built from an empty MusicInfo
     * and adds each message the returned observable emits to the local IM list. The close dialog
     * runs this as its confirm action.
     */
    static void closeKtv() {
        EventBus.get().post(new KtvEvent(KtvEvent.CLOSE_KTV_MODEL));

        KtvHelper.sendMusicMessage(2711, new MusicInfo())
                .subscribe(message -> IMNetEaseManager.get().addMessages(message));
    }

    /**
     * Static, so every KtvView shares it. It is true only while a prepare countdown is up:
     * createPrepareView sets it, resetView and createNoSongView clear it, and setupRemoteVideo
     * reads it so the countdown is not hidden.
     */
    public static boolean isPreparing;

    private FrameLayout playContainer;
    private FrameLayout statusContainer;
    private CompositeDisposable disposables;
    /**
     * The overlay now in statusContainer, or null when only the video shows. The tap handler uses
     * it to choose between opening and closing an overlay.
     */
    private View currentView;
    /**
     * True while the no-song panel is up. MUSIC_UPDATE compares it with the queue size, so the
     * panel is built or removed only when that state really changes.
     */
    private boolean noSongShowing;
    private Disposable noSongTimer;
    /**
     * The prepare countdown subscription. It is disposed before a new countdown starts so that
     * only one of them updates the panel.
     */
    private Disposable prepareTimer;
    private Disposable seekTimer;
    /**
     * Holds only the no-song panel's close button, so manager-status events can refresh it.
     * resetView drops it.
     */
    private ImageButton closeButton;
    /**
     * Posted 3 s after a control or choose-song overlay opens, so that overlay hides itself again.
     */
    private Runnable hideRunnable = this::resetView;
    private OnClickListener containerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap with no overlay showing opens one: user type 4 (not the requester, owner or
            // admin) gets the choose-song prompt, and everyone else gets the control panel. A tap
            // while any overlay is up closes it.
            if (currentView == null) {
                currentView = (getUserType() == 4)
                        ? createChooseSongView() : createCommandView();
            } else {
                resetView();
            }
        }
    };

    /**
     * Inflated once and reused every time the control panel is shown. A fresh holder rebinds it
     * and replaces its listeners each time.
     */
    private View commandView;

    private Context context;
    /**
     * Shown in turn by the no-song panel, one tip every five seconds.
     */
    private String[] tips = new String[]{
            "点击“我要点歌”按钮可进行点歌哦~",
            "建议唱歌的用户上麦点歌，以免有声音延迟",
            "演唱时,佩戴耳机效果更佳哦~",
            "耳机离嘴唇一定距离可防止喷麦",
            "演唱时试试由腹部发声，会有意外收获"
    };

    public KtvView(Context context) {
        this(context, null);
    }

    public KtvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.layout_ktv_view, this);
        // Gives the card rounded 10 dp corners.
        setRadius(ScreenUtil.dip2px(10));
        disposables = new CompositeDisposable();
        playContainer = findViewById(R.id.play_container);
        statusContainer = findViewById(R.id.status_container);

        // The same toggle listener is set on the card and on both containers, so a tap anywhere
        // outside an overlay's own clickable views toggles the overlay.
        this.setOnClickListener(containerClickListener);
        playContainer.setOnClickListener(containerClickListener);
        statusContainer.setOnClickListener(containerClickListener);

        onPushChanged(RtcEngineManager.get().isPush());

        // The remote video is attached only when a live session with queued songs exists and this
        // device is not the one pushing. With no live session or an empty queue, the card starts
        // on the no-song panel. A live, non-empty session where this device pushes shows neither.
        if (RtcEngineManager.get().isLive() && (KtvMusicManager.INSTANCE.getMusicList().size() != 0)) {
            if (!RtcEngineManager.get().isPush()) {
                setupRemoteVideo(RtcEngineManager.get().getRemoteUid());
            }
        } else {
            currentView = createNoSongView();
        }

        subscribeEvents();
    }

    /**
     * Both handlers touch views, so both streams move to the main thread. Their disposables go
     * into disposables so that detaching ends them.
     */
    private void subscribeEvents() {
        Disposable remoteVideoDisposable = EventBus.get().toObservable(RemoteVideoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> setupRemoteVideo(event.getUid()));

        Disposable ktvDisposable = EventBus.get().toObservable(KtvEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> handleEvent(event));

        disposables.addAll(remoteVideoDisposable, ktvDisposable);
    }

    /**
     * Affects only the no-song panel's close button, the one button stored in closeButton; if none
     * is stored, nothing happens.
     */
    public void refreshCloseButton() {
        if (closeButton != null) {
            setupCloseButton(closeButton);
        }
    }

    //按事件类型切换显示的界面或控制播放
    private void handleEvent(KtvEvent event) {
        MusicInfo musicInfo = event.getMusicInfo();
        switch (event.getType()) {
            // A new song shows the prepare countdown for its singer. A null MusicInfo is ignored.
            case KtvEvent.SWITCH_MUSIC:
                if (musicInfo != null) {
                    currentView = createPrepareView(musicInfo);
                }
                break;

            // CONTINUE and STOP act only on the pushing device and only when the playing state
            // differs, because the same playOrPause call serves both directions.
            case KtvEvent.CONTINUE:
                if (RtcEngineManager.get().isPush() && !RtcEngineManager.get().isPlaying()) {
                    RtcEngineManager.get().playOrPause();
                }
                break;

            case KtvEvent.STOP:
                if (RtcEngineManager.get().isPush() && RtcEngineManager.get().isPlaying()) {
                    RtcEngineManager.get().playOrPause();
                }
                break;

            case KtvEvent.NO_MUSIC:
                currentView = createNoSongView();
                break;

            case KtvEvent.ROOM_USER_MANAGER_STATUS:
                if (closeButton != null) {
                    setupCloseButton(closeButton);
                }
                break;

            // If songs arrive while the no-song panel is up, it is hidden; if the queue empties
            // while it is not up, it is shown. Other combinations leave the screen as it is.
            case KtvEvent.MUSIC_UPDATE:
                if ((KtvMusicManager.INSTANCE.getMusicList().size() > 0)
                        && noSongShowing) {
                    resetView();
                }
                if ((KtvMusicManager.INSTANCE.getMusicList().size() == 0)
                        && !noSongShowing) {
                    currentView = createNoSongView();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Treats getPlayPos as a fraction of the song. Progress is that fraction × 100, and the
     * remaining time is the duration in seconds times the unplayed part. For example, a 200000 ms
     * song at 0.25 gives 200 s with 150 s left, shown as "-2:30"; 65 s left shows "-1:05". A
     * negative result is clamped to zero.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setSeekDuration(CommandViewHolder holder) {
        double currPos = RtcEngineManager.get().getPlayPos();
        holder.sbSongCurrentPosition.setProgress((int) (currPos * 100));
        holder.sbSongCurrentPosition.setClickable(false);
        // Consuming every touch makes the bar display-only, so the user cannot drag the song
        // position.
        holder.sbSongCurrentPosition.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        int duration = (int) (RtcEngineManager.get().getPlayDuration() / 1000);
        int surplusTime = (int) (duration - duration * currPos);
        if (surplusTime < 0) {
            surplusTime = 0;
        }
        int min = surplusTime / 60;
        int sec = surplusTime % 60;
        String secString = String.valueOf(sec);
        if (sec < 10) {
            secString = "0" + secString;
        }
        holder.tvSurplusTime.setText("-" + min + ":" + secString);
    }

    private void cancelSeekTimer() {
        if (seekTimer != null && !seekTimer.isDisposed()) {
            seekTimer.dispose();
            seekTimer = null;
        }
    }

    /**
     * Ranks the current user for the current song. It returns 3 for the user who requested it,
     * which wins over 1 for the room owner and 2 for a room admin, and 4 for anyone else. This
     * class tests only 3 and 4.
     */
    private int getUserType() {
        if (KtvMusicManager.INSTANCE.getCurrMusic().getUid() == SessionInfoUtil.getCurrentUid2()) {
            return 3;
        }
        if (AvRoomDataManager.get().isRoomOwner()) {
            return 1;
        }
        if (AvRoomDataManager.get().isRoomAdmin()) {
            return 2;
        }
        return 4;
    }

    //设置关闭按钮
    private void setupCloseButton(ImageButton ibClose) {
        // Managers see the button, and everyone else gets INVISIBLE, which keeps its layout space.
        // A super admin is refused with a toast before anything else. In CP rooms the click is
        // counted, and then a confirm dialog runs closeKtv on OK.
        if (AvRoomDataManager.get().isManager()) {
            ibClose.setVisibility(VISIBLE);
            ibClose.setOnClickListener(v -> {
                if (SuperAdminUtil.isSuperAdmin()) {
                    ToastUtils.show("超管不能操作");
                    return;
                }
                if (AvRoomDataManager.get().isCpRoom()) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_ktv_close_click, "关闭KTV");
                }
                new DialogManager(context).showOkCancelDialog("关闭KTV后,所有歌曲将被删除！", KtvView::closeKtv);
            });
        } else {
            ibClose.setVisibility(INVISIBLE);
        }
    }

    /**
     * 正常观看播放状态
     */
    private void resetView() {
        // Overlay state is cleared only when an overlay is showing. The seek timer is cancelled
        // and closeButton dropped in either case.
        if (currentView != null) {
            noSongShowing = false;
            isPreparing = false;
            // Cancels a pending auto-hide so it cannot fire after the overlay is gone.
            playContainer.removeCallbacks(hideRunnable);
            statusContainer.setVisibility(GONE);
            currentView = null;
        }
        closeButton = null;
        cancelSeekTimer();
    }

    /**
     * 显示准备界面
     */
    private View createPrepareView(MusicInfo musicInfo) {
        isPreparing = true;
        noSongShowing = false;
        View view = inflate(context, R.layout.layout_ktv_prepare, null);
        // The empty listener consumes taps on the overlay, so they never reach statusContainer's
        // toggle and close it.
        view.setOnClickListener(v -> {
        });
        PrepareViewHolder holder = new PrepareViewHolder(view);

        // The avatar images load only when the singer holds a mic seat with a member record;
        // otherwise the layout's defaults stay.
        RoomQueueInfo roomQueueMemberInfoByAccount = AvRoomDataManager.get()
                .getRoomQueueMemberInfoByAccount(String.valueOf(musicInfo.getUid()));
        if (roomQueueMemberInfoByAccount != null && roomQueueMemberInfoByAccount.mChatRoomMember != null) {
            ImageLoader.loadAvatarDefault(context, roomQueueMemberInfoByAccount.mChatRoomMember.getAvatar(),
                    holder.ivAvatar);
            //设置唱歌人的背景
            ImageLoader.loadWithTransform(context, roomQueueMemberInfoByAccount.mChatRoomMember.getAvatar(),
                    holder.ivSingerAvatarBg,
                    24, 10);
        }
        holder.tvNoUser.setText(musicInfo.getUserNick() + " 请准备");

        //如果是管理员设置关闭的监听
        setupCloseButton(holder.ibClose);

        // Drops any earlier countdown so that only one updates this panel.
        if (prepareTimer != null) {
            prepareTimer.dispose();
        }

        onPushChanged((SessionInfoUtil.getCurrentUid2() == musicInfo.getUid()));

        // Emits 0 to 3, the first at once and then one per second, so the text counts 3, 2, 1, 0
        // over three seconds. On completion the overlay is hidden, unless resetView or the no-song
        // panel has already cleared isPreparing.
        Observable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Stored here so that a later prepare or a detach can dispose it.
                        prepareTimer = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        holder.tvSongName.setText((3 - aLong) + "秒后开始演唱: " + musicInfo.getMusicName());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        if (isPreparing) {
                            resetView();
                        }
                    }
                });

        showInStatusContainer(view);
        return view;
    }

    private void onPushChanged(boolean push) {
    }

    private View createNoSongView() {
        noSongShowing = true;
        isPreparing = false;
        // Cancels any pending auto-hide, so the 3 s timer from a control overlay cannot remove
        // this panel.
        playContainer.removeCallbacks(hideRunnable);
        View view = inflate(context, R.layout.layout_ktv_no_song, null);
        NoSongViewHolder holder = new NoSongViewHolder(view);

        // Consumes taps so they do not reach statusContainer's toggle.
        view.setOnClickListener(v -> {
        });
        FixedTagLog.log("显示无人唱歌的ui");
        setupCloseButton(holder.ibClose);
        // Remembered so that manager-status events can refresh this button.
        closeButton = holder.ibClose;

        //没有歌曲显示状态
        if (noSongTimer != null) {
            noSongTimer.dispose();
        }
        // Ticks 0, 1, 2 and so on every five seconds, starting now. The tick modulo the tip count
        // picks the text, so tick 7 shows tips[2], and the cycle repeats every 25 s.
        noSongTimer = Observable.interval(0, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    holder.tvTips.setText(tips[(int) (aLong % tips.length)]);
                });

        holder.tvChooseSong.setOnClickListener(v -> KtvSelectSongActivity.start(context, true));

        showInStatusContainer(view);
        return view;
    }

    /**
     * 显示在状态栏
     */
    private void showInStatusContainer(View view) {
        // Removing the old children keeps exactly one overlay in the container.
        statusContainer.setVisibility(VISIBLE);
        statusContainer.removeAllViews();
        statusContainer.addView(view);
    }

    //远程播放
    public synchronized void setupRemoteVideo(int uid) {
        // Nothing is rendered when the uid is this user or this device is the one pushing.
        if (SessionInfoUtil.getCurrentUid2() == uid || RtcEngineManager.get().isPush()) {
            return;
        }

        // During the prepare countdown the overlay stays; otherwise any overlay is cleared when
        // the video starts.
        if (!isPreparing) {
            resetView();
        }

        // Replacing the container's children drops any earlier renderer before the new surface is
        // attached.
        playContainer.removeAllViews();
        final SurfaceView surfaceView = RtcEngine.CreateRendererView(context.getApplicationContext());
        playContainer.addView(surfaceView);
        RtcEngineManager.get().setupRemoteVideo(new VideoCanvas(surfaceView, 3, uid),
                uid);
    }

    //显示控制view
    private View createCommandView() {
        // Auto-hides after 3 s; resetView cancels this if the overlay closes earlier.
        playContainer.postDelayed(hideRunnable, 3000);
        if (commandView == null) {
            commandView = inflate(context, R.layout.layout_ktv_command, null);
        }
        CommandViewHolder holder = new CommandViewHolder(commandView);

        //不是当前歌曲的点歌人，则隐藏
        if (getUserType() != 3) {
            holder.group.setVisibility(GONE);
        } else {
            holder.group.setVisibility(VISIBLE);
        }

        holder.tvSongName.setText(KtvMusicManager.INSTANCE.getCurrMusic().getMusicName());
        updatePlayIcon(holder);

        setupCloseButton(holder.ibClose);
        updateOriginalButton(holder.tvChangeAudio);

        // Each action closes the overlay after it runs.
        holder.tvChangeAudio.setOnClickListener(v -> {
            RtcEngineManager.get().changeAudioStream();
            updateOriginalButton(holder.tvChangeAudio);
            resetView();
        });

        holder.tvCommitErr.setOnClickListener(v -> KtvCommitErrorDialog.newInstance(context,
                (int) KtvMusicManager.INSTANCE.getCurrMusic().getMusicId()).show());

        holder.ivPlayOrPause.setOnClickListener(v -> {
            if (RtcEngineManager.get().isPush()) {
                RtcEngineManager.get().playOrPause();
            }
            updatePlayIcon(holder);
            resetView();
        });
        holder.ivSwitchSong.setOnClickListener(v -> {
            KtvMusicManager.INSTANCE.switchSong(true);
            resetView();
        });

        // Volumes are handled as fractions: progress 0–100 maps to progress / 100, so 40 sets 0.4.
        holder.sbAccompanyVoice.setProgress((int) (RtcEngineManager.get().getAccompanyVoice() * 100));
        holder.sbAccompanyVoice.setOnSeekBarChangeListener(
                (KtvSeekBarListener) (seekBar, progress, fromUser) ->
                        RtcEngineManager.get().setAccompanyVoice(progress / 100D));

        holder.sbPersonVoice.setProgress((int) (RtcEngineManager.get().getPersonVoice() * 100));
        holder.sbPersonVoice.setOnSeekBarChangeListener(
                (KtvSeekBarListener) (seekBar, progress, fromUser) ->
                        RtcEngineManager.get().setPersonVoice(progress / 100D));

        cancelSeekTimer();
        // Ticks every second on the main thread, the first at once, to refresh the progress.
        // cancelSeekTimer just above keeps it to one timer.
        seekTimer = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(aLong -> setSeekDuration(holder));

        showInStatusContainer(commandView);
        return commandView;
    }

    private void updatePlayIcon(CommandViewHolder holder) {
        if (RtcEngineManager.get().isPlaying()) {
            holder.ivPlayOrPause.setImageResource(R.drawable.icon_ktv_pause);
        } else {
            holder.ivPlayOrPause.setImageResource(R.drawable.icon_ktv_play);
        }
    }

    /**
     * The label and colour follow isOpenOrigin: with origin off it shows 原唱 in the accent colour,
     * and with origin on it shows 伴奏 in the white_transparent_60 colour.
     */
    private void updateOriginalButton(SuperTextView btn) {
        if (!RtcEngineManager.get().isOpenOrigin()) {
            btn.setTextColor(getResources().getColor(R.color.color_CCFF5B69));
            btn.setText("原唱");
        } else {
            btn.setTextColor(getResources().getColor(R.color.white_transparent_60));
            btn.setText("伴奏");
        }
    }

    private View createChooseSongView() {
        // Like the control panel, this prompt hides itself after 3 s. Its tips line shows the
        // current song's name instead of a tip.
        playContainer.postDelayed(hideRunnable, 3000);
        View view = inflate(context, R.layout.layout_ktv_choose_song, null);
        ChooseSongViewHolder holder = new ChooseSongViewHolder(view);

        holder.tvTips.setText(KtvMusicManager.INSTANCE.getCurrMusic().getMusicName());
        holder.tvChooseSong.setOnClickListener(v -> KtvSelectSongActivity.start(context, true));

        showInStatusContainer(view);
        return view;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the event subscriptions and the no-song, prepare and seek timers.
        super.onDetachedFromWindow();
        if (disposables != null) {
            disposables.dispose();
        }

        if (noSongTimer != null) {
            noSongTimer.dispose();
        }

        if (prepareTimer != null) {
            prepareTimer.dispose();
        }

        cancelSeekTimer();
    }

    /**
     * Each holder's constructor binds its annotated fields from the inflated overlay view through
     * ButterKnife, which uses the matching _ViewBinding class.
     */
    static class NoSongViewHolder {
        @BindView(R.id.tv_no_user)
        TextView tvNoUser;
        @BindView(R.id.tv_tips)
        TextView tvTips;
        @BindView(R.id.tv_choose_song)
        SuperTextView tvChooseSong;
        @BindView(R.id.ib_close)
        ImageButton ibClose;

        NoSongViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ChooseSongViewHolder {
        @BindView(R.id.tv_tips)
        TextView tvTips;
        @BindView(R.id.tv_choose_song)
        SuperTextView tvChooseSong;

        ChooseSongViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class PrepareViewHolder {
        @BindView(R.id.ib_close)
        ImageButton ibClose;
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_no_user)
        TextView tvNoUser;
        @BindView(R.id.tv_song_name)
        TextView tvSongName;
        @BindView(R.id.tv_tips)
        SuperTextView tvTips;
        @BindView(R.id.iv_singer_avatar_bg)
        ImageView ivSingerAvatarBg;

        PrepareViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Bound anew to the reused commandView each time the control panel opens.
     */
    static class CommandViewHolder {
        @BindView(R.id.ib_close)
        ImageButton ibClose;
        @BindView(R.id.tv_change_audio)
        SuperTextView tvChangeAudio;
        @BindView(R.id.tv_song_name)
        TextView tvSongName;
        @BindView(R.id.tv_commit_err)
        TextView tvCommitErr;
        @BindView(R.id.iv_play_or_pause)
        ImageView ivPlayOrPause;
        @BindView(R.id.iv_switch_song)
        ImageView ivSwitchSong;
        @BindView(R.id.sb_person_voice)
        SeekBar sbPersonVoice;
        @BindView(R.id.sb_accompany_voice)
        SeekBar sbAccompanyVoice;
        @BindView(R.id.sb_song_current_position)
        SeekBar sbSongCurrentPosition;
        @BindView(R.id.group_seek_bar)
        Group group;
        @BindView(R.id.tv_surplus_time)
        TextView tvSurplusTime;

        CommandViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
