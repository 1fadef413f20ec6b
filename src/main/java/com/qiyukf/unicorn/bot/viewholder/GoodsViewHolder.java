/*
 * Renders a product card: image, name, SKU, price, count and state. An optional "reselect" button
 * with a divider line can be shown below it. The nested GoodsInfoHolder looks up the card's views
 * once inside the goods content view and refills them on each bind. The reselect button calls back
 * into the listener carried by the attachment itself.
 */
package com.qiyukf.unicorn.bot.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.nim.uikit.ImageLoaderHelper;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.model.attach.bot.template.goods.GoodsAttachment;

import sdk.base.lib.util.ui.ScreenUtil;

public class GoodsViewHolder extends BotMessageViewHolder {
    private View lineView;
    private TextView reselectButton;
    private GoodsInfoHolder goodsHolder;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_goods;
    }

    @Override
    protected void inflateContentView() {
        lineView = findView(R.id.view_ysf_item_message_goods_line);
        reselectButton = (TextView) findView(R.id.tv_ysf_item_message_goods);
        
        View neighborView = findView(R.id.ysf_goods_content);
        // The card views are looked up only under the goods content view, and only once per
        // holder.
        goodsHolder = new GoodsInfoHolder(neighborView);
    }

    @Override
    protected final void bindAttachment() {
        final GoodsAttachment attachment = (GoodsAttachment) message.getAttachment();
        goodsHolder.bind(attachment);

        // The button and its divider line are shown or hidden together. When the attachment's
        // reselect text is empty, a built-in default label is used.
        if (attachment.isReselectEnabled()) {
            lineView.setVisibility(View.VISIBLE);
            reselectButton.setVisibility(View.VISIBLE);
            reselectButton.setText(TextUtils.isEmpty(attachment.getReselectText()) ? "重新选择" : attachment.getReselectText());
            reselectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener and its params are taken from the attachment at tap time. The
                    // listener must be present whenever reselect is enabled, because it is
                    // dereferenced without a check.
                    attachment.getReselectListener().onReselect(context, attachment.getReselectParams());
                }
            });
        }
        else {
            lineView.setVisibility(View.GONE);
            reselectButton.setVisibility(View.GONE);
        }
    }

    /**
     * Holds references to the card's views so binding does not repeat the view lookups.
     */
    private static final class GoodsInfoHolder {
        private ImageView imageView;
        private TextView nameText;
        private TextView skuText;
        private TextView priceText;
        private TextView countText;
        private TextView stateText;

        public GoodsInfoHolder(View parent) {
            imageView = parent.findViewById(R.id.ysf_iv_goods_img);
            nameText = parent.findViewById(R.id.ysf_tv_goods_name);
            skuText = parent.findViewById(R.id.ysf_tv_goods_sku);
            priceText = parent.findViewById(R.id.ysf_tv_goods_price);
            countText = parent.findViewById(R.id.ysf_tv_goods_count);
            stateText = parent.findViewById(R.id.ysf_tv_goods_state);
        }

        public final void bind(GoodsAttachment goods) {
            // The image is requested as a 60 dp square, converted to pixels.
            int desiredImageSize = ScreenUtil.dpToPx(60.0f);
            ImageLoaderHelper.loadImage(goods.getImageUrl(), imageView, desiredImageSize, desiredImageSize);
            nameText.setText(goods.getName());
            skuText.setText(goods.getSku());
            priceText.setText(goods.getPrice());
            countText.setText(goods.getCount());
            stateText.setText(goods.getState());
        }
    }
    
}
