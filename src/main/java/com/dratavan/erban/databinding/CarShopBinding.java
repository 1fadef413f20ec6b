/*
 * Binds a click listener and a show flag to a shop page that previews a car. setClickListener sets
 * dirty bit 1, setShowFlag bit 2 and invalidateAll bit 3; each requests a rebind. executeBindings
 * takes and clears the bits under the lock. It applies the listener to five views when bit 1 or 3
 * is set. When bit 2 or 3 is set, it turns the flag into visibilities for the title, price and
 * status texts.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public class CarShopBinding extends LiveRoomBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Slots 6 to 22 come from these ids; 23 slots are allocated in all.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private final FrameLayout rootFrame;
    // bit set of bindings still to be applied; -1 marks everything as dirty
    private long dirtyFlags = -1L;

    static {
        viewsWithIds.put(R.id.rl_top, 6);
        viewsWithIds.put(R.id.tv_edit_container, 7);
        viewsWithIds.put(R.id.tv_red_tip, 8);
        viewsWithIds.put(R.id.iv_avatar, 9);
        viewsWithIds.put(R.id.iv_head_wear, 10);
        viewsWithIds.put(R.id.tab_layout, 11);
        viewsWithIds.put(R.id.viewpager, 12);
        viewsWithIds.put(R.id.ll_buy_container, 13);
        viewsWithIds.put(R.id.ll_limit_container, 14);
        viewsWithIds.put(R.id.tv_limit_desc, 15);
        viewsWithIds.put(R.id.tv_go_web, 16);
        viewsWithIds.put(R.id.tv_price, 17);
        viewsWithIds.put(R.id.tv_original_price, 18);
        viewsWithIds.put(R.id.rl_car_detail, 19);
        viewsWithIds.put(R.id.car_anim, 20);
        viewsWithIds.put(R.id.svga_car_play, 21);
        viewsWithIds.put(R.id.tv_buy_cancel, 22);
    }

    public CarShopBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 23, includedLayouts, viewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Accepts variable ids 22, 5 and 12; any other id returns false.
        if (22 == variableId) {
            setPosition((Integer) value);
        } else if (5 == variableId) {
            setClickListener((View.OnClickListener) value);
        } else if (12 != variableId) {
            return false;
        } else {
            setShowFlag((Boolean) value);
        }
        return true;
    }

    public void setPosition(Integer Position) {
    }

    @Override
    public void setShowFlag(Boolean ShowFlag) {
        this.showFlag = ShowFlag;
        synchronized (this) {
            // Bit 2 falls inside mask 12, which gates the visibility updates.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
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
            // Value 8 is bit 3, which is in both mask 10 and mask 12, so a full invalidation
            // reapplies the listener and all three visibilities.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    private CarShopBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AnimView) bindings[20], (CircleImageView) bindings[9], (ImageView) bindings[1], (SVGAImageView) bindings[10], (LinearLayout) bindings[13], (RelativeLayout) bindings[14], (RelativeLayout) bindings[19], (RelativeLayout) bindings[6], (SVGAImageView) bindings[21], (MagicIndicator) bindings[11], (TextView) bindings[4], (ImageView) bindings[22], (TextView) bindings[2], (FrameLayout) bindings[7], (TextView) bindings[3], (TextView) bindings[16], (TextView) bindings[15], (TextView) bindings[18], (TextView) bindings[17], (TextView) bindings[8], (TextView) bindings[5], (ViewPager) bindings[12]);
        this.badgeImage.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.priceText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        long flagsWithBranch;
        long branchFlag;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clicklistener = this.clickListener;
        // Both values are read once into locals so one pass uses a consistent pair.
        Boolean flag = this.showFlag;
        int visibility = 0;
        int statusVisibility;
        long showFlagDirty = 12 & dirtyFlags2;
        if (showFlagDirty != 0) {
            // safeUnbox turns a null flag into false, so with no flag set the title and price are
            // hidden and the status text shows.
            boolean showFlag2 = ViewDataBinding.safeUnbox(flag);
            if (showFlagDirty != 0) {
                if (showFlag2) {
                    flagsWithBranch = dirtyFlags2 | 32;
                    branchFlag = 128;
                } else {
                    flagsWithBranch = dirtyFlags2 | 16;
                    branchFlag = 64;
                }
                dirtyFlags2 = flagsWithBranch | branchFlag;
            }
            // 0 is View.VISIBLE and 8 is View.GONE. Example: with flag true, shownVisibility is 0
            // and visibility becomes 8. That 8 moves to statusVisibility, and visibility takes 0.
            int shownVisibility = showFlag2 ? 0 : 8;
            if (showFlag2) {
                visibility = 8;
            }
            // the status text is shown exactly when title and price are hidden
            statusVisibility = visibility;
            visibility = shownVisibility;
        } else {
            // Only a default: the visibility block below runs on the same bits 2 and 3 that lead
            // into the branch above.
            statusVisibility = 0;
        }
        // Mask 10 keeps bit 1 from setClickListener and bit 3 from invalidateAll.
        if ((10 & dirtyFlags2) != 0) {
            this.badgeImage.setOnClickListener(clicklistener);
            this.titleText.setOnClickListener(clicklistener);
            this.subtitleText.setOnClickListener(clicklistener);
            this.priceText.setOnClickListener(clicklistener);
            this.statusText.setOnClickListener(clicklistener);
        }
        if ((dirtyFlags2 & 12) != 0) {
            this.titleText.setVisibility(visibility);
            this.priceText.setVisibility(visibility);
            this.statusText.setVisibility(statusVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
