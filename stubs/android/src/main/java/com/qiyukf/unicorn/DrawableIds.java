package com.qiyukf.unicorn;

/**
 * Stand-in for the Qiyu customer-service SDK's drawable resource ids (the SDK is not served): each
 * names the app resource of the same name.
 */
public final class DrawableIds {
    public static final int ysf_default_shop_logo_dark = R.drawable.ysf_default_shop_logo_dark;
    public static final int ysf_default_shop_logo_light = R.drawable.ysf_default_shop_logo_light;
    public static final int ysf_dialog_bg = R.drawable.ysf_dialog_bg;
    public static final int ysf_dialog_item_bottom_selector = R.drawable.ysf_dialog_item_bottom_selector;
    public static final int ysf_dialog_item_middle_selector = R.drawable.ysf_dialog_item_middle_selector;
    public static final int ysf_dialog_item_single_selector = R.drawable.ysf_dialog_item_single_selector;
    public static final int ysf_dialog_item_top_selector = R.drawable.ysf_dialog_item_top_selector;
    public static final int ysf_evaluation_common = R.drawable.ysf_evaluation_common;
    public static final int ysf_evaluation_dialog_select_text_bg_selector = R.drawable.ysf_evaluation_dialog_select_text_bg_selector;
    public static final int ysf_evaluation_dissatisfied = R.drawable.ysf_evaluation_dissatisfied;
    public static final int ysf_evaluation_satisfied = R.drawable.ysf_evaluation_satisfied;
    public static final int ysf_evaluation_star_level_list_dark = R.drawable.ysf_evaluation_star_level_list_dark;
    public static final int ysf_evaluation_star_level_list_light = R.drawable.ysf_evaluation_star_level_list_light;
    public static final int ysf_evaluation_very_dissatisfied = R.drawable.ysf_evaluation_very_dissatisfied;
    public static final int ysf_evaluation_very_satisfied = R.drawable.ysf_evaluation_very_satisfied;
    public static final int ysf_human_service_dark = R.drawable.ysf_human_service_dark;
    public static final int ysf_human_service_light = R.drawable.ysf_human_service_light;
    public static final int ysf_ic_failed = R.drawable.ysf_ic_failed;
    public static final int ysf_ic_menu_close_dark_selector = R.drawable.ysf_ic_menu_close_dark_selector;
    public static final int ysf_ic_menu_close_light_selector = R.drawable.ysf_ic_menu_close_light_selector;
    public static final int ysf_ic_menu_more_dark = R.drawable.ysf_ic_menu_more_dark;
    public static final int ysf_ic_menu_more_light = R.drawable.ysf_ic_menu_more_light;
    public static final int ysf_menu_panel_background = R.drawable.ysf_menu_panel_background;
}
