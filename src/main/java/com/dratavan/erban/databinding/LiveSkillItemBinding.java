/*
 * Binds a live skill entry to an item view by loading the entry's skill picture URL into an image.
 * setSkill stores the entry, sets dirty bit 0 and requests a rebind; invalidateAll sets bit 1.
 * executeBindings takes and clears the bits under the lock. If either bit is set, it passes the
 * picture URL to ViewAdapter.setNomalUrl, or null when no entry is set.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.user.bean.LiveTagInfo;

public class LiveSkillItemBinding extends LiveSkillBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Only slot 2 comes from an id; slots 0 and 1 are the root and the skill image, 3 slots in
     * all.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private final FrameLayout frameRoot;
    private final ImageView iconView;
    // bit set of bindings still to be applied; -1 marks everything as dirty
    private long dirtyFlags = -1L;

    static {
        viewsWithIds.put(R.id.iv_select, 2);
    }

    public LiveSkillItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includedLayouts, viewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Variable id 27 is the skill entry; other ids return false.
        if (27 != variableId) {
            return false;
        }
        setSkill((LiveTagInfo.LiveSkillVoListBean) value);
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
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    private LiveSkillItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes to the parent, while the root and the image in slot 1 are kept here because
        // only they take bindings.
        super(bindingComponent, root, 0, (ImageView) bindings[2]);
        this.frameRoot = (FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setSkill(LiveTagInfo.LiveSkillVoListBean Skill) {
        this.skillInfo = Skill;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LiveTagInfo.LiveSkillVoListBean info = this.skillInfo;
        String skillPicture = null;
        // Mask 3 keeps bit 0 from setSkill and bit 1 from invalidateAll.
        long dirtyFlags3 = 3 & dirtyFlags2;
        if (dirtyFlags3 != 0 && info != null) {
            skillPicture = info.getSkillPicture();
        }
        if (dirtyFlags3 != 0) {
            // Runs on every dirty pass, even with a null URL, so a cleared entry also reaches the
            // image.
            ViewAdapter.setNomalUrl(this.iconView, skillPicture);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
