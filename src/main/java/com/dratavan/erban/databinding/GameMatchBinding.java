/*
 * Binds a GameMatchViewModel and a click listener to a match screen. From the model it sets the
 * player's and the opponent's avatar, nickname and gender icon, and it drives the match button
 * text and colours, the state icon and several views' state flags from matchState. Setters and
 * observable callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the object's lock and updates only the sections whose inputs
 * changed. The three observables matchState, userInfo and opponent are registered as local fields
 * 0, 1 and 2, so their changes come back through onFieldChange, and bit 0x20 stands for a full
 * rebind.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xinyue.bandianplanet.R;

public class GameMatchBinding extends com.dratavan.erban.databinding.UserMatchBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with ids but no binding expressions, pinned to slots 14 to 16 of the bindings array;
     * mapBindings fills the other slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.svga_imageview, 14);
        sViewsWithIds.put(R.id.ll_self, 15);
        sViewsWithIds.put(R.id.tv_tip, 16);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * TextView held in slot 13 and known only to this class; executeBindings passes it the
     * isMatching flag.
     */
    @NonNull
    private final android.widget.TextView mboundView13;

    public GameMatchBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 17-slot array (indices 0 to 16), which the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private GameMatchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the local field count, one per observable registered in executeBindings (ids 0 to
        // 2); the casts hand the slots to the superclass in its parameter order.
        super(bindingComponent, root, 3
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[7]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[15]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            );
        // Clears the binding tags that mapBindings used to locate these views.
        this.ivAvatar.setTag(null);
        this.ivAvatarFrame.setTag(null);
        this.ivBadge.setTag(null);
        this.layoutFirst.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.tvName.setTag(null);
        this.tvLevel.setTag(null);
        this.tvCount.setTag(null);
        this.tvTime.setTag(null);
        this.ivTag.setTag(null);
        this.tvStatusOne.setTag(null);
        this.viewDividerTop.setTag(null);
        this.viewDividerBottom.setTag(null);
        // Stores this binding on the root view so that it can be looked up from the root.
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x20 rather than ORing it in; that bit alone reruns every section,
                // because each of the masks 0x31, 0x32, 0x34, 0x28 and 0x20 contains it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is waiting for executeBindings; it is read under the same lock that
        // the setters write under.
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
        // Id 5 goes to setClickListener and id 31 to setUser; each value is cast from Object, so a
        // non-null value of another type throws ClassCastException, and any other id returns false
        // without changing anything.
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (31 == variableId) {
            setUser((com.dratavan.erban.game.GameMatchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x8, which only the 0x28 section reads, so a new listener rewires ivBadge, tvName
     * and tvLevel without recomputing any model data.
     */
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setUser(@Nullable com.dratavan.erban.game.GameMatchViewModel User) {
        // Sets bit 0x10, which is in masks 0x31, 0x32 and 0x34, so all three model sections rerun
        // and re-register their observables against the new model.
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Picks the handler by local field id, in the order used by updateRegistration; an unknown
        // id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeUserMatchState((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeUserUserModel((androidx.databinding.ObservableField) object, fieldId);
            case 2 :
                return onChangeUserPlayer((androidx.databinding.ObservableField<com.dratavan.xchat_android_core.room.game.GameMatchInfo.DataBean.PlayerBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserMatchState(androidx.databinding.ObservableInt UserMatchState, int fieldId) {
        // Only field id 0, a change of the whole value, sets bit 0x1; returning true tells the
        // base class that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as the match-state handler, with bit 0x2 for userInfo.
     */
    private boolean onChangeUserUserModel(androidx.databinding.ObservableField<com.dratavan.xchat_android_core.user.bean.UserInfo> UserUserModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for the opponent field, with bit 0x4.
     */
    private boolean onChangeUserPlayer(androidx.databinding.ObservableField<com.dratavan.xchat_android_core.room.game.GameMatchInfo.DataBean.PlayerBean> UserPlayer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives mid-pass sets fresh bits
        // for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        com.dratavan.erban.game.GameMatchViewModel user = mUser;
        boolean isMatching = false;
        boolean isMatchStart = false;
        boolean isNotMatchStart = false;
        boolean isMatchSuccess = false;
        boolean isNotMatchSuccess = false;
        int colorId = 0;
        int colorId1 = 0;
        java.lang.String matchButtonText = null;
        java.lang.String userUserModelUserModelGetNick = null;
        java.lang.String userUserModelUserModelGetAvatar = null;
        android.graphics.drawable.Drawable userGenderDrawable = null;
        java.lang.String playerPlayerGetNick = null;
        java.lang.String playerPlayerGetAvatar = null;
        android.graphics.drawable.Drawable playerGenderDrawable = null;
        android.graphics.drawable.Drawable matchStartOrSuccessDrawable = null;
        android.graphics.drawable.Drawable matchStateDrawable = null;

        // 0x37 is the union of the three model masks; when it is skipped, every derived value
        // keeps the default declared above.
        if ((dirtyFlags & 0x37L) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                androidx.databinding.ObservableInt userMatchState = null;
                if (user != null) {
                    userMatchState = user.matchState;
                }
                // Moves local field 0's listener to the current model's matchState, or drops it
                // when user is null.
                updateRegistration(0, userMatchState);

                int userMatchStateGet = 0;
                if (userMatchState != null) {
                    userMatchStateGet = userMatchState.get();
                }

                // Traced through the comparisons, state 1 sets isMatchStart, 2 sets isMatching and
                // 3 sets isMatchSuccess; a null user or field reads as 0, so all three are false
                // and both "not" flags are true.
                isNotMatchStart = userMatchStateGet != 1;
                isMatchStart = userMatchStateGet == 1;
                isNotMatchSuccess = userMatchStateGet != 3;
                isMatchSuccess = userMatchStateGet == 3;
                isMatching = userMatchStateGet == 2;
                if ((dirtyFlags & 0x100L) != 0) {
                    dirtyFlags |= isMatchStart ? 0x8000L : 0x4000L;
                }
                // Records the branch in the local copy: 0x100 marks "not matching" and lets the
                // drawable step after this block choose between the start and success icons.
                if ((dirtyFlags & 0x31L) != 0) {
                    if (isMatching) {
                        dirtyFlags |= 0x200L | 0x800L | 0x2000L | 0x20000L;
                    }
                    else {
                        dirtyFlags |= 0x100L | 0x400L | 0x1000L | 0x10000L;
                    }
                }

                // With isMatching, colorId is transparent, colorId1 is white and the text is
                // R.string.stop; otherwise they are color_4fc4ff, transparent and
                // R.string.start_match. Resources are read through tvLevel, which receives all
                // three.
                colorId = isMatching ? getColorFromResource(tvLevel, com.alibaba.security.rp.R.color.transparent) : getColorFromResource(tvLevel, R.color.color_4fc4ff);
                colorId1 = isMatching ? getColorFromResource(tvLevel, com.netease.nim.uikit.R.color.white) : getColorFromResource(tvLevel, com.alibaba.security.rp.R.color.transparent);
                matchButtonText = isMatching ? tvLevel.getResources().getString(R.string.stop) : tvLevel.getResources().getString(R.string.start_match);
            }
            // Runs when userInfo changed (0x2), the model was replaced (0x10) or everything is
            // invalid (0x20).
            if ((dirtyFlags & 0x32L) != 0) {
                androidx.databinding.ObservableField<com.dratavan.xchat_android_core.user.bean.UserInfo> userUserModel = null;
                if (user != null) {
                    userUserModel = user.userInfo;
                }
                // Registers userInfo as local field 1, so that setting a new UserInfo into it
                // re-enters through onFieldChange.
                updateRegistration(1, userUserModel);

                com.dratavan.xchat_android_core.user.bean.UserInfo userUserModelUserModel = null;
                if (userUserModel != null) {
                    userUserModelUserModel = userUserModel.get();
                }

                int userGender = 0;
                if (userUserModelUserModel != null) {
                    userUserModelUserModelGetNick = userUserModelUserModel.getNick();
                    userUserModelUserModelGetAvatar = userUserModelUserModel.getAvatar();
                    userGender = userUserModelUserModel.getGender();
                }

                // Only gender 1 picks game_gender_boy; the 0 from a null user, or any other value,
                // gives game_gender_girl.
                boolean isUserBoy = userGender == 1;
                if ((dirtyFlags & 0x32L) != 0) {
                    dirtyFlags |= isUserBoy ? 0x80000L : 0x40000L;
                }
                userGenderDrawable = isUserBoy ? getDrawableFromResource(tvCount, R.drawable.game_gender_boy) : getDrawableFromResource(tvCount, R.drawable.game_gender_girl);
            }
            // Mirrors the user section using bit 0x4, local field 2 and tvTime in place of
            // tvCount.
            if ((dirtyFlags & 0x34L) != 0) {
                androidx.databinding.ObservableField<com.dratavan.xchat_android_core.room.game.GameMatchInfo.DataBean.PlayerBean> userPlayer = null;
                if (user != null) {
                    userPlayer = user.opponent;
                }
                updateRegistration(2, userPlayer);

                com.dratavan.xchat_android_core.room.game.GameMatchInfo.DataBean.PlayerBean userPlayerPlayer = null;
                if (userPlayer != null) {
                    userPlayerPlayer = userPlayer.get();
                }

                int playerGender = 0;
                if (userPlayerPlayer != null) {
                    playerGender = userPlayerPlayer.getGender();
                    playerPlayerGetNick = userPlayerPlayer.getNick();
                    playerPlayerGetAvatar = userPlayerPlayer.getAvatar();
                }

                boolean isPlayerBoy = playerGender == 1;
                if ((dirtyFlags & 0x34L) != 0) {
                    dirtyFlags |= isPlayerBoy ? 0x80L : 0x40L;
                }
                playerGenderDrawable = isPlayerBoy ? getDrawableFromResource(tvTime, R.drawable.game_gender_boy) : getDrawableFromResource(tvTime, R.drawable.game_gender_girl);
            }
        }
        // For example, state 1 gives match_start, while states 0 and 3 give match_success; in
        // state 2 bit 0x100 is never set, so this is skipped.
        if ((dirtyFlags & 0x100L) != 0) {
            matchStartOrSuccessDrawable = isMatchStart ? getDrawableFromResource(ivTag, R.drawable.match_start) : getDrawableFromResource(ivTag, R.drawable.match_success);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // While matching the icon is match_ing; otherwise it is the start or success drawable
            // picked just above.
            matchStateDrawable = isMatching ? getDrawableFromResource(ivTag, R.drawable.match_ing) : matchStartOrSuccessDrawable;
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // The user's avatar, nickname and gender icon go to ivAvatar and tvCount, and the
            // opponent's go to ivAvatarFrame and tvTime.
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.ivAvatar, userUserModelUserModelGetAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.tvCount, userGenderDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCount, userUserModelUserModelGetNick);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.ivAvatarFrame, playerPlayerGetAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.tvTime, playerGenderDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, playerPlayerGetNick);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // One listener serves all three views, so the handler receives whichever of them was
            // clicked.
            this.ivBadge.setOnClickListener(clickListener);
            this.tvName.setOnClickListener(clickListener);
            this.tvLevel.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Each state flag reaches its view through ViewAdapter.setAvatarUrl; isMatchStart
            // drives tvName and both dividers together.
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.layoutFirst, isMatchSuccess);
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.mboundView13, isMatching);
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.tvName, isMatchStart);
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.tvLevel, isNotMatchSuccess);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLevel, matchButtonText);
            // 30 and 1.0F are fixed arguments placed beside the two state-dependent colours
            // computed above.
            com.dratavan.erban.bindadapter.ViewAdapter.setViewBackground(this.tvLevel, colorId, 30, 1.0F, colorId1);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivTag, matchStateDrawable);
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.tvStatusOne, isNotMatchStart);
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.viewDividerTop, isMatchStart);
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.viewDividerBottom, isMatchStart);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The divider backgrounds do not depend on data, so they are set only on a full rebind
            // (0x20).
            com.dratavan.erban.bindadapter.ViewAdapter.setViewBackground(this.viewDividerTop, getColorFromResource(viewDividerTop, com.alibaba.security.rp.R.color.transparent), 30, 1.0F, getColorFromResource(viewDividerTop, R.color.color_4fc4ff));
            com.dratavan.erban.bindadapter.ViewAdapter.setViewBackground(this.viewDividerBottom, getColorFromResource(viewDividerBottom, com.alibaba.security.rp.R.color.transparent), 30, 1.0F, getColorFromResource(viewDividerBottom, R.color.color_4fc4ff));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
