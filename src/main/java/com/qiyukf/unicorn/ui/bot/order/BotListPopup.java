/*
 * Shows a bot list message as a title, a compact card list and an optional footer. onExtraAction
 * opens a bottom panel that lists the same cards with pull-up paging, and onTextAction starts
 * CardPopupActivity; both return early while the adapter's popup state disallows popups. Paging
 * takes two steps: onLoadMore sends a LoadMoreRequest, and a successful send only sets
 * awaitingReply. The notification observer then takes the next list attachment as the page,
 * appends its cards and moves the cursor. The observer is registered when the panel opens and
 * removed when it closes.
 */
package com.qiyukf.unicorn.ui.bot.order;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.SdkClient;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.unicorn.AppInfo;
import com.qiyukf.unicorn.LayoutIds;
import com.qiyukf.unicorn.StringIds;
import com.qiyukf.unicorn.StyleIds;
import com.qiyukf.unicorn.ViewIds;
import com.qiyukf.unicorn.bot.viewholder.ActionDispatcher;
import com.qiyukf.unicorn.bot.viewholder.BotMessageViewHolder;
import com.qiyukf.unicorn.protocol.attach.notification.LoadMoreRequest;
import com.qiyukf.unicorn.protocol.attach.notification.NotificationAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.bot.BotListAttachment;
import com.qiyukf.unicorn.session.RequestSender;
import com.qiyukf.unicorn.ui.activity.CardPopupActivity;
import com.qiyukf.unicorn.util.ViewUtils;
import com.qiyukf.unicorn.widget.pulltorefresh.PullToRefreshLayout;
import com.qiyukf.unicorn.widget.pulltorefresh.PullableListView;

import base.lib.common.utils.system.ScreenUtils;
import base.lib.common.utils.system.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 机器人列表消息
 */

