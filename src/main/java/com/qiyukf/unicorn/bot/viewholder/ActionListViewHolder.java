/*
 * Renders a bot "action list" message as a label followed by one button per action. Each button
 * either hands its target to the bot event listener or sends a reply message back into the
 * session. The buttons are rebuilt from the attachment on every bind.
 */
package com.qiyukf.unicorn.bot.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.bot.notify.ActionListAttachment;

import sdk.base.lib.util.ui.ScreenUtil;

public class ActionListViewHolder extends BotMessageViewHolder {
    private TextView labelText;
    private LinearLayout buttonContainer;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_action_list;
    }

    @Override
    protected void inflateContentView() {
        labelText = (TextView) findView(R.id.ysf_tv_action_list_label);
        buttonContainer = (LinearLayout) findView(R.id.ysf_ll_action_list_action_container);
    }

    @Override
    protected final void bindAttachment() {
        final ActionListAttachment actionList = (ActionListAttachment) message.getAttachment();
        labelText.setText(actionList.getLabel());
        // The holder is reused across messages, so buttons from the previously bound message must
        // be removed first. Otherwise they would pile up under the new ones.
        buttonContainer.removeAllViews();
        for (final ActionListAttachment.Action action : actionList.getActions()) {
            // Inflating with the container as parent and attachToRoot false gives the button
            // LinearLayout params without adding it yet. The cast below relies on those params.
            TextView button = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_button, buttonContainer, false);
            button.setText(action.getLabel());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the exact type "url" is treated as a link; TextUtils.equals also
                    // tolerates a null type. Any other type, including null, sends a reply
                    // carrying target, params and label.
                    if (TextUtils.equals("url", action.getType())) {
                        notifyBotEvent(action.getTarget());
                    }
                    else {
                        sendReplyMessage(action.getTarget(), action.getParams(), action.getLabel());
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            // Every button, including the first, gets a 15 dp top margin converted to pixels.
            layoutParams.topMargin = ScreenUtil.dpToPx(15.0f);
            buttonContainer.addView(button, layoutParams);
        }
    }

}
