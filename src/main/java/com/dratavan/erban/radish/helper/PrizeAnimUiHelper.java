/*
 * Runs a prize overlay. attach binds the views inside a root view, hides the root, and sets up by
 * type: type 1 shows a tips line, and every other type shows a share button. showPrize makes the
 * overlay visible, fills the text, and loads the prize image or a default gold icon. It then pops
 * the image in and, 200 ms later, the glowing background. The share button opens a ShareDialog
 * whose ShareClickListener calls back into requestShareImage, which fetches a share image, shares
 * it to the chosen platform and reports the share. attach must run before showPrize, hideIfVisible
 * or the share path, since they use the views and dialog it sets.
 */
package com.dratavan.erban.radish.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.xchat_android_core.radish.signin.SignInModel;
import com.dratavan.xchat_android_core.radish.task.bean.PrizeAnim;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class PrizeAnimUiHelper {

    @BindView(R.id.iv_reward_bg)
    ImageView ivRewardBg;
    @BindView(R.id.iv_reward_content)
    ImageView ivRewardContent;
    @BindView(R.id.tv_detail_prize_name)
    TextView tvDetailPrizeName;
    @BindView(R.id.tv_label_number)
    TextView tvLabelNum;
    @BindView(R.id.tv_detail_prize_number)
    TextView tvDetailPrizeNumber;
    @BindView(R.id.ll_prize_and_num)
    LinearLayout llPrizeAndNum;
    @BindView(R.id.tv_detail_tips)
    TextView tvDetailTips;
    @BindView(R.id.tv_detail_share)
    TextView tvDetailShare;

    private View rootView;
    /**
     * Package-private so ShareClickListener can read it. Type 1 selects tips mode in attach and
     * showPrize, and requestShareImage maps 4 to share type 3. Changing it after attach does not
     * redo attach's visibility or listener setup.
     */
    int type;
    /**
     * Each play call replaces these references, so cancelAnimations can stop only the most recent
     * content and background sets.
     */
    private AnimatorSet contentAnimSet;
    private AnimatorSet bgAnimSet;
    /**
     * The prize currently on screen, cleared when the overlay is dismissed by a tap; while null
     * the share button does nothing.
     */
    private PrizeAnim prizeAnim;
    private Context context;
    /**
     * Used only to show and dismiss the progress dialog around the share steps.
     */
    private DialogManager shareDialog;

    public void attach(Context context, View rootView, int type, DialogManager dialog) {
        this.context = context;
        // Must come before the view fields are touched below, since binding is what assigns them.
        ButterKnife.bind(this, rootView);
        this.rootView = rootView;
        // A tap anywhere on the overlay hides it and forgets the prize, unlike hideIfVisible,
        // which keeps it.
        rootView.setOnClickListener(view -> hideRewardView());
        this.type = type;
        // Reuses the caller's dialog manager when given, otherwise creates one for this context.
        shareDialog = dialog == null ? new DialogManager(context) : dialog;
        this.rootView.setVisibility(View.GONE);
        if (this.type == 1) {
            tvDetailTips.setVisibility(View.VISIBLE);
            tvDetailShare.setVisibility(View.GONE);
        } else {
            tvDetailTips.setVisibility(View.GONE);
            tvDetailShare.setVisibility(View.VISIBLE);
            tvDetailShare.setOnClickListener(view -> {
                // Reads the prize at click time, so a tap after dismissal is ignored.
                if (prizeAnim == null) return;
                // The sign-in day count gets a day suffix, e.g. getSignDays() of 7 gives "7天".
                String shareNumDay = String.valueOf(prizeAnim.getSignDays()) + "天";
                String shareStr = prizeAnim.getPrizeName();
                ShareDialog mShareDialog = new ShareDialog(context);
                mShareDialog.setShareType(4);
                mShareDialog.setShareListener(new ShareClickListener(this, shareNumDay, shareStr));
                mShareDialog.show();
            });
        }
    }

    /**
     * Also clears prizeAnim, which disables sharing until the next showPrize.
     */
    private void hideRewardView() {
        rootView.setVisibility(View.GONE);
        prizeAnim = null;
    }


    /**
     * Stops only the latest sets. A background animation already scheduled by showRewardImage's
     * 200 ms timer still starts.
     */
    public void cancelAnimations() {
        if (contentAnimSet != null) {
            contentAnimSet.cancel();
        }
        if (bgAnimSet != null) {
            bgAnimSet.cancel();
        }
    }

    /**
     * Scales the target from 0 up to 1.1 and back to 1 over 720 ms, while alpha rises from 0.4 to
     * 1 within the first 120 ms. The interpolator set on the AnimatorSet applies to all three.
     */
    private void playBgAnimation(View target) {
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(target, "scaleY", 0.0f, 1.1f, 1.0f);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(target, "scaleX", 0.0f, 1.1f, 1.0f);
        // 透明度从 0.4 变到 1, 120ms
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(target, "alpha", 0.4f, 1.0f);
        alphaAnim.setDuration(120);
        bgAnimSet = new AnimatorSet();
        //同时播放透明度变化和X、Y轴的缩放
        bgAnimSet.play(scaleXAnim).with(scaleYAnim).with(alphaAnim);
        scaleXAnim.setDuration(720);
        scaleYAnim.setDuration(720);
        bgAnimSet.setInterpolator(new DecelerateInterpolator());
        //启动动画
        bgAnimSet.start();
    }

    /**
     * Alpha goes 0 to 1 in 200 ms while scale goes 0 to 1.15 and settles at 1 over 640 ms, so the
     * image overshoots slightly after it is fully opaque.
     */
    private void playContentAnimation(View target) {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(target, "alpha", 0.0f, 1.0f);
        // 透明度变化 200ms
        alphaAnim.setDuration(200);
        // 同时播放X和Y轴的缩放
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(target, "scaleX", 0.0f, 1.15f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(target, "scaleY", 0.0f, 1.15f, 1.0f);
        AnimatorSet scaleAnim = new AnimatorSet();
        scaleAnim.play(scaleXAnim).with(scaleYAnim);
        // An AnimatorSet duration overrides its children's, so both scale animators run 640 ms.
        scaleAnim.setDuration(640);
        contentAnimSet = new AnimatorSet();
        //透明度变化与X、Y轴的缩放同时播放
        contentAnimSet.play(alphaAnim).with(scaleAnim);
        contentAnimSet.setInterpolator(new DecelerateInterpolator());
        //启动动画
        contentAnimSet.start();
    }

    /**
     * Text views are filled at once, but the image and animations follow the asynchronous load
     * when a picture URL is present.
     */
    public void showPrize(PrizeAnim prize) {
        if (prize == null) return;
        prizeAnim = prize;
        rootView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(prize.getPrizePic())) {
            ImageLoader.loadAsObservable(context, prize.getPrizePic())
                    .compose(RxHelper.bindContext(context))
                    .subscribe(new BeanObserver<Drawable>() {
                        @Override
                        public void onSuccess(Drawable drawable) {
                            showRewardImage(drawable);
                        }

                        // A failed load is ignored: the overlay stays visible with its text, no
                        // image is set and no animation plays.
                        @Override
                        public void onErrorMsg(String msg) {

                        }
                    });
        } else {
            // With no picture URL the default gold icon is shown right away, with the same
            // animations.
            showRewardImage(ivRewardContent.getContext().getResources().getDrawable(R.drawable.icon_draw_gold));
        }

        tvDetailPrizeName.setText(prize.getPrizeName());
        // The label and number views are hidden for every prize, and tips text is set only in type
        // 1.
        tvLabelNum.setVisibility(View.GONE);
        tvDetailPrizeNumber.setVisibility(View.GONE);
        if (type == 1) tvDetailTips.setText(prize.getTips());
    }

    /**
     * Affects only later reads of type in showPrize, requestShareImage and ShareClickListener.
     */
    public void setType(int type) {
        this.type = type;
    }

    @SuppressLint("CheckResult")
    private void showRewardImage(Drawable drawable) {
        ivRewardBg.setImageResource(R.drawable.icon_reward_bg);
        ivRewardContent.setImageDrawable(drawable);
        playContentAnimation(ivRewardContent);
        // Hidden until its delayed animation begins, so the background does not show at full size
        // during the 200 ms gap.
        ivRewardBg.setVisibility(View.INVISIBLE);
        // 内容动画开始 200ms 后再播放背景动画
        Single.timer(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .compose(RxHelper.bindContext(context))
                .subscribe(aLong -> {
                    // The animation starts from scale 0, so making the view visible right after
                    // does not flash it at full size.
                    playBgAnimation(ivRewardBg);
                    ivRewardBg.setVisibility(View.VISIBLE);
                });
    }

    /**
     * Returns whether it hid the overlay, so a caller can tell if it was open. Unlike a tap, this
     * keeps prizeAnim.
     */
    public boolean hideIfVisible() {
        if (rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Called from ShareClickListener. Type 4 maps to share type 3 and any other type to 2, e.g.
     * type 3 gives 2. The progress dialog stays up until a fetch error, with a toast, or until
     * shareImage finishes either way.
     */
    final void requestShareImage(Platform platform, String num, String name) {
        int shareType = type == 4 ? 3 : 2;
        shareDialog.showProgressDialog(context, "", true);
        new SignInModel().getShareImage(shareType, num, name)
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onErrorMsg(String msg) {
                        ToastUtils.show(msg);
                        shareDialog.dismissDialog();
                    }

                    @Override
                    public void onSuccess(String imgUrl) {
                        shareImage(platform, imgUrl);
                    }
                });
    }

    private void shareImage(Platform platform, String imgUrl) {
        ShareModel.get().shareImageForSignIn(platform, imgUrl)
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        shareDialog.dismissDialog();
                        // The share is reported only after the platform share succeeds; on error
                        // the dialog is just dismissed.
                        new SignInModel().signShare();
                    }

                    @Override
                    public void onError(Throwable e) {
                        shareDialog.dismissDialog();
                    }
                });
    }

}
