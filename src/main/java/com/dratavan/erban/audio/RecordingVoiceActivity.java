/*
 * Runs the voice-recording screen: a swipeable stack of text cards above a set of record, listen
 * and submit controls. RecordingVoicePresenter holds the logic and calls back through the
 * VoiceCardView methods here. Loaded cards are appended to the list given to the adapter. Swiping
 * or tapping the top card removes it, and more cards are loaded once fewer than three remain. A
 * chronometer counts up to a 60-second limit, drives the ring progress and stops recording at 60.
 * onCardSelected switches the controls among three states, and VolumeHandler feeds volume values
 * to the wave animation.
 */
package com.dratavan.erban.audio;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.audio.adapter.VoiceCardAdapter;
import com.dratavan.erban.audio.player.AudioPlayer2;
import com.dratavan.erban.audio.presenter.RecordingVoicePresenter;
import com.dratavan.erban.audio.view.VoiceCardView;
import com.dratavan.erban.audio.widget.CardSwipeListener;
import com.dratavan.erban.audio.widget.CardTouchCallback;
import com.dratavan.erban.audio.widget.RingProgressView;
import com.dratavan.erban.audio.widget.VoiceCardLayoutManager;
import com.dratavan.erban.audio.widget.VoiceCardRecyclerView;
import com.dratavan.erban.audio.widget.VoiceWave;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.utils.StatusBarUtil2;
import com.dratavan.xchat_android_core.audio.bean.VoiceCardInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 录制声音界面
 */
