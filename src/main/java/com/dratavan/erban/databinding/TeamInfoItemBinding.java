/*
 * Binds a team list row whose root container includes a shared divider layout as a child binding
 * held in includedBar. The row writes no views of its own; executeBindings clears the flags and
 * then runs the child's bindings. Invalidation and pending checks are forwarded to the child, and
 * a change reported by the child marks bit 1 and triggers a rebind. Variable id 28 is routed to
 * setTeamInfo.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;

public class TeamInfoItemBinding extends RelativeItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized for four slots; the divider layout is included in the root at slot 0 and its
        // binding fills slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
                new String[]{"layout_common_divider"},
                new int[]{1},
                new int[]{R.layout.layout_common_divider});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.tv_team_name, 3);
    }

    /**
     * The starting value -1 keeps the row pending until the first bind pass; invalidateAll later
     * sets it to 4.
     */
    private long dirtyFlags = -1;

    public TeamInfoItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        if (28 == variableId) {
            setTeamInfo((TeamInfo) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending child keeps the whole row pending.
        if (includedBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        includedBar.invalidateAll();
        requestRebind();
    }

    private TeamInfoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, id 0, is reserved for the included bar, and onFieldChange routes it
        // to onChangeIncludeBar.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[2]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.TextView) bindings[3]
                , (ViewBindingBase) bindings[1]
        );
        this.rlContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeIncludeBar((ViewBindingBase) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludeBar(ViewBindingBase IncludedBar, int fieldId) {
        // Field id 0 sets bit 1 and returns true, so a rebind follows.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are reset without being read because no view here depends on them; the
            // child is then bound on every pass.
            dirtyFlags = 0;
        }
        executeBindingsOn(includedBar);
    }

    public void setTeamInfo(TeamInfo teamInfo) {

    }
}
