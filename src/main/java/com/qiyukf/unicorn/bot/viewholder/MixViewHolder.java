/*
 * Renders a bot message built from an ordered list of mixed items, each turned into its own view
 * and stacked vertically. Item kinds are checked in a fixed order: image first, then block or URL
 * button, then rich text, and anything else as plain text. An item matching several checks takes
 * the first one. Images open a preview when tapped. Block buttons send a reply, URL buttons notify
 * the bot event listener, and rich text gets link touch handling.
 */
package com.qiyukf.unicorn.bot.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nim.uikit.ImageLoaderHelper;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.richtext.RichTextHelper;
import com.qiyukf.unicorn.ui.activity.UrlImagePreviewActivity;

import sdk.base.lib.util.ui.ScreenUtil;

import java.util.ArrayList;

public class MixViewHolder extends BotMessageViewHolder {
    
    private LinearLayout mixContainer;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_mix;
    }

    @Override
    protected void inflateContentView() {
        mixContainer = (LinearLayout) findView(R.id.ysf_message_mix_container);
    }

    @Override
    protected final void bindAttachment() {
        // Cleared before rebuilding because the holder is reused for other messages.
        mixContainer.removeAllViews();
        com.qiyukf.unicorn.protocol.attach.bot.notify.MixAttachment mixAttachment = (com.qiyukf.unicorn.protocol.attach.bot.notify.MixAttachment) message.getAttachment();
        // The item list is dereferenced directly and must not be null.
        for (int i = 0; i < mixAttachment.getItems().size(); i++) {
            View view;
            final com.qiyukf.unicorn.protocol.attach.bot.notify.MixAttachment.Item item = mixAttachment.getItems().get(i);
            if (item.isImage()) {
                ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_image, mixContainer, false);
                view = imageView;
                // The image is loaded without a target size; a tap opens a preview of this single
                // URL at index 0.
                ImageLoaderHelper.loadImage(item.getImageUrl(), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> urls = new ArrayList<>(1);
                        urls.add(item.getImageUrl());
                        UrlImagePreviewActivity.start(context, urls, 0);
                    }
                });
            }
            else if (item.isBlockButton() || item.isUrlButton()) {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_button, mixContainer, false);
                view = textView;
                textView.setText(item.getText());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Block buttons send a reply with the item's target, params and text; any
                        // other button type here is a URL button.
                        if (item.isBlockButton()) {
                            sendReplyMessage(item.getTarget(), item.getParams(), item.getText());
                        }
                        else {
                            notifyBotEvent(item.getTarget());
                        }
                    }
                });
            }
            else if (item.isRichText()) {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_text, mixContainer, false);
                view = textView;
                // Rich text is laid out within the rich-image maximum width dimension.
                int maxWidth = (int) textView.getResources().getDimension(R.dimen.ysf_bubble_content_rich_image_max_width);
                RichTextHelper.setRichText(textView, item.getText(), maxWidth, message.getSessionId());
                // Lets links inside the rich text react to touches.
                textView.setOnTouchListener(com.qiyukf.nim.uikit.session.helper.LinkTouchHelper.getInstance());
            }
            else {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_text, mixContainer, false);
                view = textView;
                textView.setText(item.getText());
            }
            // Each view was inflated without attaching, so it carries LinearLayout params that are
            // changed in place and used by addView. Only items after the first get a 10 dp top
            // margin. Example: three items get margins of layout default, 10 dp and 10 dp.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (i > 0) {
                layoutParams.setMargins(0, ScreenUtil.dpToPx(10.0f), 0, 0);
            }
            mixContainer.addView(view);
        }
    }

}
