/*
 * Keeps the chat screen's root view and message list view; the constructor stores the two views
 * that the caller passes in.
 */
package com.qiyukf.nim.uikit.session.module.list;

import android.content.Context;
import android.view.View;

import com.qiyukf.nim.uikit.common.ui.listview.MessageListView;

import support.base.common.thread.HandlerProvider;

/**
 * 消息列表面板
 */
public final class MessageListPanel {
    // view
    private View rootView;
    private View emptyView;
    /**
     * This is the view supplied by the caller; it is not looked up inside rootView.
     */
    private MessageListView listView;

    public MessageListPanel(Context context, View rootView, MessageListView messageListView) {
        new Runnable() {
            @Override
            public void run() {
                emptyView.setVisibility(View.VISIBLE);
            }
        };
        this.rootView = rootView;

        // 初始化聊天窗口消息列表
        this.listView = messageListView;

        HandlerProvider.Holder.INSTANCE.getHandler(messageListView.getContext());
    }

}
