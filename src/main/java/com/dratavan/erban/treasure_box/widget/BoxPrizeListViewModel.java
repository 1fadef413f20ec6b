/*
 * Feeds a paged list with the current user's draw records for one category, fetching 50 records
 * per page.
 */
package com.dratavan.erban.treasure_box.widget;

import com.dratavan.erban.base.BaseMsListViewModel;
import com.dratavan.erban.databinding.MsListBinding;
import com.dratavan.erban.utils.SessionInfoUtil;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;

import io.reactivex.Single;

import java.util.List;
import treasurebox.model.TreasureBoxModel;

public class BoxPrizeListViewModel extends BaseMsListViewModel<MsListBinding, PrizeInfo> {
    private String category;

    public BoxPrizeListViewModel(MsListBinding mListView, String category) {
        super(mListView);
        this.category = category;
        // Fifty replaces the inherited page size, and the page and pageSize fields are read on
        // every getSingle call.
        this.pageSize = 50;
    }

    @Override
    public Single<ServiceResult<List<PrizeInfo>>> getSingle() {
        return TreasureBoxModel.get().getDrawRecords(page, pageSize, category, SessionInfoUtil.getCurrentUid2());
    }

}
