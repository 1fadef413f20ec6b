/*
 * Fetches the current user's voice entries from AudioModel and passes them to the view, showing a
 * loading view before the request and hiding it when the result arrives.
 */
package com.dratavan.erban.audio.presenter;

import com.dratavan.erban.audio.view.VoiceUsersView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.audio.AudioModel;
import com.dratavan.xchat_android_core.audio.bean.UserVoiceInfo;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import java.util.List;

public class MyVoicePresenter extends BaseMvpPresenter<VoiceUsersView> {
    public void loadVoiceList() {
        getMvpView().showLoadingView();
        // The subscription is bound to the presenter's DESTROY event, so results arriving after
        // destruction are not delivered.
        AudioModel.get().getMyVoiceInfoList(AuthModel.get().getCurrentUid())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new DontWarnObserver<List<UserVoiceInfo>>() {
                    @Override
                    public void accept(List<UserVoiceInfo> userVoiceInfos, String err) {
                        super.accept(userVoiceInfos, err);
                        // The view may already be detached when the result arrives, so nothing is
                        // touched then.
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().hideLoadingView();
                        getMvpView().showVoiceUsers(userVoiceInfos);
                    }
                });
    }
}
