/*
 * Binds a user profile screen across 57 slots: a ConstraintLayout root, an included official-mask
 * layout and many views found by ID, all handed to the base type by position. It pushes no
 * variables into views; its executeBindings clears its own flags and then runs includedHeader's
 * pending bindings. invalidateAll, hasPendingBindings and executeBindings each reach
 * includedHeader as well as this binding, so the two stay in step. A change reported for observed
 * field 0 sets dirty bit 0 under the same lock the other methods use.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class UserInfoActivityBinding extends ProfileBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    /**
     * Kept from slot 0 only so its tag can be cleared; the base type does not receive it.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    static {
        // Sized to the same 57 slots as mapBindings, so adding a slot means raising both counts.
        includes = new ViewDataBinding.IncludedLayouts(57);
        // The include "layout_official_mask" sits inside the view at slot 1, and its binding lands
        // in slot 2. The constructor casts slot 2 to OfficialMaskBaseBinding, so moving either index
        // needs the cast moved too.
        includes.setIncludes(1, new String[]{"layout_official_mask"},
                new int[]{2},
                new int[]{com.xinyue.bandianplanet.R.layout.layout_official_mask});
        viewsWithIds = new SparseIntArray();
        // IDs map to slots 3–56; slot 0 is the root and slots 1–2 belong to the tagged container
        // and the include, so no ID may reuse those.
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.abl_user_info, 3);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.photo_view, 4);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.rl_avatar, 5);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_duration, 6);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.v_bottom_divider, 7);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.fl_avatar, 8);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.imageView, 9);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.iv_avatar_head_wear, 10);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.ll_fans_attention, 11);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_user_fan_text, 12);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_fans_count, 13);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_user_attention_text, 14);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_attention_count, 15);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_user_dynamic, 16);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_dynamic_count, 17);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_online_status, 18);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.view_online_status, 19);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.ll_id_info, 20);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_nick, 21);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_edit, 22);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.ll_id, 23);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.iv_user_official, 24);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.iv_user_new, 25);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.iv_good_number, 26);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_erban_id, 27);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.iv_user_noble_level, 28);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.iv_user_level, 29);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.iv_user_charm, 30);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.container_tag, 31);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.user_ll_info_voice, 32);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.layout_voice_line, 33);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.user_tv_info_duration, 34);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.view_he_room, 35);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.img_music, 36);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_room_tips, 37);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_room_name, 38);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_join_room, 39);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.tb_user_info, 40);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.iv_user_back, 41);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_user_info_title, 42);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.iv_edit, 43);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.scroll_view, 44);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.mi_user_info, 45);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.view_line, 46);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_my_room, 47);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.vp_user_info, 48);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.user_info_svga_car, 49);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.room_car_anim, 50);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.view_bottom_bg, 51);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_chat, 52);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.user_iv_my_msg, 53);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_follow, 54);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.img_join_room, 55);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.group_bottom, 56);
    }

    // Bit 0: included official mask changed; bit 1: full rebind requested
    private long dirtyFlags = -1;

    public UserInfoActivityBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree once and returns a 57-entry array; a slot whose view
        // is absent stays null, and the casts below pass null through.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 57, includes, viewsWithIds));
    }

    private UserInfoActivityBinding(DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        // The 1 is the count of observed fields, matching the single field id 0 that onFieldChange
        // handles. The casts after it are positional: each must sit at the base parameter of the
        // same role, and since many share a type (TextView, ImageView, LinearLayout), a swap still
        // compiles.
        super(bindingComponent, root, 1
                , (com.google.android.material.appbar.AppBarLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[31]
                , (android.widget.FrameLayout) bindings[8]
                , (androidx.constraintlayout.widget.Group) bindings[56]
                , (com.dratavan.erban.common.widget.CircleImageView) bindings[9]
                , (android.widget.ImageView) bindings[55]
                , (android.widget.ImageView) bindings[36]
                , (OfficialMaskBaseBinding) bindings[2]
                , (com.opensource.svgaplayer.SVGAImageView) bindings[10]
                , (android.widget.ImageView) bindings[43]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
                , (android.widget.ImageView) bindings[41]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[30]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
                , (android.widget.ImageView) bindings[28]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
                , (com.opensource.svgaplayer.SVGAImageView) bindings[33]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[23]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.LinearLayout) bindings[1]
                , (com.dratavan.erban.ui.widget.magicindicator.MagicIndicator) bindings[45]
                , (com.dratavan.erban.ui.user.photo.PhotoView) bindings[4]
                , (android.widget.RelativeLayout) bindings[5]
                , (com.tencent.qgame.animplayer.AnimView) bindings[50]
                , (androidx.core.widget.NestedScrollView) bindings[44]
                , (androidx.appcompat.widget.Toolbar) bindings[40]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[52]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[13]
                , (com.dratavan.xchat_android_library.widget.DrawableCenterTextView) bindings[54]
                , (android.widget.TextView) bindings[39]
                , (android.widget.TextView) bindings[47]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[38]
                , (android.widget.TextView) bindings[37]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[42]
                , (com.opensource.svgaplayer.SVGAImageView) bindings[49]
                , (android.widget.ImageView) bindings[53]
                , (android.widget.LinearLayout) bindings[32]
                , (android.widget.TextView) bindings[34]
                , (android.view.View) bindings[7]
                , (android.view.View) bindings[51]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
                , (android.view.View) bindings[46]
                , (com.dratavan.erban.common.widget.CircleImageView) bindings[19]
                , (androidx.viewpager.widget.ViewPager) bindings[48]
        );

        // Clears binding tags on layoutActions and the root once their slots are captured.
        this.layoutActions.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        // Links this binding to the root view, so the binding can later be looked up from that
        // view.
        this.setRootTag(root);

        // Called last, so the first bind is scheduled only after every field is set.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // This binding's flags are cleared before the nested pass, so a change reported while
        // includedHeader binds raises bit 0 again for a later pass; executeBindingsOn runs
        // includedHeader's bindings within this same pass.
        ViewDataBinding.executeBindingsOn(this.includedHeader);
    }

    @Override
    public boolean setVariable(int i, Object variable) {
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in includedHeader counts as pending here, so anything waiting on this
        // binding also waits for the nested one.
        if (this.includedHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns bit 1 rather than adding it, replacing any pending bit 0; executeBindings
            // treats every bit the same way, so nothing is lost.
            this.dirtyFlags = 0x2L;
        }
        // Invalidating includedHeader too means one invalidateAll on this binding refreshes the
        // nested layout as well.
        this.includedHeader.invalidateAll();

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the only observed field, matching the count of 1 passed to the base
        // constructor; any other id returns false and sets no flag.
        switch (localFieldId) {
            case 0:
                return onChangeOfficialMask((OfficialMaskBaseBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Receives the object that reported the change but inspects only fieldId.
     */
    private boolean onChangeOfficialMask(OfficialMaskBaseBinding OfficialMask, int fieldId) {
        // In the data binding library, fieldId 0 stands for a change to the whole observed object;
        // then bit 0 is set and true is returned so a rebind follows. Any specific fieldId returns
        // false and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

}
