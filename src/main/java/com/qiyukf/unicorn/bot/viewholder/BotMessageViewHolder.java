/*
 * Base class for bot template view holders. It turns off the standard bubble backgrounds from the
 * parent holder and instead puts a no-padding bubble drawable on the single child of the content
 * container. It then calls the subclass's bindAttachment. It also offers the two outgoing actions
 * subclasses wire to their buttons: passing a link target to the app's bot event listener, or
 * sending a text reply message into the same session.
 */
package com.qiyukf.unicorn.bot.viewholder;

import com.qiyukf.nimlib.sdk.builder.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.model.attach.bot.template.BotReplyExtension;
import com.qiyukf.unicorn.AppInfo;

public abstract class BotMessageViewHolder extends com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase {
    
    public final void notifyBotEvent(String target) {
        // The listener is read from the global options on every call, so a listener set later
        // still takes effect. With no listener set the tap is silently ignored.
        com.qiyukf.unicorn.api.OnBotEventListener listener = AppInfo.getOptions().onBotEventListener;
        if (listener != null) {
            listener.onUrlClick(context, target);
        }
    }
    
    public void onTextAction(String title, String content) {
    
    }
    
    public void onExtraAction() {
    
    }
    
    /**
     * The first argument becomes the extension target and the second its params; null for either
     * becomes an empty string. The third argument becomes the message text. Callers pass (target,
     * params, label).
     */
    public final void sendReplyMessage(String label, String helpId, String content) {
        com.qiyukf.unicorn.protocol.attach.bot.request.TextRequestAttachment attachment = new com.qiyukf.unicorn.protocol.attach.bot.request.TextRequestAttachment();
        attachment.setText(content);
        BotReplyExtension extension = new BotReplyExtension();
        extension.setTarget(label == null ? "" : label);
        extension.setParams(helpId == null ? "" : helpId);
        // The extension's type is copied from the attachment so both report the same request type.
        extension.setType(attachment.getType());
        attachment.setExtension(extension);

        // The reply goes to the session of the message being displayed, through the container that
        // owns the adapter.
        IMMessage imMessage = MessageBuilder.createCustomMessage(message.getSessionId(), SessionTypeEnum.Ysf, attachment);
        getAdapter().getContainer().sendMessage(imMessage);
    }
    
    @Override
    protected final int rightBackground() {
        return 0;
    }
    
    @Override
    protected final int leftBackground() {
        return 0;
    }

    @Override
    protected final void bindContentView() {
        // The bubble is applied only when the subclass allows it and the content container holds
        // exactly one child. With zero or several children no background is set here.
        if (shouldSetBackground() && contentContainer.getChildCount() == 1) {
            int bg = isReceivedMessage() ? R.drawable.ysf_message_left_bg_no_padding_selector : R.drawable.ysf_message_right_bg_no_padding_selector;
            contentContainer.getChildAt(0).setBackgroundResource(bg);
        }
        
        // Runs after the background step, every time the view is bound.
        bindAttachment();
    }
    
    /**
     * Subclasses return false to keep the background defined in their own layout.
     */
    protected boolean shouldSetBackground() {
        return true;
    }

    protected abstract void bindAttachment();

}
