/*
 * Renders a submitted bot form as a vertical list of rows, one per form item, with dividers
 * between rows. Image items show the file's name and size, and tapping them opens a full-screen
 * preview of the image URL. Text items show the label and the value when there is one. Row details
 * come from each item's JSON image info or its text value.
 */
package com.qiyukf.unicorn.bot.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.ui.activity.UrlImagePreviewActivity;
import com.qiyukf.unicorn.widget.FileNameTextView;

import sdk.base.lib.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FormRequestViewHolder extends BotMessageViewHolder {
    private LinearLayout requestContainer;
    
    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_form_request;
    }

    @Override
    protected void inflateContentView() {
        requestContainer = (LinearLayout) findView(R.id.ysf_message_form_request_container);
    }

    @Override
    protected final void bindAttachment() {
        // Clearing happens before the null check, so a message without form items shows an empty
        // container rather than the rows of a previously bound message.
        requestContainer.removeAllViews();
        com.qiyukf.unicorn.protocol.attach.bot.request.FormRequestAttachment postAttachment = (com.qiyukf.unicorn.protocol.attach.bot.request.FormRequestAttachment) message.getAttachment();
        List<com.qiyukf.unicorn.protocol.attach.bot.notify.FormAttachment.Item> items = postAttachment.getFormItems();
        if (items == null) {
            return;
        }
        
        for (int i = 0; i < items.size(); i++) {
            com.qiyukf.unicorn.protocol.attach.bot.notify.FormAttachment.Item formItem = items.get(i);
            View view;
            if (formItem.isImage()) {
                // Inflated against the container without attaching, so the row keeps the layout
                // params from its XML file. The later addView uses those params.
                view = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_form_request_item_image, requestContainer, false);

                TextView labelText = view.findViewById(R.id.ysf_message_form_item_label);
                View imageLayout = view.findViewById(R.id.ysf_message_form_item_image_layout);
                FileNameTextView imageName = view.findViewById(R.id.ysf_message_form_item_image_name);
                TextView imageSize = view.findViewById(R.id.ysf_message_form_item_image_size);
                
                labelText.setText(formItem.getLabel());
                // The image info is a JSON object read for "name", "size" and "url". When it is
                // missing, only the label is shown.
                JSONObject object = formItem.getImageInfo();
                if (object == null) {
                    imageLayout.setVisibility(View.GONE);
                }
                else {
                    imageLayout.setVisibility(View.VISIBLE);
                    imageName.setFileName(JsonUtil.getString(object, "name"));
                    // The size is read as a long and formatted into readable text by FileSizeUtil.
                    imageSize.setText(com.qiyukf.basesdk.utils.file.FileSizeUtil.format(JsonUtil.getLong(object, "size")));
                    // The URL is captured in a final local so the click listener opens the image
                    // belonging to this row.
                    final String url = JsonUtil.getString(object, "url");
                    imageLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> urls = new ArrayList<>(1);
                            urls.add(url);
                            // The preview gets a one-element list and starts at index 0.
                            UrlImagePreviewActivity.start(context, urls, 0);
                        }
                    });
                }
            }
            else {
                view = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_form_request_item_text, requestContainer, false);

                TextView labelText = view.findViewById(R.id.ysf_message_form_item_label);
                TextView textValue = view.findViewById(R.id.ysf_message_form_item_text_value);
                labelText.setText(formItem.getLabel());
                String itemValue = formItem.getValue();
                // An empty or null value hides the value line, so a recycled row never shows stale
                // text.
                if (TextUtils.isEmpty(itemValue)) {
                    textValue.setVisibility(View.GONE);
                }
                else {
                    textValue.setVisibility(View.VISIBLE);
                    textValue.setText(itemValue);
                }
            }
            requestContainer.addView(view);
            // Dividers go only between rows. Example: three items produce row, divider, row,
            // divider, row — five views.
            if(i < items.size() - 1){
                View divider = LayoutInflater.from(context).inflate(R.layout.ysf_include_divider, requestContainer, false);
                requestContainer.addView(divider);
            }
        }
        
    }
    
}
