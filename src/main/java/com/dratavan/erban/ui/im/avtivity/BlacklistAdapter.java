/*
 * Shows the blacklisted users as rows whose content layer can sit shifted left to expose a remove
 * button. Tapping remove only acts once that layer is shifted by at least the button's full width;
 * it then drops the user from the list and asks BlackListManager to unblacklist them. The adapter
 * is also the touch listener for every row's content layer, so a press on one row animates every
 * other attached row back to rest.
 */
package com.dratavan.erban.ui.im.avtivity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

public class BlacklistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnTouchListener {
    /**
     * Null until setNewData runs, and getItemCount treats null as empty. The caller's list is kept
     * by reference, so removals in onClick also change that list.
     */
    private List<NimUserInfo> userInfos;
    /**
     * Kept so onTouch can walk the rows that are currently attached.
     */
    private RecyclerView recyclerView;

    BlacklistAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return userInfos == null ? 0 : userInfos.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BlacklistViewHolder) {
            ((BlacklistViewHolder) holder).bind(userInfos.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // All rows share one view type, so the type argument i is ignored.
        return new BlacklistViewHolder(new BlacklistItemView(viewGroup.getContext()));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the start of a press closes other rows; moves and releases pass through untouched.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Covers attached children only; recycled rows get their offset cleared in bind
            // instead.
            int c = recyclerView.getChildCount();
            for (int i = 0; i < c; i++) {
                View child = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                if (holder instanceof BlacklistViewHolder) {
                    BlacklistViewHolder viewHolder = (BlacklistViewHolder) holder;
                    // view is the content layer that was pressed, compared by identity, so the
                    // pressed row keeps its offset.
                    if (viewHolder.contentLayout != view) {
                        viewHolder.resetPosition();
                    }
                }
            }
        }
        // Returning false leaves the event unconsumed, so the content layer still handles the
        // touch itself.
        return false;
    }

    public void setNewData(List<NimUserInfo> data) {
        this.userInfos = data;
        notifyDataSetChanged();
    }


    class BlacklistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView avatarView;
        private RelativeLayout contentLayout;
        private TextView nameView;
        private TextView removeView;
        private NimUserInfo userInfo;

        BlacklistViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            contentLayout = itemView.findViewById(R.id.rl_content);
            // Every row shares the adapter as its touch listener, which lets one row's press close
            // the others.
            contentLayout.setOnTouchListener(BlacklistAdapter.this);
            nameView = itemView.findViewById(R.id.tv_name);
            removeView = itemView.findViewById(R.id.tv_remove);
            removeView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_remove) {
                // Example: if removeView is 200 px wide, a translation of -120 is greater than
                // -200 and the click is ignored; -200 or less goes through.
                if (contentLayout.getTranslationX() > -removeView.getWidth()) {
                    return;
                }
                if (CollectionUtils.isEmpty(userInfos)) {
                    return;
                }
                // Removal matches by equals on the bound user, so nothing happens if that user is
                // no longer in the list. The row is removed before the server replies, and a
                // failure only shows a toast.
                if (userInfos.remove(userInfo)) {
                    // Read before the removal is laid out, so it still gives the row's old
                    // position.
                    notifyItemRemoved(getAdapterPosition());
                    BlackListManager.get().removeFromBlackList(userInfo.getAccount())
                            .subscribe((result, throwable) -> {
                                if (throwable != null) {
                                    ToastUtils.show("移除黑名单失败");
                                } else {
                                    ToastUtils.show("移除黑名单成功");
                                }
                            });
                }
            }
        }

        void bind(NimUserInfo userInfo) {
            this.userInfo = userInfo;
            ImageLoader.loadNoAnimate(itemView.getContext(), userInfo.getAvatar(), avatarView);
            nameView.setText(userInfo.getName());
            // A recycled holder may still carry the previous row's offset, so each bind starts
            // closed.
            contentLayout.setTranslationX(0);
        }

        /**
         * Slides the content back to zero over 70 ms instead of jumping.
         */
        void resetPosition() {
            contentLayout.animate()
                    .setDuration(70L)
                    .translationX(0f)
                    .start();
        }
    }
}
