/*
 * Binds a music search result row to one MusicInfo. setMusicInfo stores the item and raises a
 * dirty bit, and the next executeBindings pass copies its cover, singer, music name and formatted
 * duration into four views. Dirty bits live in one long guarded by the object lock. Setters and
 * invalidateAll only set bits and request a rebind, while executeBindings snapshots and clears the
 * bits before touching any view. setVariable routes the generic variable ids 18 and 5 to the typed
 * setters.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class KtvSearchItemBinding extends MusicItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the two views without binding expressions are listed by id; slots 1 to 4, which
        // carry expressions, are located by mapBindings from their tags.
        sViewsWithIds.put(R.id.tv_distance, 5);
        sViewsWithIds.put(R.id.stv_select, 6);
    }

    /**
     * Bit 1 marks a new MusicInfo and bit 4 a full invalidation; the starting value -1 means the
     * row is pending before the first pass.
     */
    private long dirtyFlags = -1;
    private final RelativeLayout rootLayout;

    private final TextView singerView;

    public KtvSearchItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7,
                sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        // Any other id returns false, telling the caller the variable does not belong to this
        // layout.
        if (18 == variableId) {
            setMusicInfo((MusicInfo) variable);
        } else if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags, and 4 alone is enough to pass the 0x5 test in
            // executeBindings.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    private KtvSearchItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (com.coorchice.library.SuperTextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
        );
        this.ivCover.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 3 is not handed to the superclass constructor, so this class keeps that text view
        // itself.
        this.singerView = (android.widget.TextView) bindings[3];
        this.singerView.setTag(null);
        this.tvArtist.setTag(null);
        this.tvDuration.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        // The field is written before the flag is raised, so the bind pass triggered by the flag
        // reads the new item.
        this.musicInfo = musicInfo;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String java_lang_StringMusicInfoDurationFormat = null;
        String musicInfoSinger = null;
        MusicInfo musicInfo = this.musicInfo;
        String musicInfoMusicName = null;
        String musicInfoCover = null;
        synchronized (this) {
            // Snapshot and reset under the lock: a setter called while the views are being written
            // raises a fresh bit and forces another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // 0x5 is bit 1 (new MusicInfo) or bit 4 (invalidateAll); for example, flags of 4 give 4 &
        // 5 = 4, so a full invalidation rereads the item.
        if ((dirtyFlags & 0x5L) != 0) {

            // With a null MusicInfo all four strings stay null, so the views are given null values
            // rather than being left unchanged.
            if (musicInfo != null) {
                // read musicInfo.durationFormat
                java_lang_StringMusicInfoDurationFormat = musicInfo.getDurationFormat();
                // read musicInfo.singer
                musicInfoSinger = musicInfo.getSinger();
                // read musicInfo.musicName
                musicInfoMusicName = musicInfo.getMusicName();
                // read musicInfo.cover
                musicInfoCover = musicInfo.getCover();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            ViewAdapter.setImgUrl(this.ivCover, musicInfoCover, null, true);
            TextViewBindingAdapter.setText(this.singerView, musicInfoSinger);
            TextViewBindingAdapter.setText(this.tvArtist, musicInfoMusicName);
            TextViewBindingAdapter.setText(this.tvDuration, java_lang_StringMusicInfoDurationFormat);
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {

    }
}
