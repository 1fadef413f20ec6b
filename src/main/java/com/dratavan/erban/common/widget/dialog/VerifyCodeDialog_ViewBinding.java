/*
 * ButterKnife binding that looks up the verify dialog's code input and get-code view in the
 * inflated layout and clears both on unbind.
 */
package com.dratavan.erban.common.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class VerifyCodeDialog_ViewBinding implements Unbinder {
  private VerifyCodeDialog target;

  public VerifyCodeDialog_ViewBinding(VerifyCodeDialog target, View source) {
    this.target = target;

    // The lookups throw if either view is missing or has another type, so the layout must provide
    // both ids.
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
  }

  @Override
  public void unbind() {
    VerifyCodeDialog target = this.target;
    // Unbinding twice throws because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCode = null;
    target.tvGetCode = null;
  }
}
