/*
 * Connects a banner item layout of three views (a frame, an image and a text) to a single
 * BannerInfo value. The constructor finds the views with mapBindings, clears their tags and calls
 * invalidateAll, which sets the invalidate-all bit and asks for a rebind. setBannerInfo, or
 * setVariable with id 3, sets bit 0x1 and asks for a rebind. executeBindings then takes and clears
 * the dirty bits under the object lock, reads the picture URL and the name, and sends them to the
 * image and text views. If no BannerInfo is set, both values stay null and are passed on as null.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class BannerItemBinding extends BannerBinding {
        private static final ViewDataBinding.IncludedLayouts sIncludes;
        private static final SparseIntArray sViewIds;
        static {
            sIncludes = null;
            sViewIds = null;
        }
        private final android.widget.FrameLayout container;
        private final android.widget.ImageView bannerImage;
        private final android.widget.TextView bannerName;
        /**
         * The starting value has every bit set, and the constructor's invalidateAll replaces it
         * with 0x2 before any binding pass runs.
         */
        private long dirtyFlags = -1;

        public BannerItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 3-slot array in the order the private constructor reads it: slot 0
        // is the frame, 1 the image and 2 the text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewIds));
    }
    private BannerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.container = (android.widget.FrameLayout) bindings[0];
        // This clears the tag that mapBindings used to find the view; the same is done for the
        // other two views.
        this.container.setTag(null);
        this.bannerImage = (android.widget.ImageView) bindings[1];
        this.bannerImage.setTag(null);
        this.bannerName = (android.widget.TextView) bindings[2];
        this.bannerName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the reset happen in one locked step. If a setter runs during the pass,
        // its new bit survives for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.dratavan.xchat_android_core.home.bean.BannerInfo bannerInfo = this.bannerInfo;
        java.lang.String bannerInfoBannerPic = null;
        java.lang.String bannerInfoBannerName = null;

        // Mask 0x3 covers the bannerInfo bit (0x1) and the invalidate-all bit (0x2). Right after
        // construction the flags are 0x2, and 0x2 & 0x3 = 2, so the views are filled on the first
        // pass.
        if ((dirtyFlags & 0x3L) != 0) {



                if (bannerInfo != null) {
                    // read bannerInfo.bannerPic
                    bannerInfoBannerPic = bannerInfo.getBannerPic();
                    // read bannerInfo.bannerName
                    bannerInfoBannerName = bannerInfo.getBannerName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.dratavan.erban.bindadapter.ViewAdapter.setNomalUrl(this.bannerImage, bannerInfoBannerPic);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bannerName, bannerInfoBannerName);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flags are assigned here, not ORed, so a pending 0x1 is dropped. 0x2 alone still
            // passes every mask in executeBindings, so no update is lost.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 3 is the same id that setBannerInfo passes to notifyPropertyChanged. Any other id
        // returns false, and an object of the wrong type with id 3 makes the cast throw.
        if (3 == variableId) {
            setBannerInfo((com.dratavan.xchat_android_core.home.bean.BannerInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBannerInfo(com.dratavan.xchat_android_core.home.bean.BannerInfo BannerInfo) {
        this.bannerInfo = BannerInfo;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Listeners are notified first, then a rebind is scheduled, which later runs
        // executeBindings with bit 0x1 set.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        // The super call passes a local field count of 0, so there is no observable to react to
        // and every change is reported as not handled.
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): bannerInfo
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
