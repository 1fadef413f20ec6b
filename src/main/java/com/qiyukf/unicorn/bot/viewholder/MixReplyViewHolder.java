/*
 * Renders a bot reply made of a label and a list of suggested questions. Tapping a question builds
 * a question request attachment, with an extension repeating the question, its ID, target, params
 * and type. It then sends this as a custom message into the same session. Questions are rebuilt
 * from the attachment on every bind.
 */
package com.qiyukf.unicorn.bot.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.builder.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.model.attach.bot.template.BotReplyExtension;

import sdk.base.lib.util.ui.ScreenUtil;

public class MixReplyViewHolder extends BotMessageViewHolder {
    private TextView replyLabel;
    private LinearLayout questionContainer;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_mix_reply;
    }

    @Override
    protected void inflateContentView() {
        replyLabel = (TextView) findView(R.id.ysf_tv_mix_reply_label);
        questionContainer = (LinearLayout) findView(R.id.ysf_ll_mix_reply_question_container);
    }

    @Override
    protected final void bindAttachment() {
        com.qiyukf.unicorn.protocol.attach.bot.notify.MixReplyAttachment mixReply = (com.qiyukf.unicorn.protocol.attach.bot.notify.MixReplyAttachment) message.getAttachment();
        replyLabel.setText(mixReply.getLabel());
        // The holder is reused, so question views from the previously bound message are removed
        // first.
        questionContainer.removeAllViews();
        for (final com.qiyukf.unicorn.protocol.attach.bot.notify.MixReplyAttachment.Question question : mixReply.getQuestions()) {
            // Inflated without attaching so the view carries LinearLayout params, which are cast
            // and adjusted below.
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_tv_mix_reply, questionContainer, false);
            textView.setText(question.getQuestion());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.qiyukf.unicorn.protocol.attach.bot.request.QuestionRequestAttachment attachment = new com.qiyukf.unicorn.protocol.attach.bot.request.QuestionRequestAttachment();
                    // The question text and ID are set both on the attachment and on its
                    // extension.
                    attachment.setQuestion(question.getQuestion());
                    attachment.setQuestionId(question.getQuestionId());
                    BotReplyExtension extension = new BotReplyExtension();
                    // A null target or params becomes an empty string, so the extension never
                    // holds null for these fields.
                    extension.setTarget(question.getTarget() == null ? "" : question.getTarget());
                    extension.setParams(question.getParams() != null ? question.getParams() : "");
                    extension.setQuestion(question.getQuestion());
                    extension.setQuestionId(question.getQuestionId());
                    // The type is copied from the attachment so the extension and attachment
                    // report the same request type.
                    extension.setType(attachment.getType());
                    attachment.setExtension(extension);

                    // Sent in the session of the displayed message, through the container that
                    // owns the adapter.
                    IMMessage imMessage = MessageBuilder.createCustomMessage(message.getSessionId(), SessionTypeEnum.Ysf, attachment);
                    getAdapter().getContainer().sendMessage(imMessage);
                }
            });
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            // A 0 dp top margin, so questions stack with no extra gap beyond their own layout.
            layoutParams.topMargin = ScreenUtil.dpToPx(0.0f);
            questionContainer.addView(textView, layoutParams);
        }
    }

}
