package com.qiyukf.unicorn;

/**
 * Stand-in for the Qiyu customer-service SDK's color resource ids (the SDK is not served): each
 * names the app resource of the same name.
 */
public final class ColorIds {
    public static final int ysf_evaluation_dialog_select_text_selector = R.color.ysf_evaluation_dialog_select_text_selector;
    public static final int ysf_red_f25058 = R.color.ysf_red_f25058;
    public static final int ysf_title_bar_text_color_dark_selector = R.color.ysf_title_bar_text_color_dark_selector;
    public static final int ysf_title_bar_text_color_light_selector = R.color.ysf_title_bar_text_color_light_selector;
    public static final int ysf_white = R.color.ysf_white;
}
