/*
 * Connects the sign-in screen's layout to SignInActivity. The constructor looks up each view by id
 * under the given root and stores it in the activity's fields. It also gives four views (the
 * sign-in button, reward animation container, rule text and share text) debounced click listeners
 * that all call the activity's onViewClicked. unbind reverses this by nulling every field it set
 * and detaching those four listeners, and it works only once per binding. Every lookup is
 * required, so the layout must already contain all these ids when the constructor runs.
 */
package com.dratavan.erban.radish.signin;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.TutuSwitchView;
import com.dratavan.erban.ui.widget.marqueeview.BetterMarqueeView;
import com.yy.mobile.rollingtextview.RollingTextView;

/**
 * The binding holds the target and the clickable views so unbind can still reach them after the
 * constructor returns; a null target means the binding is already cleared.
 */
public class SignInActivity_ViewBinding implements Unbinder {
    private SignInActivity target;
    private View signInOpView;
    private View rewardAnimView;
    private View activityRuleView;

    private View normalShareView;

    /**
     * source is the root view to search; if an id is not found under it, the Utils lookup throws,
     * naming the field or method from the description string.
     */
    public SignInActivity_ViewBinding(final SignInActivity target, View source) {
        this.target = target;
        // 签到消息
        target.bmvSignIn = Utils.findRequiredViewAsType(source, R.id.bmv_sign_in, "field 'bmvSignIn'", BetterMarqueeView.class);
        // 提醒开关
        target.switchSignInNotice = Utils.findRequiredViewAsType(source, R.id.switch_sign_in_notice, "field 'switchSignInNotice'", TutuSwitchView.class);
        // 立即签到/不可用
        View signInOpView = Utils.findRequiredView(source, R.id.tv_sign_in_op, "field 'tvSignInOp' and method 'onViewClicked'");
        // castView checks the view that was already found against TextView, so one lookup serves
        // both the field and the click listener.
        target.tvSignInOp = Utils.castView(signInOpView, R.id.tv_sign_in_op, "field 'tvSignInOp'", TextView.class);
        // The view is kept on the binding so unbind can remove its listener.
        this.signInOpView = signInOpView;
        // All four listeners call the same onViewClicked, so the activity must tell them apart by
        // the clicked view's id.
        signInOpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // 标题
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        // 滚动喇叭
        target.ivHorn = Utils.findRequiredViewAsType(source, R.id.iv_horn, "field 'ivHorn'", ImageView.class);
        // logo
        target.ivSignInLogo = Utils.findRequiredViewAsType(source, R.id.iv_sign_in_logo, "field 'ivSignInLogo'", ImageView.class);
        // 签到规则申明
        target.stvExplain = Utils.findRequiredViewAsType(source, R.id.stv_explain, "field 'stvExplain'", SuperTextView.class);
        // 背景
        target.sclTop = Utils.findRequiredViewAsType(source, R.id.scl_top, "field 'sclTop'", ConstraintLayout.class);
        // This field is a plain View, so no cast is needed and findRequiredView is used directly.
        target.viewContentLine = Utils.findRequiredView(source, R.id.view_content_line, "field 'viewContentLine'");
        // 签到奖池
        target.viewBgContent = Utils.findRequiredView(source, R.id.view_bg_content, "field 'viewBgContent'");
        target.lineLeftShort = Utils.findRequiredView(source, R.id.line_left_short, "field 'lineLeftShort'");
        target.tvPoolTips = Utils.findRequiredViewAsType(source, R.id.tv_pool_tips, "field 'tvPoolTips'", TextView.class);
        target.lineRightShort = Utils.findRequiredView(source, R.id.line_right_short, "field 'lineRightShort'");
        // 签到金币数量
        target.rtvGoldPool = Utils.findRequiredViewAsType(source, R.id.rtv_gold_pool, "field 'rtvGoldPool'", RollingTextView.class);
        // 签到奖励信息
        target.tvAwardInfo = Utils.findRequiredViewAsType(source, R.id.tv_award_info, "field 'tvAwardInfo'", TextView.class);

        // 主内容
        target.svContainer = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'svContainer'", ScrollView.class);
        // 奖励内容
        target.ivRewardBg = Utils.findRequiredViewAsType(source, R.id.iv_reward_bg, "field 'ivRewardBg'", ImageView.class);
        target.ivRewardContent = Utils.findRequiredViewAsType(source, R.id.iv_reward_content, "field 'ivRewardContent'", ImageView.class);
        // The description names both a field and a method because this container is stored on the
        // activity and is also clickable.
        View clRewardAnimContainerView = Utils.findRequiredView(source, R.id.cl_reward_anim_container, "field 'clRewardAnimContainer' and method 'onViewClicked'");
        target.clRewardAnimContainer = Utils.castView(clRewardAnimContainerView, R.id.cl_reward_anim_container, "field 'clRewardAnimContainer'", ConstraintLayout.class);
        this.rewardAnimView = clRewardAnimContainerView;
        clRewardAnimContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // 七天的内容
        target.rvRewardList = Utils.findRequiredViewAsType(source, R.id.rv_reward_list, "field 'rvRewardList'", RecyclerView.class);
        target.tvSignDay = Utils.findRequiredViewAsType(source, R.id.tv_label_sign_day, "field 'tvSignDay'", TextView.class);
        target.mRewardTotal = Utils.findRequiredView(source, R.id.layout_total_reward, "field 'mRewardTotal'");

        // 活动规则
        View ruleView = Utils.findRequiredView(source, R.id.tv_activity_rule, "method 'onViewClicked'");
        this.activityRuleView = ruleView;
        ruleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // 分享
        View normalShareView = Utils.findRequiredView(source, R.id.tv_sign_in_normal_share, "method 'onViewClicked'");
        this.normalShareView = normalShareView;
        normalShareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled first, so a second unbind throws
        // instead of clearing again.
        SignInActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // These lines drop the activity's references to the bound views so they are not held
        // through these fields after unbinding.
        target.bmvSignIn = null;
        target.switchSignInNotice = null;
        target.tvSignInOp = null;

        target.titleBar = null;
        target.ivHorn = null;
        target.ivSignInLogo = null;
        target.stvExplain = null;
        target.sclTop = null;
        target.viewContentLine = null;
        target.viewBgContent = null;
        target.lineLeftShort = null;
        target.tvPoolTips = null;
        target.lineRightShort = null;
        target.rtvGoldPool = null;
        target.tvAwardInfo = null;

        target.svContainer = null;
        target.ivRewardBg = null;
        target.ivRewardContent = null;
        target.clRewardAnimContainer = null;
        target.rvRewardList = null;

        target.tvSignDay = null;
        target.mRewardTotal = null;

        // The anonymous listeners capture target, so removing them cuts the link from each view
        // back to the activity.
        this.signInOpView.setOnClickListener(null);
        this.signInOpView = null;

        this.rewardAnimView.setOnClickListener(null);
        this.rewardAnimView = null;

        this.activityRuleView.setOnClickListener(null);
        this.activityRuleView = null;

        this.normalShareView.setOnClickListener(null);
        this.normalShareView = null;
    }
}
