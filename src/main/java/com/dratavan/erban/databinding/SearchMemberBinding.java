/*
 * Concrete BaseSearchBinding for a member search layout whose only variable is a click listener.
 * setClickListener stores it and marks bit 1, and invalidateAll marks bit 2. When either bit is
 * set, executeBindings puts the same listener on searchButton, searchIcon, avatarIcon and
 * emptyText. The edit field, member list, divider and rightIcon get no data.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.xinyue.bandianplanet.R;

public class SearchMemberBinding  extends com.dratavan.erban.databinding.BaseSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;

    public SearchMemberBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: slot 0 is the LinearLayout root, 1 to 4 are the views whose tags are cleared
        // below, and 5 to 8 come from viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewIdMap));
    }

    private SearchMemberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, because nothing here is observed. The view with id search_icon (slot 5)
        // is passed as rightIcon, while searchIcon is slot 1.
        super(bindingComponent, root, 0
                , (Button) bindings[4]
                , (View) bindings[8]
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (RecyclerView) bindings[7]
                , (EditText) bindings[6]
                , (ImageView) bindings[5]
                , (TextView) bindings[3]
        );
        this.dirtyFlags = -1L;
        this.searchButton.setTag(null);
        this.searchIcon.setTag(null);
        this.avatarIcon.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        // 3 = 1 | 2. One listener serves all four views, so it must tell them apart by the view it
        // receives. A null listener removes click handling from all four.
        if ((dirtyFlags & 3L) != 0L) {
            this.searchButton.setOnClickListener(clickListener);
            this.searchIcon.setOnClickListener(clickListener);
            this.avatarIcon.setOnClickListener(clickListener);
            this.emptyText.setOnClickListener(clickListener);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable is registered and so no field change can need a
        // rebind.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 5 is accepted. Other ids return false and are ignored.
        if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    static {
        includes = null;
        // These ids are located by slot only. The slot numbers must match the indexes read in the
        // private constructor.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.search_icon, 5);
        viewIdMap.put(R.id.search_edit, 6);
        viewIdMap.put(R.id.rv_member, 7);
        viewIdMap.put(R.id.diver, 8);
    }
}
