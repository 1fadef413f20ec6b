/*
 * Binds the home screen layout: a Boolean toggles the visibility of one image, and one click
 * listener is shared by four views. Each setter stores its value in a parent field, sets a bit in
 * mDirtyFlags (0x1 for the Boolean, 0x2 for the listener) and requests a rebind, while
 * invalidateAll sets 0x4 instead. executeBindings takes and clears the bits under the object lock,
 * then applies only the parts whose bits were set.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xinyue.bandianplanet.R;

public class HomeBinding extends HomeFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        // This id comes from another package's R class, but its slot 5 indexes the same array as
        // the rest.
        viewsWithIds.put(com.netease.nim.uikit.R.id.app_bar_layout, 5);
        viewsWithIds.put(R.id.iv_bg,    6);
        viewsWithIds.put(R.id.title_bar, 7);
        viewsWithIds.put(R.id.roll_view, 8);
        viewsWithIds.put(R.id.recycler_view, 9);
        viewsWithIds.put(R.id.home_banner_group, 10);
        viewsWithIds.put(R.id.magic_indicator, 11);
        viewsWithIds.put(R.id.no_data_icon, 12);
        viewsWithIds.put(R.id.no_data_text, 13);
        viewsWithIds.put(R.id.view_pager, 14);
        viewsWithIds.put(R.id.activity_image_layout, 15);
        viewsWithIds.put(R.id.activity_img, 16);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public HomeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root, slots 1 to 4 are the views whose properties executeBindings sets,
        // and slots 5 to 16 come from viewsWithIds, which gives 17 in all.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includes, viewsWithIds));
    }
    private HomeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.dratavan.erban.common.widget.DragLayout) bindings[15]
            , (com.jude.rollviewpager.RollPagerView) bindings[16]
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (androidx.constraintlayout.widget.Group) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (com.dratavan.erban.ui.widget.magicindicator.MagicIndicator) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.jude.rollviewpager.RollPagerView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[14]
            );
        // The root and each view written by executeBindings have their tags reset to null once
        // mapping is done.
        this.imageThree.setTag(null);
        this.imageTwo.setTag(null);
        this.tabContainer.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 overlaps both masks tested in executeBindings (0x5 and 0x6), so a full
                // invalidation reapplies both the visibility and the listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 19 and 5 are routed to their setters; a non-null value of the wrong type
        // throws ClassCastException at the cast, and any other id returns false.
        if (19 == variableId) {
            setEmpty((java.lang.Boolean) variable);
        }
        else if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEmpty(@Nullable java.lang.Boolean Empty) {
        // Stored in mShowTabs, which executeBindings reads; bit 0x1 makes the next pass recompute
        // only the visibility of imageThree.
        this.mShowTabs = Empty;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 limits the next pass to reassigning the click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and then zeroing the flags under the lock lets setters keep marking new changes
        // while this pass works from its own copy.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean Empty = mShowTabs;
        int EmptytabContainerItemView0tabContainerVISIBLETabContainerNONE = 0;
        android.view.View.OnClickListener clickListener = mClickListener;
        boolean EmptyJavaLangObjectNull = false;

        // Example: after setEmpty alone the copy is 0x1, so 0x1 & 0x5 is nonzero and the
        // visibility is recomputed, while 0x1 & 0x6 is zero and the listeners are left alone.
        if ((dirtyFlags & 0x5L) != 0) {



                // safeUnbox turns a null Boolean into false, so setEmpty(null) hides imageThree
                // with GONE.
                EmptyJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(Empty);
            if((dirtyFlags & 0x5L) != 0) {
                if(EmptyJavaLangObjectNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read empty ? View.VISIBLE : View.GONE
                EmptytabContainerItemView0tabContainerVISIBLETabContainerNONE = ((EmptyJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // The same listener, which may be null, goes to all four views.
            this.imageThree.setOnClickListener(clickListener);
            this.imageTwo.setOnClickListener(clickListener);
            this.tabContainer.setOnClickListener(clickListener);
            this.footerText.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.imageThree.setVisibility(EmptytabContainerItemView0tabContainerVISIBLETabContainerNONE);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
