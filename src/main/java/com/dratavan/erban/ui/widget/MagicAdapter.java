/*
 * Lists the magic items a user can pick from, tracks which one is selected and reports taps to a
 * listener. Each item's magic type doubles as its view type, so type 1 items get a layout with an
 * extra damage line and a formatted price, while others show a plain gold price. A tap stores the
 * row as selected and redraws the list so only that row shows the selected background.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;
import java.util.Locale;

public class MagicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MagicInfo> magics;
    private OnItemClickListener2 itemClickListener;
    /**
     * Starts at 0, so the first item counts as selected until the user taps another.
     */
    private int selectedPosition;

    public MagicAdapter(Context context, List<MagicInfo> magics) {
        this.magics = magics;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return magics == null ? 0 : magics.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's magic type, which lets onCreateViewHolder pick the type 1
        // layout without a separate lookup.
        return magics.get(position).getMagicType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MagicViewHolder) {
            MagicViewHolder viewHolder = (MagicViewHolder) holder;
            viewHolder.bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = R.layout.list_item_magic;
        // Type 1 gets the layout that holds the damage view; every other type uses the plain
        // layout.
        if (viewType == 1) {
            layoutId = R.layout.list_item_monster_magic;
        }
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new MagicViewHolder(view, viewType);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    public MagicInfo getSelectedMagic() {
        // Returns null when the list is null or empty, or when a stored position is past the end
        // after the list shrank.
        if (!CollectionUtils.isEmpty(magics) && selectedPosition < magics.size()) {
            return magics.get(selectedPosition);
        }
        return null;
    }

    class MagicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MagicInfo magic;
        private ImageView iconView;
        private TextView nameView;
        private TextView goldView;
        private TextView damageView; //仅仅怪物狩猎有
        private View selectedBackground;
        int position;

        MagicViewHolder(View itemView, int viewType) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_magic_icon);
            nameView = itemView.findViewById(R.id.tv_magic_name);
            goldView = itemView.findViewById(R.id.tv_magic_gold);
            // damageView is looked up only for type 1, so it stays null for other types and bind
            // must touch it only for those.
            if (viewType == 1) {
                damageView = itemView.findViewById(R.id.tv_magic_damage);
            }
            itemView.setOnClickListener(this);
            selectedBackground = itemView.findViewById(R.id.view_room_gift_select);
        }

        public void bind(int position) {
            this.position = position;
            // Holders keep their position so a later tap reports the row as it was last bound.
            magic = magics.get(position);
            GlideApp.with(iconView.getContext().getApplicationContext()).load(magic.getIcon()).into(iconView);
            nameView.setText(magic.getName());
            String price = magic.getPrice() + "金币";
            // Safe to use damageView here because an item of magic type 1 always gets view type 1
            // and thus the layout that has it.
            if (magic.getMagicType() == 1) {
                price = String.format(Locale.getDefault(),
                        context.getString(R.string.format_monster_hunting_magic_value), magic.getPrice() + "");
                damageView.setText(String.format(Locale.getDefault(),
                        context.getString(R.string.format_monster_hunting_impact), magic.getImpactValue()));
            }
            goldView.setText(price);
            // Each bound row compares itself with the current selection, which is how a full
            // refresh moves the highlight.
            selectedBackground.setSelected(position == selectedPosition);
        }

        @Override
        public void onClick(View v) {
            // The listener runs before selectedPosition changes, so during the callback
            // getSelectedMagic still returns the previous choice.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
            selectedPosition = position;
            // A full refresh is needed because both the old and the new selected rows must be
            // rebound.
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

}
