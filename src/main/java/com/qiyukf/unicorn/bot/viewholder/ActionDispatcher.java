/*
 * Maps a bot template action to one of four calls on a bot message view holder, chosen only by the
 * action's type string.
 */
package com.qiyukf.unicorn.bot.viewholder;

import com.qiyukf.unicorn.protocol.attach.bot.notify.ActionTemplate;

public final class ActionDispatcher {
    
    // Routes a bot action to the matching handler of the view holder by its type
    public static final void dispatchAction(ActionTemplate.Action action, BotMessageViewHolder viewHolder) {
        // The switch matches exact, case-sensitive strings, and a type outside the four cases does
        // nothing. A null type makes the string switch throw NullPointerException.
        switch (action.getType()) {
            case "url":
                viewHolder.notifyBotEvent(action.getTarget());
                break;
            case "block":
                viewHolder.sendReplyMessage(action.getTarget(), action.getParams(), action.getLabel());
                break;
            case "float":
                viewHolder.onExtraAction();
                break;
            case "popup":
                viewHolder.onTextAction(action.getTarget(), action.getParams());
                break;
        }
    }
    
}
