/*
 * Binds each sign-in reward entry into a list row through BaseQuickAdapter, showing its name, icon
 * and day number, then styling the row as received or not. Two pieces of adapter state feed every
 * row. A replenished day, set together with a flag, lets one row count as received even when its
 * data says otherwise. An enable flag picks the background of the replenish label. Both setters
 * redraw all rows, so they can be called at any time after the data is set.
 */
package com.dratavan.erban.radish.signin.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.widget.RedPointView;
import com.dratavan.xchat_android_core.radish.signin.bean.RewardNoticeInfo;

import java.util.List;

public class RewardListAdapter extends BaseQuickAdapter<RewardNoticeInfo, BaseViewHolder> {
    /**
     * With isReplenished false this value is ignored, so no row gets the replenished override
     * until setReplenishSignDay supplies a real day.
     */
    private int replenishSignDay = -1;
    private boolean isReplenished = false;

    public void setReplenishSignDay(boolean isReplenished, int replenishSignDay) {
        this.replenishSignDay = replenishSignDay;
        this.isReplenished = isReplenished;
        notifyDataSetChanged();
    }

    /**
     * Only chooses between the two replenish-label backgrounds in convert; it does not by itself
     * make any row clickable.
     */
    private boolean isEnable = false;

    public void setEnable(boolean enable) {
        isEnable = enable;
        notifyDataSetChanged();
    }

    public RewardListAdapter(int layoutResId, List<RewardNoticeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardNoticeInfo item) {
        if (item == null) {
            return;
        }
        // Every bind starts the row disabled because holders are recycled; only the replenishable,
        // not-yet-received branch enables it again, so clickable state cannot carry over from
        // another item.
        helper.itemView.setEnabled(false);
        TextView itemText = helper.getView(R.id.tv_replenish_status);
        // A row counts as received if the data says so or if it is the day just replenished. For
        // example, isReplenished true and replenishSignDay 5 marks the day-5 row received while
        // its data still reports not received.
        boolean isAlreadyGot = item.getReceive() || (isReplenished && replenishSignDay == item.getSignDays());
        //奖励描述
        helper.setText(R.id.tv_reward_description, item.getSignRewardName());

        //图片
        ImageView rewardImg = helper.getView(R.id.riv_reward_img);
        ImageLoader.loadThumb150(mContext, item.getIcon(), rewardImg);

        //签到天数
        RedPointView redPointView = helper.getView(R.id.rpv_reward_number);
        redPointView.setNumber(item.getSignDays() + "");
        // Blue is the default badge; the received branch hides it and the replenishable branch
        // swaps it to gray.
        redPointView.setBackgroundResource(R.drawable.shape_bg_sign_reward_number_blue);
        redPointView.setVisibility(View.VISIBLE);

        if (isAlreadyGot) {
            //已领取
            helper.setVisible(R.id.iv_is_received, true)
                    .setVisible(R.id.view_reward_color_bg, true)
                    .setVisible(R.id.stv_reward_black_cover, true)
                    .setTextColor(R.id.tv_reward_description, ContextCompat.getColor(mContext, R.color.color_BA98FF));
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
            // shift.
            redPointView.setVisibility(View.INVISIBLE);
            //补签已领取
            if (item.getSignType() == 2) {
                itemText.setVisibility(View.VISIBLE);
                itemText.setText("已补签");
                itemText.setBackground(null);
            } else {
                itemText.setVisibility(View.GONE);
            }
        } else {
            helper.setVisible(R.id.iv_is_received, false)
                    .setVisible(R.id.view_reward_color_bg, false)
                    .setVisible(R.id.stv_reward_black_cover, false)
                    .setTextColor(R.id.tv_reward_description, ContextCompat.getColor(mContext, R.color.color_A4A4A6));
            //能否补签
            if (item.isCanReplenishSign()) {
                redPointView.setBackgroundResource(R.drawable.shape_bg_sign_reward_number_gray);
                itemText.setVisibility(View.VISIBLE);
                itemText.setText("去补签");
                // The drawable id is turned into a string and parsed back, giving the same int;
                // isEnable true picks the ture background and false picks the false one.
                String bgId = isEnable ? R.drawable.shape_bg_replenish_status_ture + "" : R.drawable.shape_bg_replenish_status_false + "";
                itemText.setBackgroundResource(Integer.parseInt(bgId));
                // This is the only path that makes a row clickable.
                helper.itemView.setEnabled(true);
            } else {
                itemText.setVisibility(View.GONE);
            }
        }
    }
}
