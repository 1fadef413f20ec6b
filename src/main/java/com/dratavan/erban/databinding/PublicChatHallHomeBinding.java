/*
 * Binds a chat-hall screen made of a title area with back and more icons, a sliding tab strip, a
 * message layout and a view pager. The layout declares one data-bean variable, but its setter
 * stores nothing and executeBindings only clears the dirty flags. No bound value therefore reaches
 * any view, and callers use the views through the superclass fields built in the constructor.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

public class PublicChatHallHomeBinding extends PublicChatHallHomeBaseBinding {

    private static final SparseIntArray sViewsWithIds;
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private final LinearLayout llRoot;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_title, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.stl_public_chat_hall, 3);
        sViewsWithIds.put(R.id.iv_more, 4);
        sViewsWithIds.put(R.id.rl_message_layout, 5);
        // Indexes 1 to 6 are located by id; index 0 is the root linear layout.
        sViewsWithIds.put(R.id.vp_public_chat_hall, 6);
    }

    public PublicChatHallHomeBinding(DataBindingComponent bindingComponent, View root) {
        // Seven is the view count, covering indexes 0 to 6 read by the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean result = true;
        // Id 7 routes to setDataBean and returns true even though that setter keeps nothing; other
        // ids return false.
        if (7 == variableId) {
            setDataBean((AllServiceGiftProtocol.DataBean) variable);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit, so hasPendingBindings reports true until the next
            // pass clears it.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private PublicChatHallHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[1], (ImageView) bindings[2], (ImageView) bindings[4], (RelativeLayout) bindings[5], (SlidingTabLayout) bindings[3], (ViewPager) bindings[6]);
        // Starts with every bit set; invalidateAll below resets the flags to 2 and schedules a
        // pass.
        mDirtyFlags = -1;

        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    // The variable is declared in the layout but not bound to any view.
    public void setDataBean(AllServiceGiftProtocol.DataBean dataBean) {
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass only clears the flags, which makes hasPendingBindings report
        // false afterwards.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
