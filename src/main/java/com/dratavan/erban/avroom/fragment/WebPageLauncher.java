/*
 * Shows a URL in a WebView hosted by a DialogFragment. The factory stores the URL and the close
 * flag in the fragment arguments. onCreate turns the flag into the cancelable setting, and
 * onCreateView builds the WebView and starts loading. Every show variant adds the dialog under the
 * same tag, and close dismisses it even after the host has saved its state.
 */
package com.dratavan.erban.avroom.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * A web page shown in a dialog over the current screen (a room's party game, an activity page,
 * a rule page). canClose false keeps it open on back and outside touches; close() shuts it.
 */
public class WebPageLauncher extends DialogFragment {

    private static final String KEY_URL = "url";
    private static final String KEY_CAN_CLOSE = "canClose";
    private static final String TAG = "web_page";

    private int mode;
    private int styleType;

    public static WebPageLauncher newInstance(String url) {
        return newInstance(url, true);
    }

    /**
     * Both values go into the arguments bundle rather than fields, so they are still there when
     * the system recreates the fragment.
     */
    public static WebPageLauncher newInstance(String url, boolean canClose) {
        WebPageLauncher launcher = new WebPageLauncher();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putBoolean(KEY_CAN_CLOSE, canClose);
        launcher.setArguments(args);
        return launcher;
    }

    /** How the page was opened (the party game passes 2). */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /** The page's look (the party game passes 2). */
    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public int getStyleType() {
        return styleType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, or no stored flag, the dialog is cancelable. newInstance(url, false)
        // stores false, so back presses and outside touches no longer dismiss it.
        setCancelable(getArguments() == null || getArguments().getBoolean(KEY_CAN_CLOSE, true));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // JavaScript is on for the page's scripts, and the plain WebViewClient keeps link
        // navigation inside this view. A missing URL leaves the view blank.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public void show(Context context) {
        // A context that is not a FragmentActivity shows nothing and reports nothing.
        if (context instanceof FragmentActivity) {
            show(((FragmentActivity) context).getSupportFragmentManager(), TAG);
        }
    }

    public void showDialog(FragmentManager manager) {
        show(manager, TAG);
    }

    public void show(FragmentManager manager) {
        show(manager, TAG);
    }

    public void close() {
        // A plain dismiss throws once the host has saved its state, and the state-loss variant
        // avoids that.
        dismissAllowingStateLoss();
    }
}
