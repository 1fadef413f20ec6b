/*
 * Drives a fixed strip of four reward slots and a progress bar inside a given root view. Reward
 * data arrives through setRewards and sign-in totals through setSignDetail. Each setter stores its
 * value and re-runs renderRewards, so either call order ends with the strip reflecting both.
 * renderRewards fills up to three reward slots, then fills the fourth slot from the gold-draw
 * status, then sets the progress level. Slot clicks reach onViewClicked, which passes the matching
 * reward config id to the listener, or a gold-draw click for the fourth slot.
 */
package com.dratavan.erban.radish.signin.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.radish.signin.view.RewardProgressView;
import com.dratavan.xchat_android_core.radish.signin.bean.RewardNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDetailInfo;

import java.util.List;

/**
 * @Description 签到总奖励
 */

public class RewardTotalNoticeAdapter {
    /**
     * Callback for the host. The first three slots report their reward's config id, and the fourth
     * reports a gold-draw click.
     */
    public interface OnRewardClickListener {
        //奖励配置ID
        void onRewardSelected(long rewardConfigId);

        //领取四等级奖励
        void onDrawGoldClick();
    }

    @BindView(R.id.il_first)
    View vFirst;
    @BindView(R.id.il_second)
    View vSecond;
    @BindView(R.id.il_third)
    View vThird;
    @BindView(R.id.il_fourth)

    View vFourth;
    @BindView(R.id.reward_progress_view)
    RewardProgressView mRewardProgressView;
    /**
     * Optional; clicks are dropped while it is null, and it is read at click time, so it can be
     * set before or after rendering.
     */
    private OnRewardClickListener listener;

    public RewardTotalNoticeAdapter(View rootView) {
        // ButterKnife.bind fills the annotated view fields and click handling from rootView, so
        // these ids must exist in that layout before any render.
        ButterKnife.bind(this, rootView);
    }

    private void renderRewards(List<RewardNoticeInfo> rewards) {
        // A null list renders nothing, including the fourth slot and progress. A list longer than
        // three matches no case, so only the fourth slot and progress are refreshed.
        if (rewards == null) {
            return;
        }
        RewardNoticeInfo thirdReward, secondReward, firstReward;
        boolean canReplenishThird, canReplenishSecond, canReplenishFirst;
        // Cases fall through with no break until case 1. Size 3 binds the third, second and first
        // slots in turn, size 2 binds the second and first, and size 1 binds only the first.
        switch (rewards.size()) {
            case 3:
                thirdReward = rewards.get(2);
                // A slot is replenishable once total sign days reach its threshold. For example,
                // total 10 and signDays 7 gives true; with no sign detail it is false.
                canReplenishThird = signDetail != null && signDetail.getTotalDay() >= thirdReward.getSignDays();
                if (thirdReward != null) {
                    bindRewardItem(thirdReward.getReceive(), vThird, thirdReward.getSignDays(), thirdReward.getSignRewardName() + "\n" + thirdReward.getSignDays() + "天", canReplenishThird);
                }

            case 2:
                secondReward = rewards.get(1);
                canReplenishSecond = signDetail != null && signDetail.getTotalDay() >= secondReward.getSignDays();
                if (secondReward != null) {
                    bindRewardItem(secondReward.getReceive(), vSecond, secondReward.getSignDays(), secondReward.getSignRewardName() + "\n" + secondReward.getSignDays() + "天", canReplenishSecond);
                }
            case 1:
                firstReward = rewards.get(0);
                canReplenishFirst = signDetail != null && signDetail.getTotalDay() >= firstReward.getSignDays();
                if (firstReward != null) {
                    bindRewardItem(firstReward.getReceive(), vFirst, firstReward.getSignDays(), firstReward.getSignRewardName() + "\n" + firstReward.getSignDays() + "天", canReplenishFirst);
                }
                break;
        }
        updateFourthItem();
        updateProgress();
    }

    /**
     * Last list passed to setRewards, reused by setSignDetail, click handling and progress.
     */
    private List<RewardNoticeInfo> rewardList;

    public void setRewards(List<RewardNoticeInfo> rewards) {
        this.rewardList = rewards;
        renderRewards(rewards);
    }

    @OnClick({R.id.il_first, R.id.il_second, R.id.il_third, R.id.il_fourth})
    public void onViewClicked(View view) {
        // Each slot checks that the list is long enough for its index, so a click on a slot that
        // was never filled sends nothing.
        switch (view.getId()) {
            case R.id.il_first:
                if (listener != null) {
                    if (rewardList != null && rewardList.size() > 0) {
                        listener.onRewardSelected(rewardList.get(0).getSignRewardConfigId());
                    }
                }
                break;
            case R.id.il_second:
                if (listener != null) {
                    if (rewardList != null && rewardList.size() > 1) {
                        listener.onRewardSelected(rewardList.get(1).getSignRewardConfigId());
                    }
                }
                break;
            case R.id.il_third:
                if (listener != null) {
                    if (rewardList != null && rewardList.size() > 2) {
                        listener.onRewardSelected(rewardList.get(2).getSignRewardConfigId());
                    }
                }
                break;
            case R.id.il_fourth:
                if (listener != null) {
                    listener.onDrawGoldClick();
                }
                break;
            default:
                break;
        }
    }

