/*
 * Binds each TaskInfo in the list to an item_task row: name, description, a status button, and a
 * prize icon with its count. This adapter only registers clicks on the status button; the owning
 * fragment handles them through the adapter's child click listener.
 */
package com.dratavan.erban.radish.task.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.radish.task.bean.TaskInfo;

public class TaskCenterAdapter extends BaseQuickAdapter<TaskInfo, BaseViewHolder> {
    /**
     * Used for colors and image loading, so it must stay valid while rows are bound.
     */
    private Context context;

    public TaskCenterAdapter(Context context) {
        super(R.layout.item_task);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskInfo taskInfo) {
        helper.setText(R.id.tv_task_name, taskInfo.getName());
        helper.setText(R.id.tv_task_desc, taskInfo.getDescription());

        TextView tvLQ = helper.getView(R.id.tv_operation_status); // 操作按钮
        helper.addOnClickListener(R.id.tv_operation_status);  // 按钮点击事件
        // Rows are reused, so clickability is reset on every bind; otherwise a row last bound as a
        // claimed task would keep its button disabled.
        tvLQ.setClickable(true);

        if (taskInfo.getStatus() == 2) { // 已领取
            tvLQ.setText(R.string.task_done);
            tvLQ.setBackgroundResource(R.drawable.icon_task_has_received);
            tvLQ.setTextColor(context.getResources().getColor(com.netease.nim.uikit.R.color.color_B3B3B3));
            tvLQ.setClickable(false);
        } else if (taskInfo.getStatus() == 1) { // 完成但未领取
            tvLQ.setText(R.string.task_receive);
            tvLQ.setBackgroundResource(R.drawable.icon_task_finished_not_receive);
            tvLQ.setTextColor(context.getResources().getColor(com.netease.nim.uikit.R.color.white));
        } else {
            // Any other status value, including unknown ones, shows the go-to-finish style and
            // leaves the button clickable.
            tvLQ.setText(R.string.task_go_to_finish);
            tvLQ.setBackgroundResource(R.drawable.icon_task_un_finish);
            tvLQ.setTextColor(context.getResources().getColor(com.netease.nim.uikit.R.color.white));
        }

        // 任务奖励的图标
        ImageView ivReward = helper.getView(R.id.iv_prize_icon);
        // An empty or null icon URL hides the image with INVISIBLE rather than GONE, so the row
        // keeps its layout space.
        if (TextUtils.isEmpty(taskInfo.getPrizeIcon())) {
            ivReward.setVisibility(View.INVISIBLE);
        } else {
            ivReward.setVisibility(View.VISIBLE);
            ImageLoader.loadNoAnimate(context, taskInfo.getPrizeIcon(), ivReward);
        }
        // 任务的具体奖励个数
        TextView tvReward = helper.getView(R.id.tv_prize_num);
        // Only positive counts are shown, for example 5 becomes "x5"; zero or negative counts hide
        // the label but keep its space.
        if (taskInfo.getPrizeNum() > 0) {
            tvReward.setVisibility(View.VISIBLE);
            tvReward.setText("x" + taskInfo.getPrizeNum());
        } else {
            tvReward.setVisibility(View.INVISIBLE);
        }
    }
}
