/*
 * Binds BankCardBindActivity's six view fields from a source view and clears them again. The
 * constructor looks up each view by id and type. unbind sets those fields to null and releases the
 * target, and it can only run once.
 */
package com.dratavan.erban.bank_card.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class BankCardBindActivity_ViewBinding implements Unbinder {
    private BankCardBindActivity target;

    public BankCardBindActivity_ViewBinding(BankCardBindActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type. The string
        // names the field in that error message.
        target.cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'cancel'", TextView.class);
        target.bindView = Utils.findRequiredViewAsType(source, R.id.tv_bind_bank_card, "field 'bindView'", TextView.class);
        target.etBankCardUserNumber = Utils.findRequiredViewAsType(source, R.id.et_bank_card_number, "field 'etBankCardUserNumber'", EditText.class);
        target.etBankCardUserMobile = Utils.findRequiredViewAsType(source, R.id.et_bank_card_user_mobile, "field 'etBankCardUserMobile'", EditText.class);
        target.etBankCardBindSmsCode = Utils.findRequiredViewAsType(source, R.id.et_bank_card_bind_sms_code, "field 'etBankCardBindSmsCode'", EditText.class);
        target.btnGetSmsCode = Utils.findRequiredViewAsType(source, R.id.btn_get_code, "field 'btnGetSmsCode'", Button.class);
    }

    @Override
    public void unbind() {
        BankCardBindActivity target = this.target;
        // A second unbind throws because the first one has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null drops the activity's references to these views.
        target.cancel = null;
        target.bindView = null;
        target.etBankCardUserNumber = null;
        target.etBankCardUserMobile = null;
        target.etBankCardBindSmsCode = null;
        target.btnGetSmsCode = null;
    }
}
