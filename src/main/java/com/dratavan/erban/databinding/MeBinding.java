/*
 * Binds the user profile screen to one UserInfo and one click listener, and drives a child binding
 * reached through the toolbar field. setUserInfo and setListener store their values and OR in a
 * dirty bit; invalidateAll sets its own bit and forwards the invalidation to the child.
 * executeBindings snapshots and clears the bits, derives strings and visibilities from the user
 * only when the user or full-invalidate bit is set, and attaches the listener only when the
 * listener or full-invalidate bit is set. It always finishes by running the child's bindings.
 * Changes reported by the observed included layout arrive through onFieldChange.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.erban.utils.FontTextView;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class MeBinding extends UserProfileBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_BY_ID;

    static {
        // The table is sized for all 45 slots; the official-mask layout included inside the
        // container at slot 8 is bound into slot 31.
        INCLUDES = new ViewDataBinding.IncludedLayouts(45);
        INCLUDES.setIncludes(8,
                new String[]{"layout_official_mask"},
                new int[]{31},
                new int[]{R.layout.layout_official_mask});

        // Views that have an id but no binding expression take slots 32 to 44; the lower slots are
        // found by mapBindings from their tags.
        VIEWS_BY_ID = new SparseIntArray();
        VIEWS_BY_ID.put(R.id.scroll_view, 32);
        VIEWS_BY_ID.put(R.id.tv_diamond, 33);
        VIEWS_BY_ID.put(R.id.tv_gold, 34);
        VIEWS_BY_ID.put(R.id.iv_avatar_head_wear, 35);
        VIEWS_BY_ID.put(R.id.ll_id, 36);
        VIEWS_BY_ID.put(R.id.iv_user_noble_level, 37);
        VIEWS_BY_ID.put(R.id.tv_constellation, 38);
        VIEWS_BY_ID.put(R.id.layout_user_info_tab, 39);
        VIEWS_BY_ID.put(R.id.tv_user_attention_text, 40);
        VIEWS_BY_ID.put(R.id.tv_user_fan_text, 41);
        VIEWS_BY_ID.put(R.id.fl_me_level, 42);
        VIEWS_BY_ID.put(R.id.fl_me_charm, 43);
        VIEWS_BY_ID.put(R.id.tv_title, 44);
    }

    /**
     * Bit 1 means the included layout changed, bit 2 a new UserInfo, bit 4 a new listener and bit
     * 8 a full invalidation; bits 0x10 to 0x200 are only ever set on the local copy inside
     * executeBindings.
     */
    private long dirtyFlags = -1;
    private final RelativeLayout headerLayout;
    /**
     * These count views sit at slots 11 and 13, which the superclass constructor does not receive,
     * so this class keeps them itself.
     */
    private final FontTextView followCountView;
    private final FontTextView fansCountView;

    public MeBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 45,
                INCLUDES, VIEWS_BY_ID));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        // Variable id 30 is the user and id 5 the listener; unknown ids return false.
        if (30 == variableId) {
            setUserInfo((UserInfo) variable);
        } else if (5 == variableId) {
            setListener((View.OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child binding counts too, so anything waiting on this binding also
        // waits on the child.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8L;
        }
        // The child is invalidated as well, so the next pass redraws it together with this layout.
        toolbar.invalidateAll();
        requestRebind();
    }

    private MeBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The local field count of 1 reserves one observed field, id 0, which onFieldChange
        // handles as the included official-mask binding.
        super(bindingComponent, view, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[43]
                , (android.widget.LinearLayout) bindings[42]
                , (OfficialMaskBaseBinding) bindings[31]
                , (com.opensource.svgaplayer.SVGAImageView) bindings[35]
                , (android.widget.ImageView) bindings[29]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (com.dratavan.erban.common.widget.CircleImageView) bindings[2]
                , (com.dratavan.erban.utils.FontTextView) bindings[15]
                , (com.dratavan.erban.utils.FontTextView) bindings[14]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[37]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                , (android.widget.LinearLayout) bindings[39]
                , (android.widget.LinearLayout) bindings[27]
                , (android.widget.LinearLayout) bindings[26]
                , (android.widget.LinearLayout) bindings[25]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[36]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[20]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.LinearLayout) bindings[24]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.LinearLayout) bindings[28]
                , (android.widget.ImageView) bindings[30]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[18]
                , (com.dratavan.erban.ui.widget.ObservableScrollView) bindings[32]
                , (android.widget.TextView) bindings[38]
                , (android.widget.TextView) bindings[33]
                , (android.widget.TextView) bindings[34]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[44]
                , (android.widget.TextView) bindings[40]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.TextView) bindings[41]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.TextView) bindings[5]
                , (com.dratavan.erban.utils.FontTextView) bindings[3]
                , (com.dratavan.erban.utils.FontTextView) bindings[9]
        );
        // Binding tags are cleared on every view that carries an expression once its reference has
        // been captured.
        this.rootLayout.setTag(null);
        this.ivBackground.setTag(null);
        this.ivBadge.setTag(null);
        this.avatar.setTag(null);
        this.tvNickname.setTag(null);
        this.tvId.setTag(null);
        this.ivGender.setTag(null);
        this.ivVip.setTag(null);
        this.fansLayout.setTag(null);
        this.giftLayout.setTag(null);
        this.contributionLayout.setTag(null);
        this.visitorLayout.setTag(null);
        this.headerLayout = (RelativeLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.followCountView = (FontTextView) bindings[11];
        this.followCountView.setTag(null);
        this.fansCountView = (FontTextView) bindings[13];
        this.fansCountView.setTag(null);
        this.ivLevel.setTag(null);
        this.tvFansCount.setTag(null);
        this.tvGiftCount.setTag(null);
        this.ivCharmIcon.setTag(null);
        this.charmLayout.setTag(null);
        this.ivWealthIcon.setTag(null);
        this.wealthLayout.setTag(null);
        this.ivRoomIcon.setTag(null);
        this.tvSignature.setTag(null);
        this.tvAge.setTag(null);
        this.tvSchool.setTag(null);
        this.tagLayout.setTag(null);
        this.remarkLayout.setTag(null);
        this.tvRemark.setTag(null);
        this.tvNameExtra.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        // The field is written first, then bit 2 is set, then the property change for id 30 is
        // announced and a rebind requested, so the pass that sees the bit reads the new user.
        this.mUserInfo = userInfo;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setListener(View.OnClickListener listener) {
        // A null listener is accepted and is later attached as null, which removes any earlier
        // click handlers from the same views.
        this.mListener = listener;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed; a change on any other id is ignored and returns false.
        switch (localFieldId) {
            case 0:
                return onChangeInclude((OfficialMaskBaseBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeInclude(OfficialMaskBaseBinding include, int fieldId) {
        // Field id 0 is the generic change of the included binding; it sets bit 1 and returns true
        // so the framework schedules a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String followCountStr = null;
        boolean isNew = false;
        String avatar = null;
        boolean official = false;
        long fansCount = 0;
        int ivBadgeVisibility = 0;
        String nick = null;
        int ivGenderVisibility = 0;
        int ivVipVisibility = 0;
        String lvExperLevelSeq = null;
        String lvCharmLevelSeq = null;
        int rscExperid = 0;
        int rscCharmjd = 0;
        synchronized (this) {
            // Flags are copied and reset under the lock, so bits set by a setter during this pass
            // are kept for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String fansCountStr = null;
        UserInfo user = this.mUserInfo;
        View.OnClickListener listener = this.mListener;
        long followNum = 0;
        boolean hasPrettyErbanNo = false;
        UserLevelVo lv = null;
        // 0xa is bit 2 (new user) or bit 8 (full invalidation); for example, after setUserInfo
        // alone the flags are 2, and 2 & 0xa = 2, so the user is reread.
        if ((dirtyFlags & 0xaL) != 0) {
            // With a null user every value keeps its default: both counts become "0", both level
            // strings end in "0", the nick text is null, and the badge, gender and VIP icons are
            // GONE.
            if (user != null) {
                followNum = user.getFollowNum();
                isNew = user.isNewUser();
                avatar = user.getAvatar();
                official = user.isOfficial();
                fansCount = user.getFansNum();
                nick = user.getNick();
                hasPrettyErbanNo = user.isHasPrettyErbanNo();
                lv = user.getUserLevelVo();
            }
            // These branches only add marker bits to the local copy of the flags, one per outcome
            // of isNew, official and hasPrettyErbanNo; the visibilities below are computed
            // directly from the booleans.
            if ((dirtyFlags & 0xaL) != 0) {
                if (isNew) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0xaL) != 0) {
                if (official) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0xaL) != 0) {
                if (hasPrettyErbanNo) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // Counts are long values turned into plain decimal text; for example, a follow count
            // of 1200 shows as "1200".
            followCountStr = String.valueOf(followNum);
            // Each boolean shows its icon when true and sets it to GONE when false, so a hidden
            // icon takes no layout space.
            ivBadgeVisibility = hasPrettyErbanNo ? View.VISIBLE : View.GONE;
            ivGenderVisibility = isNew ? View.VISIBLE : View.GONE;
            fansCountStr = String.valueOf(fansCount);
            ivVipVisibility = official ? View.VISIBLE : View.GONE;
            // A user without a level object keeps both sequence numbers at 0.
            if (lv != null) {
                rscExperid = lv.getExperLevelSeq();
                rscCharmjd = lv.getCharmLevelSeq();
            }
            lvExperLevelSeq = String.valueOf(rscExperid);
            lvCharmLevelSeq = String.valueOf(rscCharmjd);
            // The lv string resource is read through the view's Resources and placed in front of
            // the number, so a sequence of 12 becomes that prefix followed by 12.
            lvExperLevelSeq = tvId.getResources().getString(R.string.lv) + lvExperLevelSeq;
            lvCharmLevelSeq = tvNickname.getResources().getString(R.string.lv) + lvCharmLevelSeq;
        }
        // 0xc is bit 4 (new listener) or bit 8; a user change alone (flags 2) skips this block and
        // leaves the current handlers in place.
        if ((dirtyFlags & 0xcL) != 0) {

            // One listener object serves all of these views, so it can only tell them apart
            // through the View argument it receives.
            this.rootLayout.setOnClickListener(listener);
            this.ivBackground.setOnClickListener(listener);
            this.avatar.setOnClickListener(listener);
            this.fansLayout.setOnClickListener(listener);
            this.giftLayout.setOnClickListener(listener);
            this.contributionLayout.setOnClickListener(listener);
            this.ivLevel.setOnClickListener(listener);
            this.tvFansCount.setOnClickListener(listener);
            this.tvGiftCount.setOnClickListener(listener);
            this.ivCharmIcon.setOnClickListener(listener);
            this.charmLayout.setOnClickListener(listener);
            this.ivWealthIcon.setOnClickListener(listener);
            this.wealthLayout.setOnClickListener(listener);
            this.ivRoomIcon.setOnClickListener(listener);
            this.tvSignature.setOnClickListener(listener);
            this.tvAge.setOnClickListener(listener);
            this.tvSchool.setOnClickListener(listener);
            this.tagLayout.setOnClickListener(listener);
            this.remarkLayout.setOnClickListener(listener);
            this.tvRemark.setOnClickListener(listener);
            this.tvTitle.setOnClickListener(listener);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.ivBadge.setVisibility(ivBadgeVisibility);
            ViewAdapter.setAvatarUrl(this.avatar, avatar);
            // The charm-level text goes to tvNickname and the experience-level text to tvId, while
            // the nick itself goes to tvNameExtra.
            TextViewBindingAdapter.setText(this.tvNickname, lvCharmLevelSeq);
            TextViewBindingAdapter.setText(this.tvId, lvExperLevelSeq);
            this.ivGender.setVisibility(ivGenderVisibility);
            this.ivVip.setVisibility(ivVipVisibility);
            TextViewBindingAdapter.setText(this.followCountView, followCountStr);
            TextViewBindingAdapter.setText(this.fansCountView, fansCountStr);
            TextViewBindingAdapter.setText(this.tvNameExtra, nick);
        }
        // This runs outside any flag test, so the child binding is brought up to date on every
        // pass, whatever set the flags.
        executeBindingsOn(toolbar);
    }
}
