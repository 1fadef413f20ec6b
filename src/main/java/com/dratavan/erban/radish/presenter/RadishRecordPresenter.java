/*
 * Asks RadishModel to refresh the radish wallet, keeping no result and only printing errors. It
 * also formats whole amounts with thousands grouping for display.
 */
package com.dratavan.erban.radish.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.radish.record.RadishRecordListView;
import com.dratavan.xchat_android_core.radish.RadishModel;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class RadishRecordPresenter extends BaseMvpPresenter<RadishRecordListView>  {

    public void updateWallet(){
        RadishModel.get().updateRadishWallet().subscribe(wallet -> {
        }, Throwable::printStackTrace);
    }

    /**
     * 添加货币分割
     * @param ammountStr
     * @return
     */
    public String formatGold(long ammountStr){
        try {
            // "#,###" groups digits by threes with no decimals, so 1234567 becomes "1,234,567";
            // the separator comes from the default locale's symbols.
            DecimalFormat decimalFormat = new DecimalFormat("#,###");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            return decimalFormat.format(ammountStr);
        }catch (Exception ex){
            return  "0";
        }

    }
}
