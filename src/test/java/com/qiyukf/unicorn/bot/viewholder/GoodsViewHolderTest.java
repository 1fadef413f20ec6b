package com.qiyukf.unicorn.bot.viewholder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qiyukf.nimlib.sdk.builder.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.model.attach.bot.template.goods.GoodsAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
}
