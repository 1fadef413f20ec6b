/*
 * Supplies KTV room pages for one room-list type. It passes that type, the current page and a page
 * size of 20 to KtvModel.
 */
package com.dratavan.erban.avroom.ktv;

import com.dratavan.erban.base.BaseMsListViewModel;
import com.dratavan.erban.databinding.MsListBinding;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.ktv.KtvModel;
import com.dratavan.xchat_android_core.room.ktv.bean.KtvRoomInfo;

import io.reactivex.Single;

import java.util.List;

public class KtvRoomListViewModel extends BaseMsListViewModel<MsListBinding, KtvRoomInfo> {
    private int type;

    public KtvRoomListViewModel(MsListBinding mBinding, int type) {
        super(mBinding);
        this.type = type;
        // Overrides the base class page size, so each room request asks for 20 rooms.
        pageSize = 20;
    }

    @Override
    public Single<ServiceResult<List<KtvRoomInfo>>> getSingle() {
        return KtvModel.get().getKtvRooms(type, page, pageSize);
    }
}
