/*
 * Binds a two-player game result layout to a GameViewModel and a click listener. It sets each
 * user's avatar, nickname and gender icon, sets tvTwo's visibility from the praised flag, and
 * attaches one listener to six views. Setters and observable callbacks OR bits into mDirtyFlags
 * under the object lock and request a rebind. executeBindings then takes and clears those bits in
 * one locked step and recomputes only the sections whose bits are set. When the room changes, that
 * pass registers the room's three observables under local ids 0 to 2, so later changes return
 * through onFieldChange and mark only their own section dirty.
 */
package com.dratavan.erban.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.game.GameViewModel;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import nl.dionsegijn.konfetti.KonfettiView;

public class GameResultBinding extends KonfettiBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the user row, the result image and the confetti view are found by id; the views at
        // slots 0 to 10 are located by mapBindings through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_user, 11);
        sViewsWithIds.put(R.id.iv_game_result, 12);
        sViewsWithIds.put(R.id.konfettiView, 13);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * The root and the two nickname views are held here because the superclass takes no parameter
     * for them; the nickname views also supply the resources for the gender drawables.
     */
    @NonNull
    private final TextView userOneNick;
    @NonNull
    private final TextView userTwoNick;

    public GameResultBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private GameResultBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 3 reserves local observable ids 0 to 2, which executeBindings registers and
        // onFieldChange dispatches on.
        super(bindingComponent, root, 3
            , (CircleImageView) bindings[1]
            , (CircleImageView) bindings[3]
            , (ImageView) bindings[12]
            , (ImageView) bindings[6]
            , (KonfettiView) bindings[13]
            , (LinearLayout) bindings[11]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[10]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            );
        this.civAvatar.setTag(null);
        this.civAvatarTwo.setTag(null);
        this.ivRight.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.userOneNick = (TextView) bindings[2];
        this.userOneNick.setTag(null);
        this.userTwoNick = (TextView) bindings[4];
        this.userTwoNick.setTag(null);
        this.tvOne.setTag(null);
        this.tvTwo.setTag(null);
        this.tvThree.setTag(null);
        this.tvFour.setTag(null);
        this.tvFive.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is set only here and lies in every section's mask, so the next pass
                // redraws everything. The other bits are 0x1 for the first user, 0x2 for the
                // second user, 0x4 for praised, 0x8 for the listener and 0x10 for the room.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    // setters
    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x8 is outside mask 0x37, so the next pass reattaches the listener without
            // rereading either user or the praised flag.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setRoom(@Nullable GameViewModel Room) {
        this.mRoom = Room;
        synchronized(this) {
            // Bit 0x10 lies in the masks of all three room sections, so a new room rereads both
            // users and the praised flag and moves the observable registrations to the new room's
            // fields.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 5 and 31 match the ids these setters pass to notifyPropertyChanged. A value of the
        // wrong type fails the cast with ClassCastException, and any other id changes nothing and
        // returns false.
        if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (31 == variableId) {
            setRoom((GameViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration: 0 is room.userInfo, 1 is
        // room.targetUserInfo and 2 is room.praised. Returning true makes the base class request a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeUser((ObservableField<UserInfo>) object, fieldId);
            case 1 :
                return onChangeSecondUser((ObservableField<UserInfo>) object, fieldId);
            case 2 :
                return onChangeOnline((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUser(ObservableField<UserInfo> User, int fieldId) {
        // fieldId 0 is how ObservableField and ObservableBoolean report that set() replaced their
        // whole value; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondUser(ObservableField<UserInfo> SecondUser, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOnline(ObservableBoolean Online, int fieldId) {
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
        // The flags are copied and cleared in one locked step, so a change that arrives during the
        // pass sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.mClickListener;
        GameViewModel room = this.mRoom;
        ObservableField<UserInfo> user = null;
        UserInfo userInfo = null;
        String userInfoNick = null;
        int userInfoGender = 0;
        String userInfoAvatar = null;
        boolean userIsMale = false;
        Drawable userGenderDrawable = null;
        ObservableField<UserInfo> roomTargetUserInfo = null;
        UserInfo secondUserInfo = null;
        String secondUserInfoNick = null;
        int secondUserInfoGender = 0;
        String secondUserInfoAvatar = null;
        boolean secondUserIsMale = false;
        Drawable secondUserGenderDrawable = null;
        ObservableBoolean room_Praised = null;
        boolean online = false;
        int praisedViewVISIBLEGONE = 0;

        if ((dirtyFlags & 0x37L) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {

                    if (room != null) {
                        // read room.userInfo
                        user = room.userInfo;
                    }
                    // Registering id 0 against the current room.userInfo moves the listener off
                    // any earlier field. With a null room the registration is null, so a replaced
                    // room's field no longer triggers rebinds.
                    updateRegistration(0, user);


                    if (user != null) {
                        // read room.userInfo.get()
                        userInfo = user.get();
                    }


                    // With no room or no user value, every read keeps its default: nick and avatar
                    // stay null, and gender 0 selects the girl icon.
                    if (userInfo != null) {
                        // read room.userInfo.get().getNick()
                        userInfoNick = userInfo.getNick();
                        // read room.userInfo.get().getGender()
                        userInfoGender = userInfo.getGender();
                        // read room.userInfo.get().getAvatar()
                        userInfoAvatar = userInfo.getAvatar();
                    }


                    // read room.userInfo.get().getGender() == 1
                    userIsMale = (userInfoGender) == (1);
                if((dirtyFlags & 0x31L) != 0) {
                    if(userIsMale) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // gender 1 shows the boy icon, anything else the girl icon
                    userGenderDrawable = ((userIsMale) ? (getDrawableFromResource(userOneNick, R.drawable.game_gender_boy)) : (getDrawableFromResource(userOneNick, R.drawable.game_gender_girl)));
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (room != null) {
                        // read room.targetUserInfo
                        roomTargetUserInfo = room.targetUserInfo;
                    }
                    // This follows the first user's pattern under id 1. For example, a target user
                    // with gender 1 puts the boy icon at the end of userTwoNick, and gender 2 puts
                    // the girl icon there.
                    updateRegistration(1, roomTargetUserInfo);


                    if (roomTargetUserInfo != null) {
                        // read room.targetUserInfo.get()
                        secondUserInfo = roomTargetUserInfo.get();
                    }


                    if (secondUserInfo != null) {
                        // read room.targetUserInfo.get().getNick()
                        secondUserInfoNick = secondUserInfo.getNick();
                        // read room.targetUserInfo.get().getGender()
                        secondUserInfoGender = secondUserInfo.getGender();
                        // read room.targetUserInfo.get().getAvatar()
                        secondUserInfoAvatar = secondUserInfo.getAvatar();
                    }


                    // read room.targetUserInfo.get().getGender() == 1
                    secondUserIsMale = (secondUserInfoGender) == (1);
                if((dirtyFlags & 0x32L) != 0) {
                    if(secondUserIsMale) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                    secondUserGenderDrawable = ((secondUserIsMale) ? (getDrawableFromResource(userTwoNick, R.drawable.game_gender_boy)) : (getDrawableFromResource(userTwoNick, R.drawable.game_gender_girl)));
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (room != null) {
                        // read room.praised
                        room_Praised = room.praised;
                    }
                    // Registered under id 2, so a set() on room.praised returns through
                    // onChangeOnline as bit 0x4 and reruns only this section and the visibility
                    // update.
                    updateRegistration(2, room_Praised);


                    // A null room or field leaves online false, which keeps tvTwo visible; true
                    // makes tvTwo INVISIBLE, so it still keeps its space in the layout.
                    if (room_Praised != null) {
                        // read room.praised.get()
                        online = room_Praised.get();
                    }


                    if((dirtyFlags & 0x34L) != 0) {
                        if(online) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }


                    // read room.praised.get() ? View.INVISIBLE : View.VISIBLE
                    praisedViewVISIBLEGONE = ((online) ? (View.INVISIBLE) : (View.VISIBLE));

            }
        }

        // Each apply block reuses its section's mask, so views are touched only when their inputs
        // could have changed; for example, bit 0x2 alone updates civAvatarTwo and userTwoNick but
        // none of the first user's views.
        if ((dirtyFlags & 0x31L) != 0) {

            ViewAdapter.setAvatarUrl(this.civAvatar, userInfoAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.userOneNick, userGenderDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userOneNick, userInfoNick);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            ViewAdapter.setAvatarUrl(this.civAvatarTwo, secondUserInfoAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.userTwoNick, secondUserGenderDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userTwoNick, secondUserInfoNick);
        }
        // All six clickable views share one listener, which must tell them apart by the clicked
        // view; a null listener clears all six.
        if ((dirtyFlags & 0x28L) != 0) {

            this.ivRight.setOnClickListener(clickListener);
            this.tvOne.setOnClickListener(clickListener);
            this.tvTwo.setOnClickListener(clickListener);
            this.tvThree.setOnClickListener(clickListener);
            this.tvFour.setOnClickListener(clickListener);
            this.tvFive.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.tvTwo.setVisibility(praisedViewVISIBLEGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
