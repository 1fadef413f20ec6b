/*
 * Binds PrizeAnimUiHelper's eight view fields: the constructor looks each one up by id in the
 * source view and casts it to the field's type, and unbind sets them all back to null.
 */
package com.dratavan.erban.radish.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class PrizeAnimUiHelper_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; cleared by unbind so a second unbind can be detected.
   */
  private PrizeAnimUiHelper target;

  public PrizeAnimUiHelper_ViewBinding(PrizeAnimUiHelper target, View source) {
    this.target = target;

    // Butter Knife's lookup throws when the id is missing or the view has a different type, and
    // the quoted text names the field in that error.
    target.ivRewardBg = Utils.findRequiredViewAsType(source, R.id.iv_reward_bg, "field 'ivRewardBg'", ImageView.class);
    target.ivRewardContent = Utils.findRequiredViewAsType(source, R.id.iv_reward_content, "field 'ivRewardContent'", ImageView.class);
    target.tvDetailPrizeName = Utils.findRequiredViewAsType(source, R.id.tv_detail_prize_name, "field 'tvDetailPrizeName'", TextView.class);
    target.tvLabelNum = Utils.findRequiredViewAsType(source, R.id.tv_label_number, "field 'tvLabelNum'", TextView.class);
    target.tvDetailPrizeNumber = Utils.findRequiredViewAsType(source, R.id.tv_detail_prize_number, "field 'tvDetailPrizeNumber'", TextView.class);
    target.llPrizeAndNum = Utils.findRequiredViewAsType(source, R.id.ll_prize_and_num, "field 'llPrizeAndNum'", LinearLayout.class);
    target.tvDetailTips = Utils.findRequiredViewAsType(source, R.id.tv_detail_tips, "field 'tvDetailTips'", TextView.class);
    target.tvDetailShare = Utils.findRequiredViewAsType(source, R.id.tv_detail_share, "field 'tvDetailShare'", TextView.class);
  }

  @Override
  public void unbind() {
    PrizeAnimUiHelper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRewardBg = null;
    target.ivRewardContent = null;
    target.tvDetailPrizeName = null;
    target.tvLabelNum = null;
    target.tvDetailPrizeNumber = null;
    target.llPrizeAndNum = null;
    target.tvDetailTips = null;
    target.tvDetailShare = null;
  }
}
