package com.dratavan.erban.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;

/**
 * Root of a paged list screen. Over its content it keeps a footer (id loading_more) for the
 * in-page state of the next page: showLoading / showPageLoading shows the spinner, showError /
 * showPageError the failure with a retry click. The footer is hidden until one of them is called.
 */
public class StatusLayout extends FrameLayout {

    private static final String LOADING_TEXT = "加载中...";
    private static final String ERROR_TEXT = "加载失败，点击重试";

    private final LinearLayout footer;
    private final ProgressBar progressBar;
    private final TextView footerText;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        footer = new LinearLayout(context);
        footer.setId(R.id.loading_more);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setVisibility(GONE);
        progressBar = new ProgressBar(context);
        int size = height / 2;
        footer.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        footerText = new TextView(context);
        footer.addView(footerText);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout's own children were added after the footer; keep the footer on top.
        footer.bringToFront();
    }

    public void showLoading() {
        footer.setOnClickListener(null);
        footer.setClickable(false);
        progressBar.setVisibility(VISIBLE);
        footerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        footerText.setText(LOADING_TEXT);
        footer.setVisibility(VISIBLE);
    }

    public void showPageLoading() {
        showLoading();
    }

    /**
     * @param icon     drawable shown before the text, 0 for none
     * @param listener called when the footer is tapped to retry
     */
    public void showError(int icon, View.OnClickListener listener) {
        progressBar.setVisibility(GONE);
        footerText.setCompoundDrawablesWithIntrinsicBounds(icon > 0 ? icon : 0, 0, 0, 0);
        footerText.setText(ERROR_TEXT);
        footer.setOnClickListener(listener);
        footer.setVisibility(VISIBLE);
    }

    public void showPageError(int icon, View.OnClickListener listener) {
        showError(icon, listener);
    }
}