    private SignDetailInfo signDetail;

    public void setSignDetail(SignDetailInfo detail) {
        // Re-renders with the stored list so new totals update the slots even when setRewards came
        // earlier; before any rewards are set, renderRewards returns straight away.
        this.signDetail = detail;
        renderRewards(rewardList);
    }

    /**
     * 渲染列表数据
     */
    private void bindRewardItem(boolean isOpen, View view, int daySign, String text, boolean canReplenishSign) {
        // A received item gets a received label plus its day count and is disabled. Otherwise the
        // given text is shown, and the view is enabled only when it can be replenished; stv_shape
        // is visible in that case alone.
        ImageView ivReward = (ImageView) view.findViewById(R.id.iv_reward);
        TextView tvReward = (TextView) view.findViewById(R.id.tv_reward);
        SuperTextView stvShape = (SuperTextView) view.findViewById(R.id.stv_shape);
        //默认隐藏
        stvShape.setVisibility(View.GONE);
        if (isOpen) {
            StringBuffer stringBuffer = new StringBuffer("已领取");
            stringBuffer.append("\n")
                    .append(daySign)
                    .append("天");
            tvReward.setText(stringBuffer);
            tvReward.setTextColor(ContextCompat.getColor(tvReward.getContext(), R.color.color_FEE900));
            ivReward.setImageResource(R.drawable.icon_reward_got);
            view.setEnabled(false);
        } else {
            tvReward.setTextColor(ContextCompat.getColor(tvReward.getContext(), R.color.color_FEFEFE));
            if (canReplenishSign) {
                ivReward.setImageResource(R.drawable.icon_reward_package);
                stvShape.setVisibility(View.VISIBLE);
                view.setEnabled(true);
            } else {
                ivReward.setImageResource(R.drawable.icon_reward_un_sign_in);
                view.setEnabled(false);
            }
            tvReward.setText(text);
        }
    }

    /**
     * 更新进度背景
     */
    private void updateProgress() {
        // Maps totalDay to a level from 1 to 5. Below the first threshold gives 1, below the
        // second 2, below the third 3, at or past the last threshold 4, and 28 or more 5. With
        // thresholds 7, 14 and 21, a total of 15 gives 3 and 22 gives 4. Shorter lists skip the
        // missing levels.
        if (signDetail != null) {
            if (rewardList == null || rewardList.size() == 0) {
                return;
            }
            int totalDay = signDetail.getTotalDay();
            // Lists of any other size leave the progress view unchanged.
            switch (rewardList.size()) {
                case 1:
                    if (totalDay < rewardList.get(0).getSignDays()) {
                        mRewardProgressView.setProress(1);
                    } else if (totalDay >= 28) {
                        mRewardProgressView.setProress(5);
                    } else {
                        mRewardProgressView.setProress(4);
                    }
                    break;
                case 2:
                    if (totalDay < rewardList.get(0).getSignDays()) {
                        mRewardProgressView.setProress(1);
                    } else if (totalDay < rewardList.get(1).getSignDays()) {
                        mRewardProgressView.setProress(2);
                    } else if (totalDay >= 28) {
                        mRewardProgressView.setProress(5);
                    } else {
                        mRewardProgressView.setProress(4);
                    }
                    break;
                case 3:
                    if (totalDay < rewardList.get(0).getSignDays()) {
                        mRewardProgressView.setProress(1);
                    } else if (totalDay < rewardList.get(1).getSignDays()) {
                        mRewardProgressView.setProress(2);
                    } else if (totalDay < rewardList.get(2).getSignDays()) {
                        mRewardProgressView.setProress(3);
                    } else if (totalDay >= 28) {
                        mRewardProgressView.setProress(5);
                    } else {
                        mRewardProgressView.setProress(4);
                    }
                    break;
            }
        }
    }


    private void updateFourthItem() {
        // The fourth slot always uses a 28-day label and depends only on getIsDrawGold: 2 draws it
        // as received, 1 enables it only once the total reaches 28 days, and 0 shows it locked.
        // Any other value, or no sign detail, leaves the slot as it was.
        if (signDetail != null) {
            if (signDetail.getIsDrawGold() == 2) {
                bindRewardItem(true, vFourth, 28, "已领取" + "\n" + 28 + "天", true);
            } else if (signDetail.getIsDrawGold() == 1) {
                bindRewardItem(false, vFourth, 28, "瓜分金币" + "\n" + 28 + "天", (signDetail != null && signDetail.getTotalDay() >= 28));
            } else if (signDetail.getIsDrawGold() == 0) {
                bindRewardItem(false, vFourth, 28, "瓜分金币" + "\n" + 28 + "天", false);
            }
        }
    }


    public void setListener(OnRewardClickListener listener) {
        this.listener = listener;
    }
}
