package com.dratavan.erban.avroom.ktv;

import com.dratavan.erban.base.BaseMsListViewModel;
import com.dratavan.erban.databinding.MsListBinding3;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.ktv.KtvModel;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * Hot songs list, using the base class paging.
 */
public class KtvHotSongViewModel extends BaseMsListViewModel<MsListBinding3, MusicInfo> {

    public KtvHotSongViewModel(MsListBinding3 binding) {
        super(binding);
    }

    @Override
    public Single<ServiceResult<List<MusicInfo>>> getSingle() {
        return KtvModel.get().hotMusic(page,pageSize);
    }
}
