package com.qiyukf.unicorn;

/**
 * Stand-in for the Qiyu customer-service SDK's dimen resource ids (the SDK is not served): each
 * names the app resource of the same name.
 */
public final class DimenIds {
    public static final int ysf_bubble_content_max_width = R.dimen.ysf_bubble_content_max_width;
    public static final int ysf_dialog_width = R.dimen.ysf_dialog_width;
    public static final int ysf_title_bar_icon_size = R.dimen.ysf_title_bar_icon_size;
}
