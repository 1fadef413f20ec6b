package com.qiyukf.unicorn;

/**
 * Stand-in for the Qiyu customer-service SDK's string resource ids (the SDK is not served): each
 * names the app resource of the same name.
 */
public final class StringIds {
    public static final int ysf_audio_current_mode_is_earphone = R.string.ysf_audio_current_mode_is_earphone;
    public static final int ysf_audio_current_mode_is_speaker = R.string.ysf_audio_current_mode_is_speaker;
    public static final int ysf_audio_translate_failed = R.string.ysf_audio_translate_failed;
    public static final int ysf_bot_load_more_disabled = R.string.ysf_bot_load_more_disabled;
    public static final int ysf_bot_order_list_title = R.string.ysf_bot_order_list_title;
    public static final int ysf_evaluation = R.string.ysf_evaluation;
    public static final int ysf_evaluation_btn_submit = R.string.ysf_evaluation_btn_submit;
    public static final int ysf_evaluation_btn_submitting = R.string.ysf_evaluation_btn_submitting;
    public static final int ysf_evaluation_complete = R.string.ysf_evaluation_complete;
    public static final int ysf_evaluation_dialog_message = R.string.ysf_evaluation_dialog_message;
    public static final int ysf_evaluation_dialog_message_multi = R.string.ysf_evaluation_dialog_message_multi;
    public static final int ysf_evaluation_empty_label = R.string.ysf_evaluation_empty_label;
    public static final int ysf_evaluation_empty_remark = R.string.ysf_evaluation_empty_remark;
    public static final int ysf_menu_close_session = R.string.ysf_menu_close_session;
    public static final int ysf_menu_request_staff = R.string.ysf_menu_request_staff;
    public static final int ysf_menu_request_vip_staff = R.string.ysf_menu_request_vip_staff;
    public static final int ysf_menu_shop_name = R.string.ysf_menu_shop_name;
    public static final int ysf_msg_quit_session_tips = R.string.ysf_msg_quit_session_tips;
    public static final int ysf_network_error = R.string.ysf_network_error;
    public static final int ysf_no = R.string.ysf_no;
    public static final int ysf_no_permission_audio_error = R.string.ysf_no_permission_audio_error;
    public static final int ysf_re_send_message = R.string.ysf_re_send_message;
    public static final int ysf_yes = R.string.ysf_yes;
}
