/*
 * Feeds draw notices to a BetterMarqueeView, one line per DrawNoticeInfo, shown as
 * "ID<erbanNo>瓜分<goldNum>金币!". The ID part and the "!" are white and the gold part is in the app
 * colour. Each bound row builds a new SpannableString, but the three colour spans are created once
 * in the constructor and reused for every row.
 */
package com.dratavan.erban.radish.signin.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.marqueeview.BetterMarqueeView;
import com.dratavan.xchat_android_core.radish.signin.bean.DrawNoticeInfo;

import java.util.List;

/**
 * 瓜分结果的跑马灯适配器
 */
public class CarveUpResultAdapter extends BetterMarqueeView.MarqueeAdapter<CarveUpResultAdapter.ViewHolder> {

    private Context context;
    private List<DrawNoticeInfo> notices;

    private ForegroundColorSpan goldSpan;
    private ForegroundColorSpan idSpan;
    private ForegroundColorSpan suffixSpan;

    /**
     * The list is stored by reference, not copied. getItemCount and binding read it directly.
     */
    public CarveUpResultAdapter(Context context, List<DrawNoticeInfo> notices) {
        this.context = context;
        this.notices = notices;
        goldSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.appColor));
        idSpan = new ForegroundColorSpan(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.white));
        suffixSpan = new ForegroundColorSpan(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.white));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_carve_up_result, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DrawNoticeInfo info = notices.get(position);
        // A null entry returns before setText, so the holder keeps whatever text it showed the
        // last time it was bound.
        if (info == null) {
            return;
        }

        String firstPart = "ID" + info.getErbanNo() + "瓜分";
        String goldPart = String.valueOf(info.getGoldNum()) + "金币";
        String suffix = "!";
        // Example: erbanNo 12345 and goldNum 100 give "ID12345瓜分" (length 9) and "100金币" (length
        // 5). That produces spans over 0–9 and 9–14, with the "!" span over 14–15.
        SpannableString result = new SpannableString(firstPart + goldPart + suffix);
        result.setSpan(idSpan, 0, firstPart.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        result.setSpan(goldSpan, firstPart.length(), firstPart.length() + goldPart.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The suffix span covers exactly one character because the suffix is the single "!"
        // character.
        result.setSpan(suffixSpan, firstPart.length() + goldPart.length(), firstPart.length() + goldPart.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.noticeText.setText(result);
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    /**
     * Only noticeText is written in onBindViewHolder. The other two views are looked up but never
     * set here.
     */
    class ViewHolder extends BetterMarqueeView.MarqueeViewHolder {
        TextView masterName;
        TextView apprenticeName;
        TextView noticeText;

        public ViewHolder(View itemView) {
            super(itemView);
            masterName = (TextView) itemView.findViewById(R.id.tv_master_name);
            apprenticeName = (TextView) itemView.findViewById(R.id.tv_apprentice_name);
            noticeText = (TextView) itemView.findViewById(R.id.tv_notice);
        }
    }
}
