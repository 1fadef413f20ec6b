/*
 * Runs the sign-in screen: it binds the views, asks SignInPresenter for the sign detail, draw
 * notices and reward lists, and redraws the sign button, day counter, reward grid and rolling gold
 * pool as the SignInView callbacks return. The signDetail cached by onSignDetailLoaded decides
 * what the main button does (sign in, or claim a split of the gold pool) and whether make-up
 * signing is offered. A make-up sign runs as one Single chain: a confirmation dialog, an optional
 * share, then the replenishSign request. goldPoolAmount and isFirstLoad are shared by the gold
 * pool helpers, so the first load sets the counter directly and later changes roll it.
 */
package com.dratavan.erban.radish.signin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.TutuSwitchView;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.radish.helper.PrizeAnimUiHelper;
import com.dratavan.erban.radish.signin.adpter.RewardListAdapter;
import com.dratavan.erban.radish.signin.adpter.RewardTotalNoticeAdapter;
import com.dratavan.erban.radish.signin.presenter.SignInPresenter;
import com.dratavan.erban.radish.signin.view.CarveUpResultAdapter;
import com.dratavan.erban.radish.signin.view.RuleDialog;
import com.dratavan.erban.radish.signin.view.SignInView;
import com.dratavan.erban.ui.widget.marqueeview.BetterMarqueeView;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.erban.utils.CertificationChecker;
import com.dratavan.erban.utils.NumberFormatter;
import com.dratavan.erban.utils.SpannableBuilder;
import com.dratavan.xchat_android_core.radish.signin.SignInModel;
import com.dratavan.xchat_android_core.radish.signin.bean.DrawNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.ReceiveTotalRewardInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.ReplenishSignInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.RewardNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.RsPlatformType;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDetailInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDrawInfo;
import com.dratavan.xchat_android_core.radish.task.bean.PrizeAnim;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Direction;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Implements the view callbacks and the switch, share and reward-click listeners itself, so each
 * of those components calls straight back into this activity.
 */
