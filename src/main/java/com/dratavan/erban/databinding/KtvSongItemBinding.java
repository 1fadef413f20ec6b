/*
 * Shows one song row: the bound MusicInfo supplies the name and singer texts. A setter or
 * invalidateAll marks a bit in mDirtyFlags and asks for a rebind. executeBindings later takes
 * those bits under the lock and writes both TextViews when either bit is set. No field is observed
 * for changes, so a change made inside a MusicInfo is not shown until setMusicInfo or
 * invalidateAll runs again.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;

/**
 * Binding of layout list_item_ktv_song (created by DataBinderMapperImpl): the row's musicInfo
 * (variable 18, as KtvSongListActivity hands it) gives the song name and the singer. Its views
 * are found by their binding tags: 0 the root, 1 the name, 2 the singer.
 */
public class KtvSongItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final View mboundView0;
    private final TextView nameText;
    private final TextView singerText;
    private MusicInfo musicInfo;
    /**
     * Bit 0x1 means a new musicInfo and bit 0x2 a full invalidate. Starting at -1 sets every bit,
     * so the first pass is never skipped.
     */
    private long mDirtyFlags = -1L;

    public KtvSongItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private KtvSongItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.singerText = (TextView) bindings[2];
        this.singerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are assigned here rather than ORed, because the 0x2 bit alone already
            // matches the 0x3 mask in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 18 is the BR id of musicInfo, the same id that setVariable accepts.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (18 == variableId) {
            setMusicInfo((MusicInfo) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, a setMusicInfo call right after construction leaves 0x2 | 0x1 = 0x3, and
        // one pass covers both bits. With a null musicInfo, both views get null text.
        if ((dirtyFlags & 0x3L) != 0) {
            MusicInfo musicInfo = this.musicInfo;
            TextViewBindingAdapter.setText(this.nameText, musicInfo == null ? null : musicInfo.getMusicName());
            TextViewBindingAdapter.setText(this.singerText, musicInfo == null ? null : musicInfo.getSinger());
        }
    }
}
