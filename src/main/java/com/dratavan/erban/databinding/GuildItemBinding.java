/*
 * Binds one guild list row. setGuildInfo stores a GuildListInfo in the inherited mGuildInfo, marks
 * bit 0x1 and requests a rebind. executeBindings then writes the guild name, and the member count
 * as decimal text, into nameText and statusText. The constructor casts the six mapped slots into
 * LabourUnionItemBinding's fields, clears the binding tags on the root and both bound texts, and
 * calls invalidateAll. Bit 0x2 then forces the first pass. All reads and writes of mDirtyFlags
 * happen under the instance lock.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.guild.bean.GuildListInfo;

public class GuildItemBinding extends LabourUnionItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.tv_id, 4);
        // Slots 3 to 5 are found by these ids; slots 0 to 2 come from binding tags in the layout.
        sViewsWithIds.put(R.id.tv_join, 5);
    }

    /**
     * Replaced with 0x2 by the constructor's invalidateAll before it is ever read.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;

    public GuildItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private GuildItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (CircleImageView) bindings[3], (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[1]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed together, so a setter running during this pass marks its
        // bit again and triggers another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        java.lang.String guildInfoMemberNumInt0StringValueOfGuildInfoMemberNum = null;
        GuildListInfo guildInfo = mGuildInfo;
        java.lang.String guildInfoGuildName = null;
        int guildInfoMemberNum = 0;

        // Values are read only when bit 0x1 or 0x2 is set. For example, a memberNum of 42 becomes
        // the text "42".
        if ((dirtyFlags & 0x3L) != 0) {
            if (guildInfo != null) {
                // read guildInfo.memberNum
                guildInfoMemberNum = guildInfo.getMemberNum();
                // read guildInfo.guildName
                guildInfoGuildName = guildInfo.getGuildName();
            }

            // read String.valueOf(guildInfo.memberNum)
            guildInfoMemberNumInt0StringValueOfGuildInfoMemberNum = java.lang.String.valueOf(guildInfoMemberNum);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Both texts are set on every rebind. A null guild leaves nameText with null and
            // statusText with "0".
            TextViewBindingAdapter.setText(this.nameText, guildInfoGuildName);
            TextViewBindingAdapter.setText(this.statusText, guildInfoMemberNumInt0StringValueOfGuildInfoMemberNum);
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
        // Only id 8 is accepted and other ids return false. A value of another type fails the cast
        // with ClassCastException.
        boolean variableSet = true;
        // 8: variable id of the guild info
        if (8 == variableId) {
            setGuildInfo((GuildListInfo) value);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGuildInfo(GuildListInfo GuildInfo) {
        this.mGuildInfo = GuildInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property 8 is announced before the rebind is scheduled; the text views change only when
        // executeBindings runs.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
