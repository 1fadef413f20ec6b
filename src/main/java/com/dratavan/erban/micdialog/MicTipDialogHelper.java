/*
 * Decides whether a mic-related confirmation tip is still wanted, and shows it. isNeedDialog reads
 * one preference flag per tip type, defaulting to true. showTipDialog fills a DialogManager with
 * that type's message and wraps the caller's ok action in DialogConfirmListener. That listener
 * writes false to the same flag when the dialog's check box is ticked, which stops isNeedDialog
 * from asking again.
 */
package com.dratavan.erban.micdialog;

import android.content.Context;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_core.room.blinddate.BlindDateHelper;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

public class MicTipDialogHelper {
    /**
     * These values are also compared in DialogConfirmListener, which maps each one to the same
     * preference key read here.
     */
    public static final int TYPE_CLOSE_GIFT_VALUE_MODEL = 1;
    public static final int TYPE_DOWN_MIC = 2;
    public static final int TYPE_KICK_DOWN_MIC = 3;
    public static final int TYPE_chang_MIC = 4;

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class loading
     * makes that initialization happen once.
     */
    private static final class InstanceHolder {
        public static final MicTipDialogHelper INSTANCE = new MicTipDialogHelper();
    }

    public static MicTipDialogHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * An unknown type always needs the dialog; a stored null value counts as not needed.
     */
    public boolean isNeedDialog(int type) {
        if (type == TYPE_CLOSE_GIFT_VALUE_MODEL) {
            Boolean need = (Boolean) SharedPreferenceUtils.get("need_dialog_when_close_gift_value_model", true);
            return need != null && need;
        } else if (type == TYPE_DOWN_MIC) {
            Boolean need = (Boolean) SharedPreferenceUtils.get("down_mic_need_dialog_tips", true);
            return need != null && need;
        } else if (type == TYPE_KICK_DOWN_MIC) {
            Boolean need = (Boolean) SharedPreferenceUtils.get("kick_down_mic_need_dialog_tips", true);
            return need != null && need;
        }else if (type == TYPE_chang_MIC) {
            Boolean need = (Boolean) SharedPreferenceUtils.get("change_mic_need_dialog_tips", true);
            return need != null && need;
        }
        return true;
    }

    /**
     * Does nothing for an invalid context; a null dialog is replaced with a new DialogManager for
     * this context.
     */
    public void showTipDialog(Context context, DialogManager dialog, int tipMode, DialogManager.ConfirmListener listener) {
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        if (dialog == null) {
            dialog = new DialogManager(context);
        }
        DialogManager dialog1 = dialog;
        // Every message is formatted with the key gift value; the close-gift message uses it
        // twice. An unknown tipMode shows an empty message.
        dialog.show(tipMode ==
                MicTipDialogHelper.TYPE_CLOSE_GIFT_VALUE_MODEL ?
                context.getString(R.string.close_show_gift_value_tips, BlindDateHelper.getKeyGiftValue(), BlindDateHelper.getKeyGiftValue()) :
                tipMode == MicTipDialogHelper.TYPE_DOWN_MIC ? context.getString(R.string.down_mic_tips, BlindDateHelper.getKeyGiftValue()) :
                                                              tipMode == MicTipDialogHelper.TYPE_KICK_DOWN_MIC ? context.getString(R.string.kick_down_mic_tips, BlindDateHelper.getKeyGiftValue()) :
                                                              tipMode == MicTipDialogHelper.TYPE_chang_MIC ? context.getString(R.string.change_mic_tips, BlindDateHelper.getKeyGiftValue()):""
                , new DialogConfirmListener(listener, dialog1, tipMode));
    }
}
