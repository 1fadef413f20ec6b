/*
 * View contract for an audio-party screen. It has separate error callbacks for joining, leaving
 * and creating a party, plus methods to show the party list, its detail, room info and progress.
 */
package com.dratavan.erban.mvp;

import com.dratavan.erban.miniworld.viewmodel.MiniWorldNoticeViewModel;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface MiniWorldAudioPartyView extends BaseView {

    void showJoinError(String data);

    void showLeaveError(String data);

    /**
     * Declared separately from showProgress and dismissProgress, so an implementer provides both
     * mechanisms.
     */
    void hideLoading();

    void showToast(String msg);

    void showCreateError(String errorMsg);

    void showPartyDetail(MiniWorldNoticeViewModel noticeViewModel);

    void showRoomInfo(String roomId, String password);

    void showParties(List<AudioPartyInfo> audioPartyInfos);

    void showEmpty();

    void showProgress();

    void dismissProgress();

    void showPartyName(String data);
}
