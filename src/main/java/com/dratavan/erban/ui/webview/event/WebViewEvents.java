/*
 * Declares an empty public class with no fields or methods.
 */
package com.dratavan.erban.ui.webview.event;

public class WebViewEvents {
}
