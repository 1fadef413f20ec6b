/*
 * One voice-match card that shows a user's avatar, nick, gender, constellation, location and like
 * count, and plays that user's voice through the shared PlaybackController player. As the
 * draggable front card it follows the finger, and on release it either springs back, slides off
 * screen, or hands the swipe to swipeAway's rules. Its position lives in the left and top margins
 * of its FrameLayout params, which every drag step and animation rewrites. canDrag switches
 * between the interactive front role at full scale and the locked back role at scale 0. The end of
 * a slide-out is reported through OnNextPageListener.
 */
package com.dratavan.erban.audio.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coorchice.library.SuperTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.audio.player.PlayerListener;
import com.dratavan.erban.audio.player.PlaybackController;
import com.dratavan.erban.audio.player.SvgaCache;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.audio.bean.VoiceMatchInfo;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class BottleLayout extends FrameLayout {
    @BindView(R.id.civ_avatar)
    CircleImageView civAvatar;
    @BindView(R.id.civ_avatar_bg)
    CircleImageView civAvatarBg;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.stv_constellation)
    SuperTextView stvConstellation;
    @BindView(R.id.stv_location)
    SuperTextView stvLocation;
    @BindView(R.id.plivPlay)
    PlayLoadingImageView plivPlay;
    @BindView(R.id.svga_voice_bottle)
    SVGAImageView svgaVoiceBottle;
    @BindView(R.id.svga_voice_bubble)
    SVGAImageView svgaVoiceBubble;
    @BindView(R.id.iv_report)
    ImageView ivReport;
    @BindView(R.id.tv_like_value)
    TextView tvLikeValue;

    // 纪录瓶子的初始位置，用于回弹
    int initLeft;
    int initTop;
    int targetLeft, targetTop;

    int bottleWidth;
    int bottleHeight;
    int screenWidth;
    /**
     * Raw screen coordinates of the previous touch event. Raw values are used because the card
     * moves under the finger, which would shift view-relative coordinates.
     */
    int lastTouchX = 0, lastTouchY = 0;
    /**
     * Horizontal offset from the start position, 80dp, beyond which a release counts as a swipe
     * instead of a spring-back.
     */
    int dragThreshold;
    private Context context;
    private VoiceMatchInfo info;
    private boolean canDrag;
    private OnNextPageListener nextPageListener;
    /**
     * Track length reported by the player in onPrepared, used as the progress maximum.
     */
    private long duration;
    /**
     * Time of the last accepted play-button click or of the last setData call, for a 400ms
     * debounce.
     */
    private long lastClickTime = 0;
    /**
     * True from the start of slideOut until 200ms after it ends. It blocks drag handling and makes
     * isIdle false.
     */
    private boolean animating;
    /**
     * True for the 150ms between playback completion and the progress reset, during which play
     * clicks are ignored.
     */
    private boolean finished = false;


    public BottleLayout(Context context, boolean top) {
        super(context);
        this.context = context;
        // The top flag becomes the initial canDrag, so the front card starts at full scale and the
        // back one at scale 0.
        canDrag = top;
        inflate(context, R.layout.layout_item_voice_bottle, this);
        ButterKnife.bind(this);

        bottleWidth = DensityUtil.dip2px(context, 295);
        bottleHeight = DensityUtil.dip2px(context, 441);
        int circleImgLeft = bottleWidth / 3;
        int circleImgRight = bottleHeight / 3;
        screenWidth = DensityUtil.getScreenWidth(context);
        targetTop = 0;
        dragThreshold = DensityUtil.dip2px(context, 80);

        // Centers the card horizontally. Example: on a 1080px screen at density 3 the 295dp card
        // is 885px wide, giving a left margin of 97px.
        initLeft = (screenWidth - bottleWidth) / 2;
        initTop = targetTop;
        targetLeft = initLeft;

        applyLayoutParams();
    }

    /**
     * Springs back by animating the left and top margins separately over 150ms from the current
     * position. animating is not set, so touches still reach onTouchEvent meanwhile.
     */
    private void animateToInit() {
        ValueAnimator va = ValueAnimator.ofInt(getLeft(), initLeft);
        va.setDuration(150);
        va.addUpdateListener(animation -> {
            int endX = (Integer) animation.getAnimatedValue();
            LayoutParams params1 = (LayoutParams) getLayoutParams();
            params1.leftMargin = endX;
            setLayoutParams(params1);
        });
        va.start();

        ValueAnimator va2 = ValueAnimator.ofInt(getTop(), initTop);
        va2.setDuration(150);
        va2.addUpdateListener(animation -> {
            int endY = (Integer) animation.getAnimatedValue();
            LayoutParams params1 = (LayoutParams) getLayoutParams();
            params1.topMargin = endY;
            setLayoutParams(params1);
        });
        va2.start();
    }

    /**
     * Builds fresh params at the start position, so a role change also clears any drag offset left
     * on the view.
     */
    private void applyLayoutParams() {
        LayoutParams layoutParams = new LayoutParams(bottleWidth, bottleHeight);
        layoutParams.leftMargin = initLeft;
        layoutParams.topMargin = initTop;
        setLayoutParams(layoutParams);
        // The back card is hidden by scale alone; the container's ScaleListener enlarges it while
        // the front card is dragged.
        if (!canDrag) {
            setScaleX(0);
            setScaleY(0);
        } else {
            setScaleX(1);
            setScaleY(1);
        }
    }

    /**
     * Does nothing without SVGA support, and starts only animations that are not already running.
     */
    public void playSvga() {
        if (!SvgaCache.getInstance().isSupported()) {
            return;
        }
        if (!svgaVoiceBottle.isAnimating()) {
            svgaVoiceBottle.startAnimation();
        }
        if (!svgaVoiceBubble.isAnimating()) {
            svgaVoiceBubble.startAnimation();
        }
    }

    /**
     * Progress 0 of 1000 empties the indicator whatever the real track length is.
     */
    public void resetPlayProgress() {
        plivPlay.setImageResource(R.drawable.icon_voice_to_start);
        plivPlay.setProgress(0, 1000);
    }

    public void startPlayback() {
        // Only the front card with bound data plays.
        if (!canDrag) {
            return;
        }
        if (info == null) return;
        // The raw like count goes into the tag so incrementLikeCount can add to it later.
        tvLikeValue.setTag(info.getLikeCount());
        tvLikeValue.setText(formatLikeCount(info.getLikeCount()));
        plivPlay.setImageResource(R.drawable.icon_voice_to_stop);
        PlaybackController.getInstance()
                .getPlayer()
                .play(info.getVoiceUrl(), true, new PlayerListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onPrepared() {
                        duration = PlaybackController.getInstance()
                                .getPlayer()
                                .getDuration();
                        plivPlay.setMaxProgress(duration);
                    }

                    @Override
                    public void onCompletion() {
                        // Fills the indicator, then resets it 150ms later on the main thread.
                        // finished blocks play clicks during that gap.
                        plivPlay.setProgress(duration, duration);
                        finished = true;
                        Single.timer(150, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                                .compose(RxHelper.bindContext(context))
                                .subscribe(new DontWarnObserver<Long>() {
                                    @Override
                                    public void acceptThrowable(Long aLong, Throwable error) {
                                        super.acceptThrowable(aLong, error);
                                        resetPlayProgress();
                                        finished = false;
                                    }
                                });
                    }

                    @Override
                    public void onPlaying(long progress) {
                        plivPlay.setProgress(progress, duration);
                    }

                    @Override
                    public void onError(String message) {
                        // On failure the button returns to its start state and the player's
                        // message is shown.
                        resetPlayProgress();
                        ToastUtils.show(message);
                    }
                });
    }

    public void stopSvga() {
        svgaVoiceBottle.stopAnimation();
        svgaVoiceBubble.stopAnimation();
    }

    public int getInitLeft() {
        return initLeft;
    }

    public int getInitTop() {
        return initTop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Drag handling applies only to the front card. The back card and a card in slide-out fall
     * back to default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag || animating) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int downX = (int) ev.getRawX();
                int downY = (int) ev.getRawY();
                lastTouchX = downX;
                lastTouchY = downY;
                break;
            case MotionEvent.ACTION_MOVE:

                // Each move adds the finger's change since the previous event to the card's
                // current left and top, then stores the new raw position for the next delta.
                int diffX = (int) (ev.getRawX() - lastTouchX);
                int diffY = (int) (ev.getRawY() - lastTouchY);
                targetLeft = getLeft() + diffX;
                targetTop = getTop() + diffY;
                // New params on every step trigger a layout pass, which is what drives the
                // container's back-card scaling.
                LayoutParams params = new LayoutParams(bottleWidth, bottleHeight);
                params.leftMargin = targetLeft;
                params.topMargin = targetTop;
                setLayoutParams(params);
                lastTouchX = (int) ev.getRawX();
                lastTouchY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Only the horizontal offset decides the outcome. Example: with initLeft 97px and
                // a 240px threshold at density 3, a release at left 400 is 303px off and counts as
                // a rightward swipe, while a release at left 300 springs back.
                if (Math.abs(getLeft() - initLeft) <= dragThreshold) {
                    animateToInit();
                } else {
                    boolean toRight = getLeft() > initLeft;
                    // Per-user flag, default true, choosing between swipeAway, which may refuse
                    // the swipe, and an unconditional slide-out.
                    boolean isCouldlike = (Boolean) SharedPreferenceUtils.get("voice_must_limit_" + AuthModel.get()
                            .getCurrentUid(), true);
                    if (isCouldlike) {
                        swipeAway(toRight);
                    } else {
                        slideOut(toRight);
                    }
                }
                break;
            default:
                break;
        }
        // Consumes every event while draggable, so the whole gesture, including ACTION_UP, reaches
        // this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
        applyLayoutParams();
    }

    public void setData(VoiceMatchInfo data) {
        this.info = data;
        // A null entry is stored, but every view keeps showing the previous entry.
        if (info == null) {
            return;
        }
        ImageLoader.loadUserHeadDefault(info.getAvatar(), civAvatar);
        String PlayerInfo = ImageLoader.appendDefaultImageSize(info.getAvatar());
        ImageLoader.loadWithTransform(context, PlayerInfo, civAvatarBg, 20, 2);

        String nick = info.getNick();
        if (nick == null) nick = "";
        // Nicks of six or more characters keep the first five plus an ellipsis; a seven-character
        // nick shows five and then the ellipsis.
        if (nick.length() >= 6) nick = nick.substring(0, 5) + "…";
        tvNick.setText(nick);
        // Gender 1 shows the male icon; any other value shows the female one.
        ivGender.setImageResource(info.getGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female);
        stvConstellation.setText(DateFormatUtil.getConstellation(info.getBirth()));
        String location = info.getLocation();
        if (TextUtils.isEmpty(location)) {
            stvLocation.setVisibility(View.GONE);
        } else {
            stvLocation.setVisibility(View.VISIBLE);
            // Locations of five or more characters keep the first four plus an ellipsis.
            if (location.length() >= 5) location = location.substring(0, 4) + "…";
            stvLocation.setText(location);
        }
        // Starting the debounce clock here ignores play clicks in the first 400ms after binding.
        lastClickTime = System.currentTimeMillis();
        plivPlay.setOnClickListener(v -> {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastClickTime < 400) {
                return;
            }
            if (finished) {
                return;
            }
            lastClickTime = currentTimeMillis;
            // The player is shared, so the branch follows its current state. A preparing track is
            // stopped and reset, a playing one is paused, a paused one is resumed, and any other
            // state starts this card's entry.
            if (PlaybackController.getInstance()
                    .getPlayer()
                    .isPreparing()) {
                PlaybackController.getInstance()
                        .getPlayer()
                        .stop();
                resetPlayProgress();
                StatisticManager.Instance()
                        .onEvent(StatisticsProtocol.Event.EVENT_SOUND_MATCH_SUSPEND,
                        "声音瓶子-暂停播放按钮-暂停");
            } else if (PlaybackController.getInstance()
                    .getPlayer()
                    .isPlaying()) {
                PlaybackController.getInstance()
                        .getPlayer()
                        .pause();
                plivPlay.setImageResource(R.drawable.icon_voice_to_start);
                StatisticManager.Instance()
                        .onEvent(StatisticsProtocol.Event.EVENT_SOUND_MATCH_SUSPEND,
                        "声音瓶子-暂停播放按钮-暂停");
            } else if (PlaybackController.getInstance()
                    .getPlayer()
                    .isPaused()) {
                PlaybackController.getInstance()
                        .getPlayer()
                        .start();

                plivPlay.setImageResource(R.drawable.icon_voice_to_stop);
                StatisticManager.Instance()
                        .onEvent(StatisticsProtocol.Event.EVENT_SOUND_MATCH_SUSPEND,
                        "声音瓶子-暂停播放按钮-继续播放");
            } else {
                StatisticManager.Instance()
                        .onEvent(StatisticsProtocol.Event.EVENT_SOUND_MATCH_SUSPEND,
                        "声音瓶子-暂停播放按钮-播放");
                startPlayback();
            }
        });
        ivReport.setOnClickListener(v -> {
            Navigator.openUserReport(context, data.getUid(), "voice");
        });
    }

    public void setOnNextPageListener(OnNextPageListener nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    public void setSvga(boolean top) {
        // Without SVGA support the bottle view gets a static drawable and the bubble view is left
        // untouched.
        if (!SvgaCache.getInstance().isSupported()) {
            svgaVoiceBottle.setImageResource(R.drawable.bg_voice_match_android_6);
            return;
        }
        // The front card gets the primary animations and the back card the secondary ones, each
        // set only when the cache has it.
        if (top) {
            if (SvgaCache.getInstance().getPrimaryBottle() != null) {
                svgaVoiceBottle.setLoops(0);
                svgaVoiceBottle.setImageDrawable(SvgaCache.getInstance().getPrimaryBottle());
            }
            if (SvgaCache.getInstance().getPrimaryBubble() != null) {
                svgaVoiceBubble.setLoops(0);
                svgaVoiceBubble.setImageDrawable(SvgaCache.getInstance().getPrimaryBubble());
            }
        } else {
            if (SvgaCache.getInstance().getSecondaryBottle() != null) {
                svgaVoiceBottle.setLoops(0);
                svgaVoiceBottle.setImageDrawable(SvgaCache.getInstance().getSecondaryBottle());
            }
            if (SvgaCache.getInstance().getSecondaryBubble() != null) {
                svgaVoiceBubble.setLoops(0);
                svgaVoiceBubble.setImageDrawable(SvgaCache.getInstance().getSecondaryBubble());
            }
        }
    }

    /**
     * Stops the shared player, then animates the left margin until the card is fully off screen:
     * to screenWidth on the right or to -bottleWidth on the left.
     */
    public void slideOut(boolean toRight) {
        PlaybackController.getInstance()
                .getPlayer()
                .stop();
        animating = true;
        int target = toRight ? screenWidth : -bottleWidth;
        // Half the pixel distance, clamped to 100 to 300ms. Example: from left 97 to the right
        // edge of a 1080px screen is 983px, which gives 491 and so 300ms. From left 900 it is
        // 180px, which gives 90 and so 100ms.
        int duration = Math.abs(getLeft() - target) / 2;
        if (duration < 100) duration = 100;
        else if (duration > 300) duration = 300;
        ValueAnimator animator = ValueAnimator.ofInt(getLeft(), target);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            int left = (int) animation.getAnimatedValue();
            LayoutParams params = (LayoutParams) getLayoutParams();
            params.leftMargin = left;
            setLayoutParams(params);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The container swaps the cards inside this callback. animating is cleared 200ms
                // later, so isIdle stays false until then.
                if (nextPageListener != null) {
                    nextPageListener.onPageSwiped(toRight);
                }
                Single.timer(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribe(new DontWarnObserver<Long>() {
                            @Override
                            public void accept(Long aLong, String error) {
                                super.accept(aLong, error);
                                animating = false;
                            }
                        });
            }
        });
        animator.start();
    }

    /**
     * Reflects slide-outs only. A spring-back from animateToInit does not make the card busy.
     */
    public boolean isIdle() {
        return !animating;
    }

    /**
     * With couldNext true the card springs back and onPageDragged(true) is reported instead of a
     * dismissal. Otherwise a per-user counter, default 0, allows two leftward slide-outs and then
     * refuses: count 0 slides and stores 1, count 1 slides and stores 2, and count 2 springs back
     * with onPageDragged(false).
     */
    public void swipeAway(boolean couldNext) {
        if (couldNext) {
            animateToInit();
            notifyNextPage(true);
        } else {
            int limitCount = (Integer) SharedPreferenceUtils.get("voice_limit_count_of_" + AuthModel.get()
                    .getCurrentUid(), 0);
            if (limitCount >= 2) { // 超过两次，不让继续滑动
                animateToInit();
                notifyNextPage(false);
            } else {
                slideOut(false);
                SharedPreferenceUtils.put("voice_limit_count_of_" + AuthModel.get()
                        .getCurrentUid(), ++limitCount);
            }
        }
    }

    private void notifyNextPage(boolean isDragged) {
        if (this.nextPageListener != null) {
            this.nextPageListener.onPageDragged(isDragged);
        }
    }

    public void setPlayIcon(boolean playing) {
        plivPlay.setImageResource(playing ? R.drawable.icon_voice_to_start : R.drawable.icon_voice_to_stop);
    }

    public void incrementLikeCount() {
        tvLikeValue.post(() -> {
            // Works only after startPlayback has stored the raw count. The tag is not updated, so
            // the text is always the stored count plus one, unformatted.
            if (tvLikeValue.getTag() instanceof Integer) {
                int likeCount = (int) tvLikeValue.getTag();
                tvLikeValue.setText(String.valueOf(likeCount + 1));
            }
        });

    }

    /**
     * 对点赞数进行格式化
     */
    private String formatLikeCount(int likeCount) {
        String likeCountStr;
        // Negative counts show 0 and counts below 10000 show as they are. Larger counts are
        // divided by 10000, rounded half up to two places and given the suffix 万. Example: 12345
        // gives 1.2345, shown as 1.23万. 99999999 rounds to 10000.00, which is above 9999, so it
        // shows 9999万+.
        if (likeCount < 0) {
            likeCountStr = "0";
        } else if (likeCount < 10_000) {
            likeCountStr = String.valueOf(likeCount);
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            BigDecimal bd = new BigDecimal(likeCount / 10_000.0);
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            double d = bd.doubleValue();
            if (d > 9999) {
                likeCountStr = "9999万+";
            } else {
                likeCountStr = df.format(d) + "万";
            }
        }
        return likeCountStr;
    }


    /**
     * onPageSwiped fires when a slide-out animation ends. onPageDragged comes from swipeAway when
     * a card springs back instead of leaving.
     */
    public interface OnNextPageListener {
        void onPageSwiped(boolean toRight);

        void onPageDragged(boolean isDragged);
    }
}
