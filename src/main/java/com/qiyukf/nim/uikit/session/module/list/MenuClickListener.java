/*
 * Handles a choice from a message's long-press menu. It compares the chosen label with the labels
 * for resend, copy, speaker switch, translate and delete, then acts on the bound message. Labels
 * are matched by text, not position, so items may hold any of them in any order, and a label that
 * matches none does nothing. Resend only opens a confirmation dialog; the resend itself is done by
 * ResendConfirmListener. The activity, fragment, toast and adapter are all reached through
 * menuHandler.getModule().
 */
package com.qiyukf.nim.uikit.session.module.list;

import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.qiyukf.nimlib.sdk.SdkClient;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.service.MessageService;
import com.qiyukf.unicorn.DeviceUtils;
import com.qiyukf.unicorn.StringIds;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.msg.MsgTypeEnum;
import com.qiyukf.unicorn.api.msg.UnicornMessage;
import com.qiyukf.unicorn.protocol.Attachments;
import com.qiyukf.unicorn.ui.fragment.AudioTranslateFragment;
import com.qiyukf.unicorn.widget.dialog.DialogHelper;

import support.base.core.util.system.ClipboardUtil;
import ysf.ui.common.util.system.KeyboardUtil;
import ysf.ui.common.util.system.ToastUtil;

final class MenuClickListener implements DialogHelper.ChoiceListener {

    final IMMessage message;

    final MessageModule.MenuHandler menuHandler;

    /**
     * These are the menu labels in display order. onSelect indexes this array with which, so which
     * must lie within its bounds.
     */
    final CharSequence[] items;

    final CharSequence resendText;

    final CharSequence copyText;

    final CharSequence switchText;

    final CharSequence translateText;

    final CharSequence deleteText;

    MenuClickListener(MessageModule.MenuHandler menuHandler, CharSequence[] items, CharSequence resendText,
            IMMessage message, CharSequence copyText, CharSequence switchText, CharSequence translateText,
            CharSequence deleteText) {
        this.menuHandler = menuHandler;
        this.items = items;
        this.resendText = resendText;
        this.message = message;
        this.copyText = copyText;
        this.switchText = switchText;
        this.translateText = translateText;
        this.deleteText = deleteText;
    }

    @Override
    public void onSelect(int which) {
        // TextUtils.equals compares the label text, and the branches are tried in order, so if two
        // labels were equal the earlier branch wins.
        if (TextUtils.equals(items[which], resendText)) {
            // A negative result from getItemIndex for this uuid skips the resend confirmation
            // without any message to the user.
            if (menuHandler.getModule().getItemIndex(message.getUuid()) >= 0) {
                DialogHelper.showConfirmDialog(menuHandler.getModule().params.activity,
                        menuHandler.getModule().params.activity.getString(StringIds.ysf_re_send_message), true,
                        new ResendConfirmListener(menuHandler, message));
            }
        } else if (TextUtils.equals(items[which], copyText)) {
            UnicornMessage unicornMessage = message;
            // A text message copies its content. Other messages are copied only when their
            // attachment can supply text; otherwise nothing is copied.
            if (unicornMessage.getMsgType() == MsgTypeEnum.text) {
                ClipboardUtil.copy(menuHandler.getModule().params.activity, unicornMessage.getContent());
            } else if (unicornMessage.getAttachment() instanceof Attachments.MessageTextProvider) {
                Attachments.MessageTextProvider attachment = (Attachments.MessageTextProvider) unicornMessage.getAttachment();
                ClipboardUtil.copy(menuHandler.getModule().params.activity, attachment.getText(menuHandler.getModule().params.activity));
            }
        } else if (TextUtils.equals(items[which], switchText)) {
            // The mode is toggled first and then read back, so the toast reports the state after
            // the switch.
            DeviceUtils.setEarphoneMode(!DeviceUtils.isEarphoneMode());
            int tipId = DeviceUtils.isEarphoneMode() ? StringIds.ysf_audio_current_mode_is_earphone
                    : StringIds.ysf_audio_current_mode_is_speaker;
            menuHandler.getModule().showToast(tipId);
        } else if (TextUtils.equals(items[which], translateText)) {
            // An incoming audio message whose attachment is not yet transferred gets an error
            // toast and opens no translation view.
            if (message.getDirect() == MsgDirectionEnum.In && message.getAttachStatus() != AttachStatusEnum.transferred) {
                ToastUtil.show(StringIds.ysf_no_permission_audio_error);
                return;
            }
            // Opening the translation counts as reading an unread incoming message, so its status
            // is set locally and also updated through MessageService.
            if (message.getStatus() != MsgStatusEnum.read && message.getDirect() == MsgDirectionEnum.In) {
                message.setStatus(MsgStatusEnum.read);
                SdkClient.getService(MessageService.class).updateStatus(message, true);
            }
            KeyboardUtil.hideKeyboard(menuHandler.getModule().params.activity);
            FragmentTransaction transaction = menuHandler.getModule().params.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            // The translation fragment replaces the activity's content root and is put on the back
            // stack, so Back returns to the session. commitAllowingStateLoss lets the commit go
            // ahead even after the activity state is saved.
            transaction.replace(android.R.id.content, AudioTranslateFragment.newInstance(message));
            transaction.addToBackStack((String) null);
            transaction.commitAllowingStateLoss();
        } else if (TextUtils.equals(items[which], deleteText)) {
            // The message is deleted through MessageService and then removed from the adapter,
            // which refreshes the list.
            SdkClient.getService(MessageService.class).delete(message);
            menuHandler.getModule().adapter.removeMessage(message);
        }
    }

}
