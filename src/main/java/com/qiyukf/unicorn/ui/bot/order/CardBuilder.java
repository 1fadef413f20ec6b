/*
 * Renders a single bot card item into a row view. Items of type "image" become image views that
 * load asynchronously and are sized to their column. All other items become text views styled from
 * the item's color, alignment and style flags. BotListPopup's card holders call addCardItem once
 * for each item in a row, passing the row length and the compact flag.
 */
package com.qiyukf.unicorn.ui.bot.order;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.nim.uikit.ImageLoaderHelper;
import com.qiyukf.unicorn.DimenIds;
import com.qiyukf.unicorn.LayoutIds;
import com.qiyukf.unicorn.ViewIds;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.protocol.attach.notification.bot.BotListAttachment;

import base.lib.common.utils.system.ScreenUtils;

/**
 * 卡片消息帮助类
 */

public final class CardBuilder {

    /**
     * Works out the space per column. For example, a 1080px screen in non-compact mode with 20px
     * padding on each side and two columns gives (1080 - 40) / 2 = 520px. The view is added at
     * once and is sized only when the bitmap arrives.
     */
    public static void addCardItem(final BotListAttachment.CardItem card, ViewGroup parent, final int columnCount, boolean compactMode) {
        if (TextUtils.equals("image", card.getType())) {
            float maxWidth;
            if (compactMode) {
                maxWidth = parent.getResources().getDimension(DimenIds.ysf_bubble_content_max_width);
            } else {
                maxWidth = ScreenUtils.getScreenWidth();
            }
            maxWidth -= parent.getPaddingLeft() + parent.getPaddingRight();
            maxWidth /= columnCount;

            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.ysf_message_item_card_image, parent, false);
            final ImageView imageView = (ImageView) view.findViewById(ViewIds.ysf_card_image);
            parent.addView(view);
            final float finalMaxWidth = maxWidth;
            ImageLoaderHelper.loadImage(card.getContent(), new ImageLoaderListener() {
                @Override
                public void onLoadComplete(Bitmap bitmap) {
                    // The bitmap width is scaled by screen density and clamped to the column
                    // width: a 300px bitmap at density 2 becomes 600 and is cut to 520. The layout
                    // params cast requires the image's parent in the inflated layout to be a
                    // FrameLayout.
                    float scale = imageView.getResources().getDisplayMetrics().density;
                    int width = (int) Math.min(bitmap.getWidth() * scale, finalMaxWidth);
                    imageView.setImageBitmap(bitmap);

                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                    params.width = width;
                    params.gravity = parseGravity(card);
                    imageView.setLayoutParams(params);
                }

                @Override
                public void onLoadFailed(Throwable e) {
                }
            });
        } else {
            // 当做普通文本处理
            TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(LayoutIds.ysf_message_item_card_text, parent, false);
            parent.addView(textView);

            textView.setText(card.getContent());
            textView.setTextColor(parseTextColor(card));
            textView.setTextSize(compactMode ? 14 : 16);
            textView.setGravity(parseGravity(card));
            // Style flag 8 limits the text to one line, otherwise three lines. Flags 1, 2 and 4
            // add fake bold, a -0.2 skew and underline respectively, and they can combine because
            // each is checked separately.
            textView.setMaxLines(card.hasStyle(8) ? 1 : 3);

            TextPaint paint = textView.getPaint();
            if (card.hasStyle(1)) {
                paint.setFakeBoldText(true);
            }
            if (card.hasStyle(2)) {
                if (!TextUtils.isEmpty(card.getContent())) {
                    textView.setText((card.getContent() + " "));
                }
                paint.setTextSkewX(-0.2f);
            }
            if (card.hasStyle(4)) {
                paint.setUnderlineText(true);
            }
        }
    }

    /**
     * Any color string that Color.parseColor rejects falls back to black, while "#FF0000" gives
     * red.
     */
    private static int parseTextColor(BotListAttachment.CardItem card) {
        try {
            return Color.parseColor(card.getColor());
        } catch (Exception ignored) {
        }
        return Color.BLACK;
    }

    /**
     * "left" and any unrecognized value both fall to START. "right" maps to END, which follows the
     * layout direction rather than the physical right side.
     */
    private static int parseGravity(BotListAttachment.CardItem card) {
        int gravity;
        switch (card.getAlign()) {
            case "center":
                gravity = Gravity.CENTER;
                break;
            case "right":
                gravity = Gravity.END;
                break;
            case "left":
            default:
                gravity = Gravity.START;
                break;
        }
        return gravity;
    }

}
