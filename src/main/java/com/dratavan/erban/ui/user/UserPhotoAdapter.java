/*
 * Shows a user's photos in a RecyclerView. When mode is 0 and the uid is the logged-in user, an
 * extra edit cell sits at position 0 and every photo shifts down by one. View type 100 marks that
 * edit cell and 101 marks photos. smallStyle chooses between two photo layouts. A click reports
 * the position, the photo (null for the edit cell) and isSelf to the optional listener.
 */
package com.dratavan.erban.ui.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.RectRoundImageView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;

import java.util.List;

public class UserPhotoAdapter extends RecyclerView.Adapter<UserPhotoAdapter.PhotoViewHolder> {

    private List<UserPhoto> photos;
    private int mode;
    private boolean isSelf;
    private boolean smallStyle;
    private OnPhotoClickListener listener;

    public UserPhotoAdapter(List<UserPhoto> photos, int mode, long uid) {
        smallStyle = false;
        this.photos = photos;
        this.mode = mode;
        // Requires a nonzero uid, so uid 0 never counts as the current user.
        this.isSelf = AuthModel.get().getCurrentUid() == uid && uid != 0;
    }

    /**
     * True only for the owner in mode 0. It decides the extra count, the view type and the index
     * shift together.
     */
    private boolean showAddItem() {
        return mode == 0 && isSelf;
    }

    public void setSmallStyle(boolean smallStyle) {
        this.smallStyle = smallStyle;
    }

    @Override
    public int getItemCount() {
        if (photos == null) {
            return 0;
        }
        // Example: 3 photos for the owner in mode 0 give 4 items, and otherwise 3. A null list
        // gives 0, so no edit cell appears.
        return photos.size() + (showAddItem() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showAddItem() && position == 0) {
            //第一个用编辑的布局
            return 100;
        } else {
            return 101;
        }
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Type 100 only occurs when showAddItem is true. In every other case the photo layout is
        // chosen by smallStyle alone.
        if (showAddItem()) {
            if (viewType != 101) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo_edit, parent, false);
            } else {
                // smallStyle is read when a holder is created. Changing it later affects only
                // holders created afterwards.
                if (smallStyle) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo_small, parent, false);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo, parent, false);
                }
            }
        } else {
            if (smallStyle) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo_small, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo, parent, false);
            }
        }
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        UserPhoto photo = null;
        if (showAddItem()) {
            // Position 0 is the edit cell, so it loads no image and photo stays null. Position 3
            // maps to photos.get(2).
            if (position > 0) {
                photo = photos.get(position - 1);
                ImageLoader.loadThumb150(holder.itemView.getContext(), photo.getPhotoUrl(), holder.photoImage);
            }
        } else {
            photo = photos.get(position);
            ImageLoader.loadThumb150(holder.itemView.getContext(), photo.getPhotoUrl(), holder.photoImage);
        }
        final UserPhoto finalPhoto = photo;
        // The listener is read at click time, so one set later still applies. The position is the
        // one captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPhotoClick(position, finalPhoto, isSelf);
            }
        });
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private RectRoundImageView photoImage;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photoImage = (RectRoundImageView) itemView.findViewById(R.id.iv_user_photo);
        }
    }

    public interface OnPhotoClickListener {
        /**
         * 点击照片
         */
        void onPhotoClick(int position, UserPhoto photo, boolean isSelf);
    }
}
