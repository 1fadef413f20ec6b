/*
 * Renders a bot "activity" card: an optional banner image, a label and one action button whose
 * target goes to the bot event listener when tapped. The image is hidden when the attachment has
 * no image URL.
 */
package com.qiyukf.unicorn.bot.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.nim.uikit.ImageLoaderHelper;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.bot.notify.ActivityAttachment;

import sdk.base.lib.util.ui.ScreenUtil;

public class ActivityViewHolder extends BotMessageViewHolder {
    private ImageView imageView;
    private TextView labelText;
    private TextView actionButton;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_activity;
    }

    @Override
    protected void inflateContentView() {
        imageView = (ImageView) findView(R.id.ysf_iv_activity_img);
        labelText = (TextView) findView(R.id.ysf_tv_activity_label);
        actionButton = (TextView) findView(R.id.ysf_btn_activity_action);
    }

    @Override
    protected final void bindAttachment() {
        final ActivityAttachment activity = (ActivityAttachment) message.getAttachment();
        // Visibility is set on both branches so a reused holder never keeps the previous message's
        // image. With an empty or null URL the image view is GONE and takes no space.
        if (!TextUtils.isEmpty(activity.getImageUrl())) {
            imageView.setVisibility(View.VISIBLE);
            // The load is sized to the bubble's maximum width dimension and a fixed 92 dp height.
            // The height is converted to pixels for the current screen density.
            int max_width = (int) context.getResources().getDimension(R.dimen.ysf_bubble_max_width);
            int desiredImageHeight = ScreenUtil.dpToPx(92.0f);
            ImageLoaderHelper.loadImage(activity.getImageUrl(), imageView, max_width, desiredImageHeight);
        }
        else {
            imageView.setVisibility(View.GONE);
        }

        labelText.setText(activity.getLabel());
        // The attachment's action is dereferenced directly, so it must be present for any activity
        // message.
        actionButton.setText(activity.getAction().getLabel());
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is read from the attachment when the tap happens, not when the button
                // was bound.
                notifyBotEvent(activity.getAction().getTarget());
            }
        });
    }

}
