/*
 * Lombok generates accessors, with setters returning this, for a context and message pair.
 */
package com.dratavan.erban.event;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import lombok.experimental.Accessors;

@lombok.Data
@Accessors(chain = true)
public class PublicChatHallAvatarClickEvent {

    private Context context;
    private IMMessage message;
}
