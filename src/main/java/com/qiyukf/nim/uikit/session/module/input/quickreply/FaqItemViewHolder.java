/*
 * Renders one quick-reply suggestion as text, coloring the first case-insensitive match of the
 * current query in red. The keywords come from the adapter's tag, which QuickReplyPanel sets to
 * the latest input before each refresh. findViews must run before bind, because bind writes into
 * textView.
 */
package com.qiyukf.nim.uikit.session.module.input.quickreply;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qiyukf.nim.uikit.adapter.base.BaseViewHolder;
import com.qiyukf.unicorn.ColorIds;
import com.qiyukf.unicorn.LayoutIds;
import com.qiyukf.unicorn.ViewIds;
import com.qiyukf.unicorn.protocol.attach.faq.FaqList;

/**
 * 快捷回复列表项
 */
public class FaqItemViewHolder extends BaseViewHolder {

    private TextView textView;

    @Override
    public void bind(Object item) {
        FaqList.Item reply = (FaqList.Item) item;
        String keywords = (String) getAdapter().getTag();
        String text = reply.getText();
        int color = ContextCompat.getColor(context, ColorIds.ysf_red_f25058);
        SpannableString highLightText = new SpannableString(text);
        int startIndex = -1;
        if (!TextUtils.isEmpty(keywords)) {
            // The match is found by lowercasing both strings, and the span length is taken from
            // keywords. For example, the text "Refund Policy" with the keywords "pol" gives
            // startIndex 7, so characters 7 to 10 ("Pol") are colored.
            startIndex = text.toLowerCase().indexOf(keywords.toLowerCase());
        }
        // startIndex stays -1 when the keywords are empty or not found, so the text is shown
        // without any highlight.
        if (startIndex >= 0) {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            highLightText.setSpan(span, startIndex, startIndex + keywords.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(highLightText);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.ysf_view_holder_faq_list;
    }

    @Override
    public void findViews() {
        textView = (TextView) findView(ViewIds.ysf_tv_faq_list_item);
    }

}
