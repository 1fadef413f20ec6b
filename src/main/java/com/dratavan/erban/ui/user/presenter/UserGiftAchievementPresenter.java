/*
 * Loads one user's gift achievement list through UserModel and passes the result to the attached
 * AchievementView. On success the view gets the list, and on failure it gets the error. The
 * request is bound to the presenter lifecycle. Each callback checks mMvpView for null, since the
 * view may be gone when the result arrives.
 */
package com.dratavan.erban.ui.user.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.ui.user.achievement.AchievementView;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.GiftAchievementInfo;

import io.reactivex.functions.BiConsumer;

import java.util.List;

public class UserGiftAchievementPresenter extends BaseMvpPresenter<AchievementView> {

    /**
     * 加载该用户的成就列表
     *
     * @param userId 用户ID
     */
    public void loadAchievementList(long userId) {
        UserModel.get().getAchievementList(userId)
                .compose(bindToLifecycle())
                .subscribe(new BiConsumer<List<GiftAchievementInfo>, Throwable>() {
                    @Override
                    public void accept(List<GiftAchievementInfo> achievementList, Throwable throwable) throws Exception {
                        // A non-null throwable means the request failed. The early return keeps
                        // showAchievements from running after showError.
                        if (null != throwable) {
                            if (null != mMvpView) {
                                mMvpView.showError(throwable);
                            }
                            return;
                        }
                        if (null != mMvpView) {
                            mMvpView.showAchievements(achievementList);
                        }
                    }
                });
    }

}
