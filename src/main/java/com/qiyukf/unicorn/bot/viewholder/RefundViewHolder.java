/*
 * Renders a refund message: a label, a state line with an icon, and a list of grey detail lines.
 * The icon is drawn in its selected state only when the refund succeeded. Detail lines are rebuilt
 * on every bind.
 */
package com.qiyukf.unicorn.bot.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.bot.notify.RefundAttachment;

import sdk.base.lib.util.ui.ScreenUtil;

public class RefundViewHolder extends BotMessageViewHolder {
    private TextView labelText;
    private ImageView stateIcon;
    private TextView stateText;
    private LinearLayout itemContainer;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_refund;
    }

    @Override
    protected void inflateContentView() {
        labelText = (TextView) findView(R.id.ysf_tv_refund_label);
        stateIcon = (ImageView) findView(R.id.ysf_iv_refund_state_icon);
        stateText = (TextView) findView(R.id.ysf_tv_refund_state);
        itemContainer = (LinearLayout) findView(R.id.ysf_ll_refund_item_container);
    }

    @Override
    protected final void bindAttachment() {
        final RefundAttachment refund = (RefundAttachment) message.getAttachment();
        labelText.setText(refund.getLabel());
        // The state object is dereferenced directly, so a refund attachment must carry one.
        stateText.setText(refund.getState().getText());
        // Only the exact code "success" selects the icon; any other code, including null, leaves
        // it unselected.
        stateIcon.setSelected(TextUtils.equals(refund.getState().getCode(), "success"));

        // Cleared because the holder is reused; each line is 14 sp grey text with a 10 dp top
        // margin.
        itemContainer.removeAllViews();
        for (String item : refund.getItems()) {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_text, itemContainer, false);
            textView.setTextSize(14.0f);
            textView.setTextColor(ContextCompat.getColor(context, R.color.ysf_grey_666666));
            textView.setText(item);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.dpToPx(10.0f);
            itemContainer.addView(textView, layoutParams);
        }
    }

}
