/*
 * Feeds news-flash items to a BetterMarqueeView, showing each VMTopMessage as one marquee item
 * with up to two text rows, a tag icon per row and an optional cover image. onBindViewHolder first
 * clears both rows and hides both icons. It then fills the rows from the first two TopMessage
 * entries and shows the first non-empty image among them as the cover. TopMessageHolder looks up
 * the five child views once, when it is created.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.widget.marqueeview.BetterMarqueeView;
import com.dratavan.xchat_android_core.home.bean.TopMessage;
import com.dratavan.xchat_android_core.home.bean.VMTopMessage;

import java.util.List;

/**
 * <p> 快讯适配器 </p>
 */

public class TopMessageAdapter extends BetterMarqueeView.MarqueeAdapter<TopMessageAdapter.TopMessageHolder> {
    private List<VMTopMessage> messages;
    private Context context;

    public TopMessageAdapter(Context context,List<VMTopMessage> messages){
        this.context = context;
        this.messages = messages;
    }
    @Override
    public TopMessageHolder onCreateViewHolder(ViewGroup parent) {
        return new TopMessageHolder(LayoutInflater.from(context).inflate(R.layout.item_erban_top_message,parent,false));
    }

    @Override
    public void onBindViewHolder(TopMessageHolder holder, int position) {
        VMTopMessage vmTopMessage = messages.get(position);
        // Both rows are reset before filling because holders are reused, and a message with fewer
        // entries must not show the previous item's text or icons.
        TextView[] textView = new TextView[]{holder.title1,holder.title2};
        for (int n =0;n<2;n++){
            textView[n].setText("");
        }
        ImageView[] imageViews = new ImageView[]{
                holder.tagIcon1,holder.tagIcon2
        };
        for (int n=0;n<2;n++){
            imageViews[n].setVisibility(View.GONE);
        }
        String coverImage = null;//封面图
        for(int n = 0;n<vmTopMessage.getTopMessageList().size();n++){
            // Only the first two entries are shown; the rest are ignored.
            if(n>1){
                break;
            }
            TopMessage topMessage = vmTopMessage.getTopMessageList().get(n);
            // The cover is the first entry with a non-empty image among the first two, even when
            // that entry has no title.
            if (!TextUtils.isEmpty(topMessage.getImg())&&coverImage==null){
                coverImage = topMessage.getImg();
            }
            // An entry with an empty title leaves its row blank and its icon hidden, whatever its
            // tip type. Tip types 1, 2 and 3 each pick a tag drawable, and any other type shows no
            // icon. For example, the entries (title "a", tip 2, no image) and (empty title, tip 1,
            // image "u") give row 1 "a" with the tip-2 tag, a blank row 2, and cover "u".
            if(!TextUtils.isEmpty(topMessage.getTitle())){
                textView[n].setText(topMessage.getTitle());
                if(topMessage.getTipType() == 1){
                    imageViews[n].setVisibility(View.VISIBLE);
                    imageViews[n].setImageResource(R.drawable.erban_toutiao_tag_about_me);
                } else if(topMessage.getTipType() == 2){
                    imageViews[n].setVisibility(View.VISIBLE);
                    imageViews[n].setImageResource(R.drawable.erban_toutiao_tag_new);
                } else if(topMessage.getTipType() == 3){
                    imageViews[n].setVisibility(View.VISIBLE);
                    imageViews[n].setImageResource(R.drawable.erban_toutiao_tag_monster);
                }
            }
        }
        // Without any image the cover view is hidden rather than showing the placeholder.
        if(coverImage!=null){
            holder.coverImage.setVisibility(View.VISIBLE);
            ImageLoader.loadNoAnimateWithPlaceholder(context,coverImage,holder.coverImage,R.drawable.default_cover);
        } else {
            holder.coverImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so messages must be non-null.
        return messages.size();
    }

    class TopMessageHolder extends BetterMarqueeView.MarqueeViewHolder {
        private TextView title1;
        private TextView title2;
        private ImageView tagIcon1;
        private ImageView tagIcon2;
        private ImageView coverImage;
        public TopMessageHolder(View itemView) {
            super(itemView);
            tagIcon1 = (ImageView)itemView.findViewById(R.id.iv_msg1);
            tagIcon2 = (ImageView)itemView.findViewById(R.id.iv_msg2);
            title1 = (TextView)itemView.findViewById(R.id.tv_msg1);
            title2 = (TextView)itemView.findViewById(R.id.tv_msg2);
            coverImage = (ImageView)itemView.findViewById(R.id.iv_pic);
        }
    }
}
