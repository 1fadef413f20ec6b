/*
 * Shows a stack of voice script cards where only the position decides how visible each card is.
 * The top card is fully opaque with its text and change button shown, the next two are faded with
 * hidden text, and the rest are invisible. The change button reports the holder to
 * OnCardClickListener. removeCard drops a card and rebinds them all, so the next card moves up and
 * takes the top styling.
 */
package com.dratavan.erban.audio.adapter;

import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.audio.bean.VoiceCardInfo;

import java.util.ArrayList;
import java.util.List;

public class VoiceCardAdapter extends RecyclerView.Adapter<VoiceCardAdapter.CardViewHolder> {

    private List<VoiceCardInfo> cards;
    private OnCardClickListener listener;

    public VoiceCardAdapter(List<VoiceCardInfo> list) {
        // A null list becomes an empty one; otherwise the caller's list is used directly, so
        // removeCard also removes from it.
        this.cards = list != null ? list : new ArrayList<>();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_voice_card, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        // Null cards are skipped, leaving the recycled holder's previous alpha and text.
        VoiceCardInfo card = cards.get(position);
        if (card == null) {
            return;
        }

        // 按位置设置卡片透明度
        if (position == 0) {
            // 第一张卡片 - 完全显示
            holder.cardLayout.setAlpha(1f);
            holder.titleText.setAlpha(1f);
            holder.contentText.setAlpha(1f);
        } else if (position == 1) {
            // 第二张卡片 - 半透明，不显示文字
            holder.cardLayout.setAlpha(0.5f);
            holder.titleText.setAlpha(0f);
            holder.contentText.setAlpha(0f);
        } else if (position == 2) {
            // 第三张卡片 - 更透明
            holder.cardLayout.setAlpha(0.3f);
            holder.titleText.setAlpha(0f);
            holder.contentText.setAlpha(0f);
        } else {
            // Cards from position 3 on are fully transparent but still laid out.
            holder.cardLayout.setAlpha(0f);
            holder.titleText.setAlpha(0f);
            holder.contentText.setAlpha(0f);
        }

        holder.titleText.setText(card.getTitle());
        holder.contentText.setText(card.getPlayBook());

        // Only the top card offers the change action.
        holder.changeLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);


        // 换一张点击事件
        holder.changeLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCardClick(holder);
            }
        });

        // 检查文本是否超过5行，决定是否显示底部阴影
        holder.contentText.post(() -> {
            if (holder.contentText.getLineCount() > 5) {
                holder.bottomShadow.setVisibility(View.VISIBLE);
            } else {
                holder.bottomShadow.setVisibility(View.GONE);
            }
        });
    }

    // 删除卡片
    public void removeCard(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list. A full refresh is
        // needed because each card's styling depends on its position, so every remaining card must
        // be rebound.
        cards.remove(position);
        // 刷新所有卡片
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * 获取第一张卡片数据
     */
    public VoiceCardInfo getFirstCard() {
        // Throws IndexOutOfBoundsException when no cards remain, so callers must check
        // getItemCount first.
        return cards.get(0);
    }

    /**
     * 设置卡片点击监听器
     */
    public void setOnCardClickListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        FrameLayout cardLayout;
        TextView titleText;
        TextView contentText;
        RelativeLayout changeLayout;
        View bottomShadow;

        CardViewHolder(View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.layout_voice_card);
            titleText = itemView.findViewById(R.id.tv_voice_card_title);
            contentText = itemView.findViewById(R.id.tv_voice_card_content);
            changeLayout = itemView.findViewById(R.id.layout_voice_card_change);
            bottomShadow = itemView.findViewById(R.id.iv_voice_card_bottom_shadow);

            // Lets the content text scroll inside the card when it is longer than the view.
            contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    /**
     * 卡片点击监听器接口
     */
    public interface OnCardClickListener {
        void onCardClick(RecyclerView.ViewHolder viewHolder);
    }
}
