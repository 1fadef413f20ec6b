package com.dratavan.erban.base;

import com.dratavan.erban.common.widget.dialog.DialogManager;

/**
 * <p> 获取Dialog接口。 </p>
 *
 */
public interface DialogManagerInterface {

    /**
     * Returns the DialogManager that callers use for progress and button dialogs.
     */
    DialogManager getDialogManager();
}
