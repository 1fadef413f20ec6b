package com.qiyukf.unicorn;

/**
 * Stand-in for the Qiyu customer-service SDK's layout resource ids (the SDK is not served): each
 * names the app resource of the same name.
 */
public final class LayoutIds {
    public static final int ysf_dialog_base = R.layout.ysf_dialog_base;
    public static final int ysf_dialog_category = R.layout.ysf_dialog_category;
    public static final int ysf_dialog_category_item = R.layout.ysf_dialog_category_item;
    public static final int ysf_dialog_content_double_btn = R.layout.ysf_dialog_content_double_btn;
    public static final int ysf_dialog_content_item_list_item = R.layout.ysf_dialog_content_item_list_item;
    public static final int ysf_dialog_evaluation = R.layout.ysf_dialog_evaluation;
    public static final int ysf_dialog_input_evaluation = R.layout.ysf_dialog_input_evaluation;
    public static final int ysf_evaluation_tag_item = R.layout.ysf_evaluation_tag_item;
    public static final int ysf_fragment_translate = R.layout.ysf_fragment_translate;
    public static final int ysf_include_divider = R.layout.ysf_include_divider;
    public static final int ysf_message_item_bot_list = R.layout.ysf_message_item_bot_list;
    public static final int ysf_message_item_card_image = R.layout.ysf_message_item_card_image;
    public static final int ysf_message_item_card_layout = R.layout.ysf_message_item_card_layout;
    public static final int ysf_message_item_card_text = R.layout.ysf_message_item_card_text;
    public static final int ysf_popup_window_bot_list = R.layout.ysf_popup_window_bot_list;
    public static final int ysf_progress_dialog = R.layout.ysf_progress_dialog;
    public static final int ysf_service_action_menu_item = R.layout.ysf_service_action_menu_item;
    public static final int ysf_service_action_menu_item_folded = R.layout.ysf_service_action_menu_item_folded;
    public static final int ysf_view_holder_card = R.layout.ysf_view_holder_card;
    public static final int ysf_view_holder_faq_list = R.layout.ysf_view_holder_faq_list;
    public static final int ysf_view_holder_order_list_goods = R.layout.ysf_view_holder_order_list_goods;
    public static final int ysf_view_holder_order_list_order_header = R.layout.ysf_view_holder_order_list_order_header;
}
