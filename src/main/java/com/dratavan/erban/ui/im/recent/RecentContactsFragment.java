/*
 * Shows the IM's recent conversations in a RecyclerView built entirely in code, with a centred
 * empty text laid over it. requestMessages queries the recent contacts, replaces items and sorts
 * them by time, newest first. It then refreshes the rows and the empty view, and reports the
 * unread total to the host. It runs when the activity is created, on every resume and whenever the
 * recent contact observer fires. The user info observer only redraws the existing rows. Clicks,
 * digests and counts reach the host only when setCallback has been called before they happen.
 */
package com.dratavan.erban.ui.im.recent;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The list of recent conversations (newest first): name, last message (the host's digest for
 * attachments and tips) and unread count. A tap goes to the host's callback, which opens the chat;
 * each change of the IM's recent contacts reloads the list, and each profile that arrives redraws it.
 */
public class RecentContactsFragment extends Fragment {

    /**
     * The adapter's only data. Each query result replaces it wholesale, and the adapter reads it
     * by position.
     */
    private final List<RecentContact> items = new ArrayList<>();
    private RecentContactsCallback callback;
    private RecyclerView recyclerView;
    private TextView emptyView;
    protected boolean inRoom;

    /**
     * The changed contacts passed in are ignored; any change triggers a full reload.
     */
    private final Observer<List<RecentContact>> recentObserver = contacts -> requestMessages(false);

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 12 dp converted by truncation, without rounding; at density 2.75 that gives 33 px.
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout texts = new LinearLayout(parent.getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView name = new TextView(parent.getContext());
            name.setTextSize(15);
            name.setTextColor(Color.BLACK);
            TextView digest = new TextView(parent.getContext());
            digest.setTextSize(13);
            digest.setSingleLine(true);
            texts.addView(name);
            texts.addView(digest);
            // Zero width with weight 1 lets the texts take all the space left beside the unread
            // count.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView unread = new TextView(parent.getContext());
            unread.setTextColor(0xFFC62828);
            row.addView(unread);
            // Anonymous subclass because ViewHolder is abstract. onBindViewHolder finds the views
            // by child index, so it depends on the order of the addView calls above.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RecentContact contact = items.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            // Child indices follow onCreateViewHolder: texts is child 0 (name 0, digest 1) and the
            // unread count is child 1.
            LinearLayout texts = (LinearLayout) row.getChildAt(0);
            ((TextView) texts.getChildAt(0)).setText(UserInfoHelper.getUserTitleName(contact.getContactId(), contact.getSessionType()));
            ((TextView) texts.getChildAt(1)).setText(digestOf(contact));
            TextView unread = (TextView) row.getChildAt(1);
            int count = contact.getUnreadCount();
            // Counts above 99 are capped on the row, so 150 shows as 99+; a count of 0 hides the
            // view.
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            // The listener captures this position's contact. Each bind replaces the listener, so a
            // recycled row reports its current contact.
            row.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onItemClick(contact);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };

    /** A profile that arrived (a name for a row showing an account) redraws the rows. */
    private final UserInfoObserver userInfoObserver = accounts -> adapter.notifyDataSetChanged();

    public static RecentContactsFragment newInstance(boolean inRoom) {
        RecentContactsFragment fragment = new RecentContactsFragment();
        fragment.inRoom = inRoom;
        return fragment;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    private String digestOf(RecentContact contact) {
        String digest = null;
        // For tips, then for attachments, the host is asked first. Without a callback, or when the
        // host returns null or empty, the digest falls back to the message content.
        if (callback != null) {
            if (contact.getMsgType() == MsgTypeEnum.tip) {
                digest = callback.getDigestOfTipMsg(contact);
            } else if (contact.getAttachment() != null) {
                digest = callback.getDigestOfAttachment(contact, contact.getAttachment());
            }
        }
        if (!TextUtils.isEmpty(digest)) {
            return digest;
        }
        // A null content shows as empty text.
        return contact.getContent() == null ? "" : contact.getContent();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.widget.FrameLayout root = new android.widget.FrameLayout(inflater.getContext());
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(inflater.getContext());
        emptyView.setText("暂无消息");
        emptyView.setGravity(Gravity.CENTER);
        // Added after the list so it sits on top. It shows until the first result arrives, and
        // requestMessages hides it once there are items.
        root.addView(emptyView, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // true starts observing. onDestroy passes false with these same observer objects so that
        // they are removed again.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
        // The first load. onResume follows right after and reloads again, so two queries may be
        // running at start.
        requestMessages(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, in addition to the reloads the observer drives.
        requestMessages(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
    }

    /** Reloads the conversations from the IM (the flag is kept for the callers: a first load). */
    public void requestMessages(boolean delay) {
        // The query is asynchronous, so its result can arrive after the fragment has been
        // detached.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                // A null result leaves the old list as it is, and a detached fragment is not
                // touched.
                if (result == null || !isAdded()) {
                    return;
                }
                items.clear();
                items.addAll(result);
                // Sorted by time, newest first: contacts at times 300, 100 and 200 end up in the
                // order 300, 200, 100.
                Collections.sort(items, (a, b) -> Long.compare(b.getTime(), a.getTime()));
                adapter.notifyDataSetChanged();
                // Null only if no view has been created yet.
                if (emptyView != null) {
                    emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                }
                if (callback != null) {
                    callback.onRecentContactsLoaded();
                    // Sums every loaded conversation without the 99 cap used on the rows; unread
                    // counts of 3, 0 and 120 give 123.
                    int unread = 0;
                    for (RecentContact contact : items) {
                        unread += contact.getUnreadCount();
                    }
                    callback.onUnreadCountChange(unread);
                }
            }
        });
    }
}
