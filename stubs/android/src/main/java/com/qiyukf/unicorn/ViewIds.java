package com.qiyukf.unicorn;

/**
 * Stand-in for the Qiyu customer-service SDK's id resource ids (the SDK is not served): each
 * names the app resource of the same name.
 */
public final class ViewIds {
    public static final int scroll_view = R.id.scroll_view;
    public static final int ysf_action_menu_icon = R.id.ysf_action_menu_icon;
    public static final int ysf_action_menu_title = R.id.ysf_action_menu_title;
    public static final int ysf_bot_footer_layout = R.id.ysf_bot_footer_layout;
    public static final int ysf_bot_footer_text = R.id.ysf_bot_footer_text;
    public static final int ysf_bot_list_close = R.id.ysf_bot_list_close;
    public static final int ysf_bot_list_placeholder = R.id.ysf_bot_list_placeholder;
    public static final int ysf_bot_list_title = R.id.ysf_bot_list_title;
    public static final int ysf_btn_submit = R.id.ysf_btn_submit;
    public static final int ysf_card_image = R.id.ysf_card_image;
    public static final int ysf_dialog_btn_left = R.id.ysf_dialog_btn_left;
    public static final int ysf_dialog_btn_right = R.id.ysf_dialog_btn_right;
    public static final int ysf_dialog_category_close = R.id.ysf_dialog_category_close;
    public static final int ysf_dialog_category_item_container = R.id.ysf_dialog_category_item_container;
    public static final int ysf_dialog_category_item_divider = R.id.ysf_dialog_category_item_divider;
    public static final int ysf_dialog_category_item_name = R.id.ysf_dialog_category_item_name;
    public static final int ysf_dialog_category_title = R.id.ysf_dialog_category_title;
    public static final int ysf_dialog_category_title_layout = R.id.ysf_dialog_category_title_layout;
    public static final int ysf_dialog_content = R.id.ysf_dialog_content;
    public static final int ysf_dialog_input_close = R.id.ysf_dialog_input_close;
    public static final int ysf_dialog_input_edit = R.id.ysf_dialog_input_edit;
    public static final int ysf_dialog_input_submit = R.id.ysf_dialog_input_submit;
    public static final int ysf_evaluation_dialog_close = R.id.ysf_evaluation_dialog_close;
    public static final int ysf_evaluation_dialog_et_remark = R.id.ysf_evaluation_dialog_et_remark;
    public static final int ysf_evaluation_dialog_radio_group = R.id.ysf_evaluation_dialog_radio_group;
    public static final int ysf_evaluation_tag_layout = R.id.ysf_evaluation_tag_layout;
    public static final int ysf_holder_card_container = R.id.ysf_holder_card_container;
    public static final int ysf_holder_card_divider = R.id.ysf_holder_card_divider;
    public static final int ysf_iv_goods_img = R.id.ysf_iv_goods_img;
    public static final int ysf_lv_bot_list = R.id.ysf_lv_bot_list;
    public static final int ysf_message_item_progress = R.id.ysf_message_item_progress;
    public static final int ysf_order_list_header_divider = R.id.ysf_order_list_header_divider;
    public static final int ysf_order_list_order_header_content = R.id.ysf_order_list_order_header_content;
    public static final int ysf_progress_dialog_message = R.id.ysf_progress_dialog_message;
    public static final int ysf_progress_dialog_progress = R.id.ysf_progress_dialog_progress;
    public static final int ysf_ptr_layout_bot_list = R.id.ysf_ptr_layout_bot_list;
    public static final int ysf_quick_reply_list_view = R.id.ysf_quick_reply_list_view;
    public static final int ysf_tag_text = R.id.ysf_tag_text;
    public static final int ysf_translate_cancel_button = R.id.ysf_translate_cancel_button;
    public static final int ysf_translated_text = R.id.ysf_translated_text;
    public static final int ysf_tv_bot_list_title = R.id.ysf_tv_bot_list_title;
    public static final int ysf_tv_dialog_message = R.id.ysf_tv_dialog_message;
    public static final int ysf_tv_dialog_title = R.id.ysf_tv_dialog_title;
    public static final int ysf_tv_faq_list_item = R.id.ysf_tv_faq_list_item;
    public static final int ysf_tv_goods_count = R.id.ysf_tv_goods_count;
    public static final int ysf_tv_goods_name = R.id.ysf_tv_goods_name;
    public static final int ysf_tv_goods_price = R.id.ysf_tv_goods_price;
    public static final int ysf_tv_goods_sku = R.id.ysf_tv_goods_sku;
    public static final int ysf_tv_goods_state = R.id.ysf_tv_goods_state;
    public static final int ysf_tv_order_shop_name = R.id.ysf_tv_order_shop_name;
    public static final int ysf_tv_order_state = R.id.ysf_tv_order_state;
    public static final int ysf_v_order_list_goods_divider = R.id.ysf_v_order_list_goods_divider;
}
