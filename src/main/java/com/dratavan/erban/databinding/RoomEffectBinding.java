/*
 * Concrete binding for a room effects overlay: a container, a box notification frame, a game
 * result image, a confetti view, an animation player view, an SVGA view and a stub inflated later.
 * The stub is wrapped in a ViewStubProxy that is linked back to this binding. Once the stub has a
 * binding of its own, this class's executeBindings runs it in the same pass.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.netease.nim.uikit.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;

import nl.dionsegijn.konfetti.KonfettiView;

public class RoomEffectBinding extends EffectOverlayBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // The container id comes from another R class. Slots 1 to 7 are id-only lookups passed to
        // the base class, and slot 0 is the root RelativeLayout.
        viewsWithIds.put(R.id.container, 1);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.room_car_svga, 2);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.room_car_anim, 3);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.vs_gift_view, 4);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.iv_game_result, 5);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.konfettiView, 6);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.fl_box_notify, 7);
    }

    private final RelativeLayout mboundView0;
    private long dirtyFlags = -1L;

    public RoomEffectBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 9 and 25 return true after the cast and setter call. A value of the wrong type
        // throws ClassCastException, and any other id returns false.
        if (9 == variableId) {

            setConfettiVisible((java.lang.Boolean) variable);
        }
        else if (25 == variableId) {

            setRoomInfo((com.dratavan.xchat_android_core.room.bean.RoomInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses bit 4, the third bit; executeBindings clears every bit at once.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    private RoomEffectBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (FrameLayout) bindings[7]
            , (ImageView) bindings[5]
            , (KonfettiView) bindings[6]
            , (AnimView) bindings[3]
            , (SVGAImageView) bindings[2]
            , new androidx.databinding.ViewStubProxy((ViewStub) bindings[4])
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding as the proxy's containing binding, which the proxy uses when the
        // stub inflates.
        this.viewStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        // Before the stub inflates, getBinding is null and nothing is forwarded.
        if (viewStub.getBinding() != null) {
            executeBindingsOn(viewStub.getBinding());
        }
    }

    public void setRoomInfo(com.dratavan.xchat_android_core.room.bean.RoomInfo roomInfo) {
    }

    public void setConfettiVisible(java.lang.Boolean confettiVisible) {
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldChangeState) {
        return false;
    }

}
