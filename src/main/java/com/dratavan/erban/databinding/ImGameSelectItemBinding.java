/*
 * Binds a game entry to its row, with an icon image and a game name text, and picks the icon URL
 * from the game's source type. Callers set the entry through setGameInfo or setVariable with id 6.
 * Both mark the dirty flag and request a rebind. executeBindings later reads the flags under a
 * lock, resets them, and pushes the chosen URL and the name into the views. The mDirtyFlags lock
 * keeps flag updates from other threads from being lost between the read and the reset.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.room.game.GameInfo;

public class ImGameSelectItemBinding extends GameInfoBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout rootLayout;
    private final ImageView gameIcon;
    private final TextView gameNameText;

    /**
     * Bit 0x1 means the game entry changed and bit 0x2 means a full invalidation. Bits 0x4 and 0x8
     * are only set on the local copy inside executeBindings to pick the picture or the icon. The
     * starting value of -1 marks every bit, so the row reports pending work until it has bound
     * once.
     */
    private long mDirtyFlags = -1L;

    public ImGameSelectItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills three slots: root layout, icon and name text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ImGameSelectItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        
        // Each mapped view has its tag reset to null, which clears the marker mapBindings used to
        // find it, so the view's tag is free for other use.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.gameIcon = (ImageView) bindings[1];
        this.gameIcon.setTag(null);
        this.gameNameText = (TextView) bindings[2];
        this.gameNameText.setTag(null);
        setRootTag(root);
        // Invalidating at the end of construction schedules the first bind, so the views show the
        // current game entry, or empty values, on the first frame.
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
        synchronized (this) {
            // Only bit 0x2 is set here, and it falls inside the 0x3 mask that executeBindings
            // tests, so every field is re-read.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset while the lock is held. Any change that arrives after
        // this point sets fresh bits and gets its own rebind.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GameInfo gameInfo = this.gameInfo;
        int gameInfoSourceType = 0;
        java.lang.String gameInfoGameName = null;
        boolean gameInfoSourceTypeIs2 = false;
        java.lang.String gameInfoGameIconGamePicture = null;
        java.lang.String gameInfoGameIcon = null;
        java.lang.String gameInfoGamePicture = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null game entry leaves sourceType at 0 and the name null, so the text is
                // cleared and the picture branch is chosen.
                if (gameInfo != null) {
                    // read gameInfo.sourceType
                    gameInfoSourceType = gameInfo.getSourceType();
                    // read gameInfo.gameName
                    gameInfoGameName = gameInfo.getGameName();
                }


                // read (gameInfo.sourceType) == (2)
                gameInfoSourceTypeIs2 = (gameInfoSourceType) == (2);
            // The source type picks which URL field to read. For example, sourceType 2 sets 0x8
            // and only gameIcon is read. Any other value, including 0 from a null entry, sets 0x4
            // and only gamePicture is read.
            if((dirtyFlags & 0x3L) != 0) {
                if(gameInfoSourceTypeIs2) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

                if (gameInfo != null) {
                    // read gameInfo.gameIcon
                    gameInfoGameIcon = gameInfo.getGameIcon();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

                if (gameInfo != null) {
                    // read gameInfo.gamePicture
                    gameInfoGamePicture = gameInfo.getGamePicture();
                }
        }

        // The local flag picked above decides which string goes to the image view. The field that
        // was not read stays null and is never used.
        if ((dirtyFlags & 0x3L) != 0) {
                if(gameInfoSourceTypeIs2) {
                        gameInfoGameIconGamePicture = gameInfoGameIcon;
                }
                else {
                        gameInfoGameIconGamePicture = gameInfoGamePicture;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The chosen URL, which may be null, is passed to the project's URL loader. The name
            // goes through the library text adapter.
            ViewAdapter.setNomalUrl(this.gameIcon, gameInfoGameIconGamePicture);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.gameNameText, gameInfoGameName);
        }
    }

    /**
     * The new entry is stored in the superclass field before the dirty bit is raised. A rebind
     * that runs right away therefore reads the new value.
     */
    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 6 is the same id setVariable accepts for the game entry.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 6 is handled. Any other id returns false and leaves the binding unchanged.
        if (6 == variableId) {
            setGameInfo((GameInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
