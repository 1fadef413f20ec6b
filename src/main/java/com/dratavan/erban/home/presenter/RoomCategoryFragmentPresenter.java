/*
 * Holds the room category tab list across recreation. onCreatePresenter takes it from saved state
 * when present and otherwise from HomeModel, and onSaveInstanceState writes it back under
 * main_tab_list.
 */
package com.dratavan.erban.home.presenter;

import android.os.Bundle;
import android.os.Parcelable;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.BaseView;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: RoomCategoryFragmentPresenter
 */
public class RoomCategoryFragmentPresenter extends BaseMvpPresenter<BaseView> {

    private List<TabInfo> tabInfoList;

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        if(savedInstanceState != null){
            tabInfoList = savedInstanceState.getParcelableArrayList("main_tab_list");
        }else {
            tabInfoList = HomeModel.get().getmTabInfoList();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty list is saved, so a restore from that state gets null from
        // getParcelableArrayList rather than an empty list. The cast relies on the list being an
        // ArrayList.
        if(!CollectionUtils.isEmpty(tabInfoList))
            outState.putParcelableArrayList("main_tab_list", (ArrayList<? extends Parcelable>) tabInfoList);
    }

}
