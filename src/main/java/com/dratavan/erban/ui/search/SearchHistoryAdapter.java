/*
 * Shows saved search terms as a list, one clickable text row per term, with long terms shortened.
 */
package com.dratavan.erban.ui.search;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchHistoryAdapter(List<String> searchHistory) {
        super(R.layout.item_search_history, searchHistory);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // A null or empty term returns before any text or click target is set.
        if (TextUtils.isEmpty(item)){
            return;
        }
        // A term of 15 characters or more keeps only its first 14: a 20-character term shows 14
        // characters followed by "...".
        if (item.length() >=15){
           helper.setText(R.id.tv_search_history, item.substring(0, 14) + "...");
        }else {
            helper.setText(R.id.tv_search_history,item);
        }

        helper.addOnClickListener(R.id.tv_search_history);
    }
}
