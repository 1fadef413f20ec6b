/*
 * Fills AddBankCardAgreementActivity's content, disagree and agree fields from a source view by id
 * and type. It throws if a required view is missing, and unbind clears the fields again.
 */
package com.dratavan.erban.bank_card.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class AddBankCardAgreementActivity_ViewBinding implements Unbinder {
    private AddBankCardAgreementActivity target;

    public AddBankCardAgreementActivity_ViewBinding(AddBankCardAgreementActivity target, View source) {
        this.target = target;

        target.content = Utils.findRequiredViewAsType(source, R.id.tv_add_bank_card_agreement_content, "field 'content'", TextView.class);
        target.disagree = Utils.findRequiredViewAsType(source, R.id.tv_disagree, "field 'disagree'", TextView.class);
        target.agree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'agree'", TextView.class);
    }

    @Override
    public void unbind() {
        AddBankCardAgreementActivity target = this.target;
        // Only one unbind is allowed: the first call sets target to null, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Leaves the activity's view fields null after unbinding.
        target.content = null;
        target.disagree = null;
        target.agree = null;
    }
}
