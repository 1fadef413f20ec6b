/*
 * Runs a voice-matching screen: it loads a batch of up to 10 voice recordings for a chosen gender
 * into a BottleContainer, and lets the user like or dislike each one. Each choice is reported to
 * the server, and a successful like opens a one-to-one chat. A per-user preference,
 * "voice_must_limit_<uid>", gates the choice buttons. While it is true, the container is asked to
 * request a recording instead of recording the choice. checkHistoryVoice, syncHistoryVoice and
 * recording results update that flag. isLoading serialises loads, and the shared players are
 * paused in onPause and restored in onResume.
 */
package com.dratavan.erban.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.opensource.svgaplayer.SVGAImageView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.audio.player.AudioPlayer2;
import com.dratavan.erban.audio.player.AudioPlayerUtils;
import com.dratavan.erban.audio.player.BounceAnimator;
import com.dratavan.erban.audio.player.PlaybackController;
import com.dratavan.erban.audio.player.PlayerListener;
import com.dratavan.erban.audio.player.Refreshable;
import com.dratavan.erban.audio.player.SvgaCache;
import com.dratavan.erban.audio.view.BottleContainer;
import com.dratavan.erban.audio.view.VoiceMatchListener;
import com.dratavan.erban.audio.widget.GenderFilterDialog;
import com.dratavan.erban.audio.widget.VoiceLine;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.widget.guide.GuideHelper;
import com.dratavan.xchat_android_core.audio.AudioModel;
import com.dratavan.xchat_android_core.audio.bean.HistoryVoiceInfo;
import com.dratavan.xchat_android_core.audio.bean.VoiceMatchInfo;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.music.model.PlayerModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleSource;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class VoiceMatchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Gender code sent to getVoiceMatchList and persisted per user under
     * "voice_match_filter_gender_<uid>". The filter dialog's statistics label 1 and 2 as the two
     * genders and any other value as unrestricted.
     */
    private int filterGender;
    /**
     * Play/pause icon inside the history-voice dialog. It stays null until showHistoryVoiceDialog
     * has run, which is why updatePlayIcon checks it first.
     */
    private ImageView historyPlayIcon;
    @BindView(R.id.bottleContainer)
    BottleContainer bottleContainer;
    @BindView(R.id.group_voice_layout)
    Group groupVoiceLayout;
    @BindView(R.id.iv_group_dont_like)
    ImageView ivDontLike;
    @BindView(R.id.svga_group_voice_like)
    SVGAImageView svgaGroupVoiceLike;
    @BindView(R.id.iv_group_like)
    ImageView ivLike;
    /**
     * One bounce helper shared by both buttons. A dislike is ignored while any bounce from it is
     * still running.
     */
    private BounceAnimator likeAnimHelper = new BounceAnimator();
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.fl_status_parent)
    FrameLayout flStatusParent;
    /**
     * Built lazily on the first filter tap and reused afterwards. Its initial selection is
     * whatever filterGender held at that first tap.
     */
    private GenderFilterDialog genderDialog;

    @BindView(R.id.layout_my_voice_entrance)
    FrameLayout layoutMyVoiceEntrance;
    /**
     * Both entrance animations are built once and then replayed. The slide distance is fixed from
     * the layout width measured on the first run, and both are released in onDestroy.
     */
    private TranslateAnimation entranceSlideAnim;
    private AlphaAnimation entranceFadeAnim;
    @BindView(R.id.tvMyVoiceEntrance)
    TextView tvMyVoiceEntrance;
    /**
     * True from the start of loadVoiceMatches until the end of its result callback. It blocks a
     * second load, the gender filter action and the my-voice entrance during that time.
     */
    private boolean isLoading;
    private VoiceLine loadingVoiceLine;
    /**
     * Set only in onCreate, so the history-voice query runs once, after the first batch has
     * arrived, rather than alongside it.
     */
    private boolean needHistoryCheck;
    /**
     * Waveform view of the current history dialog. It is replaced each time the dialog is built,
     * and the previous one is stopped first.
     */
    private VoiceLine historyVoiceLine;

    /**
     * Every status display calls this first, so at most one loading, empty or error view sits in
     * flStatusParent at a time.
     */
    private void clearStatusViews() {
        flStatusParent.removeAllViews();
    }

    /**
     * Only the dislike image and the like animation get the activity as listener here, so taps on
     * the SVGA view count as likes. The entrance layout is registered later, in onCreate.
     */
    private void bindClickListeners() {
        ivDontLike.setOnClickListener(this);
        svgaGroupVoiceLike.setOnClickListener(this);
    }

    /**
     * Recomputes the limit flag from the server. An error, a null response, or a response with
     * neither history nor a voice all leave it true. A history record shows the reuse dialog and
     * keeps it true. Only hasVoice without a history record sets it false.
     */
    private void checkHistoryVoice() {
        AudioModel.get().queryHistoryVoice(AuthModel.get().getCurrentUid())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<HistoryVoiceInfo>() {
                    @Override
                    public void accept(HistoryVoiceInfo historyVoiceInfo, String error) {
                        super.accept(historyVoiceInfo, error);
                        if (error == null) {
                            if (historyVoiceInfo != null) {
                                HistoryVoiceInfo.HistoryVoiceBean historyVoiceBean = historyVoiceInfo.getHistoryVoice();
                                boolean hasVoice = historyVoiceInfo.isHasVoice();
                                if (historyVoiceBean != null) {
                                    // The dialog is shown but the limit stays on. It is lifted
                                    // only if syncHistoryVoice succeeds or a recording returns
                                    // RESULT_OK.
                                    showHistoryVoiceDialog(historyVoiceBean);
                                    SharedPreferenceUtils.put("voice_must_limit_" + AuthModel.get().getCurrentUid(), true);
                                } else {
                                    if (hasVoice) {
                                        SharedPreferenceUtils.put("voice_must_limit_" + AuthModel.get().getCurrentUid(), false);
                                    } else {
                                        SharedPreferenceUtils.put("voice_must_limit_" + AuthModel.get().getCurrentUid(), true);
                                    }
                                }
                            } else {
                                SharedPreferenceUtils.put("voice_must_limit_" + AuthModel.get().getCurrentUid(), true);
                            }
                        } else {
                            SharedPreferenceUtils.put("voice_must_limit_" + AuthModel.get().getCurrentUid(), true);
                        }
                    }
                });
    }

    /**
     * Stops the waveform of the current loading view, if one was ever shown.
     */
    private void stopLoadingAnimation() {
        if (loadingVoiceLine != null) {
            loadingVoiceLine.stop();
        }
    }

    /**
     * Shows the like guide 500 ms later, anchored on the like animation and the my-voice entrance.
     * It gives up if the context is no longer valid by then. The key is marked as shown right
     * after the request, so later loads never repeat the guide.
     */
    private void showLikeGuide() {
        svgaGroupVoiceLike.postDelayed(() -> {
            if (!ActivityUtil.isValidContext(context)) {
                return;
            }
            GuideHelper guideHelper = new GuideHelper(context);
            guideHelper.runWhenReady(() -> guideHelper.show(svgaGroupVoiceLike, layoutMyVoiceEntrance));
            GuideHelper.markShown("key_guide_voice_match");
        }, 500);
    }

    /**
     * Reached through the container's onMatchStateChanged. The statistics label and the dialog
     * title differ for like and dislike. The confirm handling is delegated to
     * VoiceMatchExitListener, which receives this activity.
     */
    private void showRecordPrompt(boolean userLiked) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SOUND_MATCH_RECORD_POP,
                userLiked ? "声音瓶子-去录制弹窗-喜欢" :
                        "声音瓶子-去录制弹窗-不喜欢");
        String title = userLiked ? "想要进一步了解Ta\n需要先录制一个声音哦~" : "想要捡更多声音瓶子\n需要先录制一个声音哦~";
        String buttonText = "去录制";
        getDialogManager().showConfirmDialog(title, buttonText, new VoiceMatchExitListener(this));
    }


    /**
     * Any running animation on either view is cancelled first, so each call replays from the
     * beginning. The animations are built inside post so the layout width is already measured.
     * Both wait 2000 ms and then run for 600 ms. fillAfter keeps the entrance shifted and its text
     * faded after they end.
     */
    private void startEntranceAnimation() {
        if (layoutMyVoiceEntrance.getAnimation() != null) {
            layoutMyVoiceEntrance.getAnimation().cancel();
            layoutMyVoiceEntrance.clearAnimation();
        }

        if (tvMyVoiceEntrance.getAnimation() != null) {
            tvMyVoiceEntrance.getAnimation().cancel();
            tvMyVoiceEntrance.clearAnimation();
        }
        layoutMyVoiceEntrance.post(() -> {
            // 创建滑动动画
            if (entranceSlideAnim == null) {
                // The division is integer division on the width. For example, 301 px gives 100,
                // and 100 × 1.8 gives a 180 px slide.
                float translationDistance = (layoutMyVoiceEntrance.getWidth() / 3) * 1.8f;
                // The values are absolute pixels. Y stays at 1 px at both ends, so the movement is
                // horizontal only.
                entranceSlideAnim = new TranslateAnimation(0, translationDistance, 1.0f, 1.0f);
                entranceSlideAnim.setStartOffset(2000);
                entranceSlideAnim.setDuration(600);
                entranceSlideAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                entranceSlideAnim.setFillAfter(true);
            }

            if (entranceFadeAnim == null) {
                // 创建透明动画
                entranceFadeAnim = new AlphaAnimation(1.0f, 0.0f);
                entranceFadeAnim.setStartOffset(2000);
                entranceFadeAnim.setDuration(600);
                entranceFadeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                entranceFadeAnim.setFillAfter(true);
            }

            layoutMyVoiceEntrance.startAnimation(entranceSlideAnim);
            tvMyVoiceEntrance.startAnimation(entranceFadeAnim);
        });
    }

    /**
     * A missing flag defaults to true, so a user with nothing stored is treated as limited. A
     * limited user is routed to the container's record request. Otherwise the choice is applied as
     * a manual one, which also swipes to the next bottle.
     */
    private void handleLikeChoice(boolean userLikesContent) {
        boolean mustLimit = (Boolean) SharedPreferenceUtils.get("voice_must_limit_" + AuthModel.get().getCurrentUid(), true);
        if (mustLimit) {
            bottleContainer.requestRecord(userLikesContent);
        } else {
            updateLikeState(userLikesContent, true);
        }
    }

    /**
     * The previous loading line is stopped before its reference is overwritten, so the old
     * animation is not left running. Its start is posted so it runs once the new view is in the
     * hierarchy.
     */
    private void showLoadingStatus() {
        clearStatusViews();
        View statusView = View.inflate(context, R.layout.fragment_voice_status_loading, null);
        stopLoadingAnimation();
        loadingVoiceLine = statusView.findViewById(R.id.voice_line);
        loadingVoiceLine.post(loadingVoiceLine::start);
        TextView tvStatusText = statusView.findViewById(R.id.tv_status_text);
        tvStatusText.setText("努力捕获声音瓶子…");
        flStatusParent.addView(statusView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
    }

    /**
     * Resets the shared player used for the history voice and switches the dialog icon back to
     * play.
     */
    private void stopVoicePlayback() {
        AudioPlayer2.getInstance().reset();
        updatePlayIcon(false);
    }

    /**
     * The pipeline first preloads the SVGA cache, then fetches 10 matches for the gender, and then
     * waits 300 ms. The delay operator emits on RxJava's computation scheduler by default, so the
     * second observeOn is what brings the result back to the main thread for the view updates.
     */
    private void loadVoiceMatches(int gender) {
        if (isLoading) {
            return;
        }
        groupVoiceLayout.setVisibility(View.INVISIBLE);
        showLoadingStatus();
        isLoading = true;
        SvgaCache.getInstance().preload(context)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap((io.reactivex.functions.Function<String, SingleSource<List<VoiceMatchInfo>>>) s -> AudioModel.get().getVoiceMatchList(gender, 10))
                .delay(300L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<List<VoiceMatchInfo>>() {
                    @Override
                    public void accept(List<VoiceMatchInfo> items, String error) {
                        super.accept(items, error);
                        // The screen is already closing, so no view is touched.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // The guide appears only for a non-empty batch, and only while its key has
                        // not been marked.
                        if (GuideHelper.shouldShow("key_guide_voice_match") && !CollectionUtils.isEmpty(items)) {
                            showLikeGuide();
                        }
                        // A null list is handled as a failure and shows the network-error view. An
                        // empty list shows the no-bottles view. Both of these offer a retry with
                        // the current filter.
                        if (items != null) {
                            if (items.size() == 0) {
                                groupVoiceLayout.setVisibility(View.INVISIBLE);
                                showStatusView(new RetryRefresher(), R.drawable.icon_voice_no_bottle, "暂时还没有更多声音瓶子");
                            } else {
                                clearStatusViews();
                                groupVoiceLayout.setVisibility(View.VISIBLE);
                                bottleContainer.setMatchList(items);
                            }
                        } else {
                            groupVoiceLayout.setVisibility(View.INVISIBLE);
                            showStatusView(new RetryRefresher(), R.drawable.icon_voice_net_error, "网络出问题了");
                        }
                        // Runs the deferred history check once, after the first response, whatever
                        // its outcome.
                        if (needHistoryCheck) {
                            checkHistoryVoice();
                            needHistoryCheck = false;
                        }
                        isLoading = false;
                    }
                });
    }

    /**
     * The icon switches to pause when the player is prepared. It returns to play on completion or
     * error, which keeps it in step with AudioPlayer2.
     */
    private void playHistoryVoice(String voiceUrl) {
        AudioPlayer2.getInstance().play(voiceUrl, new PlayerListener() {
            @Override
            public void onCompletion() {
                updatePlayIcon(false);
            }

            @Override
            public void onPlaying(long pos) {

            }

            @Override
            public void onError(String errorMsg) {
                updatePlayIcon(false);
            }

            @Override
            public void onPrepared() {
                updatePlayIcon(true);
            }

            @Override
            public void onStart() {

                AudioPlayerUtils.bind(this);
            }
        });
    }

    /**
     * Reads filterGender when tapped, not when created, so a retry uses the filter that is current
     * at that moment.
     */
    public class RetryRefresher implements Refreshable {
        @Override
        public void refresh() {
            loadVoiceMatches(filterGender);
        }
    }

    /**
     * Request code 1 with no history id. Its RESULT_OK with data clears the limit in
     * onActivityResult.
     */
    public void openRecordVoice() {
        Navigator.openRecordingVoiceForResult(VoiceMatchActivity.this, 1, -1L);
    }

    @Override
    public void initTitleBar(String title, boolean enableBack) {
        super.initTitleBar(title, enableBack);
        // Taps are ignored while a load runs. A chosen gender is logged, stored in the field and
        // in preferences, resets the match player, and then reloads the batch.
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_voice_match_filter_gender) {
            @Override
            public void performAction(View view) {
                if (isLoading) {
                    return;
                }
                if (genderDialog == null) {
                    genderDialog = new GenderFilterDialog(context, filterGender, gender -> {
                        String genderStr = gender == 1 ? "男生" : gender == 2 ? "女生" : "不限";
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SOUND_MATCH_CHOICE_SEX, "声音瓶子-选择性别-" + genderStr);
                        filterGender = gender;
                        SharedPreferenceUtils.put("voice_match_filter_gender_" + AuthModel.get().getCurrentUid(), filterGender);
                        PlaybackController.getInstance().getPlayer().reset();
                        loadVoiceMatches(gender);
                    });
                }
                genderDialog.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the my-voice page (request 3) replays the entrance animation, whatever
        // the result.
        if (requestCode == 3) {
            startEntranceAnimation();
        }
        // Only a successful return with data from recording (request 1) or from the my-voice page
        // (request 3) lifts the limit.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 && data != null) {
                // 重置首次掉接口状态
                SharedPreferenceUtils.put("voice_must_limit_" + AuthModel.get().getCurrentUid(), false);
            } else if (requestCode == 3 && data != null) {
                // 重置首次掉接口状态
                SharedPreferenceUtils.put("voice_must_limit_" + AuthModel.get().getCurrentUid(), false);
            }
        }
        // After a re-record started from the history dialog (request 2), the server is asked
        // again, so the flag is recomputed whatever the result code.
        if (requestCode == 2) {
            checkHistoryVoice();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_group_dont_like:
                handleLikeChoice(false);
                break;
            case R.id.svga_group_voice_like:
                handleLikeChoice(true);
                break;
            // The my-voice page is opened with request code 3, and never during a load.
            case R.id.layout_my_voice_entrance:
                if (isLoading) return;
                Navigator.openMyVoiceForResult(this, 3, "声音瓶子");
                break;
            default:
                break;
        }
    }

    /**
     * The players and the SVGA cache are prepared before anything else. cancelCleanup here pairs
     * with scheduleCleanup in onDestroy. ButterKnife.bind must run before any bound view is used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_match);
        ButterKnife.bind(this);
        //播放器初始化
        PlaybackController.getInstance().createPlayer();
        AudioPlayer2.getInstance().init();
        SvgaCache.getInstance().cancelCleanup();
        initTitleBar("声音瓶子", true);
        bindClickListeners();
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // Without a cached login user, the screen closes before any load is started.
        if (userInfo == null) {
            hideStatus();
            toast("用户信息为空，请重新登录");
            finish();
            return;
        }
        // The default filter is the opposite gender code. A user with gender 1 defaults to 2, and
        // any other value defaults to 1. A stored per-user value overrides this default.
        int defaultGender = userInfo.getGender() == 1 ? 2 : 1;
        filterGender = (Integer) SharedPreferenceUtils.get("voice_match_filter_gender_" + AuthModel.get().getCurrentUid(), defaultGender);
        needHistoryCheck = true;
        loadVoiceMatches(filterGender);
        startEntranceAnimation();
        layoutMyVoiceEntrance.setOnClickListener(this);
        // Choices coming from the container are reported to the server. showNextBtn hides the
        // buttons and also makes sendLikeResult reload a fresh batch after the reply.
        // updateLikeState gets isManual false here, so no extra swipe is issued.
        bottleContainer.setOpListener(new VoiceMatchListener() {
            @Override
            public void onVoiceMatched(VoiceMatchInfo matchInfo, boolean like, boolean showNextBtn) {
                if (showNextBtn) {
                    groupVoiceLayout.setVisibility(View.INVISIBLE);
                }
                sendLikeResult(matchInfo, like, showNextBtn);
                updateLikeState(like, false);
            }

            @Override
            public void onMatchStateChanged(boolean userLiked) {
                showRecordPrompt(userLiked);
            }

        });


    }

    /**
     * Undoes onCreate: container children, both players and the SVGA cache cleanup. The cached
     * animations are cancelled and dropped so a new instance rebuilds them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bottleContainer.clearChildren();
        PlaybackController.getInstance().stopPlayer();
        AudioPlayer2.getInstance().destroy();
        SvgaCache.getInstance().scheduleCleanup();
        if (entranceSlideAnim != null) {
            entranceSlideAnim.cancel();
            entranceSlideAnim = null;
        }
        if (entranceFadeAnim != null) {
            entranceFadeAnim.cancel();
            entranceFadeAnim = null;
        }
        stopLoadingAnimation();
        if (historyVoiceLine != null) {
            historyVoiceLine.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The RTC manager is told this screen is no longer in front. Match playback is paused, and
        // the container is notified only for reported states 1 and 2.
        RtcEngineManager.get().setOpenVoiceMatchActivity(false);
        PlayerModel.get().play(null);
        PlaybackController.getInstance().pausePlayback(state -> {
            if (state == 2 || state == 1) {
                bottleContainer.setPlayingState(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause. The screen is flagged as open, the music player is paused, and match
        // playback is restored.
        RtcEngineManager.get().setOpenVoiceMatchActivity(true);
        PlayerModel.get().pause();
        PlaybackController.getInstance().restorePlayback(state -> {
            if (state == 2 || state == 1) {
                bottleContainer.setPlayingState(false);
            }
        });
    }


    /**
     * The icon change is posted, so it runs on the UI thread whatever thread the player callback
     * arrives on. The waveform is always stopped first, so a start never overlaps a running
     * animation.
     */
    private void updatePlayIcon(boolean isPlaying) {
        if (historyPlayIcon != null) {
            historyPlayIcon.post(() -> historyPlayIcon.setImageResource(isPlaying ? R.drawable.ic_voice_bar_pause : R.drawable.ic_voice_bar_play));
        }
        if (historyVoiceLine != null) {
            historyVoiceLine.stop();
            if (isPlaying) {
                historyVoiceLine.start();
            } else {
                historyVoiceLine.stop();
            }
        }
    }

    /**
     * Shows a waiting dialog, then asks the server to adopt the chosen history record. Success
     * lifts the limit. An error only shows a toast, leaving the limit on. Match playback is
     * restored right after subscribing, without waiting for the reply.
     */
    private void syncHistoryVoice(long recordId) {
        getDialogManager().showWaitingDialog(context, "正在提交...", false);
        AudioModel.get().syncHistoryVoice(AuthModel.get().getCurrentUid(), recordId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String syVoice, String error) {
                        super.accept(syVoice, error);
                        if (error == null) {
                            getDialogManager().dismissWaitingDialog();
                            SharedPreferenceUtils.put("voice_must_limit_" + AuthModel.get().getCurrentUid(), false);
                        } else {
                            getDialogManager().dismissWaitingDialog();
                            ToastUtils.show(error);
                        }
                    }
                });

        PlaybackController.getInstance().restorePlayback(state -> {
            if (state == 2 || state == 1) {
                bottleContainer.setPlayingState(false);
            }
        });

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, VoiceMatchActivity.class);
        context.startActivity(intent);
    }


    /**
     * Match playback is paused before the dialog appears. The duration shows as whole seconds, so
     * a length of 12 gives "12s". Tapping the voice bar toggles the history voice on the shared
     * AudioPlayer2. Both buttons stop that voice first. Confirm syncs the record by id, and the
     * other button re-records with request code 2, passing the same id.
     */
    private void showHistoryVoiceDialog(HistoryVoiceInfo.HistoryVoiceBean historyVoice) {
        PlaybackController.getInstance().pausePlayback(null);
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_custom_voice_match_sync_history_voice, null);
        LinearLayout voiceBarLayout = contentView.findViewById(R.id.layout_voice_bar);
        historyPlayIcon = contentView.findViewById(R.id.iv_voice_bar_play);
        if (historyVoiceLine != null) {
            historyVoiceLine.stop();
        }
        historyVoiceLine = contentView.findViewById(R.id.layout_voice_line);
        TextView durationText = contentView.findViewById(R.id.tv_voice_duration);
        durationText.setText(String.format(Locale.getDefault(), "%ds", historyVoice.getVoiceLength()));
        voiceBarLayout.setOnClickListener(v -> {
            PlaybackController.getInstance().pausePlayback(state -> {
                if (state == 2 || state == 1) {
                    bottleContainer.setPlayingState(true);
                }
            });
            if (AudioPlayer2.getInstance().isPlaying()) {
                stopVoicePlayback();
            } else {
                playHistoryVoice(historyVoice.getVoiceUrl());
            }
        });

        getDialogManager().showCustomDialog(
                contentView,
                "确定使用",
                "重新录制",
                false,
                new DialogManager.ConfirmListener() {
                    @Override
                    public void onOk() {
                        stopVoicePlayback();
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SOUND_MATCH_USE_OLD_POP, "声音瓶子-询问使用弹窗-确定使用");
                        syncHistoryVoice(historyVoice.getId());
                    }

                    @Override
                    public void onCancel() {
                        stopVoicePlayback();
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SOUND_MATCH_USE_OLD_POP, "声音瓶子-询问使用弹窗-重新录制");
                        Navigator.openRecordingVoiceForResult(VoiceMatchActivity.this, 2, historyVoice.getId());
                    }
                });
    }


    /**
     * The retry button is shown only when a handler is given. Every call site here passes a
     * RetryRefresher, so retry is always available.
     */
    private void showStatusView(Refreshable reloadHandler, int drawableRes, String message) {
        clearStatusViews();
        View statusView = View.inflate(context, R.layout.fragment_voice_status, null);
        ImageView ivStatusIcon = statusView.findViewById(R.id.iv_status_image);
        TextView tvStatusText = statusView.findViewById(R.id.tv_status_text);
        ivStatusIcon.setImageResource(drawableRes);
        tvStatusText.setText(message);
        View btnRetry = statusView.findViewById(R.id.stv_refresh);
        if (reloadHandler != null) {
            btnRetry.setVisibility(View.VISIBLE);
            btnRetry.setOnClickListener(view -> reloadHandler.refresh());
        } else {
            btnRetry.setVisibility(View.GONE);
        }
        flStatusParent.addView(statusView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
    }


    /**
     * Each branch returns early while its own animation is running. That skips the counter and the
     * swipe, so repeated taps during an animation are ignored. A like increments the container's
     * like count, bounces the like image and plays the SVGA animation.
     */
    private void updateLikeState(boolean isLiked, boolean isManual) {
        if (!isLiked) {

            if (likeAnimHelper.isAnimating()) return;
            likeAnimHelper.bounce(ivDontLike);
        } else {

            if (svgaGroupVoiceLike.isAnimating()) return;
            bottleContainer.incrementCurrentLikes();
            likeAnimHelper.bounce(ivLike);
            svgaGroupVoiceLike.startAnimation(); // 播放喜欢动画

            svgaGroupVoiceLike.setCallback(new com.opensource.svgaplayer.SVGACallback() {
                @Override
                public void onFinished() {

                }

                @Override
                public void onStep(int frame, double percentage) {

                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onPause() {

                }

            });
        }
        // Only manual choices from handleLikeChoice advance the container to the next bottle.
        if (isManual) {
            bottleContainer.swipeNext(isLiked);
        }
    }


    /**
     * Logs the statistics event, then sends 1 for a like and 0 for a dislike. When the reply
     * arrives, with or without an error, fromUser triggers a reload of the current filter. A chat
     * with the match's uid opens only for a like that succeeded.
     */
    private void sendLikeResult(VoiceMatchInfo matchInfo, boolean isLiked, boolean fromUser) {
        if (isLiked) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SOUND_MATCH_LIKE, "声音瓶子-喜欢");
        } else {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SOUND_MATCH_UNLIKE, "声音瓶子-不喜欢");
        }
        AudioModel.get().likeOrUnlikeVoice(
                        AuthModel.get().getCurrentUid(),
                        matchInfo.getId(),
                        isLiked ? 1 : 0)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String v, String error) {
                        super.accept(v, error);
                        if (fromUser) {
                            // 重新加载数据
                            loadVoiceMatches(filterGender);
                        }
                        if (error == null && isLiked) {
                            NimP2PMessageActivity.start(context, String.valueOf(matchInfo.getUid()), true);

                        }
                    }
                });
    }
}
