/*
 * List model for the current room's song queue. Unlike the other list models, it fetches the whole
 * queue for the room owner in one request and ignores the paging fields. It then unwraps the room
 * music info into a plain song list, hands the full info to KtvMusicManager, and publishes the
 * queue length through musicCount.
 */
package com.dratavan.erban.avroom.ktv;

import androidx.lifecycle.MutableLiveData;

import com.dratavan.erban.base.BaseMsListViewModel;
import com.dratavan.erban.databinding.KtvListBinding;
import com.dratavan.erban.utils.SessionInfoUtil;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.ktv.KtvModel;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;
import com.dratavan.xchat_android_core.room.ktv.bean.RoomMusicInfo;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

public class KtvRoomMusicViewModel extends BaseMsListViewModel<KtvListBinding,MusicInfo> {

    /**
     * Observable queue size, starting at 0. It is updated only when a response carries room music
     * info, so a response without data leaves the previous count in place.
     */
    public MutableLiveData<Integer> musicCount = new MutableLiveData<>();
    public KtvRoomMusicViewModel(KtvListBinding binding) {
        super(binding);
        pageSize = 50;
        musicCount.setValue(0);
    }

    @Override
    public Single<ServiceResult<List<MusicInfo>>> getSingle() {
        return KtvModel.get().getRoomMusic(SessionInfoUtil.getCurrentRoomOwnerUid())
                .flatMap(new Function<ServiceResult<RoomMusicInfo>, SingleSource<? extends ServiceResult<List<MusicInfo>>>>() {
                    @Override
                    public SingleSource<? extends ServiceResult<List<MusicInfo>>> apply(
                            ServiceResult<RoomMusicInfo> roomMusicInfoServiceResult) {
                        // The response is rewrapped so the base list logic receives the same code
                        // and message with the song list as data. When data is missing, the list
                        // is null and KtvMusicManager is not updated.
                        RoomMusicInfo roomMusicInfo = roomMusicInfoServiceResult.getData();
                        List<MusicInfo> userChooseMusicVos = null;
                        if (roomMusicInfo != null) {
                            KtvMusicManager.INSTANCE.setData(roomMusicInfo);
                            userChooseMusicVos = roomMusicInfo.getUserChooseMusicVos();
                            // A queue of three songs sets the count to 3; a missing list counts as
                            // 0.
                            musicCount.setValue(userChooseMusicVos == null ? 0 : userChooseMusicVos.size());
                        }
                        ServiceResult<List<MusicInfo>> serviceResult = new ServiceResult<List<MusicInfo>>()
                                .setCode(roomMusicInfoServiceResult.getCode())
                                .setMessage(roomMusicInfoServiceResult.getMessage())
                                .setData(userChooseMusicVos);
                        return Single.just(serviceResult);
                    }
                });

    }
}
