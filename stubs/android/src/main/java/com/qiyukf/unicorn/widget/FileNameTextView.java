package com.qiyukf.unicorn.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the Qiyu customer-service SDK's FileNameTextView (the SDK is not served): shows a
 * file name on one line, shortened in the middle so that the extension stays visible.
 */
public class FileNameTextView extends TextView {

    public FileNameTextView(Context context) {
        this(context, null);
    }

    public FileNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    public void setFileName(String fileName) {
        setText(fileName);
    }
}
