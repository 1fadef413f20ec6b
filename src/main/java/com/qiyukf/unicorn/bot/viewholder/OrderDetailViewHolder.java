/*
 * Renders an order detail card: label, status, recipient, address, and an optional order block
 * listing its item lines. The whole detail area is tappable. A tap passes the order's target to
 * the app's message item click listener, not to the bot event listener. Item lines are rebuilt on
 * each bind.
 */
package com.qiyukf.unicorn.bot.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.bot.notify.OrderDetailAttachment;
import com.qiyukf.unicorn.AppInfo;

import sdk.base.lib.util.ui.ScreenUtil;

public class OrderDetailViewHolder extends BotMessageViewHolder {
    private TextView labelText;
    private TextView statusText;
    private TextView personText;
    private TextView addressText;
    private View orderContainer;
    private TextView orderText;
    private LinearLayout orderItemContainer;

    private LinearLayout detailParent;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_order_detail;
    }

    @Override
    protected void inflateContentView() {
        labelText = (TextView) findView(R.id.ysf_tv_order_detail_label);
        statusText = (TextView) findView(R.id.ysf_tv_order_detail_status);
        personText = (TextView) findView(R.id.ysf_tv_order_detail_person);
        addressText = (TextView) findView(R.id.ysf_tv_order_detail_address);
        orderContainer = findView(R.id.ysf_ll_order_detail_order_container);
        orderText = (TextView) findView(R.id.ysf_tv_order_detail_order);
        orderItemContainer = (LinearLayout) findView(R.id.ysf_ll_order_detail_order_item_container);
        detailParent = (LinearLayout) findView(R.id.ll_message_item_detail_parent);
    }

    @Override
    protected final void bindAttachment() {
        final OrderDetailAttachment order = (OrderDetailAttachment) message.getAttachment();
        // With no attachment the method returns before binding any view.
        if (order == null) {
            return;
        }
        labelText.setText(order.getLabel());
        statusText.setText(order.getStatus());
        personText.setText(order.getPerson());
        addressText.setText(order.getAddress());

        // The order block is shown only when the order text is non-empty; its item lines are
        // cleared and rebuilt only in that case.
        if (!TextUtils.isEmpty(order.getOrder())) {
            orderContainer.setVisibility(View.VISIBLE);
            orderText.setText(order.getOrder());

            orderItemContainer.removeAllViews();
            // The item list is iterated directly and must not be null when order text is present.
            for (String item : order.getOrderItems()) {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_text, orderItemContainer, false);
                // Each line is 14 sp grey text with a 2 dp top margin. The margin is set on the
                // params that come from inflating without attaching.
                textView.setTextSize(14.0f);
                textView.setTextColor(ContextCompat.getColor(context, R.color.ysf_grey_666666));
                textView.setText(item);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.topMargin = ScreenUtil.dpToPx(2.0f);
                orderItemContainer.addView(textView, layoutParams);
            }
        }
        else {
            orderContainer.setVisibility(View.GONE);
        }

        // A new listener replaces the previous one on each bind, so the tap always uses this
        // message's order.
        detailParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing when the target is empty or when no message item click
                // listener is set.
                if (!TextUtils.isEmpty(order.getTarget())) {
                    com.qiyukf.unicorn.api.OnMessageItemClickListener listener = AppInfo.getOptions().onMessageItemClickListener;
                    if (listener != null) {
                        listener.onUrlClick(context, order.getTarget());
                    }
                }
            }
        });
    }

}
