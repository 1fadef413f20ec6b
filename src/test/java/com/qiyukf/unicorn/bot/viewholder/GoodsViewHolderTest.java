package com.qiyukf.unicorn.bot.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.google.gson.Gson;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.nimlib.sdk.builder.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.model.attach.bot.template.goods.GoodsAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.notify.LogisticAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.notify.MixAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.notify.OrderDetailAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.notify.OrderStatusAttachment;
import com.qiyukf.unicorn.protocol.attach.custom.bot.OrderListAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.bot.BotListAttachment;
import com.qiyukf.unicorn.ui.actionmenu.ActionMenu;
import com.qiyukf.unicorn.ui.actionmenu.ActionMenuItem;
import com.qiyukf.unicorn.ui.bot.order.BotListPopup;
import com.qiyukf.unicorn.ui.bot.order.BotOrderListPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * Job AC2, a bot card: the Qiyu SDK hands a goods payload from the bot to this view holder, which
 * shows the goods and, when the bot allows it, a reselect button with its default label.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GoodsViewHolderTest {

    @Test
    public void botGoodsCardShowsTheGoodsAndTheReselectButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsAttachment goods = new Gson().fromJson("{\"name\":\"cup\",\"sku\":\"blue\",\"price\":\"9.90\","
                + "\"count\":\"x1\",\"state\":\"paid\",\"reselectEnabled\":true}", GoodsAttachment.class);
        GoodsViewHolder card = new GoodsViewHolder();

        View row = card.create(new FrameLayout(activity), null);
        card.bind(MessageBuilder.createCustomMessage("session-1", SessionTypeEnum.Ysf, goods));

        assertEquals("cup", ((TextView) row.findViewById(R.id.ysf_tv_goods_name)).getText().toString());
        assertEquals("9.90", ((TextView) row.findViewById(R.id.ysf_tv_goods_price)).getText().toString());
        TextView reselect = row.findViewById(R.id.tv_ysf_item_message_goods);
        assertEquals(View.VISIBLE, reselect.getVisibility());
        assertEquals("重新选择", reselect.getText().toString());
    }

    /**
     * A bot's reply that lists cards (BotListPopup) shows them on a bubble its words read on, and its footer
     * opens the whole list; an order list's popup and the session menu over the chat speak Chinese.
     */
    @Test
    public void botListShowsItsCardsAndTheSessionReadsChinese() {
        LinearLayout chat = chat();
        FrameLayout titleBar = new FrameLayout(chat.getContext());
        chat.addView(titleBar);
        new ActionMenu(titleBar).setItems(Arrays.asList(new ActionMenuItem(ActionMenuItem.ItemType.EVALUATION),
                new ActionMenuItem(ActionMenuItem.ItemType.CLOSE), new ActionMenuItem(ActionMenuItem.ItemType.OTHER)));
        BotListPopup cards = new BotListPopup();
        chat.addView(cards.create(chat, new Chat()));
        cards.bind(fromBot(new Gson().fromJson("{\"title\":\"为您找到两件商品\",\"cards\":[" + card("蓝色水杯") + ","
                + card("红色水杯") + "],\"footer\":{\"type\":\"float\",\"label\":\"查看全部\",\"popupTitle\":\"全部商品\"}}",
                BotListAttachment.class)));
        StubApp.idle();

        assertEquals(Arrays.asList("为您找到两件商品", "蓝色水杯", "¥19.9", "红色水杯", "¥19.9", "查看全部"),
                StubApp.shownTexts(chat.getChildAt(1)));
        // each card's rows lie on the card, one under another; a thin line parts the cards
        ListView list = chat.findViewById(R.id.ysf_lv_bot_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            Rect card = new Rect(), row = new Rect();
            list.getChildAt(i).getGlobalVisibleRect(card);
            ViewGroup rows = list.getChildAt(i).findViewById(R.id.ysf_holder_card_container);
            for (int r = 0; r < rows.getChildCount(); r++) {
                assertTrue("card " + i + " row " + r, rows.getChildAt(r).getGlobalVisibleRect(row) && card.contains(row));
            }
        }
        View divider = list.getChildAt(0).findViewById(R.id.ysf_holder_card_divider);
        assertTrue(divider.getWidth() == list.getWidth() && divider.getHeight() > 0
                && divider.getHeight() <= 2 * divider.getResources().getDisplayMetrics().density && divider.getBackground() != null);
        TextView title = StubApp.findText(chat, "为您找到两件商品");
        assertTrue("the reply reads at " + AVRoomActivityTest.lowestContrast(title), AVRoomActivityTest.lowestContrast(title) >= 4.5);
        StubApp.tap(StubApp.findText(chat, "查看全部"));
        StubApp.idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(Arrays.asList("全部商品", "×", "蓝色水杯", "¥19.9", "红色水杯", "¥19.9"), StubApp.shownTexts(popup));
        StubApp.tap(StubApp.findText(popup, "×"));

        // the session menu: the first item on the bar, the others in the popup of its "more"
        assertEquals(Arrays.asList("人工客服"), StubApp.shownTexts(titleBar));
        StubApp.tap(((LinearLayout) titleBar.getChildAt(0)).getChildAt(1));
        StubApp.idle();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(Arrays.asList("评价", "结束会话"), StubApp.shownTexts(popup));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // an order list of three orders opens all of them under its title
        chat.removeViewAt(1);
        BotOrderListPopup orders = new BotOrderListPopup();
        chat.addView(orders.create(chat, new Chat()));
        String order = "{\"shopName\":\"杯子店\",\"goods\":[{\"name\":\"水杯\"}]}";
        orders.bind(fromBot(new Gson().fromJson("{\"title\":\"您的订单\",\"orders\":[" + order + "," + order + "," + order
                + "],\"action\":{\"label\":\"更多订单\",\"target\":\"orders\"}}", OrderListAttachment.class)));
        StubApp.idle();
        StubApp.tap(StubApp.findText(chat, "更多订单"));
        StubApp.idle();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("我的订单", StubApp.shownTexts(popup).get(0));
    }

    /**
     * A bot's order status shows its label, status line and action button (rows inflated as single
     * texts) in that order, an order detail its texts from its label down; a card row of two cells shows
     * them side by side.
     */
    @Test
    public void botOrderStatusShowsItsTextsAndACardRowItsCellsSideBySide() {
        LinearLayout chat = chat();
        OrderStatusViewHolder status = new OrderStatusViewHolder();
        chat.addView(status.create(chat, new Chat()));
        status.bind(fromBot(new Gson().fromJson("{\"label\":\"订单状态\",\"status\":\"已发货\",\"actions\":[{\"type\":\"block\","
                + "\"label\":\"查看物流\",\"target\":\"logistic\"}]}", OrderStatusAttachment.class)));
        StubApp.idle();
        assertEquals(Arrays.asList("订单状态", "已发货", "查看物流"), StubApp.shownTexts(chat));
        StubApp.tap(StubApp.findText(chat, "查看物流"));

        // an order detail reads top-down from its label, its order block holds the order and its items
        chat.removeAllViews();
        OrderDetailViewHolder detail = new OrderDetailViewHolder();
        chat.addView(detail.create(chat, new Chat()));
        detail.bind(fromBot(new Gson().fromJson("{\"label\":\"订单详情\",\"status\":\"已发货\",\"person\":\"张三\",\"address\":\"杭州市\","
                + "\"order\":\"订单号 1\",\"orderItems\":[\"水杯 x1\"],\"target\":\"order\"}", OrderDetailAttachment.class)));
        StubApp.idle();
        assertEquals(Arrays.asList("订单详情", "已发货", "张三", "杭州市", "订单号 1", "水杯 x1"), StubApp.shownTexts(chat));
        readsApart(chat);
        StubApp.tap(chat.findViewById(R.id.ll_message_item_detail_parent));

        chat.removeAllViews();
        BotListPopup cards = new BotListPopup();
        chat.addView(cards.create(chat, new Chat()));
        cards.bind(fromBot(new Gson().fromJson("{\"title\":\"商品\",\"cards\":[" + card("水杯", "[" + cell("水杯") + "," + cell("¥19.9")
                + "]") + "]}", BotListAttachment.class)));
        StubApp.idle();
        Rect name = new Rect(), price = new Rect();
        assertTrue(StubApp.findText(chat, "水杯").getGlobalVisibleRect(name) && StubApp.findText(chat, "¥19.9").getGlobalVisibleRect(price));
        assertTrue(name + " " + price, name.right <= price.left && name.top < price.bottom && price.top < name.bottom);
    }

    /** A logistic card shows one row per transport entry holding just its texts, past three behind its "more"; a mixed reply stacks its parts. */
    @Test
    public void botLogisticShowsItsRowsAndAMixItsPartsStacked() {
        LinearLayout chat = chat();
        LogisticViewHolder logistic = new LogisticViewHolder();
        chat.addView(logistic.create(chat, new Chat()));
        logistic.bind(fromBot(new Gson().fromJson("{\"label\":\"物流信息\",\"title\":{\"label\":\"顺丰 123\"},\"transportItems\":["
                + "{\"message\":\"已签收\",\"time\":\"10:00\"},{\"message\":\"派送中\",\"time\":\"08:00\"}]}", LogisticAttachment.class)));
        StubApp.idle();
        assertEquals(Arrays.asList("物流信息", "顺丰 123", "已签收", "10:00", "派送中", "08:00"), StubApp.shownTexts(chat));
        readsApart(chat);
        // more than three entries: three, then a "more" that reads a word and shows them all
        logistic.bind(fromBot(new Gson().fromJson("{\"label\":\"物流信息\",\"title\":{\"label\":\"顺丰 123\"},\"transportItems\":["
                + "{\"message\":\"已签收\",\"time\":\"10:00\"},{\"message\":\"派送中\",\"time\":\"08:00\"},{\"message\":\"到达杭州\","
                + "\"time\":\"06:00\"},{\"message\":\"已发货\",\"time\":\"04:00\"}]}", LogisticAttachment.class)));
        StubApp.idle();
        assertEquals(Arrays.asList("物流信息", "顺丰 123", "已签收", "10:00", "派送中", "08:00", "到达杭州", "06:00", "查看更多"),
                StubApp.shownTexts(chat));
        readsApart(chat);
        StubApp.tap(StubApp.findText(chat, "查看更多"));
        StubApp.idle();
        assertEquals(Arrays.asList("物流信息", "顺丰 123", "已签收", "10:00", "派送中", "08:00", "到达杭州", "06:00", "已发货", "04:00"),
                StubApp.shownTexts(chat));

        chat.removeAllViews();
        MixViewHolder mix = new MixViewHolder();
        chat.addView(mix.create(chat, new Chat()));
        mix.bind(fromBot(new Gson().fromJson("{\"items\":[{\"text\":\"您好\"},{\"type\":\"block\",\"text\":\"查订单\"},{\"text\":\"再见\"}]}",
                MixAttachment.class)));
        StubApp.idle();
        int[] top = new int[3];
        for (int i = 0; i < 3; i++) {
            Rect part = new Rect();
            assertTrue(StubApp.findText(chat, Arrays.asList("您好", "查订单", "再见").get(i)).getGlobalVisibleRect(part));
            top[i] = part.top;
            assertTrue(Arrays.toString(top), i == 0 || top[i] > top[i - 1]);
        }
        StubApp.tap(StubApp.findText(chat, "查订单"));
    }

    /** A vertical chat column as an activity's content. */
    private static LinearLayout chat() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout chat = new LinearLayout(activity);
        chat.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(chat);
        return chat;
    }

    /** Each shown text apart from its neighbours and at 4.5:1 or more. */
    private static void readsApart(View chat) {
        assertEquals(Arrays.asList(), StubApp.crowded(chat));
        for (String text : StubApp.shownTexts(chat)) {
            assertTrue(text, AVRoomActivityTest.lowestContrast(StubApp.findText(chat, text)) >= 4.5);
        }
    }

    private static String card(String name) {
        return card(name, "[" + cell(name) + "],[" + cell("¥19.9") + "]");
    }

    private static String card(String name, String rows) {
        return "{\"action\":{\"type\":\"block\",\"label\":\"" + name + "\"},\"rows\":[" + rows + "]}";
    }

    private static String cell(String text) {
        return "{\"type\":\"text\",\"content\":\"" + text + "\",\"align\":\"left\"}";
    }

    /** A message the bot sent in the session (the SDK's own messages are this user's). */
    private static IMMessage fromBot(MsgAttachment attachment) {
        IMMessage message = MessageBuilder.createCustomMessage("session-1", SessionTypeEnum.Ysf, attachment);
        return (IMMessage) Proxy.newProxyInstance(IMMessage.class.getClassLoader(), new Class<?>[]{IMMessage.class},
                (proxy, method, args) -> method.getName().equals("getDirect") ? MsgDirectionEnum.In : method.invoke(message, args));
    }

    /** The SDK's chat list a row is in: sending allowed, a popup allowed any time. */
    private static final class Chat implements MsgViewHolderBase.Adapter, MsgViewHolderBase.Container, MsgViewHolderBase.PopupState {
        public MsgViewHolderBase.Container getContainer() { return this; }
        public MsgViewHolderBase.PopupState getPopupState() { return this; }
        public void sendMessage(IMMessage message) { }
        public boolean isAllowSendMessage() { return true; }
        public void hideInputPanel() { }
        public boolean canShowPopup() { return true; }
        public void onPopupShown() { }
    }
}
