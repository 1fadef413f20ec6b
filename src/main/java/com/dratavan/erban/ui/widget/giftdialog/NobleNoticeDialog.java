package com.dratavan.erban.ui.widget.giftdialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The global notice shown over any screen when someone opens or renews a noble title (the
 * broadcast handled in BaseActivity): one line of text at the top of the screen.
 */
public class NobleNoticeDialog extends AppCompatDialog {

    private final CharSequence notice;

    public NobleNoticeDialog(Context context, CharSequence notice) {
        super(context);
        this.notice = notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(getContext());
        int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(notice);
        setContentView(text);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
