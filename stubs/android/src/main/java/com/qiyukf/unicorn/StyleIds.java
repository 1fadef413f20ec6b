package com.qiyukf.unicorn;

/**
 * Stand-in for the Qiyu customer-service SDK's style resource ids (the SDK is not served): each
 * names the app resource of the same name.
 */
public final class StyleIds {
    public static final int ysf_dialog_default_style = R.style.ysf_dialog_default_style;
    public static final int ysf_dialog_window_animation_style = R.style.ysf_dialog_window_animation_style;
    public static final int ysf_popup_dialog_style = R.style.ysf_popup_dialog_style;
}
