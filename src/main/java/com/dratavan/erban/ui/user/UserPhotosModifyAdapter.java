/*
 * Backs a photo-editing grid. Position 0 is always an add-photo cell, and the photo for position n
 * is photos[n-1]. Row views are recycled through a holder stored as the view's tag. setShowDelete
 * and setPhotos only change fields, so their effect appears the next time rows are bound.
 */
package com.dratavan.erban.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;

import java.util.List;

public class UserPhotosModifyAdapter extends BaseAdapter {

    private Context context;
    private boolean showDelete;
    private List<UserPhoto> photos;
    private PhotoActionListener listener;

    public UserPhotosModifyAdapter(Context context, List<UserPhoto> photos, PhotoActionListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (photos == null) {
            // Even with no list the add cell remains, so the count is never below 1.
            return 1;
        }
        return photos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView keeps its holder in the tag, so the child views are looked up
        // only once.
        PhotoItemHolder holder;
        if (convertView == null) {
            holder = new PhotoItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_user_photos_modify, null);
            holder.photoImage = (RoundedImageView) convertView.findViewById(R.id.iv_user_photo);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_photo_delete);
            convertView.setTag(holder);
        } else {
            holder = (PhotoItemHolder) convertView.getTag();
        }

        // Both listeners are attached again on every bind, so a recycled view reports its current
        // position. Callbacks get the raw adapter position; the photo index is position - 1.
        holder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick(position);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });

        if (position == 0) {
            holder.photoImage.setImageResource(R.drawable.icon_add_photo);
            // The add cell always hides delete, even when showDelete is set, so onDelete is never
            // reachable for position 0.
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            UserPhoto photo = photos.get(position - 1);
            GlideApp.with(context).load(photo.getPhotoUrl()).placeholder(R.drawable.default_avatar).dontAnimate().into(holder.photoImage);
            // Both visibility states are set explicitly because a recycled view keeps whatever
            // visibility it had before.
            if (showDelete){
                holder.deleteButton.setVisibility(View.VISIBLE);
            }else{
                holder.deleteButton.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Read on each getView, so the adapter must be refreshed for the change to show.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setPhotos(List<UserPhoto> photos) {
        this.photos = photos;
    }

    class PhotoItemHolder {

        private RoundedImageView photoImage;
        private ImageView deleteButton;
    }

    public interface PhotoActionListener {

        /**
         * 照片删除
         */
        void onDelete(int position);

        /**
         * 照片 item 点击事件
         */
        void onPhotoClick(int position);
    }
}
