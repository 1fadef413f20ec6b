/*
 * Binds a RelativeLayout-rooted settings screen to the view fields of SettingsBinding and routes a
 * single click listener to nine of its views. The constructor maps 32 slots, casts them into the
 * parent, clears view tags and requests a first bind. setClickListener, or setVariable with id 5,
 * stores the listener and marks bit 0 dirty. executeBindings takes and clears dirtyFlags under a
 * lock on this object, assigns the listener to all nine views if either bit was set, and then runs
 * the held child binding.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.donkingliang.labels.LabelsView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;

public class RoomSettingsBinding extends SettingsBinding {
    private static final IncludedLayouts includes = null;

    /**
     * Only slots 10 to 31 are mapped by id; slots 0 to 9, including the root, have to come from
     * the binding tags that mapBindings reads in the layout.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.title_bar, 10);
        viewIdMap.put(R.id.name_text, 11);
        viewIdMap.put(R.id.tv_room_name, 12);
        viewIdMap.put(R.id.rl_pwd, 13);
        viewIdMap.put(R.id.pwd_text, 14);
        viewIdMap.put(R.id.room_bg_layout, 15);
        viewIdMap.put(R.id.manager_layout, 16);
        viewIdMap.put(R.id.notice_layout, 17);
        viewIdMap.put(R.id.gift_layout, 18);
        viewIdMap.put(R.id.black_layout, 19);
        viewIdMap.put(R.id.screen_layout, 20);
        viewIdMap.put(R.id.audio_layout, 21);
        viewIdMap.put(R.id.switch_audio, 22);
        viewIdMap.put(R.id.queuing_micro_mode_layout, 23);
        viewIdMap.put(R.id.room_pure_mode_layout, 24);
        viewIdMap.put(R.id.tv_room_pure_mode, 25);
        viewIdMap.put(R.id.leave_mode_layout, 26);
        viewIdMap.put(R.id.tv_leave_mode, 27);
        viewIdMap.put(R.id.tv_tips_leave_mode, 28);
        viewIdMap.put(R.id.tv_notice_tips, 29);
        viewIdMap.put(R.id.labels_view, 30);
        viewIdMap.put(R.id.vs_labels, 31);
    }

    private final RelativeLayout rootLayout;
    // bit 0: click listener changed, bit 1: full rebind requested
    private long dirtyFlags = -1;


    public RoomSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // An array size of 32 covers slots 0 to 31.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, includes, viewIdMap));
    }

    private RoomSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order, not slot order; a view whose layout type
        // differs from its cast throws ClassCastException here.
        super(bindingComponent, root, 0
                , (RelativeLayout)bindings[21]
                , (RelativeLayout)bindings[19]
                , (RelativeLayout)bindings[18]
                , (ImageView)bindings[2]
                , (LabelsView)bindings[30]
                , (RelativeLayout)bindings[9]
                , (RelativeLayout)bindings[1]
                , (ConstraintLayout)bindings[26]
                , (RelativeLayout)bindings[16],
                (TextView)bindings[11],
                (RelativeLayout) bindings[17]
                , (TextView) bindings[14]
                , (RelativeLayout) bindings[23]
                , (RelativeLayout) bindings[13]
                , (RelativeLayout) bindings[15]
                , (ConstraintLayout) bindings[24]
                , (RelativeLayout)bindings[20]
                , (Switch)bindings[22]
                , (ImageView)bindings[4]
                , (ImageView)bindings[8]
                , (ImageView)bindings[6]
                , (ImageView)bindings[7]
                , (ImageView)bindings[5]
                , (TitleBar)bindings[10]
                , (TextView)bindings[27]
                , (TextView)bindings[29]
                , (TextView)bindings[12]
                , (TextView)bindings[25]
                , (TextView)bindings[3], (TextView)bindings[28], new ViewStubProxy((ViewStub)bindings[31]));
        // Clears the binding tags on these views and on the root once mapBindings has resolved
        // them.
        this.arrowImage.setTag(null);
        this.rowCache.setTag(null);
        this.rowAbout.setTag(null);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.iconPhone.setTag(null);
        this.iconMessage.setTag(null);
        this.iconWechat.setTag(null);
        this.iconQq.setTag(null);
        this.iconWeibo.setTag(null);
        this.ageText.setTag(null);
        // Registers this binding as the container of the child binding held by observerHolder.
        this.observerHolder.setContainingBinding(this);
        setRootTag(root);
        // Sets dirtyFlags to 0x2 and schedules the first pass, which hands the views whatever
        // listener is stored when it runs.
        invalidateAll();
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            // ORs in bit 0 so that a pending full rebind in bit 1 is kept; flags of 0x2 become
            // 0x3.
            this.dirtyFlags |= 0x1L;
        }
        // Notifies property-change callbacks of id 5, the same id that setVariable maps to this
        // listener.
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and resetting under the lock means a setClickListener that arrives during this
        // pass sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.mClickListener;
        // The mask 0x3 tests both bits: 0x1 after a listener change and 0x2 after invalidateAll;
        // either one leads to all nine views receiving the same listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.arrowImage.setOnClickListener(clickListener);
            this.rowCache.setOnClickListener(clickListener);
            this.rowAbout.setOnClickListener(clickListener);
            this.iconPhone.setOnClickListener(clickListener);
            this.iconMessage.setOnClickListener(clickListener);
            this.iconWechat.setOnClickListener(clickListener);
            this.iconQq.setOnClickListener(clickListener);
            this.iconWeibo.setOnClickListener(clickListener);
            this.ageText.setOnClickListener(clickListener);
        }
        // run the bindings of the inflated view stub, if any
        if (observerHolder.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(observerHolder.getBinding());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                // Reflects only this binding's own flags.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 5 is the variable id of the click listener
        if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            // Any other id is reported as unhandled, so the caller knows it was ignored.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so bit 0 is dropped; the 0x3 mask in executeBindings still
            // applies the listener.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
