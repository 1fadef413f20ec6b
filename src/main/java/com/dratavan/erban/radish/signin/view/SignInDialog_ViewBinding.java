/*
 * Connects SignInDialog's annotated fields to views in a given source view and routes the close
 * button to onViewClicked. The constructor fills all four fields, and unbind clears them.
 */
package com.dratavan.erban.radish.signin.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;
import com.yy.mobile.rollingtextview.RollingTextView;

public class SignInDialog_ViewBinding implements Unbinder {
    private SignInDialog target;

    private View ivCloseView;

    public SignInDialog_ViewBinding(SignInDialog target, View source) {
        this.target = target;

        target.tvAwardInfo = Utils.findRequiredViewAsType(source, R.id.tv_award_info, "field 'tvAwardInfo'", TextView.class);
        // findRequiredView throws if the id is absent, so every listed view must exist in the
        // layout.
        View view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        // The close view is kept so unbind can remove its listener later.
        ivCloseView = view;
        // DebouncingOnClickListener drops rapid repeated taps, so onViewClicked runs at most once
        // per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rtvGoldPool = Utils.findRequiredViewAsType(source, R.id.rtv_gold_pool, "field 'rtvGoldPool'", RollingTextView.class);
        target.tvSignInOp = Utils.findRequiredViewAsType(source, R.id.tv_sign_in_op, "field 'tvSignInOp'", TextView.class);
    }

    @Override
    public void unbind() {
        SignInDialog target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAwardInfo = null;
        target.ivClose = null;
        target.rtvGoldPool = null;
        target.tvSignInOp = null;

        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
