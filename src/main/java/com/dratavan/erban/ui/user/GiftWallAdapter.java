/*
 * Binds a list of GiftWallInfo entries to grid cells, each showing a gift's name, its received
 * count and its picture. The list starts as null and is swapped in by setGifts. setGifts only
 * replaces the reference and does not notify the adapter. getItemCount reports zero until a list
 * is set.
 */
package com.dratavan.erban.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;

import java.util.List;

public class GiftWallAdapter extends RecyclerView.Adapter<GiftWallAdapter.GiftWallViewHolder> {

    /**
     * Null until setGifts runs. getItemCount then returns 0, so onBindViewHolder never reads a
     * null list.
     */
    private List<GiftWallInfo> gifts;
    private Context context;
    private int spanCount;

    public GiftWallAdapter(Context context, int spanCount) {
        this.context = context;
        this.spanCount = spanCount;
    }

    public void setGifts(List<GiftWallInfo> gifts) {
        this.gifts = gifts;
    }

    @Override
    public int getItemCount() {
        if (gifts == null) {
            return 0;
        }
        return gifts.size();
    }

    @Override
    public void onBindViewHolder(final GiftWallViewHolder holder, final int position) {
        // The position always falls inside getItemCount's range, so gifts is non-null here.
        final GiftWallInfo gift = gifts.get(position);
        holder.giftName.setText(gift.getGiftName());
        // String.valueOf turns the count into text. An int passed straight to setText would be
        // read as a string resource id.
        holder.giftNum.setText(String.valueOf(gift.getReciveCount()));
        ImageLoader.loadNoAnimate(context, gift.getPicUrl(), holder.giftImage);
    }

    @Override
    public GiftWallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gift_wall_info, parent, false);
        return new GiftWallViewHolder(view, spanCount);
    }

    class GiftWallViewHolder extends RecyclerView.ViewHolder {

        private TextView giftName;
        private TextView giftNum;
        private ImageView giftImage;

        /**
         * Looks up the three child views once per holder, so binding does not repeat findViewById.
         */
        GiftWallViewHolder(View itemView, int spanCount) {
            super(itemView);
            giftImage = (ImageView) itemView.findViewById(R.id.gift_img);
            giftName = (TextView) itemView.findViewById(R.id.gift_name);
            giftNum = (TextView) itemView.findViewById(R.id.gift_num);
        }
    }
}
