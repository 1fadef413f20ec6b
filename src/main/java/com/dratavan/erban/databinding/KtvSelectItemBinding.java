/*
 * Binds a song entry to a list row with a rounded cover image, the song name and the singer.
 * setMusicInfo, or setVariable with id 18, stores the entry, raises a dirty bit and requests a
 * rebind. executeBindings then copies and resets the flags under the instance lock, reads cover,
 * singer and name in one pass, and writes them to the three views.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;

public class KtvSelectItemBinding extends ImageTextBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final RelativeLayout rootLayout;
    private final TextView singerText;

    /**
     * Bit 0x1 marks a new song entry and bit 0x2 a full invalidation. The starting value of -1
     * keeps hasPendingBindings true until the first bind has run.
     */
    private long mDirtyFlags = -1L;

    public KtvSelectItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots are mapped: root layout, cover image, name text and singer text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private KtvSelectItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cover image and the name text go to the superclass as its imageView and textView.
        // The root and singer views stay private here.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2]);
        
        this.imageView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.singerText = (TextView) bindings[3];
        this.singerText.setTag(null);
        this.textView.setTag(null);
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
        synchronized (this) {
            // Setting 2 falls inside the 0x3 mask, so the next executeBindings refreshes all three
            // views.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are read and zeroed while the lock is held. Changes made during the bind raise
        // new bits and trigger another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String musicInfoSinger = null;
        MusicInfo musicInfo = this.musicInfo;
        String musicInfoMusicName = null;
        java.lang.String musicInfoCover = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null song entry leaves all three strings null, so the cover loader gets a null
                // URL and both text views are cleared.
                if (musicInfo != null) {
                    // read musicInfo.singer
                    musicInfoSinger = musicInfo.getSinger();
                    // read musicInfo.musicName
                    musicInfoMusicName = musicInfo.getMusicName();
                    // read musicInfo.cover
                    musicInfoCover = musicInfo.getCover();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The cover goes through the project's rounded-cover loader. The singer and the song
            // name go to their text views through the library adapter.
            ViewAdapter.setKtvRoundCover(this.imageView, musicInfoCover);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.singerText, musicInfoSinger);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, musicInfoMusicName);
        }
    }

    /**
     * The entry is stored first and the dirty bit raised after, so a pending bind reads the new
     * value.
     */
    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 18 is also the only id that setVariable routes to this setter.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any id other than 18 returns false and stores nothing.
        if (18 == variableId) {
            setMusicInfo((MusicInfo) variable);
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
