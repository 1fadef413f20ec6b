package com.qiyukf.nim.uikit.session.viewholder;

import android.widget.TextView;

/**
 * Stand-in for the Qiyu customer-service SDK's MsgViewHolderText (the SDK is not served): a
 * message row showing a text body, by default the message's content.
 */
public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView bodyTextView;

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = new TextView(context);
        contentContainer.addView(bodyTextView);
    }

    @Override
    protected void bindContentView() {
        setBodyText(bodyTextView);
    }

    protected void setBodyText(TextView bodyTextView) {
        bodyTextView.setText(message.getContent());
    }
}
