/*
 * Holds the play, like and more buttons of a song dialog and declares abstract setters for the
 * song and the click handler, whose values subclasses can keep in the protected fields.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.view.View.OnClickListener;

import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;

public abstract class KtvSelectSongDialogBinding extends ViewDataBinding {
	public final SuperTextView playButton;

	public final SuperTextView likeButton;

	public final SuperTextView moreButton;

	protected MusicInfo music;

	protected OnClickListener clickListener;

	protected KtvSelectSongDialogBinding(Object bindingComponent, View root, int localFieldCount
			, SuperTextView playButton, SuperTextView likeButton, SuperTextView moreButton
	) {
		super(bindingComponent, root, localFieldCount);
		this.playButton = playButton;
		this.likeButton = likeButton;
		this.moreButton = moreButton;
	}

	/**
	 * Callers hand the song and the handler in through these two setters; each concrete binding
	 * supplies the body.
	 */
	public abstract void setMusic(MusicInfo music);

	public abstract void setClickListener(OnClickListener clickListener);
}
