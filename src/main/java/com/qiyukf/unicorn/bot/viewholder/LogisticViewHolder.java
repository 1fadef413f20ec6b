/*
 * Renders a shipment tracking message as a label, a title and a timeline of transport entries,
 * with an optional footer link. Long timelines are collapsed to three entries behind a "more" row.
 * Tapping that row expands the attachment and redraws every entry. Because the expanded flag lives
 * on the attachment, a later bind of the same message keeps showing the full list. The holder
 * itself is the click listener for the "more" row, registered once when the views are found.
 */
package com.qiyukf.unicorn.bot.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;

import sdk.base.lib.util.ui.ScreenUtil;

import java.util.List;

public class LogisticViewHolder extends BotMessageViewHolder implements View.OnClickListener {

    private TextView labelText;
    private TextView titleText;
    private LinearLayout transportContainer;
    private View moreLayout;
    private View footerLayout;
    private TextView footerText;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_logistic;
    }

    @Override
    protected void inflateContentView() {
        labelText = (TextView) findView(R.id.ysf_tv_logistic_label);
        titleText = (TextView) findView(R.id.ysf_tv_logistic_title);
        transportContainer = (LinearLayout) findView(R.id.ysf_logistic_transport_info);
        moreLayout = findView(R.id.ysf_logistic_more_layout);
        footerLayout = findView(R.id.ysf_bot_footer_layout);
        footerText = (TextView) findView(R.id.ysf_bot_footer_text);
        // Registered once here; onClick tells this row apart by identity.
        moreLayout.setOnClickListener(this);
    }

    @Override
    protected final void bindAttachment() {
        final com.qiyukf.unicorn.protocol.attach.bot.notify.LogisticAttachment logistic = (com.qiyukf.unicorn.protocol.attach.bot.notify.LogisticAttachment) message.getAttachment();
        labelText.setText(logistic.getLabel());
        // The title object is dereferenced directly, so a logistic attachment must carry one.
        titleText.setText(logistic.getTitle().getLabel());
        
        List<com.qiyukf.unicorn.protocol.attach.bot.notify.LogisticAttachment.TransportItem> logisticInfo = logistic.getTransportItems();
        // Only the first three entries are shown until the list has been expanded
        if (logisticInfo.size() > 3 && !logistic.isExpanded()) {
            moreLayout.setVisibility(View.VISIBLE);
            // Example: five entries, not yet expanded, show the "more" row and only the first
            // three entries.
            renderTransportItems(logisticInfo, 3);
        }
        else {
            moreLayout.setVisibility(View.GONE);
            // Reached with three or fewer entries, or once the attachment is expanded. Every entry
            // is rendered and the "more" row is hidden.
            renderTransportItems(logisticInfo, logistic.getTransportItems().size());
        }

        // Without a footer action the footer area is hidden, so a reused holder does not keep a
        // stale link.
        if (logistic.getFooterAction() != null) {
            footerLayout.setVisibility(View.VISIBLE);
            footerText.setText(logistic.getFooterAction().getLabel());
            footerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer action is read from the attachment when tapped and its target
                    // goes to the bot event listener.
                    notifyBotEvent(logistic.getFooterAction().getTarget());
                }
            });
        }
        else {
            footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the container and renders the first count entries. The count is clamped to between
     * zero and the list size: count 3 with two items renders two, and a negative count renders
     * none.
     */
    private void renderTransportItems(List<com.qiyukf.unicorn.protocol.attach.bot.notify.LogisticAttachment.TransportItem> items, int count) {
        transportContainer.removeAllViews();
        int len = Math.max(0, count);
        len = Math.min(items.size(), len);
        for (int i = 0; i < len; i++) {
            com.qiyukf.unicorn.protocol.attach.bot.notify.LogisticAttachment.TransportItem item = items.get(i);
            View itemView = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_logistic_item, transportContainer, false);
            View iconView = itemView.findViewById(R.id.ysf_iv_logistic_icon);
            View lineView = itemView.findViewById(R.id.ysf_logistic_line);
            TextView messageText = (TextView) itemView.findViewById(R.id.ysf_tv_logistic_transport_message);
            TextView timeText = (TextView) itemView.findViewById(R.id.ysf_tv_logistic_transport_time);
            
            messageText.setText(item.getMessage());
            timeText.setText(item.getTime());
            
            // The newest entry is highlighted
            boolean selected = (i == 0);
            iconView.setSelected(selected);
            // Only the first entry's line gets a 20 dp top padding; all the others get zero.
            lineView.setPadding(0, selected ? ScreenUtil.dpToPx(20.0f) : 0, 0, 0);
            messageText.setSelected(selected);
            timeText.setSelected(selected);
            
            transportContainer.addView(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the "more" row is handled; clicks from other views are ignored.
        if (v == moreLayout) {
            com.qiyukf.unicorn.protocol.attach.bot.notify.LogisticAttachment logistic = (com.qiyukf.unicorn.protocol.attach.bot.notify.LogisticAttachment) message.getAttachment();
            // Marking the attachment expanded makes a later bindAttachment take the branch that
            // shows everything instead of collapsing again.
            logistic.expand();
            moreLayout.setVisibility(View.GONE);
            renderTransportItems(logistic.getTransportItems(), logistic.getTransportItems().size());
        }
    }

}
