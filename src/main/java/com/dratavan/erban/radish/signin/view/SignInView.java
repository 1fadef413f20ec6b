/*
 * Callbacks SignInPresenter delivers on the main screen, one success method and one error method
 * for each presenter request, with errors carrying the server's message string.
 */
package com.dratavan.erban.radish.signin.view;

import com.dratavan.xchat_android_core.radish.signin.bean.DrawNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.ReceiveTotalRewardInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.RewardNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDetailInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDrawInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface SignInView extends BaseView {

    /**
     * needAnimation is the presenter's flag: true from fetchSignDetail(true), and false on
     * reloadSignDetail.
     */
    void onSignDetailLoaded(SignDetailInfo signDetailInfo, boolean needAnimation);

    /**
     * Takes no value. The presenter drops the Boolean result and only signals success.
     */
    void onSignRemindSuccess();

    /**
     * Receives only SignInfo's sign gold number, not the full sign result.
     */
    void onSignGoldGained(long goldGained);

    void onSignDetailError(String errMsg);

    void onDrawNoticeLoaded(List<DrawNoticeInfo> drawNoticeInfoList);

    void onRewardTotalNoticeLoaded(List<RewardNoticeInfo> drawNoticeInfoList);

    void onRewardTodayNoticeLoaded(List<RewardNoticeInfo> drawNoticeInfoList);

    void onReceiveTotalRewardError(String errMsg);

    void onReceiveTotalRewardSuccess(ReceiveTotalRewardInfo info);

    void onDrawNoticeError(String errMsg);

    void onRewardTotalNoticeError(String errMsg);

    void onRewardTodayNoticeError(String errMsg);

    void onSignError(String errMsg);

    void onSignRemindError(String msg);

    void onSignDrawSuccess(SignDrawInfo drawInfo);

    void onSignDrawError(String msg);

    void onShareImageLoaded(String imgUrl);

    void onShareImageError(String msg);
}