public class BotListPopup extends BotMessageViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener,
    PopupWindow.OnDismissListener, PullToRefreshLayout.OnLoadMoreListener {

    private PopupWindow popupWindow;

    private TextView titleView;

    private ListView botListView;

    private View footerLayout;

    private TextView footerText;

    private BotListAttachment attachment;

    private BotListAdapter cardAdapter;

    private View placeholderView;

    private View closeView;

    private PullToRefreshLayout refreshLayout;

    private PullableListView popupListView;

    private BotListAdapter popupAdapter;

    /**
     * True only between a successful LoadMoreRequest send and the reply notification. It gates the
     * observer so that unrelated list notifications are ignored, and it is cleared on dismiss so
     * that a late reply to a closed panel is dropped.
     */
    private boolean awaitingReply;

    /**
     * The paging position, first taken from the message footer when the panel opens and then from
     * each reply's footer. It is sent back unchanged with the next request.
     */
    private String cursorKey;

    private String cursorValue;

    /**
     * Accepts only Ysf-session notifications whose NotificationAttachment wraps a
     * BotListAttachment, and only while awaitingReply. A reply without a footer or with no cards
     * ends paging: pull-up is disabled and loading finishes with code 2. Otherwise the cards are
     * appended after the existing ones, the cursor advances and loading finishes with code 0.
     */
    private Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            if (!awaitingReply
                || message.getSessionType() != SessionTypeEnum.Ysf
                || !(message.getAttachment() instanceof NotificationAttachment)) {
                return;
            }

            NotificationAttachment entity = (NotificationAttachment) message.getAttachment();
            if (!(entity.getAttachment() instanceof BotListAttachment)) {
                return;
            }

            awaitingReply = false;
            BotListAttachment attachment = (BotListAttachment) entity.getAttachment();
            if (attachment.getFooter() == null || attachment.getCards().isEmpty()) {
                popupListView.setPullUpEnabled(false);
                refreshLayout.loadMoreFinish(2);
                return;
            }

            cursorKey = attachment.getFooter().getCursorKey();
            cursorValue = attachment.getFooter().getCursorValue();
            popupAdapter.addItems(attachment.getCards());
            popupAdapter.notifyDataSetChanged();
            refreshLayout.loadMoreFinish(0);
        }
    };

    /**
     * Passing false unregisters the same observer instance, so this field must not be replaced
     * between the register and unregister calls.
     */
    private void registerObserver(boolean register) {
        SdkClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, register);
    }

    @Override
    protected int getContentResId() {
        return LayoutIds.ysf_message_item_bot_list;
    }

    @Override
    protected void inflateContentView() {
        titleView = (TextView) findView(ViewIds.ysf_tv_bot_list_title);
        botListView = (ListView) findView(ViewIds.ysf_lv_bot_list);
        footerLayout = findView(ViewIds.ysf_bot_footer_layout);
        footerText = (TextView) findView(ViewIds.ysf_bot_footer_text);
        // Compact mode sizes images to the chat bubble width and sets text at 14sp.
        cardAdapter = new BotListAdapter(true);
    }

    /**
     * Rebinds for each message. The card list uses this holder as its item click listener, and
     * when a footer exists its label becomes the trigger for the footer action.
     */
    @Override
    protected final void bindAttachment() {
        attachment = (BotListAttachment) message.getAttachment();
        titleView.setText(attachment.getTitle());
        cardAdapter.setItems(attachment.getCards());
        botListView.setAdapter(cardAdapter);
        botListView.setOnItemClickListener(this);

        if (attachment.getFooter() != null) {
            footerLayout.setVisibility(View.VISIBLE);
            footerText.setText(attachment.getFooter().getLabel());
            footerText.setOnClickListener(this);
        } else {
            footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * footerText hands the footer to ActionDispatcher. The close button and the placeholder view
     * both close the panel.
     */
    @Override
    public void onClick(View v) {
        if (v == footerText) {
            ActionDispatcher.dispatchAction(attachment.getFooter(), this);
        } else if (v == closeView || v == placeholderView) {
            popupWindow.dismiss();
        }
    }

    /**
     * Serves both lists and tells them apart by the parent view. A tap in the panel closes it
     * unless the action type is "popup", and taps in the message list never close anything.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BotListAdapter adapter = (BotListAdapter) parent.getAdapter();
        BotListAttachment.Action action = adapter.getItemAt(position).getAction();
        ActionDispatcher.dispatchAction(action, this);
        if (parent == popupListView && !TextUtils.equals(action.getType(), "popup")) {
            popupWindow.dismiss();
        }
    }

    /**
     * Runs for every dismissal, whether from the close button, the placeholder, an item tap or any
     * other cause. It restores the window alpha from 0.3, stops listening for pages and drops any
     * pending reply. It requires context to be an Activity.
     */
    @Override
    public void onDismiss() {
        ViewUtils.setWindowAlpha(((Activity) context).getWindow(), 1.0f);
        registerObserver(false);
        awaitingReply = false;
    }

    /**
     * Requires context to be an Activity and the attachment to have a footer, whose popup title
     * and cursor it reads. The panel takes 80% of the screen height and is anchored at the bottom
     * of the content view. The window behind it drops to alpha 0.3 until onDismiss.
     */
    public final void onExtraAction() {
        if (!getAdapter().getPopupState().canShowPopup()) {
            return;
        }

        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight((int) (ScreenUtils.getScreenHeight() * 0.8));
        popupWindow.setContentView(LayoutInflater.from(context).inflate(LayoutIds.ysf_popup_window_bot_list, null));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(this);
        popupWindow.setAnimationStyle(StyleIds.ysf_dialog_window_animation_style);
        View content = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        popupWindow.showAtLocation(content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ViewUtils.setWindowAlpha(((Activity) context).getWindow(), 0.3f);

        // 初始化控件
        placeholderView = popupWindow.getContentView().findViewById(ViewIds.ysf_bot_list_placeholder);
        TextView title = (TextView) popupWindow.getContentView().findViewById(ViewIds.ysf_bot_list_title);
        closeView = popupWindow.getContentView().findViewById(ViewIds.ysf_bot_list_close);
        refreshLayout = (PullToRefreshLayout) popupWindow.getContentView().findViewById(ViewIds.ysf_ptr_layout_bot_list);
        popupListView = (PullableListView) popupWindow.getContentView().findViewById(ViewIds.ysf_lv_bot_list);

        // 填充数据
        title.setText(attachment.getFooter().getPopupTitle());
        placeholderView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        popupListView.setOnItemClickListener(this);
        cursorKey = attachment.getFooter().getCursorKey();
        cursorValue = attachment.getFooter().getCursorValue();
        // The popup adapter is kept across openings, but setItems clears it. Each opening
        // therefore starts again from the message's own cards, drops any pages loaded earlier, and
        // matches the cursor reset above.
        if (popupAdapter == null) {
            popupAdapter = new BotListAdapter(false);
        }
        popupAdapter.setItems(attachment.getCards());
        popupListView.setAdapter(popupAdapter);
        // Pull-up is turned back on at each opening because an earlier end of paging disables it.
        popupListView.setPullUpEnabled(true);
        refreshLayout.setOnLoadMoreListener(this);
        registerObserver(true);

        // Tells the adapter's popup state that a panel is now shown.
        getAdapter().getPopupState().onPopupShown();
    }

    /**
     * Uses the same popup-state guard as onExtraAction, then opens CardPopupActivity for this
     * session with the action and content.
     */
    @Override
    public final void onTextAction(String action, String content) {
        if (!getAdapter().getPopupState().canShowPopup()) {
            return;
        }

        CardPopupActivity.start(context, message.getSessionId(), action, content);
    }

    /**
     * When the session's bot id is 0, loading finishes with code 1 and a toast is shown. Otherwise
     * only the send result is handled here, and the page itself arrives through
     * notificationObserver. A non-200 send result ends this load attempt with code 1 and leaves
     * awaitingReply false.
     */
    @Override
    public final void onLoadMore() {
        if (AppInfo.getSessionManager().getBotId(message.getSessionId()) == 0) {
            refreshLayout.loadMoreFinish(1);
            ToastUtils.show(StringIds.ysf_bot_load_more_disabled);
            return;
        }

        LoadMoreRequest param = new LoadMoreRequest();
        param.setCursorKey(cursorKey);
        param.setCursorValue(cursorValue);

        RequestSender.send(param, message.getSessionId(), false).setCallback(new RequestCallbackWrapper() {
            @Override
            public void onResult(int code, Object result, Throwable exception) {
                if (code == 200) {
                    awaitingReply = true;
                } else {
                    awaitingReply = false;
                    refreshLayout.loadMoreFinish(1);
                }
            }
        });
    }

    /**
     * Backs both lists and passes compact to every card holder it creates. Cards are copied into
     * the adapter's own list, so later changes to the attachment's list do not show until setItems
     * runs again.
     */
    private static final class BotListAdapter extends BaseAdapter {

        private List<BotListAttachment.Card> items = new ArrayList<>();

        private boolean compact;

        public BotListAdapter(boolean compact) {
            this.compact = compact;
        }

        public BotListAttachment.Card getItemAt(int position) {
            return items.get(position);
        }

        public void setItems(List<BotListAttachment.Card> list) {
            items.clear();
            addItems(list);
        }

        public void addItems(List<BotListAttachment.Card> list) {
            items.addAll(list);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the holder stored in a recycled view's tag. Every card except the last gets a
         * divider: with three cards, positions 0 and 1 show it and position 2 hides it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CardViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.ysf_view_holder_card, parent, false);
                viewHolder = new CardViewHolder(convertView, compact);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CardViewHolder) convertView.getTag();
            }

            viewHolder.bindCards(items.get(position));
            viewHolder.setDividerVisible(position < items.size() - 1);

            return convertView;
        }
    }

    /**
     * Renders one card as stacked rows, and CardBuilder lets each row's items share its width.
     */
    public static final class CardViewHolder {

        private LinearLayout cardContainer;

        private View dividerView;

        private boolean compact;

        public CardViewHolder(View itemView, boolean compact) {
            this.compact = compact;
            cardContainer = (LinearLayout) itemView.findViewById(ViewIds.ysf_holder_card_container);
            dividerView = itemView.findViewById(ViewIds.ysf_holder_card_divider);
        }

        /**
         * Clears the previous content first because holders are reused for other positions. Each
         * row's size is passed as columnCount, so in a row of two items each image is limited to
         * half the available width.
         */
        public final void bindCards(BotListAttachment.Card card) {
            cardContainer.removeAllViews();

            for (List<BotListAttachment.CardItem> line : card.getRows()) {
                LinearLayout itemView = (LinearLayout) LayoutInflater.from(cardContainer.getContext())
                    .inflate(LayoutIds.ysf_message_item_card_layout, cardContainer, false);

                for (BotListAttachment.CardItem item : line) {
                    CardBuilder.addCardItem(item, itemView, line.size(), compact);
                }

                cardContainer.addView(itemView);
            }
        }

        final void setDividerVisible(boolean visible) {
            dividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

}
