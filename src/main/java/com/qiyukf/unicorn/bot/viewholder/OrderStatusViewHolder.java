/*
 * Renders an order status message: a label, a grey status line, then one button per action. A URL
 * action with a target goes to the app's message item click listener; every other action sends a
 * reply into the session.
 */
package com.qiyukf.unicorn.bot.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.bot.notify.OrderStatusAttachment;
import com.qiyukf.unicorn.AppInfo;

import sdk.base.lib.util.ui.ScreenUtil;

public class OrderStatusViewHolder extends BotMessageViewHolder {
    private TextView labelText;
    private LinearLayout actionContainer;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_order_status;
    }

    @Override
    protected void inflateContentView() {
        labelText = (TextView) findView(R.id.ysf_tv_order_status_label);
        actionContainer = (LinearLayout) findView(R.id.ysf_order_status_action_container);
    }

    @Override
    protected final void bindAttachment() {
        final OrderStatusAttachment status = (OrderStatusAttachment) message.getAttachment();
        labelText.setText(status.getLabel());

        // Cleared on each bind. The status line is always added as the first child, before any
        // buttons.
        actionContainer.removeAllViews();
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_text, actionContainer, false);
        // The status line is 14 sp grey text.
        textView.setTextSize(14.0f);
        textView.setTextColor(ContextCompat.getColor(context, R.color.ysf_grey_666666));
        textView.setText(status.getStatus());
        actionContainer.addView(textView);

        // The same local is reused for each button, and every button is added to the container
        // before the next one is inflated.
        for (final OrderStatusAttachment.Action action : status.getActions()) {
            textView = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_button, actionContainer, false);
            textView.setText(action.getLabel());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both conditions must hold to open a link. Example: type "url" with an empty
                    // target fails the check and sends a reply instead.
                    if ("url".equals(action.getType()) && !TextUtils.isEmpty(action.getTarget())) {
                        com.qiyukf.unicorn.api.OnMessageItemClickListener listener = AppInfo.getOptions().onMessageItemClickListener;
                        if (listener != null) {
                            listener.onUrlClick(context, action.getTarget());
                        }
                    }
                    else {
                        sendReplyMessage(action.getTarget(), action.getParams(), action.getLabel());
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            // Each button gets a 10 dp top margin, converted to pixels.
            layoutParams.topMargin = ScreenUtil.dpToPx(10.0f);
            actionContainer.addView(textView, layoutParams);
        }
    }
    
}
