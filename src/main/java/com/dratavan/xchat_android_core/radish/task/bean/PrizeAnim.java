/*
 * Builds the content of the prize animation from three kinds of result through static factories.
 * Each factory fills only the fields its source has and leaves the rest null or zero.
 */
package com.dratavan.xchat_android_core.radish.task.bean;

import com.dratavan.xchat_android_core.radish.signin.bean.ReceiveTotalRewardInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDrawInfo;

import lombok.Data;

/**
 * 领奖动画展示的内容；prizePic 为空时展示本地金币图
 */
@Data
public class PrizeAnim {
    private String prizeName;
    private String prizePic;
    private int signDays;
    private String tips;

    public static PrizeAnim formatDrawGold(SignDrawInfo info) {
        PrizeAnim prizeAnim = new PrizeAnim();
        // No picture is set here, so prizePic stays null.
        prizeAnim.setPrizeName(info.getGoldNum() + "金币");
        // signDays is set to the constant 28 for every draw result rather than taken from the
        // input.
        prizeAnim.setSignDays(28);
        return prizeAnim;
    }

    public static PrizeAnim formatReceiveTotalRewardInfo(ReceiveTotalRewardInfo info) {
        PrizeAnim prizeAnim = new PrizeAnim();
        prizeAnim.setPrizeName(info.getPrizeName());
        prizeAnim.setPrizePic(info.getPrizePic());
        prizeAnim.setSignDays(info.getSignDays());
        return prizeAnim;
    }

    public static PrizeAnim formatTaskInfo(TaskInfo info) {
        PrizeAnim prizeAnim = new PrizeAnim();
        // A positive prizeNum is appended as a count: name "Card" with prizeNum 3 gives "Cardx3",
        // while zero or a negative count leaves the bare name.
        prizeAnim.setPrizeName(info.getPrizeNum() > 0 ? info.getPrizeName() + "x" + info.getPrizeNum() : info.getPrizeName());
        prizeAnim.setPrizePic(info.getPrizeIcon());
        // The task's own name goes into tips, and signDays stays 0.
        prizeAnim.setTips(info.getName());
        return prizeAnim;
    }
}
