package com.qiyukf.unicorn.bot.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nim.uikit.session.emoji.EmojiHelper;
import com.qiyukf.nim.uikit.session.helper.LinkHelper;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.AppInfo;
import com.qiyukf.unicorn.richtext.RichTextHelper;

import sdk.base.lib.util.TextFormatter;

import java.util.List;

/**
 * Generic chat bubble made of an optional header, a list of tappable items of type T, and an
 * optional footer. Subclasses supply the texts, the items, how each item is written into its
 * TextView and what a tap does, through the abstract hooks. bindContentView runs top to bottom and
 * decides each section's visibility. The header and footer dividers depend on which sections above
 * them are showing, so the order of the steps matters. Text size and colors come from the app's UI
 * customization when it is set, and otherwise from the SDK's resources.
 */
public abstract class ClickableListViewHolder<T> extends com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase {
    /**
     * Outer layout of the bubble; its background is replaced on every bind according to the
     * message direction.
     */
    protected LinearLayout content;
    
    private View headerView;
    private TextView headerText;
    private View headerDivider;
    
    private LinearLayout listContainer;
    
    private View footerView;
    private TextView footerText;
    private View footerDivider;
    
    @Override
    protected int rightBackground() {
        return 0;
    }
    
    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_clickable_list;
    }
    
    @Override
    protected void inflateContentView() {
        content = (LinearLayout) findView(R.id.ysf_clickable_list_content);
        
        headerView = findView(R.id.ysf_clickable_list_header);
        headerText = (TextView) findView(R.id.ysf_clickable_list_header_text);
        headerDivider = findView(R.id.ysf_clickable_list_header_divider);
        
        listContainer = (LinearLayout) findView(R.id.ysf_clickable_list_container);
        
        footerView = findView(R.id.ysf_clickable_list_footer);
        footerText = (TextView) findView(R.id.ysf_clickable_list_footer_text);
        footerDivider = findView(R.id.ysf_clickable_list_footer_divider);
        
        // Header and footer colors and link touch handling do not depend on the message, so they
        // are set once when the views are found. The LinkTouchHelper listener makes links inside
        // these texts react to touches.
        headerText.setTextColor(getLeftTextColor(headerText.getContext()));
        headerText.setLinkTextColor(getLeftLinkColor(headerText.getContext()));
        headerText.setOnTouchListener(com.qiyukf.nim.uikit.session.helper.LinkTouchHelper.getInstance());
        
        footerText.setTextColor(getLeftTextColor(footerText.getContext()));
        footerText.setLinkTextColor(getLeftLinkColor(footerText.getContext()));
        footerText.setOnTouchListener(com.qiyukf.nim.uikit.session.helper.LinkTouchHelper.getInstance());
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected void bindContentView() {
        // Received messages get the left bubble and sent messages the right one, both without
        // padding.
        content.setBackgroundResource(isReceivedMessage() ? R.drawable.ysf_message_left_bg_no_padding_selector : R.drawable.ysf_message_right_bg_no_padding_selector);
        
        String header = getHeaderText();
        if (!TextUtils.isEmpty(header)) {
            headerView.setVisibility(View.VISIBLE);
            // The header divider starts hidden here. It is shown again further down only if the
            // list turns out to have items, so a header with no list below it has no divider.
            headerDivider.setVisibility(View.GONE);
            renderText(headerText, header, isHeaderRich());
        }
        else {
            headerView.setVisibility(View.GONE);
        }

        List<T> items = getItems();
        // Old item views are always cleared, even when the new list is null or empty. In that case
        // the container is hidden.
        listContainer.removeAllViews();
        if (items == null || items.isEmpty()) {
            listContainer.setVisibility(View.GONE);
        }
        else {
            listContainer.setVisibility(View.VISIBLE);

            if (headerView.getVisibility() == View.VISIBLE) {
                headerDivider.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < items.size(); i++) {
                final T item = items.get(i);

                // Inflated with no parent, so the item gets its width and height from the addView
                // call below: MATCH_PARENT by WRAP_CONTENT.
                View itemView = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_clickable_item, null);
                TextView itemText = itemView.findViewById(R.id.ysf_clickable_item_text);
                applyTextSize(itemText);
                fillItem(itemText, item);
                
                int btnTextColor;
                // isItemEnabled applies to the whole list at once. Enabled items use the link
                // color; disabled items are set disabled and drawn in fixed grey.
                if (isItemEnabled()) {
                    itemText.setEnabled(true);
                    btnTextColor = getLeftLinkColor(itemText.getContext());
                }
                else {
                    itemText.setEnabled(false);
                    btnTextColor = context.getResources().getColor(R.color.ysf_grey_999999);
                }
                itemText.setTextColor(btnTextColor);
                
                itemText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is captured per iteration, so each tap reports its own element.
                        onItemClick(item);
                    }
                });
                listContainer.addView(itemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }

        String footer = getFooterText();
        if (!TextUtils.isEmpty(footer)) {
            footerView.setVisibility(View.VISIBLE);
            // Only the footer passes through TextFormatter.format; the header text is rendered as
            // received.
            footer = TextFormatter.format(footer);
            renderText(footerText, footer, isFooterRich());
            // The footer divider is only needed when something is shown above it
            if (headerView.getVisibility() == View.VISIBLE || listContainer.getVisibility() == View.VISIBLE) {
                // Example: with an empty header, an empty list and a non-empty footer, both checks
                // fail and the footer divider stays hidden.
                footerDivider.setVisibility(View.VISIBLE);
            }
            else {
                footerDivider.setVisibility(View.GONE);
            }
            
        }
        else {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * A size of zero or less, or no customization at all, leaves the size from the layout
     * unchanged.
     */
    private static void applyTextSize(TextView textView) {
        UICustomization customization = AppInfo.getOptions().uiCustomization;
        if (customization != null && customization.textMsgSize > 0.0f) {
            textView.setTextSize(customization.textMsgSize);
        }
    }

    /**
     * Rich text is laid out by RichTextHelper within the bubble content's maximum width. Plain
     * text first gets emoticons replaced and then links turned into spans.
     */
    private void renderText(TextView tv, String text, boolean isHtml) {
        applyTextSize(tv);
        if (isHtml) {
            RichTextHelper.setRichText(tv, text, (int) tv.getResources().getDimension(R.dimen.ysf_bubble_content_max_width), message.getSessionId());
        }
        else {
            SpannableString spannable = EmojiHelper.replaceEmoticons(context, text, message.getSessionId());
            tv.setText(LinkHelper.linkify(context, spannable));
        }
    }

    /**
     * A customized color of 0 counts as unset, so the code falls back to the SDK's dark text
     * color.
     */
    private static int getLeftTextColor(Context context) {
        UICustomization customization = AppInfo.getOptions().uiCustomization;
        if (customization != null && customization.textMsgColorLeft != 0) {
            return customization.textMsgColorLeft;
        }
        return context.getResources().getColor(R.color.ysf_black_2b2b2b);
    }
    
    /**
     * Same rule as the text color: a value of 0 falls back to the SDK's blue link color.
     */
    private static int getLeftLinkColor(Context context) {
        UICustomization customization = AppInfo.getOptions().uiCustomization;
        if (customization != null && customization.hyperLinkColorLeft != 0) {
            return customization.hyperLinkColorLeft;
        }
        return context.getResources().getColor(R.color.ysf_text_link_color_blue);
    }
    
    /**
     * Null or empty hides the header section.
     */
    protected abstract String getHeaderText();
    
    /**
     * Null or empty hides the footer section.
     */
    protected abstract String getFooterText();
    
    /**
     * Null or empty hides the list section and both dividers that depend on it.
     */
    protected abstract List<T> getItems();
    
    protected abstract void fillItem(TextView view, T item);
    
    protected boolean isItemEnabled() {
        return true;
    }

    /**
     * Defaults to plain text with emoticons and links. Returning true routes the header through
     * the rich text renderer.
     */
    protected boolean isHeaderRich() {
        return false;
    }
    
    protected boolean isFooterRich() {
        return false;
    }
    
    protected abstract void onItemClick(T item);

}
