/*
 * Gives ranking presenters a helper that fills each ranked user's gold gap to the user ranked just
 * above, for the day and week lists independently. The lists are mutated in place and the same
 * object is returned; null data is returned as null.
 */
package com.dratavan.erban.avroom.presenter;

import android.os.Bundle;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_core.room.bean.RoomContributeUserInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.ArrayList;

public class BaseRoomRankPresenter<V extends BaseView> extends BaseMvpPresenter<V> {

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
    }

    public RoomContributeDataInfo computeDiffValues(RoomContributeDataInfo data) {
        if (data != null) {
            // Lists with fewer than two entries are skipped. The first entry's diff value is never
            // set here.
            if (data.getDayRankings() != null && data.getDayRankings().size() > 1) {
                ArrayList<RoomContributeUserInfo> dayRankings = data.getDayRankings();
                int previousCharm = dayRankings.get(0).getGoldAmount();
                for (int i = 1; i < dayRankings.size(); i++) {
                    RoomContributeUserInfo info = dayRankings.get(i);
                    int currentCharm = info.getGoldAmount();
                    // For example, gold 500, 300, 300, 350 gives diffs 200, 0 and 0. The last case
                    // is -50, clamped to 0 when a lower entry has more gold.
                    info.setDiffValue(Math.max(previousCharm - currentCharm, 0));
                    previousCharm = currentCharm;
                }
            }
            if (data.getWeekRankings() != null && data.getWeekRankings().size() > 1) {
                ArrayList<RoomContributeUserInfo> weekRankings = data.getWeekRankings();
                int previousCharm = weekRankings.get(0).getGoldAmount();
                for (int i = 1; i < weekRankings.size(); i++) {
                    RoomContributeUserInfo info = weekRankings.get(i);
                    int currentCharm = info.getGoldAmount();
                    info.setDiffValue(Math.max(previousCharm - currentCharm, 0));
                    previousCharm = currentCharm;
                }
            }
        }
        return data;
    }
}
