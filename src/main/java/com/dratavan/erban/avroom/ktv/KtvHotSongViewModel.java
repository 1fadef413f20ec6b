/*
 * Hot-song list model for the song picker. Each page request asks KtvModel for hot music using the
 * page and pageSize paging fields kept by BaseMsListViewModel.
 */
package com.dratavan.erban.avroom.ktv;

import com.dratavan.erban.base.BaseMsListViewModel;
import com.dratavan.erban.databinding.KtvSelectSongBaseBinding;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.ktv.KtvModel;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;

import io.reactivex.Single;

import java.util.List;

public class KtvHotSongViewModel extends BaseMsListViewModel<KtvSelectSongBaseBinding, MusicInfo> {

    public KtvHotSongViewModel(KtvSelectSongBaseBinding binding) {
        super(binding);
    }

    @Override
    public Single<ServiceResult<List<MusicInfo>>> getSingle() {
        return KtvModel.get().hotMusic(page,pageSize);
    }
}
