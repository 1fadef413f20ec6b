package com.dratavan.erban.base;

import com.dratavan.erban.common.widget.dialog.ConfirmDialog2;

/**
 * <p> 获取Dialog接口。 </p>
 *
 */
public interface DialogManagerInterface {

    /**
     * Returns the ConfirmDialog2 that callers use for progress and button dialogs.
     */
    ConfirmDialog2 getDialogManager();
}
