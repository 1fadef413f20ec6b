/*
 * Turns a super-admin operation attachment into one coloured line for the public screen. It checks
 * the attachment type and sub-type through SaMsgUtil.secondIsValid, reads the SaOpInfo, and then
 * appends pieces with append(), each carrying its own colour span. For seat-based operations
 * micName turns the seat index into a seat label.
 */
package com.tongdaxing.erban.sadmin.helper;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.super_admin.attachment.SuperAdminOpAttachment;
import com.dratavan.xchat_android_core.super_admin.bean.SaOpInfo;
import com.dratavan.xchat_android_core.super_admin.util.SaMsgUtil;

/**
 * 公屏上超管操作消息（first 50，second 501~508）的文字：超管和被操作的人用 nameColor，其余用 textColor。
 */
public final class SuperAdminMsgHelper {

    private SuperAdminMsgHelper() {
    }

    /**
     * @return 要显示的文字；不是超管消息、second 不认识或没带操作信息时为 null
     */
    public static CharSequence handleSuperAdminCustomMsg(CustomAttachment attachment, TextView textView, int nameColor, int textColor) {
        // Both checks must pass; only a SuperAdminOpAttachment carries the SaOpInfo read next.
        if (!(attachment instanceof SuperAdminOpAttachment) || !SaMsgUtil.secondIsValid(attachment.getSecond())) {
            return null;
        }
        SaOpInfo info = ((SuperAdminOpAttachment) attachment).getInfo();
        if (info == null) {
            return null;
        }
        // Every line starts with the super-admin label in nameColor, and the switch appends the
        // rest.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, "超级管理员 ", nameColor);
        switch (attachment.getSecond()) {
            case CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_REMOVE_CP_ROOM_LIMIT:
                append(builder, "免CP限制进入了房间", textColor);
                break;
            case CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_REMOVE_ROOM_PWD:
                append(builder, "免密码进入了房间", textColor);
                break;
            case CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_LOCK_MIC:
                // 禁麦、禁言消息的 targetUid 是麦位（从 0 起）
                append(builder, "锁了" + micName(info.getTargetUid()), textColor);
                break;
            case CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_MUTE_MIC:
                append(builder, "禁言了" + micName(info.getTargetUid()), textColor);
                break;
            case CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_DOWN_MIC:
                append(builder, "将 ", textColor);
                // A null nickname is appended as empty text by append().
                append(builder, info.getTargetNick(), nameColor);
                append(builder, " 抱下了麦", textColor);
                break;
            case CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_MARK_BLACK:
                append(builder, "将 ", textColor);
                append(builder, info.getTargetNick(), nameColor);
                append(builder, " 加入了房间黑名单", textColor);
                break;
            case CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_OUT_ROOM:
                append(builder, "将 ", textColor);
                append(builder, info.getTargetNick(), nameColor);
                append(builder, " 踢出了房间", textColor);
                break;
            // Any second that passed secondIsValid but matches none of the cases above is shown as
            // the remove-room-admin message.
            default:
                append(builder, "卸任了 ", textColor);
                append(builder, info.getTargetNick(), nameColor);
                append(builder, " 的房管", textColor);
                break;
        }
        return builder;
    }

    private static String micName(String position) {
        try {
            int pos = Integer.parseInt(position);
            // Seat indices start at 0, so 0 reads as seat 1 and 7 as seat 8; a negative value
            // names the owner's seat.
            return pos < 0 ? "房主麦" : (pos + 1) + "号麦";
        } catch (NumberFormatException e) {
            // Reached when targetUid is null or not an integer; the generic seat label is used
            // instead.
            return "麦位";
        }
    }

    private static void append(SpannableStringBuilder builder, String text, int color) {
        // Null text becomes empty so that both the append and the span range stay valid; an empty
        // piece gets a zero-length span.
        String value = text == null ? "" : text;
        int start = builder.length();
        builder.append(value);
        // The span covers only this piece, and EXCLUSIVE_EXCLUSIVE keeps its colour from spreading
        // to text appended later.
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
