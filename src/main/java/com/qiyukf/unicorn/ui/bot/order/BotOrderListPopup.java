/*
 * Renders a bot message that lists orders inline and can open a paged, bottom-anchored popup
 * holding the full list. The inline list is built in bindAttachment. Tapping the footer opens the
 * popup, registers a custom-notification observer and seeds the paging state from the attachment's
 * action. Each pull-to-load-more sends a query notification, and its send callback arms
 * needsReload; the next matching OrderListAttachment notification then appends a page and disarms
 * it. Dismissing the popup removes the observer and disarms the flag. Tapping a goods row either
 * hands its URL to the app's click listener or sends a bot template message built from the row.
 */
package com.qiyukf.unicorn.ui.bot.order;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiyukf.nim.uikit.ImageLoaderHelper;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.SdkClient;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.AppInfo;
import com.qiyukf.unicorn.LayoutIds;
import com.qiyukf.unicorn.StringIds;
import com.qiyukf.unicorn.StyleIds;
import com.qiyukf.unicorn.ViewIds;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.qiyukf.unicorn.bot.viewholder.BotMessageViewHolder;
import com.qiyukf.unicorn.model.msg.attach.bot.BotAction;
import com.qiyukf.unicorn.model.msg.attach.bot.template.BotTemplateAttachment;
import com.qiyukf.unicorn.notify.NotificationSender;
import com.qiyukf.unicorn.protocol.attach.custom.BotLoadMoreAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.NotificationAttachment;
import com.qiyukf.unicorn.protocol.attach.custom.bot.OrderListAttachment;
import com.qiyukf.unicorn.util.WindowUtils;
import com.qiyukf.unicorn.widget.pulltorefresh.PullToRefreshLayout;
import com.qiyukf.unicorn.widget.pulltorefresh.PullableListView;

