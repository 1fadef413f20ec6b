/*
 * Shows a song's name and singer in a card item and attaches one click listener to its play and
 * like buttons. setMusic and setClickListener each set their own bit in mDirtyFlags, and
 * invalidateAll sets a third. executeBindings copies and clears the bits under the lock, then
 * updates only the views whose bits are set. The private constructor clears the tags of the tagged
 * views and calls invalidateAll so the first pass fills everything.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;

public class MusicInfoItemBinding extends KtvSelectSongDialogBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Only the uploader view is found by id, in slot 5; slots 1 to 4 are tagged views and slot 0 is
   * the root card.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tv_uploader, 5);
  }

  /**
   * The card and the two text views are private fields that only this class writes to, while the
   * play and like buttons come from the superclass.
   */
  private final CardView cardView;

  private final TextView musicNameView;

  private final TextView singerView;

  /**
   * Bit 0x1 is the music, 0x2 the click listener and 0x4 a full rebind; -1 marks everything
   * pending before the first pass.
   */
  private long mDirtyFlags = -1L;

  public MusicInfoItemBinding(DataBindingComponent _bindingComponent,
      View _root) {
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 6, sIncludes,
        sViewsWithIds));
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch (variableId) {
      case 18: {
        setMusic((com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo) variable);
        break;
      }
      case 5: {
        setClickListener((android.view.View.OnClickListener) variable);
        break;
      }
      default: {
        variableSet = false;
      }
    }
    return variableSet;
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
      mDirtyFlags = 4;
    }
    requestRebind();
  }

  private MusicInfoItemBinding(DataBindingComponent _bindingComponent, View _root,
      Object[] _bindings) {
    super(_bindingComponent, _root, 0
        , (SuperTextView) _bindings[3]
        , (SuperTextView) _bindings[4]
        , (SuperTextView) _bindings[5]
        );
    this.cardView = (CardView) _bindings[0];
    this.cardView.setTag(null);
    this.musicNameView = (TextView) _bindings[1];
    this.musicNameView.setTag(null);
    this.singerView = (TextView) _bindings[2];
    this.singerView.setTag(null);
    this.playButton.setTag(null);
    this.likeButton.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void setMusic(com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo music) {
    this.music = music;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  public void setClickListener(android.view.View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo music = this.music;
    java.lang.String musicInfoSinger = null;
    java.lang.String musicInfoMusicName = null;
    android.view.View.OnClickListener clickListener = this.clickListener;

    // Mask 0x5 means the music changed or everything was invalidated. A null music leaves both
    // strings null, and null is then written to both text views instead of keeping the old text.
    if ((dirtyFlags & 0x5L) != 0) {


      if (music != null) {
        // read music.singer
        musicInfoSinger = music.getSinger();
        // read music.musicName
        musicInfoMusicName = music.getMusicName();
      }
    }
    // Mask 0x6 is the listener bit or a full rebind. Example: calling only setClickListener leaves
    // the flags at 0x2, so 0x2 & 0x5 is 0 and the song texts are not rewritten, while both buttons
    // get the new listener.
    if ((dirtyFlags & 0x6L) != 0) {
      this.playButton.setOnClickListener(clickListener);
      this.likeButton.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      TextViewBindingAdapter.setText(this.musicNameView, musicInfoMusicName);
      TextViewBindingAdapter.setText(this.singerView, musicInfoSinger);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:return false;
    }
  }
}
