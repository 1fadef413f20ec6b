/*
 * Lists party rooms whose cover may be an SVGA animation. convert binds the room and asks
 * loadCover to fetch and play its cover. onViewAttachedToWindow asks again for the bound room's
 * URL each time a row reappears, because each holder sets its SVGA view to clear when detached.
 * mRequestedCovers is the shared state: it maps each SVGA view to the URL it should show, and both
 * parse callbacks check against it so that a late result for an earlier room never lands on a row
 * that has been rebound since.
 */
package com.dratavan.erban.home.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.databinding.PartyHotParentRoomBinding;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class PartyHotTabParentModeRoomAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {

    // The cover URL most recently requested for each view.
    private final Map<SVGAImageView, String> mRequestedCovers = new WeakHashMap<>();

    public PartyHotTabParentModeRoomAdapter() {
        super(R.layout.item_party_hot_parent_mode_room);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeRoom info) {
        ParentModeRoomViewHolder viewHolder;
        // The holder wrapping the binding is cached on the item view's tag, so the binding is made
        // once per item view and later binds reuse it.
        if (holder.itemView.getTag() != null
                && holder.itemView.getTag() instanceof ParentModeRoomViewHolder) {
            viewHolder = (ParentModeRoomViewHolder) holder.itemView.getTag();
        } else {
            viewHolder = new ParentModeRoomViewHolder(holder.itemView);
            holder.itemView.setTag(viewHolder);
        }
        viewHolder.binding.setRoom(info);
        if (!TextUtils.isEmpty(info.getCoverImageUrl())) {
            loadCover(viewHolder.binding.svgaView, info.getCoverImageUrl());
        } else {
            // Removing the entry means any callback still pending for this view's former URL finds
            // no match and drops its result. stopAnimation(true) then clears what the view was
            // showing.
            mRequestedCovers.remove(viewHolder.binding.svgaView);
            viewHolder.binding.svgaView.stopAnimation(true);
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The tag is set in convert, so a view that was never bound has none and is skipped.
        ParentModeRoomViewHolder viewHolder = (ParentModeRoomViewHolder) holder.itemView.getTag();
        if (viewHolder != null) {
            loadCover(viewHolder.binding.svgaView, viewHolder.binding.getRoom().getCoverImageUrl());
        }
    }

    // Plays the cover as an SVGA animation, falling back to a plain image load on failure. A
    // result for a URL the view no longer shows is dropped.
    private void loadCover(SVGAImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            // A parser stored on the view's tag is reused; otherwise a new one is made for this
            // request.
            Object top = imageView.getTag();
            SVGAParser parser;
            if (top instanceof SVGAParser) {
                parser = (SVGAParser) top;
            } else {
                parser = new SVGAParser(mContext);
            }
            // Recorded before decoding starts so the callbacks can compare their URL with the
            // latest request. Example: a view asks for A, is rebound and asks for B; when A
            // finishes, the map holds B, so A's result is dropped.
            mRequestedCovers.put(imageView, url);
            try {
                parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        if (!url.equals(mRequestedCovers.get(imageView))) {
                            return;
                        }
                        SVGADrawable d = new SVGADrawable(videoItem);
                        imageView.setImageDrawable(d);
                        imageView.startAnimation();
                    }

                    @Override
                    public void onError() {
                        if (!url.equals(mRequestedCovers.get(imageView))) {
                            return;
                        }
                        // On a parse failure the same URL is loaded as an ordinary image into the
                        // same view, but only if it is still the view's current request.
                        com.dratavan.erban.image.ImageLoader.loadNoAnimate(mContext, url, imageView);
                    }
                }, null);
            } catch (MalformedURLException e) {
                // A URL that java.net.URL rejects is only logged, and the view is left as it was.
                e.printStackTrace();
            }
        }
    }

    static class ParentModeRoomViewHolder extends BaseViewHolder {

        private final PartyHotParentRoomBinding binding;

        public ParentModeRoomViewHolder(View view) {
            super(view);
            binding = PartyHotParentRoomBinding.bindDefault(view);
            // Makes the view clear its content on detach, which is why onViewAttachedToWindow
            // loads the cover again.
            binding.svgaView.setClearsAfterDetached(true);
            // Reads the room from the binding at tap time, so a tap opens whichever room the row
            // is bound to at that moment.
            binding.getRoot().setOnClickListener((v) -> AVRoomActivity.start(v.getContext(), binding.getRoom().getUid()));
        }
    }
}