@CreatePresenter(SignInPresenter.class)
public class SignInActivity extends BaseMvpActivity<SignInView, SignInPresenter> implements SignInView
        , IOSSwitchView.OnSwitchStateChangeListener, ShareDialog.ShareListener, RewardTotalNoticeAdapter.OnRewardClickListener {


    @BindView(R.id.tv_sign_in_op)
    TextView tvSignInOp;
    @BindView(R.id.bmv_sign_in)
    BetterMarqueeView bmvSignIn;
    @BindView(R.id.stv_explain)
    SuperTextView stvExplain;
    @BindView(R.id.iv_reward_bg)
    ImageView ivRewardBg;
    @BindView(R.id.iv_reward_content)
    ImageView ivRewardContent;
    @BindView(R.id.rv_reward_list)
    RecyclerView rvRewardList;
    @BindView(R.id.switch_sign_in_notice)
    TutuSwitchView switchSignInNotice;
    @BindView(R.id.view_bg_content)
    View viewBgContent;
    @BindView(R.id.scl_top)
    ConstraintLayout sclTop;
    @BindView(R.id.line_right_short)
    View lineRightShort;
    @BindView(R.id.tv_award_info)
    TextView tvAwardInfo;
    @BindView(R.id.line_left_short)
    View lineLeftShort;
    @BindView(R.id.rtv_gold_pool)
    RollingTextView rtvGoldPool;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.view_content_line)
    View viewContentLine;
    @BindView(R.id.sv_container)
    ScrollView svContainer;
    @BindView(R.id.iv_horn)
    ImageView ivHorn;
    @BindView(R.id.cl_reward_anim_container)
    ConstraintLayout clRewardAnimContainer;
    @BindView(R.id.tv_sign_day)
    TextView tvSignDay;
    @BindView(R.id.iv_sign_in_logo)
    ImageView ivSignInLogo;
    /**
     * Created lazily by showLoadingDialog and reused; the matching success and error callbacks
     * dismiss it through dismissLoadingDialog.
     */
    private DialogManager loadingDialog;

    /**
     * True until the first non-null sign detail arrives; while it is true, addGoldPool replaces
     * the pool amount instead of adding to it and sets the text without animation.
     */
    private boolean isFirstLoad = true;

    /**
     * Value shown in rtvGoldPool; addGoldPool changes it by a delta (negative after a draw) and
     * setGoldPool replaces it.
     */
    private long goldPoolAmount = 0L;
    @BindView(R.id.tv_pool_tips)
    TextView tvPoolTips;
    @BindView(R.id.view)
    View mRewardTotal;

    private RewardListAdapter rewardListAdapter;

    /**
     * Uptime in ms of the last sign error toast; onSignError uses it to show at most one toast per
     * 2 seconds.
     */
    private long lastToastTime = 0;
    private PrizeAnimUiHelper prizeAnimHelper;

    private RewardTotalNoticeAdapter rewardTotalAdapter;
    private Platform sharePlatform;
    /**
     * Gold amount of the total reward last picked in onRewardSelected; -1 until one is picked.
     */
    private long pendingReward = -1;
    /**
     * Latest sign state from onSignDetailLoaded, null before the first load. The sign button and
     * draw handler do nothing while it is null, but a reward item click then skips the make-up
     * limit check and sends its request anyway.
     */
    private SignDetailInfo signDetail;

    public static void start(Context context) {
        Intent starter = new Intent(context, SignInActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);
        initTitleBar("签到");
        prizeAnimHelper = new PrizeAnimUiHelper();
        // The helper plays prize animations inside cl_reward_anim_container; tapping that
        // container hides it and Back closes it first.
        prizeAnimHelper.attach(this, findViewById(R.id.cl_reward_anim_container), 2, getDialogManager());
        // Requests only the draw notice list for the marquee; the sign detail itself is fetched by
        // refreshSignIn at the end of onCreate.
        loadSignDetail();
        // Runs before any data arrives, so the counter starts at goldPoolAmount's initial 0 with
        // its rolling characters and animation already set up.
        initGoldPool();
        rewardListAdapter = new RewardListAdapter(R.layout.item_reward_notice, null);
        // Four columns, with vertical scrolling turned off, so the grid never scrolls on its own.
        rvRewardList.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvRewardList.setAdapter(rewardListAdapter);
        switchSignInNotice.setOnSwitchStateChangeListener(this);
        //点击补签的天数
        rewardListAdapter.setOnItemClickListener((adapter, view, position) -> {
            RewardNoticeInfo item = rewardListAdapter.getItem(position);
            if (item == null) return;

            // The request is blocked only when the detail is known and reports no make-up chances
            // left.
            if (signDetail != null) {
                if (!signDetail.isCanReplenishSign()) {
                    toast("本轮已用完补签机会");
                    return;
                }
            }
            // Fetches the make-up terms for the tapped day. RxHelper.bindActivity ties the request
            // to this activity, and ReplenishObserver, given this activity and the item, handles
            // the reply.
            getMvpPresenter().getModel().getReplenishSignInfo(item.getSignDays())
                    .compose(RxHelper.bindActivity(this))
                    .subscribe(new ReplenishObserver(this, item));
        });
        // false: the first detail load does not animate the pool, and isFirstLoad already makes it
        // set the value directly.
        refreshSignIn(false);
    }

    @SuppressLint("CheckResult")
    private void loadSignDetail() {
        getMvpPresenter().loadDrawNotice();
    }

    private void initGoldPool() {
        // The second argument false sets the text without the rolling animation.
        rtvGoldPool.setText(NumberFormatter.formatWithCommas(goldPoolAmount), false);
        // The character orders list what the view rolls through, so digits roll through 0-9 and
        // commas can appear as the number grows; CarryBitAnimation carries into higher digits the
        // way an odometer does.
        rtvGoldPool.addCharOrder(",");
        rtvGoldPool.addCharOrder("0123456789");
        rtvGoldPool.setCharStrategy(com.yy.mobile.rollingtextview.strategy.Strategy.CarryBitAnimation(Direction.SCROLL_UP));
        rtvGoldPool.setAnimationDuration(300L);
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new DialogManager(this);
        }
        // Set to non-cancelable on each show, so the user cannot dismiss it while a share image,
        // draw or reward request is pending.
        loadingDialog.setCancelable(false);
        loadingDialog.showDialog(this);
    }

    /**
     * Example: a first load with 5000 sets the pool to 5000 without animation; a later draw of 300
     * calls addGoldPool(-300) and the counter rolls to 4,700.
     */
    private void addGoldPool(long gold) {
        if (isFirstLoad) {
            this.goldPoolAmount = gold;
        } else {
            this.goldPoolAmount += gold;
        }
        rtvGoldPool.setText(NumberFormatter.formatWithCommas(goldPoolAmount), !isFirstLoad);
    }

    /**
     * Replaces the pool with the server amount and sets it without animation; onSignDetailLoaded
     * uses it on reloads flagged isAnim.
     */
    private void setGoldPool(long gold) {
        this.goldPoolAmount = gold;
        rtvGoldPool.setText(NumberFormatter.formatWithCommas(goldPoolAmount), false);
    }

    /**
     * Reloads the three server-driven parts: the sign detail (isAnim is passed on to
     * onSignDetailLoaded), the total reward list and today's reward grid.
     */
    final void refreshSignIn(boolean isAnim) {
        getMvpPresenter().fetchSignDetail(isAnim);
        getMvpPresenter().loadRewardTotalNotice();
        getMvpPresenter().loadRewardTodayNotice();
    }

    private void setSignRemindSwitch(boolean on) {
        switchSignInNotice.setOn(on);
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible prize animation and leaves the screen only when none is
        // showing.
        if (prizeAnimHelper.hideIfVisible()) return;
        super.onBackPressed();
    }

    @Override
    public void onRewardTodayNoticeLoaded(List<RewardNoticeInfo> list) {
        if (rewardListAdapter != null) rewardListAdapter.setNewData(list);
    }

    @Override
    public void onRewardTotalNoticeLoaded(List<RewardNoticeInfo> list) {
        // The total reward adapter wraps the existing mRewardTotal view and is built on the first
        // load only; later loads just replace its rewards.
        if (rewardTotalAdapter == null) {
            rewardTotalAdapter = new RewardTotalNoticeAdapter(mRewardTotal);
            rewardTotalAdapter.setListener(this);
        }
        rewardTotalAdapter.setRewards(list);
        // Passes the cached detail if it arrived first; onSignDetailLoaded covers the reverse
        // order.
        if (signDetail != null) {
            rewardTotalAdapter.setSignDetail(signDetail);
        }
    }

    @Override
    public void onSwitchStateChange(boolean on) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SIGN_REMIND_SWITCH,
                "签到提醒开关" + on);
        // The switch stays disabled until onSignRemindSuccess or onSignRemindError turns it back
        // on, which blocks repeat toggles while checkSignRemind runs.
        switchSignInNotice.setEnabled(false);
        getMvpPresenter().checkSignRemind();
    }

    @Override
    public void onSignRemindError(String error) {
        switchSignInNotice.setEnabled(true);
        toast(error);
    }

    @Override
    public void onSignRemindSuccess() {
        switchSignInNotice.setEnabled(true);
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        sharePlatform = platform;
        // The dialog stays up until onShareImageLoaded or onShareImageError.
        showLoadingDialog();
        StatisticManager.Instance().onEvent(
                StatisticsProtocol.Event.EVENT_SIGN_SHARE_CLICK,
                "签到-分享");
        getMvpPresenter().loadShareImage(1, null, null);
    }

    @Override
    public void onErbanShare() {

    }

    @Override
    public void onShareImageLoaded(String url) {
        dismissLoadingDialog();
        // Both an image URL and the platform stored in onPlatformSelected are needed; otherwise
        // nothing is shared.
        if (TextUtils.isEmpty(url) || sharePlatform == null) return;
        ShareModel.get().shareImageForSignIn(sharePlatform, url).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(String s) {
                // Only a completed share is reported through signShare; a failed share is ignored.
                new SignInModel().signShare();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onShareImageError(String error) {
        dismissLoadingDialog();
    }

    @Override
    public void onSignDetailError(String error) {
        toast(error);
    }

    @Override
    public void onSignDrawSuccess(SignDrawInfo info) {
        dismissLoadingDialog();
        // The drawn gold leaves the pool, so the counter rolls down by info.getGoldNum() before
        // the prize animation plays and the detail is reloaded.
        addGoldPool(0 - info.getGoldNum());
        prizeAnimHelper.setType(4);
        prizeAnimHelper.showPrize(PrizeAnim.formatDrawGold(info));
        getMvpPresenter().reloadSignDetail();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onSignDrawError(String error) {
        dismissLoadingDialog();
        toast(error);
    }

    @Override
    public void onReceiveTotalRewardError(String error) {
        dismissLoadingDialog();
        toast(error);
    }

    @Override
    public void onDrawNoticeError(String error) {

    }

    /**
     * 弹出补签确认框
     */
    final void showReplenishDialog(ReplenishSignInfo info, int day) {
        SpannableBuilder builder = new SpannableBuilder();
        int type = info.getType();
        String okText = "分享好友";
        if (type == 1) {
            builder.appendWithSpan("分享好友", new ForegroundColorSpan(getResources().getColor(R.color.appColor)));
            builder.append(" 即可获得补签机会\n");
            builder.appendWithSpan("分享后返回Lumi才有效哦~",
                    new ForegroundColorSpan(getResources().getColor(R.color.color_999999)));
        } else {
            builder.append("本次补签需要消耗 ");
            builder.appendWithSpan(info.getPrice() + "萝卜", new ForegroundColorSpan(getResources().getColor(R.color.appColor)));
            okText = "确定";
        }
        getDialogManager().showOkCancelDialog("补签", builder.getBuilder(), okText, true,
                new ReplenishDialogListener(this, info, day));
    }

    /**
     * Chains three steps into one Single. First, type 1 opens the share dialog and
     * PlatformShareListener emits the chosen platform, while other types emit
     * RsPlatformType(false, null) at once. Second, a progress dialog appears and, when the share
     * is consumed, the share image is fetched and shared to that platform. Third,
     * replenishSign(day) runs and SignInObserver handles the result.
     */
    public void replenishSign(ReplenishSignInfo info, int day) {
        Single.create((SingleOnSubscribe<RsPlatformType>) emitter -> {
            if (info.getType() == 1) {
                ShareDialog shareDialog = new ShareDialog(context);
                shareDialog.setShareType(4);
                shareDialog.setShareListener(new PlatformShareListener(this, emitter));
                shareDialog.show();
            } else {
                emitter.onSuccess(new RsPlatformType(false, null));
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(rsShareInfo -> {
                    // This runs on the main thread because of the observeOn above, so the dialog
                    // can be shown from here.
                    getDialogManager().showProgressDialog(context, true);
                })
                .flatMap((Function) (Function<RsPlatformType, SingleSource>) type -> {
                    // A one-item starting Single; when no share is needed it is returned as is and
                    // goes straight to the replenish step.
                    Single empty = Single.just("");
                    if (type.isConsumeShare()) {
                        return empty.flatMap((Function<String, SingleSource>) str -> getMvpPresenter().getModel()
                                .getShareImage(1, null, null).singleOrError())
                                .flatMap((Function<String, SingleSource>) url -> {
                                    // An empty URL becomes an error, so the chain stops before
                                    // sharing and the replenish request is never sent.
                                    if (TextUtils.isEmpty(url)) {
                                        return Single.error(new Throwable("获取分享图片失败"));
                                    } else {
                                        return Single.just(url);
                                    }
                                })
                                .flatMap((Function<String, SingleSource>) url ->
                                        ShareModel.get().shareImageForSignIn(type.getPlatform(), url));
                    } else {
                        return empty;
                    }
                })
                .flatMap((Function<String, SingleSource>) str -> getMvpPresenter().getModel().replenishSign(day).singleOrError())
                .subscribe(new SignInObserver(this));

    }

    @Override
    public void onSignError(String error) {
        // Uptime keeps the 2-second throttle independent of wall-clock changes; for example,
        // errors at uptime 100000 and 101500 show one toast, and one at 102000 shows another.
        long nowTime = SystemClock.uptimeMillis();
        if (nowTime - lastToastTime >= 2000) {
            lastToastTime = nowTime;
            ToastUtils.show(error);
        }
    }

    @Override
    public void onSignGoldGained(long gold) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SIGN_SUCCESS,
                "签到成功-发现页");
        // Only a positive gain changes the pool and shows the toast, but the detail is reloaded in
        // every case.
        if (gold > 0) {
            addGoldPool((int) gold);
            toast("签到成功，奖金池已增加" + gold + "金币");
        }
        getMvpPresenter().reloadSignDetail();
    }

    @Override
    public void onRewardTodayNoticeError(String error) {

    }

    @Override
    public void onRewardTotalNoticeError(String error) {

    }

    @OnClick({R.id.tv_sign_in_op, R.id.tv_activity_rule, R.id.tv_sign_in_normal_share,
            R.id.cl_reward_anim_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sign_in_op:
                if (signDetail != null) {
                    // With no cached detail a tap does nothing; a tap also does nothing when the
                    // day is already signed and no split can be claimed.
                    if (signDetail.getIsDrawGold() == 1) { // 瓜分奖金
                        onDrawGoldClick();
                    } else if (!signDetail.isSign()) { // 签到
                        StatisticManager.Instance().onEvent(
                                StatisticsProtocol.Event.EVENT_SIGN_IN_CLICK,"签到按钮-签到页");
                        getMvpPresenter().doSign();
                    }
                }
                break;
            case R.id.tv_activity_rule:
                new RuleDialog(this).show();
                break;
            case R.id.tv_sign_in_normal_share:
                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.setShareType(4);
                shareDialog.setShareListener(this);
                shareDialog.show();
                break;
            case R.id.cl_reward_anim_container:
                clRewardAnimContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDrawGoldClick() {
        if (signDetail == null) return;

        if(signDetail.getIsDrawGold() == 1) {
            // loadSignDraw runs inside CertificationChecker's onCertificationFailed callback, so
            // the draw is requested only when the checker invokes that callback.
            new CertificationChecker(this, new CertificationChecker.CertificationCallback() {
                @Override
                public void onCertificationFailed() {
                    showLoadingDialog();
                    getMvpPresenter().loadSignDraw();
                }
            }).checkCertification(true);
        }
    }

    /**
     * 设置 领取奖金按钮样式
     *
     * @param reward
     */
    private void setDrawGoldButton(long reward) {
        tvSignInOp.setBackgroundResource(R.drawable.bg_draw_gold);
        String text = "本次瓜分获得" + reward + "金币";
        SpannableString spannableString = new SpannableString(text);
        // Index 6 is the length of the prefix "本次瓜分获得"; for a reward of 120 the prefix turns
        // purple and "120金币" turns red, and the button is disabled.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9B40FC")), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3B6E")), 6, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSignInOp.setText(spannableString);
        tvSignInOp.setEnabled(false);
    }

    /**
     * 设置签到按钮
     *
     * @param signDetailInfo
     */
    private void setSignOpButton(SignDetailInfo signDetailInfo) {
        // isDrawGold 2 shows the gold already won from the split on a disabled button;
        // setDrawGoldButton then replaces the plain text with the coloured version.
        if (signDetailInfo.getIsDrawGold() == 2) {
            tvSignInOp.setBackgroundResource(R.drawable.bg_draw_gold);
            tvSignInOp.setText("本次瓜分获得" + signDetailInfo.getDrawGoldNum() + "金币");
            tvSignInOp.setTextSize(15);
            tvSignInOp.setEnabled(false);
            setDrawGoldButton(signDetailInfo.getDrawGoldNum());
        } else if (signDetailInfo.getIsDrawGold() == 1) {
            tvSignInOp.setBackgroundResource(R.drawable.icon_sign_draw_gold);
            tvSignInOp.setText(getString(R.string.label_draw_gold));
            tvSignInOp.setTextSize(18);
            tvSignInOp.setEnabled(true);
        } else {
            // With no split on offer, the button shows the signed or unsigned state and is enabled
            // only when today is unsigned; the unsigned branch keeps the current text size.
            if (signDetailInfo.isSign()) {
                tvSignInOp.setBackgroundResource(R.drawable.icon_sign_in_ed_status);
                tvSignInOp.setText(getString(R.string.status_today_has_sign_in));
                tvSignInOp.setTextSize(18);
                tvSignInOp.setEnabled(false);
            } else {
                tvSignInOp.setBackgroundResource(R.drawable.icon_sign_in_un_status);
                tvSignInOp.setText(getString(R.string.status_point_me_to_sign_in));
                tvSignInOp.setEnabled(true);
            }
        }
    }

    /**
     * 设置当日获得的中奖信息
     *
     * @param text
     */
    private void setAwardInfo(String text) {
        if (tvAwardInfo != null) {
            tvAwardInfo.setText("今日获得" + text);
        }
    }

    /**
     * 设置签到天数
     *
     * @param day
     */
    private void setSignDayText(int day, String gold) {
        // Day 28 gets the fixed qualification text: the prefix in grey, and the count and
        // "获得瓜分资格!" in red.
        if (day == 28) {
            String dayStr = day + "天,";
            String before = "本轮累计已签到";
            String after = dayStr + "获得瓜分资格!";
            String str = before + after;
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#979797")), 0, before.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE3E53")), before.length(), str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvSignDay.setText(spannableString);
        } else {
            // gold is the draw gold date string from the detail; null, empty and the literal
            // "null" all count as absent.
            if(gold == null || TextUtils.isEmpty(gold) || gold.equals("null")){
                String dayStr = String.valueOf(day);
                String before = "本轮累计已签到";
                String after = "天";
                String str = before + dayStr + after;
                SpannableString spannableString = new SpannableString(str);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#979797")), 0, before.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE3E53")), before.length(), before.length() + dayStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#979797")), before.length() + dayStr.length(), str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSignDay.setText(spannableString);
            }else{
                String dayStr = String.valueOf(day);
                String before = "本轮累计已签到";
                // For day 12 and gold "g", str is "本轮累计已签到12天 g瓜分" (14 chars): grey 0-7, red 7-9,
                // grey "天 " 9-11, red gold text 11-12, and grey "瓜分" 12-14.
                String after = "天" + " " + gold + "瓜分";
                String str = before + dayStr + after;
                SpannableString spannableString = new SpannableString(str);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#979797")), 0, before.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE3E53")), before.length(), before.length() + dayStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#979797")), before.length() + dayStr.length(), before.length() + dayStr.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE3E53")), before.length() + dayStr.length()+2, str.length()-2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#979797")), str.length()-2, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSignDay.setText(spannableString);
            }

        }
    }

    @Override
    public void onSignDetailLoaded(SignDetailInfo info, boolean isAnim) {
        // Stored before the null check, so a null info clears the cache and the sign button and
        // draw handlers do nothing until the next load.
        signDetail = info;
        if (signDetail != null) {
            setSignRemindSwitch(signDetail.getSignRemind());
            //金币池变动动画
            if (isFirstLoad) {
                addGoldPool(signDetail.getShowGoldNum());
            } else if (isAnim) {
                setGoldPool(signDetail.getShowGoldNum());
            }
            // Cleared here, so the first-load branch runs once per activity instance.
            isFirstLoad = false;
            //设置签到标题按钮
            setSignOpButton(signDetail);
            //设置已签到奖励
            if (signDetail.isSign()) {
                setAwardInfo(signDetail.getShowText());
            }
            //设置当前签到天数
            setSignDayText(signDetail.getTotalDay(), signDetail.getDrawGoldDate());
            if (rewardTotalAdapter != null) {
                rewardTotalAdapter.setSignDetail(signDetail);
            }
            if (rewardListAdapter != null) {
                // The grid is told whether today is signed and which day today is, and it is
                // enabled only while make-up chances remain.
                rewardListAdapter.setReplenishSignDay(signDetail.isSign(), signDetail.getTodaySignDay());
                rewardListAdapter.setEnable(signDetail.isCanReplenishSign());
            }
        }
    }

    @Override
    public void onDrawNoticeLoaded(List<DrawNoticeInfo> infos) {
        // The horn shows only when notices exist, and the marquee gets a fresh adapter and
        // restarts on every load.
        ivHorn.setVisibility(CollectionUtils.isEmpty(infos) ? View.GONE : View.VISIBLE);
        CarveUpResultAdapter adapter = new CarveUpResultAdapter(context, infos);
        bmvSignIn.setAdapter(adapter);
        bmvSignIn.start();
    }

    @Override
    public void onReceiveTotalRewardSuccess(ReceiveTotalRewardInfo item) {
        dismissLoadingDialog();
        prizeAnimHelper.setType(3);
        prizeAnimHelper.showPrize(PrizeAnim.formatReceiveTotalRewardInfo(item));
        // Only the total reward list is reloaded after claiming; the sign detail is left as is.
        getMvpPresenter().loadRewardTotalNotice();

    }

    @Override
    public void onRewardSelected(long gold) {
        showLoadingDialog();
        // The picked amount is kept in pendingReward and sent to receiveTotalReward; the loading
        // dialog waits for its success or error callback.
        pendingReward = gold;
        getMvpPresenter().receiveTotalReward(pendingReward);
    }

}
