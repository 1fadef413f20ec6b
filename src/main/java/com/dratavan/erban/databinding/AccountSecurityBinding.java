/*
 * Binds one click listener to seven views of a title-bar page layout through AndroidX data
 * binding. The constructor maps the inflated views into an array and passes them to the parent's
 * fields. It then clears their tags and calls invalidateAll for a first rebind. setVariable or
 * setClickListener stores the listener, sets dirty bit 0 and requests a rebind. executeBindings
 * then takes the bits under the lock and applies the listener.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.utils.FontTextView;

public class AccountSecurityBinding extends TitleBarPageBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps view ids to their slots in the array built by mapBindings, here slots 8 to 14.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private final LinearLayout rootLayout;
    // bit set of bindings still to be applied; -1 marks everything as dirty
    private long dirtyFlags = -1L;

    static {
        viewsWithIds.put(R.id.title_bar, 8);
        viewsWithIds.put(R.id.tv_phone, 9);
        viewsWithIds.put(R.id.tv_authen, 10);
        viewsWithIds.put(R.id.tv_login_pwd, 11);
        viewsWithIds.put(R.id.tv_login_pwd_action, 12);
        viewsWithIds.put(R.id.tv_pay_pwd, 13);
        viewsWithIds.put(R.id.tv_pay_pwd_action, 14);
    }

    public AccountSecurityBinding(DataBindingComponent bindingComponent, View view) {
        // 15 is the array size, one more than the highest slot used, 14.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 15, includedLayouts, viewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only variable id 5, the click listener, is handled; any other id returns false so the
        // caller knows it was not consumed.
        if (5 != variableId) {
            return false;
        }
        setClickListener((View.OnClickListener) value);
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 is bit 1, which executeBindings tests with mask 3 along with the listener
            // bit, so a full invalidation reapplies the listener even when it is null.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    private AccountSecurityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[2], (FrameLayout) bindings[1], (FrameLayout) bindings[5], (FrameLayout) bindings[6], (TitleBar) bindings[8], (TextView) bindings[10], (FontTextView) bindings[11], (TextView) bindings[12], (FontTextView) bindings[4], (FontTextView) bindings[13], (TextView) bindings[14], (TextView) bindings[9], (FontTextView) bindings[3], (FontTextView) bindings[7]);
        // mapBindings has already read these tags, so they are cleared.
        this.leftContainer.setTag(null);
        this.rightContainer.setTag(null);
        this.centerContainer.setTag(null);
        this.bottomContainer.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionText.setTag(null);
        this.descText.setTag(null);
        this.footerText.setTag(null);
        // Links this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        // The field is written before the dirty bit is set, so the rebind that follows reads the
        // new listener.
        this.clickListener = ClickListener;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            // Copying and clearing under the lock means a setter running during this pass sets
            // fresh bits and causes another pass instead of being lost.
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clicklistener = this.clickListener;
        if ((dirtyFlags2 & 3) != 0) {
            this.leftContainer.setOnClickListener(clicklistener);
            this.rightContainer.setOnClickListener(clicklistener);
            this.centerContainer.setOnClickListener(clicklistener);
            this.bottomContainer.setOnClickListener(clicklistener);
            this.actionText.setOnClickListener(clicklistener);
            this.descText.setOnClickListener(clicklistener);
            this.footerText.setOnClickListener(clicklistener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
