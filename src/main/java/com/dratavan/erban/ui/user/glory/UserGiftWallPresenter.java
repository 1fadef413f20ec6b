/*
 * Requests a user's gift wall from the user model and passes the result to the attached view; a
 * failure is passed on as null so the view shows an empty wall.
 */
package com.dratavan.erban.ui.user.glory;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class UserGiftWallPresenter extends BaseMvpPresenter<GiftWallView> {

    public void requestGiftWall(long uid){
        // The request is bound to the presenter's DESTROY event, so the subscription ends when the
        // presenter is destroyed.
        UserModel.get().requestUserGiftWall(uid, 2)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<List<GiftWallInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<GiftWallInfo> giftWallInfos) {
                        getMvpView().showGiftWall(giftWallInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On the error path, null is delivered only while a view is attached.
                        if(getMvpView()!=null) {
                            getMvpView().showGiftWall(null);
                        }
                    }
                });
    }
}
