/*
 * Runs a match screen: the user taps to start or stop matching, a looping SVGA effect and two
 * pulsing ripple views show progress, and a per-second timer counts the wait. GameMatchViewModel
 * holds the match state, read as matchState, where 2 means matching. It reports a found room
 * through the callback set in init, which hands the room's uid to changeToOtherRoom. That method
 * stops the timer, plays a closing animation, then opens a one-to-one chat with that uid and
 * finishes. The timer and the pulse animators are fields so that clicks, the match path and
 * onDestroy can stop them.
 */
package com.dratavan.erban.home.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.UserMatchBinding;
import com.dratavan.erban.game.GameMatchViewModel;
import com.dratavan.erban.home.dialog.FiltrateDialog;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.patriarch.confirm.ConfirmDialogHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.patriarch.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@ContentLayout(R.layout.activity_user_match)
public class UserMatchActivity extends BaseBindingActivity<UserMatchBinding> {

    private GameMatchViewModel matchViewModel;
    private Disposable matchTimer;
    private SVGAParser svgaParser;
    /**
     * Holds every animator started by startPulseAnimation so onDestroy can cancel them; they
     * repeat without end and would otherwise keep running.
     */
    private final List<Animator> pulseAnimators = new ArrayList<>();

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * Starts three endless animators on the view: scaleY 1.0 to 1.4, scaleX 1.0 to 1.15, and alpha
     * 0.5 to 0. Each cycle lasts 2400 ms and restarts from the start values.
     */
    private void startPulseAnimation(View view) {
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 1.4f});
        animScaleY.setRepeatCount(ValueAnimator.INFINITE);
        animScaleY.setDuration(1200 * 2).start();
        pulseAnimators.add(animScaleY);

        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, 1.15f});
        animScaleX.setRepeatCount(ValueAnimator.INFINITE);
        animScaleX.setDuration(1200 * 2).start();
        pulseAnimators.add(animScaleX);

        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.5f, 0.0f});
        animAlpha.setRepeatCount(ValueAnimator.INFINITE);
        animAlpha.setDuration(1200 * 2).start();
        pulseAnimators.add(animAlpha);
    }

    @Override
    protected void init() {
        matchViewModel = new GameMatchViewModel();
        mBinding.setUser(matchViewModel);

        // The view model passes the matched room here; only its uid is used, as the chat target.
        matchViewModel.setMatchCallback(room -> changeToOtherRoom(room.getUid()));

        startPulseAnimation(mBinding.viewDividerTop);
//        解决涟漪初次加载不全问题
        mBinding.viewDividerBottom.post(() -> mBinding.viewDividerBottom.setVisibility(View.GONE));
        // Starts 1200 ms after the top ripple, which is half of the 2400 ms cycle, so the two
        // ripples pulse out of phase. The bottom view is shown again only if the state is still 1
        // at that moment, but its animators start either way.
        mBinding.viewDividerBottom.postDelayed(() -> {
            if (matchViewModel.matchState.get() == 1) {
                mBinding.viewDividerBottom.setVisibility(View.VISIBLE);
            }
            startPulseAnimation(mBinding.viewDividerBottom);
        }, 1200);
//        匹配动画

        svgaParser = new SVGAParser(this);

        loadSvga("https://img.voiceroom.example/start_match.svga");
    }

    /**
     * Passed to every toggleMatch call: a room-limit error gets a confirm dialog with its message,
     * and any other error only gets a toast.
     */
    private Consumer<Throwable> errorHandler = throwable -> {

        if (throwable instanceof PmRoomLimitException) {
            new ConfirmDialogHelper().showConfirm(context, throwable.getMessage(), false, null);
        } else {
            toast(throwable.getMessage());
        }
    };

    private void changeToOtherRoom(long uid) {
//        停止匹配计时
        if (matchTimer != null) {
            matchTimer.dispose();
        }

//                界面动画，提示语，头像，返回合并，清除定时任务
        mBinding.svgaEffect.animate().scaleX(0).scaleY(0).setDuration(500)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mBinding.tvStatusTwo.setText("请开始你的表演");
                        mBinding.ivAvatarFrame.animate().alpha(1).setDuration(400).start();
                        mBinding.tvTime.animate().alpha(1).setDuration(400).start();
                        // The two layouts slide 60 dp in opposite directions, layoutSecond to the
                        // left and layoutFirst to the right.
                        mBinding.layoutSecond.animate().translationX(-UIUtil.dip2px(UserMatchActivity.this, 60)).setDuration(400).start();
                        mBinding.layoutFirst.animate().translationX(UIUtil.dip2px(UserMatchActivity.this, 60)).setDuration(400).start();

                        // The chat opens 2700 ms after the shrink ends, about 3.2 s after the
                        // match callback, which leaves time for the 400 ms fades and slides to
                        // finish.
                        mBinding.layoutFirst.postDelayed(() -> {
//                                打开单聊页面
                            NimP2PMessageActivity.start(UserMatchActivity.this, "" + uid);
                            UserMatchActivity.this.finish();
                        }, 2700);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    private void loadSvga(String url) {
        // Empty or null URLs are ignored; a URL that java.net.URL cannot parse is only logged, and
        // the current effect stays in place.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            svgaParser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Replaces whatever effect was showing and plays the new one.
                    mBinding.svgaEffect.setImageDrawable(new SVGADrawable(videoItem));
                    mBinding.svgaEffect.startAnimation();
                }

                @Override
                public void onError() {
//                            加载失败
                    mBinding.svgaEffect.setVisibility(View.GONE);
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_filtrate:
//                筛选
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.game_player_choice, "筛选条件");
                FiltrateDialog filtrateDialog = new FiltrateDialog(this, matchViewModel);
                filtrateDialog.show();
                break;
            case R.id.tv_match:
                // Toggles first and reads matchState afterwards, so the branches below see the
                // state after the toggle.
                matchViewModel.toggleMatch(errorHandler);
//                关闭定时任务
                if (matchTimer != null) {
                    // Any old timer is disposed before a new one may start, so at most one counter
                    // ticks.
                    matchTimer.dispose();
                }
                if (matchViewModel.matchState.get() == 2) {
                    loadSvga("https://img.voiceroom.example/matching.svga");
                } else if (matchViewModel.matchState.get() == 1) {
                    loadSvga("https://img.voiceroom.example/start_match.svga");
                }

                // A new timer starts only when the toggle starts matching (state 2).
                // bindToLifecycle ends it with the activity.
                if (matchViewModel.matchState.get() != 2) {
                    break;
                }
                // interval emits 0 one second after subscribing, then 1, 2 and so on each second;
                // observeOn moves the ticks to the main thread because they update views.
                matchTimer = Observable.interval(1, TimeUnit.SECONDS)
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(along -> {
                            // Tick 20 arrives after 21 seconds: matching is toggled off, the start
                            // effect is reloaded and the timer is disposed. The label update below
                            // still runs on that tick and shows 21.
                            if (along == 20) {
//                        提示匹配超时
                                toast("匹配超时，请尝试重新匹配");
                                matchViewModel.toggleMatch(errorHandler);
                                loadSvga("https://img.voiceroom.example/start_match.svga");
                                matchTimer.dispose();
                            }

                            // along + 1 is the elapsed seconds; tick 0 arrives at 1 s and shows 1.
                            mBinding.tvStatusTwo.setText("等待时长 " + (along + 1) + " 秒");
                        });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Lets the view model free its resources before the animators are cancelled and the list
        // is emptied.
        matchViewModel.release();
        for (Animator animator : pulseAnimators) {
            animator.cancel();
        }
        pulseAnimators.clear();
        super.onDestroy();
    }
}
