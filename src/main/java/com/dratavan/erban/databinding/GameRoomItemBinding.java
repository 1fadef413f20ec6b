/*
 * Binds a game-room card to a GameViewModel and a shared click handler. The model's eight
 * observables (owner and target user info, four booleans, the owner-on-mic flag and the face URL
 * list) are registered through updateRegistration, and each change returns through onFieldChange
 * as its own dirty bit, 0x1 to 0x80; setClickHandler, setGameRoom and invalidateAll add 0x100,
 * 0x200 and 0x400. executeBindings takes and clears the flags under the lock, recomputes only the
 * values whose masks hit, then writes them to the views. Model fields are read only inside that
 * pass.
 */
package com.dratavan.erban.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.game.GameViewModel;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.ArrayList;

public class GameRoomItemBinding extends GameRoomLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The web view is the one view with an id but no bound expression and takes slot 17; slots
        // 0 to 16 are found through the layout's binding tags, 18 slots in all.
        sViewsWithIds.put(R.id.webview, 17);
    }
    /**
     * Bits 0x1 to 0x80 mark the observables by local field id, 0x100 the click handler, 0x200 the
     * game room, 0x400 a full rebind. The all-ones start value is replaced by the constructor's
     * invalidateAll, which assigns 0x400 alone; this matters because executeBindings reads
     * tags.get(2) whenever bit 0x40000 is set, a bit otherwise set only when the list has more
     * than 2 entries.
     */
    private long mDirtyFlags = -1L;
    // views
    private final RelativeLayout rootLayout;
    private final TextView micButton;
    private final ImageView secondGenderIcon;
    private final ImageView genderIcon;
    private final TextView volumeButton;

    public GameRoomItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private GameRoomItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of observed local fields, matching ids 0 to 7 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 8
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[2]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[6]
            , (android.widget.ImageView) bindings[10]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[16]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[15]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.webkit.WebView) bindings[17]
            );
        this.ownerAvatar.setTag(null);
        this.micAvatar.setTag(null);
        this.micBackground.setTag(null);
        this.seatAvatarOne.setTag(null);
        this.seatAvatarTwo.setTag(null);
        this.seatAvatarThree.setTag(null);
        this.seatBadgeOne.setTag(null);
        this.seatBadgeTwo.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.secondGenderIcon = (android.widget.ImageView) bindings[3];
        this.secondGenderIcon.setTag(null);
        this.micButton = (android.widget.TextView) bindings[5];
        this.micButton.setTag(null);
        this.genderIcon = (android.widget.ImageView) bindings[7];
        this.genderIcon.setTag(null);
        this.volumeButton = (android.widget.TextView) bindings[9];
        this.volumeButton.setTag(null);
        this.gameContainer.setTag(null);
        this.gameIcon.setTag(null);
        this.gameTitle.setTag(null);
        this.gameSubtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any dirty bit is set; with no included layouts there are no child
            // bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 5 and 31 are the same ids the two setters pass to notifyPropertyChanged; any other
        // id returns false so the caller knows this layout lacks that variable.
        if (5 == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        }
        else if (31 == variableId) {
            setGameRoom((GameViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR, so earlier bits are dropped; 0x400 is in every mask that
                // tests the incoming flags, so the next pass recomputes and rewrites every view,
                // including the root background that nothing but 0x400 reaches.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    public void setClickHandler(android.view.View.OnClickListener ClickHandler) {
        // The listener is stored before the bit is set so the scheduled pass reads it; 0x100
        // appears only in mask 0x500, so this rebinds the seven views sharing the handler and
        // skips the whole model block.
        this.mClickListener = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setGameRoom(GameViewModel GameRoom) {
        // Bit 0x200 is in every mask of the model block, so a new model is read in full: all eight
        // observables are re-registered against it, replacing the old model's, and the mic and
        // volume listeners are taken from it.
        this.mGameRoom = GameRoom;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration in executeBindings; each case casts
        // to the type registered under that id and turns a change into bit 1 << id, for example id
        // 3 (remoteMuted) sets 0x8.
        switch (localFieldId) {
            case 0 :
                return onOwnerInfoChanged((ObservableField<UserInfo>) object, fieldId);
            case 1 :
                return onVoiceChanged((ObservableBoolean) object, fieldId);
            case 2 :
                return onMicChanged((ObservableBoolean) object, fieldId);
            case 3 :
                return onVolumeChanged((ObservableBoolean) object, fieldId);
            case 4 :
                return onAnchorInfoChanged((ObservableField<UserInfo>) object, fieldId);
            case 5 :
                return onWatchChanged((ObservableBoolean) object, fieldId);
            case 6 :
                return onOptionChanged((ObservableBoolean) object, fieldId);
            case 7 :
                return onTagsChanged((ObservableArrayList<String>) object, fieldId);
        }
        return false;
    }
    private boolean onOwnerInfoChanged(ObservableField<UserInfo> gameRoomOwnerInfo, int fieldId) {
        // fieldId 0 is what ObservableField.set and ObservableBoolean.set report for a whole-value
        // change; any other id returns false and sets no bit, while true lets the base class
        // schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onVoiceChanged(ObservableBoolean gameRoomVoice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onMicChanged(ObservableBoolean gameRoomMic, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onVolumeChanged(ObservableBoolean gameRoomVolume, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onAnchorInfoChanged(ObservableField<UserInfo> gameRoomAnchorInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onWatchChanged(ObservableBoolean gameRoomWatch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onOptionChanged(ObservableBoolean gameRoomOption, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onTagsChanged(ObservableArrayList<String> gameRoomTags, int fieldId) {
        // Changes to the face URL list also arrive with fieldId 0 and set 0x80.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing under the lock means a change arriving while this pass runs sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are read once into locals; with a null gameRoom every observable reads as null
        // or false, so texts and avatars become null while drawables take their false or gender-0
        // choice.
        View.OnClickListener clickListener = this.mClickListener;
        GameViewModel gameRoom = this.mGameRoom;
        String ownerInfoAvatar = null;
        String ownerInfoNick = null;
        Drawable ownerGenderDrawable = null;
        String anchorInfoAvatar = null;
        String anchorInfoNick = null;
        Drawable anchorGenderDrawable = null;
        Drawable voiceDrawable = null;
        Drawable micButtonBackground = null;
        Drawable micButtonDrawable = null;
        String micButtonText = null;
        Drawable volumeButtonBackground = null;
        Drawable volumeButtonDrawable = null;
        String volumeButtonText = null;
        Drawable watchDrawable = null;
        boolean optionState = false;
        ArrayList<String> tags = null;
        boolean hasFirstTag = false;
        boolean hasSecondTag = false;
        boolean hasThirdTag = false;
        View.OnClickListener micClickListener = null;
        View.OnClickListener volumeClickListener = null;

        // 0x6ff joins all eight field bits with the game-room and full-rebind bits; a change to
        // only the click handler skips the block.
        if ((dirtyFlags & 0x6ffL) != 0) {

                // These listeners are plain model fields, not observed, so they are re-read only
                // when the model is replaced or on a full rebind; a null model leaves them null.
                if ((dirtyFlags & 0x600L) != 0 && gameRoom != null) {
                    micClickListener = gameRoom.muteClickListener;
                    volumeClickListener = gameRoom.remoteMuteClickListener;
                }
                // Each block tests its own field bit plus 0x600 and re-registers its observable
                // under the same local id so later changes reach onFieldChange; registering null
                // drops any earlier listener for that id.
                if ((dirtyFlags & 0x601L) != 0) {
                    ObservableField<UserInfo> gameRoomOwnerInfo = gameRoom != null ? gameRoom.userInfo : null;
                    updateRegistration(0, gameRoomOwnerInfo);
                    UserInfo ownerInfo = gameRoomOwnerInfo != null ? gameRoomOwnerInfo.get() : null;
                    int ownerGender = 0;
                    if (ownerInfo != null) {
                        ownerInfoAvatar = ownerInfo.getAvatar();
                        ownerInfoNick = ownerInfo.getNick();
                        ownerGender = ownerInfo.getGender();
                    }
                    // gender 1 shows the boy icon
                    boolean ownerIsMale = ownerGender == 1;
                    // Bits from 0x800 upward never come from mDirtyFlags; they are set only in
                    // this local copy to record which branch was taken. Here gender 1 sets
                    // 0x1000000000 and any other value, including 0 from a null user, sets
                    // 0x800000000.
                    if ((dirtyFlags & 0x601L) != 0) {
                        dirtyFlags |= ownerIsMale ? 0x1000000000L : 0x800000000L;
                    }
                    // A user with gender 2 gets the girl drawable; so does a null user, whose
                    // avatar and nick stay null.
                    ownerGenderDrawable = ViewDataBinding.getDrawableFromResource(genderIcon, ownerIsMale ? R.drawable.game_gender_boy : R.drawable.game_gender_girl);
                }
                if ((dirtyFlags & 0x602L) != 0) {
                    ObservableBoolean gameRoomVoice = gameRoom != null ? gameRoom.gameEntryVisible : null;
                    updateRegistration(1, gameRoomVoice);
                    // A missing model or observable counts as false, giving the voice-off drawable
                    // for seatBadgeTwo.
                    boolean voiceState = gameRoomVoice != null && gameRoomVoice.get();
                    if ((dirtyFlags & 0x602L) != 0) {
                        dirtyFlags |= voiceState ? 0x4000L : 0x2000L;
                    }
                    voiceDrawable = ViewDataBinding.getDrawableFromResource(seatBadgeTwo, voiceState ? R.drawable.game_h5_voice_on : R.drawable.game_h5_voice_off);
                }
                if ((dirtyFlags & 0x604L) != 0) {
                    ObservableBoolean gameRoomMic = gameRoom != null ? gameRoom.muted : null;
                    updateRegistration(2, gameRoomMic);
                    // One state picks three values: true gives game_button_bg2, the wheat-off icon
                    // and yet_close_mic text; false gives game_button_bg, wheat-on and
                    // yet_open_mic.
                    boolean micState = gameRoomMic != null && gameRoomMic.get();
                    if ((dirtyFlags & 0x604L) != 0) {
                        if (micState) {
                            dirtyFlags |= 0x100000L | 0x10000000L | 0x400000000L;
                        }
                        else {
                            dirtyFlags |= 0x80000L | 0x8000000L | 0x200000000L;
                        }
                    }
                    micButtonBackground = ViewDataBinding.getDrawableFromResource(micButton, micState ? R.drawable.game_button_bg2 : R.drawable.game_button_bg);
                    micButtonDrawable = ViewDataBinding.getDrawableFromResource(micButton, micState ? R.drawable.game_button_wheat_off : R.drawable.game_button_wheat_on);
                    micButtonText = micButton.getResources().getString(micState ? R.string.yet_close_mic : R.string.yet_open_mic);
                }
                if ((dirtyFlags & 0x608L) != 0) {
                    ObservableBoolean gameRoomVolume = gameRoom != null ? gameRoom.remoteMuted : null;
                    updateRegistration(3, gameRoomVolume);
                    boolean volumeState = gameRoomVolume != null && gameRoomVolume.get();
                    if ((dirtyFlags & 0x608L) != 0) {
                        if (volumeState) {
                            dirtyFlags |= 0x400000L | 0x1000000L | 0x4000000L;
                        }
                        else {
                            dirtyFlags |= 0x200000L | 0x800000L | 0x2000000L;
                        }
                    }
                    volumeButtonDrawable = ViewDataBinding.getDrawableFromResource(volumeButton, volumeState ? R.drawable.game_button_volume_off : R.drawable.game_button_volume_on);
                    volumeButtonText = volumeButton.getResources().getString(volumeState ? R.string.mute_voice : R.string.opening_mic);
                    volumeButtonBackground = ViewDataBinding.getDrawableFromResource(volumeButton, volumeState ? R.drawable.game_button_bg2 : R.drawable.game_button_bg);
                }
                if ((dirtyFlags & 0x610L) != 0) {
                    ObservableField<UserInfo> gameRoomAnchorInfo = gameRoom != null ? gameRoom.targetUserInfo : null;
                    updateRegistration(4, gameRoomAnchorInfo);
                    UserInfo anchorInfo = gameRoomAnchorInfo != null ? gameRoomAnchorInfo.get() : null;
                    int anchorGender = 0;
                    if (anchorInfo != null) {
                        anchorInfoNick = anchorInfo.getNick();
                        anchorGender = anchorInfo.getGender();
                        anchorInfoAvatar = anchorInfo.getAvatar();
                    }
                    // targetUserInfo follows the same rule as userInfo, with gender 1 choosing the
                    // boy drawable, here for secondGenderIcon.
                    boolean anchorIsMale = anchorGender == 1;
                    if ((dirtyFlags & 0x610L) != 0) {
                        dirtyFlags |= anchorIsMale ? 0x1000L : 0x800L;
                    }
                    anchorGenderDrawable = ViewDataBinding.getDrawableFromResource(secondGenderIcon, anchorIsMale ? R.drawable.game_gender_boy : R.drawable.game_gender_girl);
                }
                if ((dirtyFlags & 0x620L) != 0) {
                    ObservableBoolean gameRoomWatch = gameRoom != null ? gameRoom.chatVisible : null;
                    updateRegistration(5, gameRoomWatch);
                    boolean watchState = gameRoomWatch != null && gameRoomWatch.get();
                    if ((dirtyFlags & 0x620L) != 0) {
                        dirtyFlags |= watchState ? 0x40000000L : 0x20000000L;
                    }
                    watchDrawable = ViewDataBinding.getDrawableFromResource(micBackground, watchState ? R.drawable.game_change_watch_left : R.drawable.game_change_watch_right);
                }
                if ((dirtyFlags & 0x640L) != 0) {
                    ObservableBoolean gameRoomOption = gameRoom != null ? gameRoom.ownerOnMic : null;
                    updateRegistration(6, gameRoomOption);
                    optionState = gameRoomOption != null && gameRoomOption.get();
                }
                if ((dirtyFlags & 0x680L) != 0) {
                    ObservableArrayList<String> gameRoomTags = gameRoom != null ? gameRoom.faceUrls : null;
                    updateRegistration(7, gameRoomTags);
                    tags = gameRoomTags;
                    // The size decides which of the three seats have a URL; a list of 2 makes
                    // first and second true and third false, so bits 0x100000000 and 0x10000 are
                    // set but 0x40000 is not.
                    int gameRoomTagsSize = gameRoomTags != null ? gameRoomTags.size() : 0;
                    hasSecondTag = gameRoomTagsSize > 1;
                    hasThirdTag = gameRoomTagsSize > 2;
                    hasFirstTag = gameRoomTagsSize > 0;
                    if ((dirtyFlags & 0x680L) != 0) {
                        dirtyFlags |= hasSecondTag ? 0x10000L : 0x8000L;
                    }
                    if ((dirtyFlags & 0x680L) != 0) {
                        dirtyFlags |= hasThirdTag ? 0x40000L : 0x20000L;
                    }
                    if ((dirtyFlags & 0x680L) != 0) {
                        dirtyFlags |= hasFirstTag ? 0x100000000L : 0x80000000L;
                    }
                }
        }
        // Each element is read only when its branch bit shows the list was long enough, so a list
        // of 2 never calls get(2); those bits are set only inside the 0x680 block, where a true
        // size check implies tags is non-null.
        String firstTag = null;
        if ((dirtyFlags & 0x100000000L) != 0 && tags != null) {
            firstTag = tags.get(0);
        }
        String thirdTag = null;
        if ((dirtyFlags & 0x40000L) != 0 && tags != null) {
            thirdTag = tags.get(2);
        }
        String secondTag = null;
        if ((dirtyFlags & 0x10000L) != 0 && tags != null) {
            secondTag = tags.get(1);
        }
        long tagsDirtyFlags = dirtyFlags & 0x680L;
        String secondTagUrl = null;
        String thirdTagUrl = null;
        String firstTagUrl = null;
        // A seat without a list entry gets a string resource in place of a URL, so each of the
        // three seats is rewritten whenever the list changes.
        if (tagsDirtyFlags != 0) {
            secondTagUrl = hasSecondTag ? secondTag : seatAvatarTwo.getResources().getString(io.agora.rtc.R.string.app_name);
            thirdTagUrl = hasThirdTag ? thirdTag : seatAvatarThree.getResources().getString(io.agora.rtc.R.string.app_name);
            firstTagUrl = hasFirstTag ? firstTag : seatAvatarOne.getResources().getString(io.agora.rtc.R.string.app_name);
        }
        // Target-user values (bit 0x10) go to ownerAvatar, secondGenderIcon and gameTitle; owner
        // values (bit 0x1) go to micAvatar, genderIcon and gameSubtitle.
        if ((dirtyFlags & 0x610L) != 0) {
            ViewAdapter.setAvatarUrl(this.ownerAvatar, anchorInfoAvatar);
            ImageViewBindingAdapter.setImageDrawable(this.secondGenderIcon, anchorGenderDrawable);
            TextViewBindingAdapter.setText(this.gameTitle, anchorInfoNick);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            ViewAdapter.setAvatarUrl(this.micAvatar, ownerInfoAvatar);
            ImageViewBindingAdapter.setImageDrawable(this.genderIcon, ownerGenderDrawable);
            TextViewBindingAdapter.setText(this.gameSubtitle, ownerInfoNick);
        }
        // Bit 0x500 means the click handler changed, a full rebind, or both; one listener serves
        // all seven views.
        if ((dirtyFlags & 0x500L) != 0) {
            this.micBackground.setOnClickListener(clickListener);
            this.seatAvatarOne.setOnClickListener(clickListener);
            this.seatAvatarTwo.setOnClickListener(clickListener);
            this.seatAvatarThree.setOnClickListener(clickListener);
            this.seatBadgeOne.setOnClickListener(clickListener);
            this.seatBadgeTwo.setOnClickListener(clickListener);
            this.gameIcon.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.micBackground, watchDrawable);
        }
        if (tagsDirtyFlags != 0) {
            ViewAdapter.setAvatarUrl(this.seatAvatarOne, firstTagUrl);
            ViewAdapter.setAvatarUrl(this.seatAvatarTwo, secondTagUrl);
            ViewAdapter.setAvatarUrl(this.seatAvatarThree, thirdTagUrl);
        }
        // When the list and ownerOnMic both changed, the seats are written twice, the boolean
        // setAvatarUrl call running after the URL call; the boolean also reaches the mic and
        // volume buttons.
        if ((dirtyFlags & 0x640L) != 0) {
            ViewAdapter.setAvatarUrl(this.seatAvatarOne, optionState);
            ViewAdapter.setAvatarUrl(this.seatAvatarTwo, optionState);
            ViewAdapter.setAvatarUrl(this.seatAvatarThree, optionState);
            ViewAdapter.setAvatarUrl(this.micButton, optionState);
            ViewAdapter.setAvatarUrl(this.volumeButton, optionState);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.seatBadgeTwo, voiceDrawable);
        }
        // Of this mask only the full-rebind bit can be set, so the root background, which depends
        // on no variable, is applied once per invalidateAll.
        if ((dirtyFlags & 0x400L) != 0) {
            ViewAdapter.setViewBackground(this.rootLayout, ViewDataBinding.getColorFromResource(rootLayout, R.color.black_transparent_20), 30, 0.0F, 0);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            ViewBindingAdapter.setBackground(this.micButton, micButtonBackground);
            TextViewBindingAdapter.setDrawableTop(this.micButton, micButtonDrawable);
            TextViewBindingAdapter.setText(this.micButton, micButtonText);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            this.micButton.setOnClickListener(micClickListener);
            this.volumeButton.setOnClickListener(volumeClickListener);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            ViewBindingAdapter.setBackground(this.volumeButton, volumeButtonBackground);
            TextViewBindingAdapter.setDrawableTop(this.volumeButton, volumeButtonDrawable);
            TextViewBindingAdapter.setText(this.volumeButton, volumeButtonText);
        }
    }
}
