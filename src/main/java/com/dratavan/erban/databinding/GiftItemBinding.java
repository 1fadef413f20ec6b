/*
 * Binds one GiftDialogItem to a gift cell. The price text and the selected or normal icon go on
 * tvTitle, the gift name on tvSubtitle and the gift URL into ivClose. The cell also gets four
 * label visibilities, a level drawable, the count view and the divider. setGiftDialogModel stores
 * the item and marks bit 16. The item's four observables (priceText, countText, countVisible,
 * selected) are registered as local fields 0 to 3, and a change to one marks bit 1, 2, 4 or 8.
 * executeBindings then copies and clears the flags and re-reads and rewrites only the groups whose
 * mask overlaps them.
 */
package com.dratavan.erban.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.erban.ui.gift.dialog.GiftDialogItem;
import com.dratavan.erban.ui.widget.SpecialCountView;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;

public class GiftItemBinding extends GiftDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;
    /**
     * Bits 1, 2, 4 and 8 are set by the change callbacks, 16 by a new item and 32 by
     * invalidateAll. Higher bits are only set on the local copy inside executeBindings.
     */
    private long dirtyFlags;
    /**
     * Slot 9 of the bindings array, kept here rather than passed to the parent. It receives the
     * count text and the count visibility.
     */
    @NonNull
    private final SpecialCountView countView;

    public GiftItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 11-slot array. The indexes read in the private constructor must
        // match the slots it assigns.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewIdMap));
    }

    private GiftItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable fields this binding registers, matching ids 0 to 3 in
        // onFieldChange.
        super(bindingComponent, root, 4
                , (TextView) bindings[4]
                , (ImageView) bindings[2]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[3]
                , (ImageView) bindings[8]
                , (ImageView) bindings[5]
                , (ImageView) bindings[7]
                , (ImageView) bindings[6]
                , (ImageView) bindings[10]
                , (View) bindings[1]
        );
        // The -1 is overwritten by invalidateAll just below, which leaves only bit 32 pending for
        // the first executeBindings.
        this.dirtyFlags = -1L;
        this.tvTitle.setTag(null);
        this.ivClose.setTag(null);
        this.layoutContent.setTag(null);
        this.tvSubtitle.setTag(null);
        this.ivOne.setTag(null);
        this.ivTwo.setTag(null);
        this.ivThree.setTag(null);
        this.ivFour.setTag(null);
        this.ivFive.setTag(null);
        this.countView = (SpecialCountView) bindings[9];
        this.countView.setTag(null);
        this.viewDivider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock. A change that arrives while the views
        // are being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        GiftDialogItem dialog = this.dialog;
        Drawable iconDrawable = null;
        String str = null;
        Drawable giftLevelDrawable = null;
        String giftUrl = null;
        String giftName = null;
        int giftLevelVis = 0;
        int labelRoomVis = 0;
        int labelTimeVis = 0;
        int labelEffectVis = 0;
        int dividerVis = 0;
        String countStr = null;
        int countViewVis = 0;
        Drawable priceIcon = null;
        Drawable normalIcon = null;
        ObservableField<String> priceField = null;
        GiftInfo gift = null;
        boolean labelRoom = false;
        boolean labelTime = false;
        boolean labelEffect = false;
        boolean newGift = false;
        ObservableBoolean selectedField = null;
        boolean selected = false;
        ObservableBoolean visibleField = null;
        boolean visible = false;
        ObservableField<String> countField = null;
        // 63 is every bit from 1 to 32, so with nothing pending the method writes no view at all.
        if ((dirtyFlags & 63L) != 0L) {
            // 49 = 32 | 16 | 1, so the price text is re-read on a full rebind, a new item, or a
            // change to priceText itself. updateRegistration moves the listener to the current
            // field, or drops it when dialog is null.
            if ((dirtyFlags & 49L) != 0L) {
                if (dialog != null) {
                    priceField = dialog.priceText;
                }
                updateRegistration(0, priceField);
                if (priceField != null) {
                    str = priceField.get();
                }
            }
            // 48 = 32 | 16. The label flags, the level drawable and the GiftInfo are plain values,
            // not observables, so they are re-read only on a new item or a full rebind.
            if ((dirtyFlags & 48L) != 0L) {
                if (dialog != null) {
                    giftLevelDrawable = dialog.levelIcon;
                    newGift = dialog.showNewLabel;
                    labelRoom = dialog.showRoomLabel;
                    gift = dialog.getGiftInfo();
                    labelTime = dialog.showTimeLabel;
                    labelEffect = dialog.showEffectLabel;
                }
                if ((dirtyFlags & 48L) != 0L) {
                    if (newGift) {
                        dirtyFlags |= 32768L;
                    } else {
                        dirtyFlags |= 16384L;
                    }
                }
                if ((dirtyFlags & 48L) != 0L) {
                    if (labelRoom) {
                        dirtyFlags |= 128L;
                    } else {
                        dirtyFlags |= 64L;
                    }
                }
                if ((dirtyFlags & 48L) != 0L) {
                    if (labelTime) {
                        dirtyFlags |= 131072L;
                    } else {
                        dirtyFlags |= 65536L;
                    }
                }
                if ((dirtyFlags & 48L) != 0L) {
                    if (labelEffect) {
                        dirtyFlags |= 524288L;
                    } else {
                        dirtyFlags |= 262144L;
                    }
                }
                // 0 and 8 are View.VISIBLE and View.GONE. With dialog null all four flags stay
                // false, so every label is gone.
                giftLevelVis = newGift ? 0 : 8;
                labelRoomVis = labelRoom ? 0 : 8;
                labelTimeVis = labelTime ? 0 : 8;
                labelEffectVis = labelEffect ? 0 : 8;
                // A null GiftInfo leaves giftUrl and giftName null, and null is then written to
                // ivClose and tvSubtitle.
                if (gift != null) {
                    giftUrl = gift.getGiftUrl();
                    giftName = gift.getGiftName();
                }
            }
            if ((dirtyFlags & 50L) != 0L) {
                if (dialog != null) {
                    countField = dialog.countText;
                }
                updateRegistration(1, countField);
                if (countField != null) {
                    countStr = countField.get();
                }
            }
            // 52 = 32 | 16 | 4. With no item or no countVisible field, visible stays false and the
            // count view is GONE.
            if ((dirtyFlags & 52L) != 0L) {
                if (dialog != null) {
                    visibleField = dialog.countVisible;
                }
                updateRegistration(2, visibleField);
                if (visibleField != null) {
                    visible = visibleField.get();
                }
                if ((dirtyFlags & 52L) != 0L) {
                    if (visible) {
                        dirtyFlags |= 2048L;
                    } else {
                        dirtyFlags |= 1024L;
                    }
                }
                countViewVis = visible ? 0 : 8;
            }
            // 56 = 32 | 16 | 8. For example, after dialog.selected flips to true only bit 8 is
            // set. This block runs, the 49, 48 and 52 blocks are skipped, and bit 512 makes the
            // next step read selectedIcon. Only tvTitle's left drawable and the divider are then
            // written.
            if ((dirtyFlags & 56L) != 0L) {
                if (dialog != null) {
                    selectedField = dialog.selected;
                }
                updateRegistration(3, selectedField);
                if (selectedField != null) {
                    selected = selectedField.get();
                }
                // 512 marks the selected icon as needed, 256 the normal one
                if ((dirtyFlags & 56L) != 0L) {
                    if (selected) {
                        dirtyFlags |= 8192L;
                        dirtyFlags |= 512L;
                    } else {
                        dirtyFlags |= 4096L;
                        dirtyFlags |= 256L;
                    }
                }
                // 4 is View.INVISIBLE, so an unselected cell hides the divider but keeps its
                // space.
                dividerVis = selected ? 0 : 4;
            }
        }
        // Only the icon that will be shown is read from the item, and the other stays null.
        if ((dirtyFlags & 512L) != 0L) {
            if (dialog != null) {
                priceIcon = dialog.selectedIcon;
            }
        }
        if ((dirtyFlags & 256L) != 0L) {
            if (dialog != null) {
                normalIcon = dialog.normalIcon;
            }
        }
        if ((dirtyFlags & 56L) != 0L) {
            if (selected) {
                iconDrawable = priceIcon;
            } else {
                iconDrawable = normalIcon;
            }
        }
        // tvTitle gets the icon under mask 56 and the price text under mask 49, so a change to
        // either one leaves the other untouched.
        if ((dirtyFlags & 56L) != 0L) {
            TextViewBindingAdapter.setDrawableLeft(this.tvTitle, iconDrawable);
            this.viewDivider.setVisibility(dividerVis);
        }
        if ((dirtyFlags & 49L) != 0L) {
            TextViewBindingAdapter.setText(this.tvTitle, str);
        }
        // ivOne to ivFour show the effect, room, time and new labels, in that order, and ivFive
        // takes the level drawable.
        if ((dirtyFlags & 48L) != 0L) {
            ViewAdapter.setNomalUrl(ivClose, giftUrl);
            TextViewBindingAdapter.setText(this.tvSubtitle, giftName);
            this.ivOne.setVisibility(labelEffectVis);
            this.ivTwo.setVisibility(labelRoomVis);
            this.ivThree.setVisibility(labelTimeVis);
            this.ivFour.setVisibility(giftLevelVis);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivFive, giftLevelDrawable);
        }
        if ((dirtyFlags & 52L) != 0L) {
            this.countView.setVisibility(countViewVis);
        }
        if ((dirtyFlags & 50L) != 0L) {
            this.countView.setCountValue(countStr);
        }
    }

    /**
     * Sets only bit 32, which every mask in executeBindings includes, so the next pass re-reads
     * and rewrites everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 32L;
        }
        requestRebind();
    }

    /**
     * Called when a registered observable changes. localFieldId is the slot given to
     * updateRegistration: 0 priceText, 1 countText, 2 countVisible, 3 selected. Returning true
     * schedules a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changeResult = false;
        switch(localFieldId) {
            case 0:
                changeResult = onNameChanged((ObservableField<String>)object, fieldId);
                break;
            case 1:
                changeResult = onCountChanged((ObservableField<String>)object, fieldId);
                break;
            case 2:
                changeResult = onVisibleChanged((ObservableBoolean)object, fieldId);
                break;
            case 3:
                changeResult = onSelectedChanged((ObservableBoolean)object, fieldId);
                break;
            default:
                changeResult = false;
                break;
        }
        return changeResult;
    }

    /**
     * Marks bit 1 for priceText. Only fieldId 0, meaning the whole value changed, is handled, and
     * any other id is ignored.
     */
    private boolean onNameChanged(ObservableField<String> field, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onCountChanged(ObservableField<String> field, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 2L;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onVisibleChanged(ObservableBoolean field, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 4L;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onSelectedChanged(ObservableBoolean field, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.dirtyFlags |= 8L;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Only variable id 13 is accepted. Any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (13 == variableId) {
            setGiftDialogModel((GiftDialogItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    /**
     * Bit 16 is in every mask except the icon bits. A new item therefore re-reads all its values
     * and re-registers its four observables.
     */
    public void setGiftDialogModel(@Nullable GiftDialogItem giftDialogModel) {
        this.dialog = giftDialogModel;
        synchronized(this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    static {
        includes = null;
        viewIdMap = null;
    }
}
