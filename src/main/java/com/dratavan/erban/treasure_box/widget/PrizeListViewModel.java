/*
 * Supplies a list of prizes: type 1 loads regular box prizes and type 2 loads honour-box prizes,
 * both through RxHelper.handleSchedulers.
 */
package com.dratavan.erban.treasure_box.widget;

import com.dratavan.erban.base.BaseListViewModel;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.Single;

import java.util.List;
import treasurebox.model.TreasureBoxModel;

public class PrizeListViewModel extends BaseListViewModel<PrizeInfo> {
    private int type;

    public PrizeListViewModel(int type) {
        this.type = type;
    }

    @Override
    public Single<ServiceResult<List<PrizeInfo>>> getSingle() {
        if(type ==1){
            return TreasureBoxModel.get().getPrizes().compose(RxHelper.handleSchedulers());
        }else if(type == 2){
            return TreasureBoxModel.get().getHonourPrizes().compose(RxHelper.handleSchedulers());
        }
        // Any other type yields a Single that never emits, so the list never loads or fails.
        return Single.never();
    }
}
