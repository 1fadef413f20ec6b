/*
 * Binds one family member row. setMemberInfo stores a FamilyMemberInfo in the inherited
 * mMemberInfo, sets dirty bit 0x1 and requests a rebind. executeBindings then reads the member's
 * number, name and icon into two image views and two text views. The constructor hands the eleven
 * mapped slots to FamilyMemberBinding, clears their binding tags and calls invalidateAll. That
 * sets bit 0x2, so the first pass runs even before any member is set. mDirtyFlags is read and
 * written only under the instance lock.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;

public class AddTeamMemberItemBinding extends FamilyMemberBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.noble_head_wear, 5);
        sViewsWithIds.put(R.id.iv_user_office_position, 6);
        sViewsWithIds.put(R.id.iv_noble_level, 7);
        sViewsWithIds.put(R.id.fl_member_add_layout, 8);
        sViewsWithIds.put(R.id.tv_member_add, 9);
        // Slots 5 to 10 are found by these ids; slots 0 to 4 are found through binding tags in the
        // layout.
        sViewsWithIds.put(R.id.diver, 10);
    }

    /**
     * The constructor's invalidateAll overwrites this with 0x2, so the all-ones start value never
     * reaches executeBindings.
     */
    private long mDirtyFlags = -1L;

    public AddTeamMemberItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    private AddTeamMemberItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (View) bindings[10], (FrameLayout) bindings[8], (HeadImageView) bindings[1], (AppCompatImageView) bindings[7], (AppCompatImageView) bindings[3], (AppCompatImageView) bindings[6], (LinearLayout) bindings[0], (AppCompatImageView) bindings[5], (TextView) bindings[4], (TextView) bindings[9], (TextView) bindings[2]);
        this.avatar.setTag(null);
        this.levelIcon.setTag(null);
        this.infoLayout.setTag(null);
        this.nameText.setTag(null);
        this.rankText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        long mMemberInfoErbanNo;
        // Snapshot and clear under the lock; a setMemberInfo call during this pass marks bit 0x1
        // again and schedules another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            mMemberInfoErbanNo = 0;
            this.mDirtyFlags = 0;
        }
        java.lang.String mMemberInfoIcon = null;
        FamilyMemberInfo memberInfo = mMemberInfo;
        java.lang.String mMemberInfoName = null;
        java.lang.String nameTextAndroidStringFamilyMemberErbanIdMMemberInfoErbanNo = null;

        // With no member, the number stays 0 and the name and icon stay null. The id text is still
        // formatted, with 0 as the number.
        if ((dirtyFlags & 0x3L) != 0) {
            if (memberInfo != null) {
                // read memberInfo.erbanNo
                mMemberInfoErbanNo = memberInfo.getErbanNo();
                // read memberInfo.name
                mMemberInfoName = memberInfo.getName();
                // read memberInfo.icon
                mMemberInfoIcon = memberInfo.getIcon();
            }

            // read nameText.getResources().getString(R.string.family_member_erban_id, memberInfo.erbanNo)
            nameTextAndroidStringFamilyMemberErbanIdMMemberInfoErbanNo = this.nameText.getResources().getString(R.string.family_member_erban_id, Long.valueOf(mMemberInfoErbanNo));
        }

        // All four views are written on every pass triggered by bit 0x1 or 0x2. A null member
        // passes null URLs to ViewAdapter.setAvatarUrl and null text to rankText.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewAdapter.setAvatarUrl(this.avatar, mMemberInfoIcon);
            ViewAdapter.setAvatarUrl(this.levelIcon, mMemberInfoIcon);
            TextViewBindingAdapter.setText(this.nameText, nameTextAndroidStringFamilyMemberErbanIdMMemberInfoErbanNo);
            TextViewBindingAdapter.setText(this.rankText, mMemberInfoName);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only id 16 is accepted. The value must be a FamilyMemberInfo or null, otherwise the cast
        // throws ClassCastException.
        boolean variableSet = true;
        // 16: variable id of the member info
        if (16 == variableId) {
            setMemberInfo((FamilyMemberInfo) value);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMemberInfo(FamilyMemberInfo MemberInfo) {
        this.mMemberInfo = MemberInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property 16 is announced before the rebind is scheduled; the views change only when
        // executeBindings runs.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
