/*
 * Builds a post's display text for a TextView: a "first dynamic" badge drawable at the given size
 * when the post is flagged as first, followed by the post content.
 */
package com.dratavan.erban.dynamic.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;

public class DynamicTextBuilder {

    public static CharSequence buildDynamicText(WorldDynamicBean bean, TextView tv, int drawableWidth, int drawableHeight) {
        MessageView.SpannableBuilder builder = new MessageView.SpannableBuilder(tv);
        if (bean.isFirstDynamic()) {
            // 首条动态展示标签
            Drawable drawable = tv.getResources().getDrawable(R.drawable.icon_dy_first_dynamic);
            builder.appendDrawable(drawable, drawableWidth, drawableHeight);
        }
        // 文字内容
        if (!TextUtils.isEmpty(bean.getContent())) {
            builder.append((CharSequence) bean.getContent());
        } else {
            // 内容为空时补一个空格
            builder.append((CharSequence) " ");
        }
        return builder.build();
    }

}
