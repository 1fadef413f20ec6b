/*
 * Binds one game-match list item to a GameMatchViewModel: the game name goes into the title, the
 * matched player's avatar, nick and gender icon go into one group of views, and the user's avatar,
 * nick and gender icon go into another. setGame (or setVariable with id 31) sets bit 0x4 and
 * requests a rebind. During executeBindings the observable fields matchPlayer and userInfo are
 * registered as local fields 0 and 1, so their later changes reach onFieldChange and set bits 0x1
 * and 0x2. executeBindings takes and clears the dirty bits under the lock, then refreshes only the
 * view groups whose masks overlap them: 0xc for the title, 0xd for the player views and 0xe for
 * the user views.
 */
package com.dratavan.erban.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.game.GameMatchViewModel;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameMatchInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class GameMatchItemBinding extends GameItemBaseBinding  {

    /**
     * Null because this layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by resource id rather than by a binding tag; iv_close lands in slot 9 of the
     * array given to the private constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Views that binding expressions write to but the base class does not expose; each numeric
     * suffix is that view's slot in the bindings array.
     */
    private final LinearLayout  mboundView0;
    private final ImageView  mboundView1;
    private final CircleImageView  mboundView2;
    private final TextView  mboundView3;
    private final CircleImageView  mboundView4;
    private final TextView  mboundView6;
    private final TextView  mboundView7;
    // 0x1: game.matchPlayer, 0x2: game.userInfo, 0x4: game, 0x8: invalidate all
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_close, 9);
    }

    public GameMatchItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree under root and fills a 10-slot array, indexes 0 to 9,
        // that the private constructor reads by position.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private GameMatchItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares 2 observable local fields, matching the ids 0 and 1 handled in onFieldChange,
        // and hands slots 5, 9 and 8 to the base class, which holds those views as fields.
        super(bindingComponent, root, 2
            , (ImageView) bindings[5]
            , (ImageView) bindings[9]
            , (TextView) bindings[8]
            );
        // Clears the binding tag each view carried so it could be found during mapping.
        this.ivAvatar.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (CircleImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (CircleImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.tvTitle.setTag(null);
        // Records this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Must come after every view field is assigned, because the bind it schedules writes to
        // all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, since 0x8 alone already selects every update group.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own bits are checked; with no included layouts there are no
            // child bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 31 is the variable id this layout uses for game; any other id returns false so the
        // caller knows the variable was not taken.
        if (31 == variableId) {
            setGame((GameMatchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGame(GameMatchViewModel Game) {
        // mGame is declared in the base class; executeBindings reads it once into a local at the
        // start of each pass.
        this.mGame = Game;
        synchronized(this) {
            // 0x4 overlaps 0xc, 0xd and 0xe, so a new view model refreshes the title, the player
            // views and the user views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings passed to updateRegistration: 0 is
        // matchPlayer and 1 is userInfo. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onPlayerInfoChanged((ObservableField<GameMatchInfo.DataBean.PlayerBean>) object, fieldId);
            case 1 :
                return onUserInfoChanged((ObservableField<UserInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onPlayerInfoChanged(ObservableField<GameMatchInfo.DataBean.PlayerBean> PlayerInfo, int fieldId) {
        // fieldId 0 is the whole-object notification that ObservableField sends when its value is
        // set; other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base binding to schedule a rebind for the bit just set.
            return true;
        }
        return false;
    }
    private boolean onUserInfoChanged(ObservableField<UserInfo> UserInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults are null or false so that, when the game or its fields are null, the views
        // receive cleared values.
        String gameGameInfoGameName = null;
        boolean mGamePlayerPlayerFlag = false;
        boolean mGamePlayerPlayerEmpty = false;
        String mGameUserInfoNick1 = null;
        String mGameUserInfoAvatar = null;
        Drawable mboundView1Drawable = null;
        String mGamePlayerAvatar = null;
        String mGamePlayerPlayerNick = null;
        Drawable mboundView3Drawable = null;
        Drawable mboundView6Drawable = null;
        GameMatchViewModel mGame = this.mGame;


        // 0xf covers all four dirty sources, so the pass computes nothing when none of them is
        // set.
        if ((dirtyFlags & 0xfL) != 0) {

            // The title depends only on game (0x4) and invalidate-all (0x8). gameInfo is a plain
            // field, so changing it alone does not trigger a refresh.
            if ((dirtyFlags & 0xcL) != 0) {
                GameInfo gameGameInfo = null;
                if (mGame != null) {
                    // read game.gameInfo
                    gameGameInfo = mGame.gameInfo;
                }
                if (gameGameInfo != null) {
                    // read game.gameInfo.gameName
                    gameGameInfoGameName = gameGameInfo.getGameName();
                }
            }

            // 0xd is player (0x1), game (0x4) and invalidate-all (0x8).
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableField<GameMatchInfo.DataBean.PlayerBean> mGamePlayer = null;
                if (mGame != null) {
                    // read game.matchPlayer
                    mGamePlayer = mGame.matchPlayer;
                }
                // Moves the slot-0 listener onto the current matchPlayer field, dropping the
                // listener on any earlier one; with a null field the slot is only unregistered.
                updateRegistration(0, mGamePlayer);

                GameMatchInfo.DataBean.PlayerBean gamePlayerGet = null;
                if (mGamePlayer != null) {
                    // read game.matchPlayer.get()
                    gamePlayerGet = mGamePlayer.get();
                }

                // Stays 0 when there is no player, and 0 then selects the girl icon below because
                // only gender 1 selects the boy icon.
                int mGamePlayerGender = 0;
                if (gamePlayerGet != null) {
                    mGamePlayerAvatar = gamePlayerGet.getAvatar();
                    mGamePlayerGender = gamePlayerGet.getGender();
                    mGamePlayerPlayerNick = gamePlayerGet.getNick();
                }

                // Flag and Empty are always opposite, and both feed the view setters in the player
                // block.
                mGamePlayerPlayerFlag = (gamePlayerGet) != (null);
                mGamePlayerPlayerEmpty = (gamePlayerGet) == (null);
                if((dirtyFlags & 0xdL) != 0) {
                    if(mGamePlayerPlayerEmpty) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // read (game.matchPlayer.get().gender) == (1)
                boolean mGamePlayerBoolean1 = (mGamePlayerGender) == (1);

                // When no player is matched, game_suited_font is used; when a player is present,
                // game_suited_font2 is used.
                mboundView1Drawable = mGamePlayerPlayerEmpty
                        ? ViewDataBinding.getDrawableFromResource(mboundView1, R.drawable.game_suited_font)
                        : ViewDataBinding.getDrawableFromResource(mboundView1, R.drawable.game_suited_font2);

                if ((dirtyFlags & 0xdL) != 0) {
                    if(mGamePlayerBoolean1) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // Gender 1 picks game_gender_boy; any other value, including the default 0, picks
                // game_gender_girl.
                mboundView6Drawable = mGamePlayerBoolean1
                        ? ViewDataBinding.getDrawableFromResource(mboundView6, R.drawable.game_gender_boy)
                        : ViewDataBinding.getDrawableFromResource(mboundView6, R.drawable.game_gender_girl);
            }

            // 0xe is user (0x2), game (0x4) and invalidate-all (0x8).
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableField<UserInfo> mGameUserInfo = null;
                if (mGame != null) {
                    // read game.userInfo
                    mGameUserInfo = mGame.userInfo;
                }
                // Slot 1 must match the case 1 branch in onFieldChange, or userInfo changes would
                // update the wrong bit.
                updateRegistration(1, mGameUserInfo);

                UserInfo gameUserInfoGetValue = null;
                if (mGameUserInfo != null) {
                    // read game.userInfo.get()
                    gameUserInfoGetValue = mGameUserInfo.get();
                }

                // As with the player, a missing user leaves gender 0, which selects the girl icon
                // for mboundView3.
                int mGameUserInfoGender = 0;
                if (gameUserInfoGetValue != null) {
                    mGameUserInfoGender = gameUserInfoGetValue.getGender();
                    mGameUserInfoAvatar = gameUserInfoGetValue.getAvatar();
                    mGameUserInfoNick1 = gameUserInfoGetValue.getNick();
                }

                // read (game.userInfo.get().gender) == (1)
                boolean mGameUserInfoBoolean1 = (mGameUserInfoGender) == (1);
                if((dirtyFlags & 0xeL) != 0) {
                    if(mGameUserInfoBoolean1) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                mboundView3Drawable = mGameUserInfoBoolean1
                        ? ViewDataBinding.getDrawableFromResource(mboundView3, R.drawable.game_gender_boy)
                        : ViewDataBinding.getDrawableFromResource(mboundView3, R.drawable.game_gender_girl);
            }
        }

        // Writes are guarded by the same masks as the computations. For example, with only 0x2
        // dirty, the player values stay at their defaults and are not written, so the player views
        // keep their current content.
        if((dirtyFlags & 0xdL) != 0) {
            // ivAvatar and mboundView7 receive the Empty flag, while mboundView4 and mboundView6
            // receive the opposite Flag value.
            ViewAdapter.setAvatarUrl(this.ivAvatar, mGamePlayerPlayerEmpty);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, mboundView1Drawable);
            ViewAdapter.setNomalUrl(this.mboundView4, mGamePlayerAvatar);
            ViewAdapter.setAvatarUrl(this.mboundView4, mGamePlayerPlayerFlag);
            ViewAdapter.setAvatarUrl(this.mboundView6, mGamePlayerPlayerFlag);
            TextViewBindingAdapter.setDrawableEnd(this.mboundView6, mboundView6Drawable);
            TextViewBindingAdapter.setText(this.mboundView6, mGamePlayerPlayerNick);
            ViewAdapter.setAvatarUrl(this.mboundView7, mGamePlayerPlayerEmpty);
        }
        if((dirtyFlags & 0xeL) != 0) {
            // The user's avatar URL, nick and gender icon go only to mboundView2 and mboundView3.
            ViewAdapter.setAvatarUrl(this.mboundView2, mGameUserInfoAvatar);
            TextViewBindingAdapter.setDrawableEnd(this.mboundView3, mboundView3Drawable);
            TextViewBindingAdapter.setText(this.mboundView3, mGameUserInfoNick1);
        }
        if((dirtyFlags & 0xcL) != 0) {
            // The title becomes null when the game or its gameInfo is null.
            TextViewBindingAdapter.setText(this.tvTitle, gameGameInfoGameName);
        }
    }
}