import base.lib.common.ui.util.OnOpListener;
import base.lib.common.utils.system.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BotOrderListPopup extends BotMessageViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, PullToRefreshLayout.OnLoadMoreListener {
    private TextView titleView;
    private ListView listView;
    private TextView footerText;
    private View footerLayout;

    private OrderListAdapter adapter;

    private View closeView;
    private View placeholderView;
    private PopupWindow popupWindow;
    private PullToRefreshLayout refreshLayout;
    private PullableListView botListView;
    private OrderListAdapter listAdapter;

    /**
     * Set only after a load-more query is sent with code 200, and cleared when a page arrives,
     * when the send fails or when the popup closes, so only one reply per query is consumed.
     */
    private boolean needsReload;
    /**
     * Target and params of the next page query, taken first from the message's action and then
     * from each page reply's action.
     */
    private String pagingKey;
    private String pagingCursor;

    private Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Ignores every notification unless a query is pending, is of the Ysf session type and
            // wraps an order list, so unrelated traffic never touches the popup list.
            if (needsReload && message.getSessionType() == SessionTypeEnum.Ysf && message.getAttachment() instanceof NotificationAttachment) {
                NotificationAttachment attachment = (NotificationAttachment) message.getAttachment();
                if (attachment.getAttachment() instanceof OrderListAttachment) {
                    needsReload = false;
                    OrderListAttachment session = (OrderListAttachment) attachment.getAttachment();
                    // A reply with no action or no orders ends paging: load-more is switched off
                    // and the load is finished with code 2.
                    if (session.getAction() == null || session.getOrders().isEmpty()) {
                        botListView.setCanLoadMore(false);
                        refreshLayout.loadMoreFinish(2);
                    } else {
                        // The reply's action replaces the cursor, so the next onLoadMore asks for
                        // the page after this one.
                        pagingKey = session.getAction().getTarget();
                        pagingCursor = session.getAction().getParams();
                        // Appends rather than replaces, so earlier pages stay in the list.
                        listAdapter.appendOrders(session.getOrders());
                        listAdapter.notifyDataSetChanged();
                        refreshLayout.loadMoreFinish(0);
                    }
                }
            }
        }
    };

    @Override
    protected int getContentResId() {
        return LayoutIds.ysf_message_item_bot_list;
    }

    @Override
    protected void inflateContentView() {
        titleView = (TextView) findView(ViewIds.ysf_tv_bot_list_title);
        listView = (ListView) findView(ViewIds.ysf_lv_bot_list);
        footerLayout = findView(ViewIds.ysf_bot_footer_layout);
        footerText = (TextView) findView(ViewIds.ysf_bot_footer_text);

        adapter = new OrderListAdapter();
    }

    @Override
    protected final void bindAttachment() {
        // The footer needs both an action and at least 3 orders (orders are counted, not goods
        // rows). For example, 2 orders holding 5 goods hide the footer, while 3 orders with an
        // action show it using the action's label.
        final OrderListAttachment session = (OrderListAttachment) message.getAttachment();
        titleView.setText(session.getTitle());
        adapter.setOrders(session.getOrders());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        if (session.getAction() == null || session.getOrders().size() < 3) {
            footerLayout.setVisibility(View.GONE);
        } else {
            footerLayout.setVisibility(View.VISIBLE);
            footerText.setText(session.getAction().getLabel());
            footerText.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == footerText) {
            // The popup is not opened when the container refuses to send messages, because its
            // item clicks and paging both send.
            if (!getAdapter().getContainer().isAllowSendMessage()) {
                return;
            }
            popupWindow = new PopupWindow(context);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Height is 80% of the screen, e.g. 2000 px gives 1600 px; the width fills the screen.
            popupWindow.setHeight((int) (ScreenUtils.getScreenHeight() * 0.8));
            popupWindow.setContentView(LayoutInflater.from(context).inflate(LayoutIds.ysf_popup_window_bot_list, null));
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Focusable makes the popup receive touches and the back key, while touches outside it
            // do not dismiss it.
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(this);
            popupWindow.setAnimationStyle(StyleIds.ysf_dialog_window_animation_style);

            // Requires context to be an Activity; the popup is anchored to bottom-centre of its
            // content view.
            View bodyView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            popupWindow.showAtLocation(bodyView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Dims the activity window to 0.3 alpha; onDismiss restores it to 1.
            WindowUtils.setBackgroundAlpha(((Activity) context).getWindow(), 0.3f);

            placeholderView = popupWindow.getContentView().findViewById(ViewIds.ysf_bot_list_placeholder);
            TextView titlePopupView = popupWindow.getContentView().findViewById(ViewIds.ysf_bot_list_title);
            closeView = popupWindow.getContentView().findViewById(ViewIds.ysf_bot_list_close);
            refreshLayout = popupWindow.getContentView().findViewById(ViewIds.ysf_ptr_layout_bot_list);
            botListView = popupWindow.getContentView().findViewById(ViewIds.ysf_lv_bot_list);

            titlePopupView.setText(StringIds.ysf_bot_order_list_title);
            placeholderView.setOnClickListener(this);
            closeView.setOnClickListener(this);
            botListView.setOnItemClickListener(this);

            OrderListAttachment session = (OrderListAttachment) message.getAttachment();
            // The footer is only visible when the action is non-null, so the action is present
            // whenever this branch runs.
            pagingKey = session.getAction().getTarget();
            pagingCursor = session.getAction().getParams();
            // The adapter is kept across openings, but setOrders resets it to the message's own
            // orders, so pages loaded during an earlier opening are dropped.
            if (listAdapter == null) {
                listAdapter = new OrderListAdapter();
            }
            listAdapter.setOrders(session.getOrders());
            botListView.setAdapter(listAdapter);
            botListView.setCanLoadMore(true);
            refreshLayout.setOnLoadMoreListener(this);
            // Paired with registerObserver(false) in onDismiss, so the observer lives exactly as
            // long as the popup is open.
            registerObserver(true);
            getAdapter().getContainer().hideInputPanel();
        } else if (v == closeView || v == placeholderView) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Runs for every way the popup closes: close button, placeholder, back key and item click.
        WindowUtils.setBackgroundAlpha(((Activity) context).getWindow(), 1f);
        registerObserver(false);
        // Clearing the flag makes a page reply that arrives after closing be ignored.
        needsReload = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only goods rows can be clicked, because isEnabled returns false for order header rows,
        // so this cast does not meet an Order.
        OrderListAttachment.Order.Goods order = (OrderListAttachment.Order.Goods) parent.getAdapter().getItem(position);
        // A row with a URL is only passed to the app-configured listener, and nothing is sent;
        // when no listener is set, the tap does nothing.
        if (order.getUrl() != null) {
            OnMessageItemClickListener onItemClickListener = AppInfo.getOptions().onMessageItemClickListener;
            if (onItemClickListener != null) {
                onItemClickListener.onUrlClicked(context, order.getUrl());
            }
        } else {
            // Without a URL, the goods payload is parsed into a template whose action carries the
            // row's target and params plus the parsed content, then sent as a custom message in
            // this session.
            BotTemplateAttachment attachment = new BotTemplateAttachment();
            attachment.fromJson(order.getPayload());

            BotAction robotServer = new BotAction();
            robotServer.setTarget(order.getTarget());
            robotServer.setParams(order.getParams());
            robotServer.setContent(attachment.getContent());
            attachment.setAction(robotServer);

            IMMessage textMessage = com.qiyukf.nimlib.sdk.builder.MessageBuilder.createCustomMessage(message.getSessionId(), SessionTypeEnum.Ysf, attachment);
            getAdapter().getContainer().sendMessage(textMessage);
        }
        // Only taps in the popup list close it; taps in the inline list leave the message as it
        // is.
        if (parent == botListView) {
            popupWindow.dismiss();
        }
    }

    @Override
    public final void onLoadMore() {
        // When the session manager returns 0 for this session, no query is sent, the load is
        // finished with code 1 and a toast is shown.
        if (AppInfo.getSessionManager().getSessionId(message.getSessionId()) == 0L) {
            refreshLayout.loadMoreFinish(1);
            OnOpListener.showToast(StringIds.ysf_bot_load_more_disabled);
            return;
        }

        BotLoadMoreAttachment query = new BotLoadMoreAttachment();
        query.setTarget(pagingKey);
        query.setParams(pagingCursor);
        // The result arrives later as a custom notification handled by notificationObserver
        NotificationSender.send(query, message.getSessionId(), false).setCallback(new RequestCallbackWrapper() {
            @Override
            public void onResult(int code, Object result, Throwable exception) {
                // Only a 200 result arms the observer; any other code finishes the load with code
                // 1 so the loading indicator does not stay open.
                if (code == 200) {
                    needsReload = true;
                } else {
                    needsReload = false;
                    refreshLayout.loadMoreFinish(1);
                }
            }
        });
    }

    /**
     * true adds the observer to the SDK's custom-notification stream and false removes it; the
     * same instance is used for both calls so the removal matches.
     */
    private void registerObserver(boolean register) {
        SdkClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, register);
    }

    /**
     * Serves both the inline list and the popup list, flattening orders into one row sequence.
     */
    private static final class OrderListAdapter extends BaseAdapter {
        /**
         * Holds Order and Goods objects mixed together. For example, order A with goods a1 and a2
         * followed by order B with b1 becomes [A, a1, a2, B, b1], which is 5 rows.
         */
        private List<Object> items = new ArrayList<>();

        /**
         * Used for a fresh first page; appendOrders alone is used for later pages.
         */
        public final void setOrders(List<OrderListAttachment.Order> orders) {
            items.clear();
            appendOrders(orders);
        }

        // Each order becomes a header row followed by one row per goods item
        public final void appendOrders(List<OrderListAttachment.Order> orders) {
            for (int i = 0; i < orders.size(); i++) {
                OrderListAttachment.Order orderInfo = orders.get(i);
                items.add(orderInfo);
                items.addAll(orderInfo.getGoods());
            }
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Must match the two values returned by getItemViewType, so a recycled convertView always
         * carries the holder type its branch expects.
         */
        @Override
        public final int getViewTypeCount() {
            return 2;
        }

        @Override
        public final int getItemViewType(int position) {
            if (items.get(position) instanceof OrderListAttachment.Order) {
                return 0;
            }
            return 1;
        }

        @Override
        public final boolean isEnabled(int position) {
            return items.get(position) instanceof OrderListAttachment.Order.Goods;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == 0) {
                OrderHeaderViewHolder viewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.ysf_view_holder_order_list_order_header, null);
                    viewHolder = new OrderHeaderViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (OrderHeaderViewHolder) convertView.getTag();
                }
                // The first row's header has no top padding and no divider, while later headers
                // get 10dp of spacing and a divider separating them from the previous order.
                viewHolder.bind((OrderListAttachment.Order) items.get(position), position == 0);
            } else if (type == 1) {
                GoodsViewHolder viewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.ysf_view_holder_order_list_goods, null);
                    viewHolder = new GoodsViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (GoodsViewHolder) convertView.getTag();
                }
                // True when this goods row is the last of its order and another order follows. In
                // [A, a1, a2, B, b1], a2 has hasNext true, a1 has it false, and b1 is last, so
                // isLastItem is true and hasNext is false.
                boolean hasNext = position < items.size() - 1 && items.get(position + 1) instanceof OrderListAttachment.Order;
                viewHolder.bind((OrderListAttachment.Order.Goods) items.get(position), position == items.size() - 1, hasNext);
            }
            return convertView;
        }

        private static final class OrderHeaderViewHolder {
            private TextView shopNameView;
            private TextView stateView;
            private View contentView;
            private View dividerView;

            public OrderHeaderViewHolder(View itemView) {
                contentView = itemView.findViewById(ViewIds.ysf_order_list_order_header_content);
                dividerView = itemView.findViewById(ViewIds.ysf_order_list_header_divider);
                shopNameView = itemView.findViewById(ViewIds.ysf_tv_order_shop_name);
                stateView = itemView.findViewById(ViewIds.ysf_tv_order_state);
            }

            public final void bind(OrderListAttachment.Order orderInfo, boolean isFirstItem) {
                shopNameView.setText(orderInfo.getShopName());
                stateView.setText(orderInfo.getStatus());
                contentView.setPadding(0, isFirstItem ? 0 : ScreenUtils.dip2px(10.0F), 0, 0);
                dividerView.setVisibility(isFirstItem ? View.GONE : View.VISIBLE);
            }
        }

        private static final class GoodsViewHolder {
            private ImageView imageView;
            private TextView nameView;
            private TextView skuView;
            private TextView priceView;
            private TextView countView;
            private TextView stateView;
            private View dividerView;

            public GoodsViewHolder(View itemView) {
                imageView = itemView.findViewById(ViewIds.ysf_iv_goods_img);
                nameView = itemView.findViewById(ViewIds.ysf_tv_goods_name);
                skuView = itemView.findViewById(ViewIds.ysf_tv_goods_sku);
                priceView = itemView.findViewById(ViewIds.ysf_tv_goods_price);
                countView = itemView.findViewById(ViewIds.ysf_tv_goods_count);
                stateView = itemView.findViewById(ViewIds.ysf_tv_goods_state);
                dividerView = itemView.findViewById(ViewIds.ysf_v_order_list_goods_divider);
            }

            public final void bind(OrderListAttachment.Order.Goods goodsInfo, boolean isLastItem, boolean hasNext) {
                // The image is requested at a 60dp square, matching the row's image size in
                // pixels.
                int imgSize = ScreenUtils.dip2px(60.0F);
                ImageLoaderHelper.loadImage(goodsInfo.getImageUrl(), imageView, imgSize, imgSize);
                nameView.setText(goodsInfo.getName());
                skuView.setText(goodsInfo.getSku());
                priceView.setText(goodsInfo.getPrice());
                countView.setText(goodsInfo.getCount());
                stateView.setText(goodsInfo.getStatus());

                // The divider is hidden only under the very last row of the list.
                dividerView.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
                // A divider between goods of the same order is inset 10dp on both sides; a divider
                // before a new order header spans the full width.
                int padding = hasNext ? 0 : ScreenUtils.dip2px(10.0F);
                dividerView.setPadding(padding, 0, padding, 0);
            }
        }
    }
}
