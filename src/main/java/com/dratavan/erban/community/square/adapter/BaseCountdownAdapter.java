/*
 * Binds feed rows that may carry a work order and runs a countdown for each order through
 * CountDownTimerUtils. Each started callback is kept both on its holder (order id as bind
 * position, callback as item data) and in a map keyed by order id. Rebinding a holder stops its
 * earlier countdown through the holder's fields, while cancelAllCountdowns and release stop every
 * tracked countdown through the map. Subclasses implement convert and call bindTags and
 * bindWorkOrder from it.
 */
package com.dratavan.erban.community.square.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.CountDownTimerUtils;
import com.dratavan.xchat_android_core.community.bean.WorkOrderShowInfo;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Feed adapter whose rows may show a work order with a running "valid for" countdown. Each row's
 * countdown is keyed by its order id and stopped when the row is rebound or the list goes away.
 */
public abstract class BaseCountdownAdapter<T extends WorldDynamicBean, K extends SquareDynamicAdapter.SquareDynamicHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Tracks the callback of each running countdown by order id so all can be stopped at once; an
     * entry leaves the map when its holder is rebound or all countdowns are cancelled.
     */
    private final Map<Integer, CountDownTimerUtils.CountDownCallback> countdowns = new ConcurrentHashMap<>();

    public BaseCountdownAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected abstract void convert(K helper, T item);

    @Override
    public T getItem(int position) {
        return super.getItem(position);
    }

    @Override
    protected K createBaseViewHolder(View view) {
        // Every row gets a SquareDynamicHolder, so the cast assumes K is that holder type.
        @SuppressWarnings("unchecked")
        K holder = (K) new SquareDynamicAdapter.SquareDynamicHolder(view);
        return holder;
    }

    /** One label per tag in the row's tag container; the container hides without tags. */
    protected void bindTags(K holder, ArrayList<String> tags) {
        ViewGroup container = holder.getView(R.id.container_tag);
        if (container == null) {
            return;
        }
        container.removeAllViews();
        if (tags == null || tags.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        for (String tag : tags) {
            TextView label = new TextView(mContext);
            label.setText(tag);
            container.addView(label);
        }
    }

    /**
     * Shows the order's type, price and duration, and counts its valid time down from the moment
     * it was stopped; a non-positive valid time reads "available".
     */
    protected void bindWorkOrder(WorkOrderShowInfo workOrder, K holder) {
        // Stopping first means a recycled holder's old timer stops writing into views now shown
        // for another row, even when the new row has no work order.
        stopCountdown(holder);
        View container = holder.getView(R.id.container_work_order);
        if (container == null) {
            return;
        }
        if (workOrder == null) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        holder.addOnClickListener(R.id.container_work_order).addOnClickListener(R.id.iv_help_work_order);
        holder.setText(R.id.tv_tag_order, workOrder.getOrderType());
        holder.setText(R.id.tv_detail_order, workOrder.getOrderPrice() + "金币/" + workOrder.getOrderDuration() + "min");
        // Time left is the valid span minus time elapsed since the stop time; with 600000 ms valid
        // and the stop 120000 ms ago, left is 480000 ms, so the timer below runs eight minutes at
        // one tick per second.
        long left = workOrder.getValidMillionSeconds() - (System.currentTimeMillis() - workOrder.getStopTime());
        if (workOrder.getOrderValidTime() <= 0 || left <= 0) {
            holder.setText(R.id.tv_countdown, mContext.getString(R.string.work_order_appointment_available));
            return;
        }
        CountDownTimerUtils.CountDownCallback callback = new CountDownTimerUtils.CountDownCallback() {
            @Override
            public void onTick(int id, long millisUntilFinished, String mmss) {
                holder.setText(R.id.tv_countdown, mmss + "后可预约");
            }

            @Override
            public void onFinish() {
                holder.setText(R.id.tv_countdown, mContext.getString(R.string.work_order_appointment_available));
            }
        };
        // The order id is saved on the holder so stopCountdown can later stop the same timer and
        // remove the same map entry.
        holder.setBindPosition(workOrder.getOrderId());
        holder.setItemData(callback);
        countdowns.put(workOrder.getOrderId(), callback);
        CountDownTimerUtils.startTimer(workOrder.getOrderId(), left, 1000, callback);
    }

    private void stopCountdown(K holder) {
        // Item data is non-null only after bindWorkOrder started a countdown on this holder.
        if (holder.getItemData() != null) {
            countdowns.remove(holder.getBindPosition());
            CountDownTimerUtils.stopTimer(holder.getBindPosition(), holder.getItemData());
            holder.setItemData(null);
        }
    }

    public void cancelAllCountdowns() {
        for (Map.Entry<Integer, CountDownTimerUtils.CountDownCallback> entry : countdowns.entrySet()) {
            CountDownTimerUtils.stopTimer(entry.getKey(), entry.getValue());
        }
        countdowns.clear();
    }

    /**
     * Stops every tracked countdown and empties the map; meant for when the list goes away.
     */
    public void release() {
        cancelAllCountdowns();
    }
}
