/*
 * Shows FAQ suggestions under the input box while the user types. onInputChanged posts a throttled
 * server query (queryTask) on a handler and at once prunes the current list locally through
 * filterReplies. setReplies takes the server results and filters them against the latest input.
 * init must be called first, because it creates the adapter, list view and handler that every
 * other method uses. inputText, lastQuery and lastQueryTime are shared between input handling, the
 * delayed task and item clicks.
 */
package com.qiyukf.nim.uikit.session.module.input.quickreply;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qiyukf.nim.uikit.adapter.base.BaseListAdapter;
import com.qiyukf.nim.uikit.adapter.base.ViewHolderFactory;
import com.qiyukf.unicorn.AppInfo;
import com.qiyukf.unicorn.ViewIds;
import com.qiyukf.unicorn.config.FaqTipsConfig;
import com.qiyukf.unicorn.protocol.attach.faq.FaqList;
import com.qiyukf.unicorn.protocol.payload.SessionMessagePayload;
import com.qiyukf.unicorn.transport.PayloadSender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import support.base.common.thread.HandlerProvider;

/**
 * 快捷回复面板
 */
public final class QuickReplyPanel {

    /**
     * This is the adapter's backing list. It is cleared and refilled in place and never
     * reassigned, so the adapter always sees the current contents.
     */
    private List<FaqList.Item> replies = new ArrayList<>();

    private ListView listView;
    private BaseListAdapter<FaqList.Item> adapter;

    private Handler handler;
    private String sessionId;

    // 查询输入
    private String inputText;
    // 上次查询时间
    private long lastQueryTime = 0;
    // 上次查询内容
    private String lastQuery;

    public void init(Context context, View rootView, String sessionId, OnReplyClickListener listener) {
        this.sessionId = sessionId;
        this.listView = (ListView) rootView.findViewById(ViewIds.ysf_quick_reply_list_view);
        this.adapter = new BaseListAdapter<>(context, replies, new ViewHolderFactory(FaqItemViewHolder.class));
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listener != null) {
                    FaqList.Item reply = adapter.getItem(i);
                    if (reply != null) {
                        listener.onReplyClick(reply);
                        // Storing the clicked text means a later onInputChanged with the same
                        // text, while results are still listed, queues no new query.
                        lastQuery = reply.getText();
                    }
                }
            }
        });

        handler = HandlerProvider.Holder.INSTANCE.getHandler(context);
    }

    // 发起查询
    public void onInputChanged(String text) {
        FaqTipsConfig faqTips = AppInfo.getInstance().getFaqTipsConfig(sessionId);
        // With FAQ tips missing or switched off, any listed suggestions are cleared and no query
        // is made.
        if (faqTips == null || !faqTips.isOpen()) {
            if (replies != null && replies.size() > 0) {
                replies.clear();
                adapter.notifyDataSetChanged();
            }
            return;
        }

        // Input longer than 10 characters is treated as empty, so queryTask sends nothing and
        // filterReplies clears the list.
        if (TextUtils.isEmpty(text) || text.length() > 10) {
            text = "";
        }

        if (text.equals(lastQuery) && replies.size() != 0) {
            // 文本内容未发生变化且已有结果时不再查询
        } else {
            // Cancelling the pending task first means rapid typing collapses into a single query,
            // which reads inputText when it runs.
            handler.removeCallbacks(queryTask);
            long offset = System.currentTimeMillis() - lastQueryTime;
            long minTime = (long) (faqTips.getInterval() * 1000);
            // The delay is the rest of the interval since the last query, capped at the interval
            // and never below 50 ms. With an interval of 1.0 s: a query 300 ms ago gives 700 ms;
            // 2000 ms ago gives -1000, clamped to 50. The cap applies when the elapsed time is
            // negative.
            offset = Math.max(Math.min(minTime - offset, minTime), 50);
            handler.postDelayed(queryTask, offset);
        }

        inputText = text;
        // The tag is what FaqItemViewHolder reads as the keywords to highlight.
        adapter.setTag(text);
        filterReplies(inputText);
    }

    private Runnable queryTask = new Runnable() {
        @Override
        public void run() {
            // Empty input sends nothing and leaves lastQueryTime unchanged, so it does not restart
            // the throttle window.
            if (!TextUtils.isEmpty(inputText) && inputText.length() <= 10) {
                SessionMessagePayload payload = new SessionMessagePayload();
                payload.setSessionId(AppInfo.getInstance().getSessionId(sessionId));
                payload.setContent(inputText);
                PayloadSender.send(payload, sessionId, false); // 发起查询指令

                lastQuery = inputText;
                lastQueryTime = System.currentTimeMillis();
            }
        }
    };

    /**
     * Results are filtered against the current input, not the query that produced them, so
     * suggestions no longer matching the typed text are dropped.
     */
    public void setReplies(List<FaqList.Item> replies) {
        this.replies.clear();
        this.replies.addAll(replies);
        filterReplies(inputText);
    }

    private void filterReplies(String inputText) {
        if (TextUtils.isEmpty(inputText)) {
            replies.clear();
        } else {
            for (Iterator<FaqList.Item> iterator = replies.iterator(); iterator.hasNext();) {
                FaqList.Item reply = iterator.next();
                // An item is kept only if it contains the input (case-sensitive) and is not
                // exactly equal to it. With the input "ship": "shipping fee" stays, while "ship"
                // and "Ship date" are removed. Highlighting, by contrast, ignores case.
                if (!reply.getText().contains(inputText) || reply.getText().equals(inputText)) {
                    iterator.remove();
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The list is hidden whenever no suggestions remain.
        listView.setVisibility(replies.size() == 0 ? View.GONE : View.VISIBLE);
    }

    public interface OnReplyClickListener {
        public void onReplyClick(FaqList.Item reply);
    }

}
