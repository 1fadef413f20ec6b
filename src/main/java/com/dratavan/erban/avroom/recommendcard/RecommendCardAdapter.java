/*
 * Binds one RecommendCard to one list row, styled by the card type fixed when the adapter is
 * built: 1 unused, 2 in use, 3 used, and any other value expired. Each branch sets the row
 * background, the status icon, the action button and which detail views show, then fills a shared
 * StringBuilder with the time text. That text is written to tv_card_valid_time once, after the
 * branch. Only the unused branch makes the button clickable, and its click logs a statistics event
 * and opens the recommend-card screen through Navigator.
 */
package com.dratavan.erban.avroom.recommendcard;

import android.content.Context;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.base.list.BaseViewHolder;
import com.dratavan.erban.base.list.CommonAdapter;
import com.dratavan.xchat_android_core.room.recommendpos.bean.RecommendCard;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;

public class RecommendCardAdapter extends CommonAdapter<RecommendCard, BaseViewHolder> {
    /**
     * One value per adapter instance, so every row of a list, including recycled ones, goes
     * through the same branch of convert.
     */
    private int cardType;

    public RecommendCardAdapter(int layoutResId, int cardType) {
        super(layoutResId);
        this.cardType = cardType;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendCard item) {
        helper.setText(R.id.tv_time_title, item.getCardName());
        // The count reads as a small "X" at 12sp followed by the number; for example, a count of 3
        // shows as "X3".
        MessageView.SpannableBuilder builder = new MessageView.SpannableBuilder(null);
        builder.appendSpan("X", new AbsoluteSizeSpan(ScreenUtil.sp2px(12.0F)));
        builder.append(String.valueOf(item.getCount()));
        helper.setText(R.id.tv_card_count, builder.build());

        SuperTextView card = helper.getView(R.id.stv_card_op);
        Context context = card.getContext();
        helper.setText(R.id.tv_card_valid_time, "使用时间 2019.01.13  20:00-21:00");
        StringBuilder timeBuilder = new StringBuilder();
        // The unused style uses the valid background, hides the status icon and shows remaining
        // days, a white clickable "use now" button and a "valid until" end time.
        if (this.cardType == 1) {
            // 未使用
            helper.setBackgroundRes(R.id.scl_container, R.drawable.bg_recommend_card_vaild);
            helper.setVisible(R.id.iv_card_status, false);
            helper.setGone(R.id.ll_valid_day_container, true);
            // Days get the suffix 天 (days), so 7 shows as "7天".
            helper.setText(R.id.tv_card_valid_days, item.getDays() + "天");
            card.setVisibility(View.VISIBLE);
            card.setSolid(context.getResources().getColor(com.netease.nim.uikit.R.color.white));
            card.setText("立即使用");
            card.setClickable(true);
            helper.setGone(R.id.view_white_line, false);
            helper.setGone(R.id.tv_card_count, true);
            timeBuilder.append("有效期至  ")
                    .append(DateFormatUtil.format(item.getValidEndTime(), "year.mon.day  hour:min"));
            // The event is logged before navigating, using the context taken from the button's own
            // view.
            card.setOnClickListener(v -> {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.h5_recommend_used, "使用推荐卡");
                Navigator.openRecommendCard(context);
            });
        } else if (this.cardType == 2) {
            // 使用中
            helper.setBackgroundRes(R.id.scl_container, R.drawable.bg_recommend_card_vaild);
            helper.setVisible(R.id.iv_card_status, false);
            card.setVisibility(View.VISIBLE);
            card.setSolid(context.getResources().getColor(R.color.white_transparent_50));
            card.setText("使用中");
            card.setClickable(false);
            helper.setGone(R.id.ll_valid_day_container, false);
            helper.setGone(R.id.view_white_line, true);
            helper.setGone(R.id.tv_card_count, false);
            // Builds the usage window as the full start date and time followed by the end time in
            // the "-hour:min" pattern, giving one start–end line on a single date.
            timeBuilder.append("使用时间  ")
                    .append(DateFormatUtil.format(item.getUseStartTime(), "year.mon.day  hour:min"))
                    .append(DateFormatUtil.format(item.getUseEndTime(), "-hour:min"));
        } else if (this.cardType == 3) {
            // 已使用
            helper.setBackgroundRes(R.id.scl_container, R.drawable.bg_recommend_card_invaild);
            helper.setVisible(R.id.iv_card_status, true);
            helper.setImageResource(R.id.iv_card_status, R.drawable.ic_card_has_used);
            card.setVisibility(View.GONE);
            helper.setGone(R.id.ll_valid_day_container, false);
            helper.setGone(R.id.view_white_line, true);
            helper.setGone(R.id.tv_card_count, false);
            timeBuilder.append("使用时间  ")
                    .append(DateFormatUtil.format(item.getUseStartTime(), "year.mon.day  hour:min"))
                    .append(DateFormatUtil.format(item.getUseEndTime(), "-hour:min"));
        } else {
            // 已失效
            helper.setBackgroundRes(R.id.scl_container, R.drawable.bg_recommend_card_invaild);
            helper.setVisible(R.id.iv_card_status, true);
            helper.setImageResource(R.id.iv_card_status, R.drawable.ic_card_invalid);
            card.setVisibility(View.GONE);
            helper.setGone(R.id.ll_valid_day_container, false);
            helper.setGone(R.id.view_white_line, true);
            helper.setGone(R.id.tv_card_count, true);
            timeBuilder.append("有效期至  ")
                    .append(DateFormatUtil.format(item.getValidEndTime(), "year.mon.day  hour:min"));
        }
        // One write for all four branches. The StringBuilder is created fresh per call, so text
        // never carries over between rows.
        helper.setText(R.id.tv_card_valid_time, timeBuilder.toString());
    }
}
