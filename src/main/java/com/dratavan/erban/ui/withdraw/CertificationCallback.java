/*
 * OK listener for the real-name prompt. Pressing OK opens the real-name screen through Navigator,
 * using the context of the WithdrawActivity given at construction.
 */
package com.dratavan.erban.ui.withdraw;

import com.dratavan.erban.Navigator;
import com.dratavan.erban.common.widget.dialog.DialogManager;

class CertificationCallback extends DialogManager.OnOkListener {
    final WithdrawActivity activity;

    CertificationCallback(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        Navigator.openRealName(activity.context);
    }
}