@CreatePresenter(RecordingVoicePresenter.class)
public class RecordingVoiceActivity extends BaseMvpActivity<VoiceCardView, RecordingVoicePresenter>
        implements VoiceCardView, View.OnClickListener {
    @BindView(R.id.recycler_view_card)
    VoiceCardRecyclerView recyclerViewCard;
    @BindView(R.id.tv_record_hint)
    TextView tvRecordHint;
    @BindView(R.id.tv_record_chronometer)
    Chronometer tvRecordChronometer;
    @BindView(R.id.tv_record_left_icon)
    TextView tvRecordLeftIcon;
    @BindView(R.id.view_progress)
    RingProgressView viewProgress;
    @BindView(R.id.iv_record_center_icon)
    ImageView ivRecordCenterIcon;
    @BindView(R.id.tv_record_right_icon)
    TextView tvRecordRightIcon;
    @BindView(R.id.voice_wave)
    VoiceWave voiceWave;

    /**
     * Built in setupCardRecycler on top of voiceCards; showVoiceCards appends to that list and
     * then calls notifyDataSetChanged on this adapter.
     */
    private VoiceCardAdapter cardAdapter;
    private List<VoiceCardInfo> voiceCards;

    private Drawable recordIcon;
    private Drawable pauseIcon;
    /**
     * Stays -1 unless the launching intent carries a "voice_id" extra; getTargetUid turns -1 into
     * null.
     */
    private long voiceId = -1;

    /**
     * Null until showMatchDialog creates it, so showMatchProgress and hideVoiceWave must check for
     * null before using it.
     */
    private VolumeHandler waveHandler;

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording_voice);
        // The binding must follow setContentView so the views exist, and it must precede
        // setupCardRecycler and the other setup calls, which use the bound fields.
        ButterKnife.bind(this);

        // The view is attached before initData, because initData calls presenter methods that may
        // call back into this view.
        getMvpPresenter().attachMvpView(this);
        AudioPlayer2.getInstance().init();

        initTitleBarFullScreen("录制声音");
        // Builds the list and adapter before initData asks for cards, so showVoiceCards always has
        // a list to append to.
        setupCardRecycler();
        initData();
        bindClickListeners();
    }

    private void setupCardRecycler() {
        // Starting from the creation time means any card tap within the first second is ignored by
        // the one-second debounce in onCardClick.
        lastSwipeTime = System.currentTimeMillis();

        voiceCards = new ArrayList<>();
        cardAdapter = new VoiceCardAdapter(voiceCards);

        recyclerViewCard.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCard.setAdapter(cardAdapter);

        swipeHelper = new CardTouchCallback();
        swipeHelper.setListener(new CardSwipeListener() {
            @Override
            public void onCardMoved(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
                // Logs the drag, then fades the card by 20% of the drag ratio: ratio 0 gives alpha
                // 1, ratio 0.5 gives 0.9, and a full swipe gives 0.8.
                Log.e("OnSwipeListener", "onSwiping--->VH = " + viewHolder
                        + "   滑动进度的比例 = " + ratio
                        + "   卡片的滑动方向 = " + (direction == ItemTouchHelper.LEFT ? "左边" :
                        direction == ItemTouchHelper.RIGHT ? "右边" : "未知方向"));
                //adjust alpha
                viewHolder.itemView.setAlpha(1 - Math.abs(ratio) * 0.2f);
            }

            @Override
            public void onCardSwiped(RecyclerView.ViewHolder viewHolder, int postion, int direction) {
                Log.e("OnSwipeListener", "onSwiped--->VH = " + viewHolder
                        + "   滑出去的卡片的索引 = " + postion
                        + "   卡片的滑动方向 = " + (direction == 1 ? "左边" : direction == 4 ? "右边" : "未知方向"));
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_SOUND_TEXT_SWITCH,
                        "我的声音-切换文案");
                // Opacity is reset because RecyclerView reuses item views, and a view left dimmed
                // from the drag would show up dimmed again.
                viewHolder.itemView.setAlpha(1.0f);
                // The swiped card is removed from the adapter. With three cards, one swipe leaves
                // two, which is below three, so the presenter loads more cards after the current
                // callback returns.
                cardAdapter.removeCard(postion);
                if (cardAdapter.getItemCount() < 3) {
                    recyclerViewCard.post(() -> getMvpPresenter().loadVoiceCards());
                }
            }
        });

        // The helper wraps swipeHelper. The layout manager is given the helper and is set before
        // the helper is attached to the recycler.
        itemTouchHelper = new ItemTouchHelper(swipeHelper);

        VoiceCardLayoutManager cardLayoutManager = new VoiceCardLayoutManager(recyclerViewCard, itemTouchHelper);
        recyclerViewCard.setLayoutManager(cardLayoutManager);
        itemTouchHelper.attachToRecyclerView(recyclerViewCard);


        cardAdapter.setOnCardClickListener(new VoiceCardAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(RecyclerView.ViewHolder viewHolder) {
                // Taps less than 1000 ms after the last accepted tap are dropped; only accepted
                // taps move lastSwipeTime forward.
                long new_time = System.currentTimeMillis();
                if (new_time - lastSwipeTime < 1000) {
                    return;
                }
                lastSwipeTime = new_time;
                // Layout stays frozen during the scripted swipe and is unfrozen on the frame where
                // the animation fraction reaches 1.
                recyclerViewCard.setLayoutFrozen(true);
                recyclerViewCard.post(new Runnable() {
                    @Override
                    public void run() {
                        // Plays a 500 ms left swipe by hand. On each frame, onChildDraw gets an x
                        // offset of minus the card width times the fraction, so an 800 px card is
                        // drawn at -200 px at fraction 0.25. At fraction 1 the card is passed to
                        // swipeHelper.onSwiped as a left swipe.
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                        valueAnimator.setTarget(viewHolder.itemView);
                        valueAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                // A drag is started on the card when the animation begins, so the
                                // touch helper treats the card as active while it is drawn moving.
                                itemTouchHelper.startDrag(viewHolder);
                            }
                        });
                        valueAnimator.addUpdateListener((animation) -> {
                            float animatedFraction = animation.getAnimatedFraction();
                            if (animatedFraction == 1) {
                                // finished: treat the card as swiped out to the left
                                swipeHelper.onSwiped(viewHolder, ItemTouchHelper.LEFT);
                                recyclerViewCard.setLayoutFrozen(false);
                            } else {
                                swipeHelper.onChildDraw(recyclerViewCard.getCanvas(), recyclerViewCard, viewHolder, -viewHolder.itemView.getWidth() * animatedFraction, viewHolder.itemView.getTranslationY(), ItemTouchHelper.ACTION_STATE_SWIPE, false);
                            }
                        });
                        valueAnimator.setDuration(500);
                        valueAnimator.start();
                    }
                });
            }
        });
        // Both drawables are loaded once; onCardSelected state 2 and setMatchingState switch the
        // right-hand button between them.
        recordIcon = ContextCompat.getDrawable(context, R.drawable.ic_recording_listener);
        pauseIcon = ContextCompat.getDrawable(context, R.drawable.ic_recording_pause);
        // The controls start in the idle state, with the hint shown and the side buttons hidden.
        onCardSelected(0);
    }

    private void initData() {
        if (getIntent() != null) {
            // The current value -1 is the default, so a missing extra leaves voiceId unset.
            voiceId = getIntent().getLongExtra("voice_id", voiceId);
        }
        getMvpPresenter().init();
        getMvpPresenter().loadVoiceCards();
    }

    private void bindClickListeners() {
        tvRecordLeftIcon.setOnClickListener(this);
        ivRecordCenterIcon.setOnClickListener(this);
        tvRecordRightIcon.setOnClickListener(this);
    }

    @Override
    public void showVoiceCards(List<VoiceCardInfo> cards) {
        // New cards are added after the cards still on screen, so the visible top card does not
        // change.
        voiceCards.addAll(cards);
        cardAdapter.notifyDataSetChanged();
    }

    private long lastSwipeTime;
    private ItemTouchHelper itemTouchHelper;
    private CardTouchCallback swipeHelper;

    @Override
    public Long getCurrentUid() {
        // Returns the id of the adapter's first card, or null when the adapter has no card.
        VoiceCardInfo firstCard = cardAdapter.getFirstCard();
        return firstCard == null ? null : firstCard.getId();
    }

    @Override
    public void onRefresh() {
        tvRecordChronometer.stop();
    }

    @Override
    public void hideVoiceWave() {
        voiceWave.stopAnimation();
        voiceWave.setVisibility(View.INVISIBLE);
        if (waveHandler != null) {
            waveHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public Long getTargetUid() {
        return voiceId == -1 ? null : voiceId;
    }

    @Override
    public void removeVoiceCard(int duration) {
        tvRecordChronometer.setVisibility(View.VISIBLE);
        // The label shows the duration against the fixed 60-second limit, for example 12 gives
        // "12s / 60s".
        String durationInfo = String.format(Locale.getDefault(), "%ds / %ds", duration, 60);
        tvRecordChronometer.setText(durationInfo);
    }

    @Override
    public void showMatchFailed() {
        getDialogManager().showOkCancelDialog("当前正在房间无法录音，是否关闭房间？", true, new DialogManager.ConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk() {
                // Confirming leaves the current room; cancelling does nothing.
                AvRoomModel.get().exitRoom(null);
            }
        });
    }

    @Override
    public void hideLoadingView() {
        // Posted to the UI thread, so the presenter may call this from any thread; showLoadingView
        // works the same way.
        runOnUiThread(() -> getDialogManager().dismissDialog());
    }

    @Override
    public void onCardsEmpty() {
        tvRecordHint.setVisibility(View.GONE);
        tvRecordChronometer.setVisibility(View.VISIBLE);
        // Each tick computes the whole seconds since the base and writes them as "time / 60". Ring
        // progress is time*100/60 in integer math, so 30 s gives 50 and 45 s gives 75. From 60 s
        // on, every tick asks the presenter to stop recording until the chronometer is stopped,
        // for example through onRefresh.
        tvRecordChronometer.setOnChronometerTickListener(chronometer -> {
            int time = (int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);
            chronometer.setText(String.format(Locale.getDefault(), "%ds / %ds", time, 60));
            viewProgress.post(() -> {
                int value = time * 100 / 60;
                viewProgress.setCurrentProgress(value);
            });
            if (time >= 60) {
                getMvpPresenter().stopRecording();
            }
        });
        // The base is set to now before starting, so the count begins at 0 s.
        tvRecordChronometer.setBase(SystemClock.elapsedRealtime());
        tvRecordChronometer.start();
    }

    @Override
    protected void onLeftClickListener() {
        getMvpPresenter().onBackClick();
    }

    @Override
    public void onBackPressed() {
        // The hardware back button goes to the presenter, as the title-bar back button does,
        // instead of simply finishing.
        onLeftClickListener();
    }


    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_record_left_icon) {
            getMvpPresenter().onLeftIconClick();
        } else if (id == R.id.iv_record_center_icon) {
            // Recording needs both microphone and storage permission. If either is missing, the
            // request runs asynchronously and the presenter is called only when both are granted.
            // The return stops the direct call below from running as well.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                        .subscribe(b -> {
                            if (b) {
                                getMvpPresenter().onCenterIconClick();
                            } else {
                                toast("请给予应用必要权限，让程序可正常工作。");
                            }
                        });
                return;
            }
            getMvpPresenter().onCenterIconClick();

        } else if (id == R.id.tv_record_right_icon) {
            getMvpPresenter().onRightIconClick();
        }
    }

    @Override
    public void startMatch() {
        // This dialog cannot be dismissed by touching outside it. Its cancel callback finishes the
        // screen with no result, and its ok callback leaves the screen open.
        getDialogManager().showOkCancelWithTitleDialog("提示", getString(R.string.voice_tips_save_voice),
                "继续录音", "确认返回", false, true, new DialogManager.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        handleIntent(null);
                    }

                    @Override
                    public void onOk() {
                    }
                });
    }

    @Override
    public void onCardSelected(int position) {
        // The three states are 0 (idle, with the "press to record" hint), 1 (recording, with ring
        // progress and timer) and 2 (finished, with the left button and the listen button shown).
        // Any other position leaves the views as they are.
        switch (position) {
            case 0:
                viewProgress.setVisibility(View.INVISIBLE);
                ivRecordCenterIcon.post(() -> ivRecordCenterIcon.setImageResource(R.drawable.ic_recording));
                tvRecordHint.setText("按下录音");
                tvRecordHint.setVisibility(View.VISIBLE);
                tvRecordChronometer.setVisibility(View.INVISIBLE);
                tvRecordLeftIcon.setVisibility(View.INVISIBLE);
                tvRecordRightIcon.setVisibility(View.INVISIBLE);
                break;
            case 1:
                viewProgress.setVisibility(View.VISIBLE);
                ivRecordCenterIcon.post(() -> ivRecordCenterIcon.setImageResource(R.drawable.ic_recording_end));
                tvRecordHint.setVisibility(View.GONE);
                tvRecordChronometer.setVisibility(View.VISIBLE);
                tvRecordLeftIcon.setVisibility(View.INVISIBLE);
                tvRecordRightIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                viewProgress.setVisibility(View.INVISIBLE);
                ivRecordCenterIcon.post(() -> ivRecordCenterIcon.setImageResource(R.drawable.ic_recording_finish));
                tvRecordHint.setVisibility(View.GONE);
                tvRecordChronometer.setVisibility(View.VISIBLE);
                tvRecordLeftIcon.setVisibility(View.VISIBLE);
                tvRecordRightIcon.post(() -> tvRecordRightIcon.setCompoundDrawablesWithIntrinsicBounds(null, recordIcon, null, null));
                tvRecordRightIcon.setText("试听");
                tvRecordRightIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void setMatchingState(boolean isMatching) {
        // The right-hand button shows "pause" with the pause icon while playback is running, and
        // "listen" with the listen icon otherwise.
        tvRecordRightIcon.setText(isMatching ? "暂停" : "试听");
        tvRecordRightIcon.post(() -> tvRecordRightIcon.setCompoundDrawablesWithIntrinsicBounds(null,
                isMatching ? pauseIcon : recordIcon, null, null));
    }

    @Override
    public void handleIntent(Intent data) {
        // With null data no result is set, so the caller receives Android's default
        // RESULT_CANCELED.
        if (data != null) {
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void showMatchProgress(double progress) {
        if (waveHandler != null) {
            // The progress is cut to an int and sent as the message code, which the handler
            // applies as the wave volume; 37.8 becomes 37.
            waveHandler.sendEmptyMessage((int) progress);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told the view is gone so it can release what it holds.
        getMvpPresenter().onViewDestroy();
    }

    @Override
    public void showMatchDialog() {
        voiceWave.setVisibility(View.VISIBLE);
        voiceWave.startAnimation();
        // A new handler is created for each display, and volume 0 is sent at once so the wave
        // starts from silence.
        waveHandler = new VolumeHandler(this);
        waveHandler.sendEmptyMessage(0);
    }

    /**
     * Static, holding the activity only weakly, so queued volume messages do not keep a destroyed
     * activity reachable.
     */
    private static class VolumeHandler extends Handler {
        private final WeakReference<RecordingVoiceActivity> activityRef;

        VolumeHandler(RecordingVoiceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RecordingVoiceActivity activity = activityRef.get();
            super.handleMessage(msg);
            // Once the activity has been collected, the message is dropped.
            if (activity != null) {
                activity.voiceWave.setVolume(msg.what);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter is told when the screen is paused.
        getMvpPresenter().onViewPause();
    }

    @Override
    public void showLoadingView() {
        runOnUiThread(() -> getDialogManager().showProgressDialog(context, "请稍后..."));
    }

    @Override
    protected void setStatusBar() {
        // A translucent status bar with dark-mode status icons.
        StatusBarUtil2.setTranslucentStatusBar(getWindow());
        StatusBarUtil2.setStatusBarDarkMode(getWindow(), true);
    }
}
