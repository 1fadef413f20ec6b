/*
 * Concrete binding for a phone verification screen with a title bar, a notice text, phone and code
 * inputs, a code-clear icon, and get-code and register buttons. All eight views are found by id
 * and passed to the base class, and only the root LinearLayout is tagged. A click listener under
 * id 5 is routed to setListener. executeBindings only clears the dirty flags, so a bind pass
 * writes to no view.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;

public class PhoneRegisterBinding extends VerifyPhoneBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.title_bar, 1);
        viewsWithIds.put(R.id.tv_notice, 2);
        viewsWithIds.put(R.id.layout_phone, 3);
        viewsWithIds.put(R.id.et_phone, 4);
        viewsWithIds.put(R.id.et_code, 5);
        viewsWithIds.put(R.id.iv_code_delete, 6);
        viewsWithIds.put(R.id.btn_get_code, 7);
        viewsWithIds.put(R.id.btn_regist, 8);
    }

    private final LinearLayout mboundView0;
    /**
     * invalidateAll sets bit 2, and any nonzero value reads as pending until executeBindings
     * zeroes it.
     */
    private long dirtyFlags = -1L;

    public PhoneRegisterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // A value under id 5 that is not a View.OnClickListener throws ClassCastException; other
        // ids return false.
        if (5 == variableId) {

            setListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    private PhoneRegisterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base class's parameter order, not slot order. Slots 5 and 4, code and
        // phone, are both EditText, so swapping them would compile and bind the two inputs the
        // other way.
        super(bindingComponent, root, 0
            , (TextView) bindings[7]
            , (Button) bindings[8]
            , (EditText) bindings[5]
            , (EditText) bindings[4]
            , (ImageView) bindings[6]
            , (RelativeLayout) bindings[3]
            , (TitleBar) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    public void setListener(android.view.View.OnClickListener listener) {
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldChangeState) {
        return false;
    }

}
