package com.dratavan.erban.ui.webview.event;

/**
 * The page asked to close its web screen (closeWebView, or goBack with no history left).
 */
public class CloseWebViewEvent {
}
