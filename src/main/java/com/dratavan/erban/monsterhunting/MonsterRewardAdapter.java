/*
 * Binds each MonsterHuntingReward to a list row: it loads the product image with rounded corners
 * and a placeholder, and picks the name and value texts by the numeric product type. The stored
 * Context is used for inflation, string lookup and image loading. The item list is held by
 * BaseRecyclerAdapter and read back through get.
 */
package com.dratavan.erban.monsterhunting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterHuntingReward;
import com.dratavan.xchat_android_library.adapter.BaseRecyclerAdapter;

import java.util.Collection;

public class MonsterRewardAdapter extends BaseRecyclerAdapter<MonsterHuntingReward, MonsterRewardAdapter.RewardViewHolder> {
    private Context context;

    public MonsterRewardAdapter(Collection<? extends MonsterHuntingReward> items, Context context) {
        super(items);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RewardViewHolder holder, int position) {
        // Reads the item by the holder's adapter position, which equals position during a normal
        // bind.
        MonsterHuntingReward monsterHuntingReward = get(holder.getAdapterPosition());

        // Corner radius is 10 dp converted to pixels, and default_cover is the placeholder.
        ImageLoader.loadWithRoundedPlaceholder(context, monsterHuntingReward.getProdImage(), holder.iconView, R.drawable.default_cover, DensityUtil.dpToPx(context, 10.0));

        // prodType is a string and must hold a base-10 integer, or parseInt throws
        // NumberFormatException. Types 1 and 2 use a fixed label as the name, while 3 and 4 use
        // the product name. Only type 3 shows the expiry days with a fixed suffix instead of
        // prodValue, so for expireDays 7 the value reads 7 followed by that suffix. Any other type
        // matches no case and sets neither text.
        switch (Integer.parseInt(monsterHuntingReward.getProdType())) {
            case 1: {
                holder.nameView.setText(context.getString(R.string.currency_unit));
                holder.valueView.setVisibility(View.VISIBLE);
                holder.valueView.setText(monsterHuntingReward.getProdValue());
                break;
            }
            case 2: {
                holder.nameView.setText("靓号");
                holder.valueView.setVisibility(View.VISIBLE);
                holder.valueView.setText(monsterHuntingReward.getProdValue());
                break;
            }
            case 3: {
                holder.nameView.setText(monsterHuntingReward.getProdName());
                holder.valueView.setVisibility(View.VISIBLE);
                holder.valueView.setText(monsterHuntingReward.getExpireDays() + "天");
                break;
            }
            case 4:{
                holder.nameView.setText(monsterHuntingReward.getProdName());
                holder.valueView.setVisibility(View.VISIBLE);
                holder.valueView.setText(monsterHuntingReward.getProdValue());
                break;
            }
        }
    }

    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context and attachToRoot false, because RecyclerView attaches
        // the row itself.
        return new RewardViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_monster_hunting_reward, parent, false));
    }

    /**
     * Looks up its three views once per holder, so binding makes no findViewById calls.
     */
    class RewardViewHolder extends RecyclerView.ViewHolder {
        TextView valueView;
        ImageView iconView;
        TextView nameView;

        public RewardViewHolder(View view) {
            super(view);

            valueView = (TextView) view.findViewById(R.id.tv_reward_value);
            iconView = (ImageView) view.findViewById(R.id.iv_reward);
            nameView = (TextView) view.findViewById(R.id.tv_reward_name);
        }
    }
}
