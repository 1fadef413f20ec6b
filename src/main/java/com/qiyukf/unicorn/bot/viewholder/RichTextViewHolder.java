package com.qiyukf.unicorn.bot.viewholder;

import android.text.SpannableString;
import android.widget.TextView;

import com.qiyukf.nim.uikit.session.emoji.EmojiHelper;
import com.qiyukf.nim.uikit.session.helper.LinkHelper;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderText;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.notify.RichTextAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.request.QuestionRequestAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.request.TextRequestAttachment;

/**
 * Shows the text of three attachment kinds in the standard text bubble: bot rich text content,
 * text request text and question request text. The content is taken as plain text: emoticons are
 * replaced, links are made clickable, and it is not passed through the rich text renderer.
 */
public class RichTextViewHolder extends MsgViewHolderText {
    @Override
    protected final void setBodyText(TextView bodyTextView) {
        MsgAttachment attachment = message.getAttachment();
        // Any other attachment type keeps this empty default, so the bubble shows no text.
        String content = "";
        if (attachment instanceof RichTextAttachment) {
            content = ((RichTextAttachment) attachment).getContent();
        }
        else if (attachment instanceof TextRequestAttachment) {
            content = ((TextRequestAttachment) attachment).getText();
        }
        else if (attachment instanceof QuestionRequestAttachment) {
            content = ((QuestionRequestAttachment) attachment).getQuestion();
        }
        // Emoticons are replaced first and links are added to the resulting spannable, so both end
        // up in the same text.
        SpannableString spannable = EmojiHelper.replaceEmoticons(context, content, message.getSessionId());
        bodyTextView.setText(LinkHelper.linkify(context, spannable));
    }
    
}
