/*
 * Feeds mentoring results to a BetterMarqueeView, one entry per result showing the master's
 * nickname, the apprentice's nickname and a notice. The adapter keeps a private list that
 * setResults replaces as a whole before calling notifyDataSetChanged. getItemCount and
 * onBindViewHolder both read that same list, so bound positions index into the latest set of
 * results.
 */
package com.dratavan.tutu.mentoring_relationship.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.marqueeview.BetterMarqueeView;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringResultMarqueeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 师徒结果跑马灯
 */
public class MarqueeResultsAdapter extends BetterMarqueeView.MarqueeAdapter<MarqueeResultsAdapter.ResultViewHolder> {
    private Context context;
    /**
     * Created once in the constructor and never reassigned; setResults copies entries into it, so
     * later changes to the caller's list do not reach the marquee.
     */
    private List<MentoringResultMarqueeInfo> results;
    public MarqueeResultsAdapter(Context context) {
        this.context = context;
        results = new ArrayList<>();
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params but leaves attaching it to the marquee view.
        return new ResultViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_mentoring_relationship_results_display,
                parent,false));
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        MentoringResultMarqueeInfo info = results.get(position);
        holder.masterName.setText(info.getMasterNick());
        holder.apprenticeName.setText(info.getApprenticeNick());
        holder.notice.setText(info.getNotice());
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    class ResultViewHolder extends BetterMarqueeView.MarqueeViewHolder {
        TextView masterName;
        TextView apprenticeName;
        TextView notice;
        public ResultViewHolder(View itemView) {
            super(itemView);
            masterName = itemView.findViewById(R.id.tv_master_name);
            apprenticeName = itemView.findViewById(R.id.tv_apprentice_name);
            notice = itemView.findViewById(R.id.tv_notice);
        }
    }

    public void setResults(List<MentoringResultMarqueeInfo> results) {
        // Clear followed by addAll replaces the contents, so an empty list empties the marquee;
        // the argument must not be null because addAll reads it.
        this.results.clear();
        this.results.addAll(results);
        notifyDataSetChanged();
    }
}
