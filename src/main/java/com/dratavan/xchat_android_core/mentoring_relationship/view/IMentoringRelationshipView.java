/*
 * Callbacks for the mentoring page, pairing loaded data with failure methods that carry the error
 * message.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.view;

import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringRankingDataInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringResultMarqueeInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringUserInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.PickUpApprenticeInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

/** The mentoring page. */
public interface IMentoringRelationshipView extends BaseView {
    void onLoadTitle(PickUpApprenticeInfo info);

    void onGetApprentice(long nimAccId);

    /**
     * The error code arrives as a string alongside the message, so the view can react to specific
     * server codes.
     */
    void onGetApprenticeFail(String code, String message);

    void onGetRankingData(List<MentoringRankingDataInfo.MasterVosBean> masterVos);

    void onGetRankingDataFail(String message);

    void onGetDataFail(String message);

    void onGetResultsMarquee(List<MentoringResultMarqueeInfo> marqueeResultsInfo, int page);

    /**
     * The page number comes back with the list so the view can tell a first load from a later
     * page.
     */
    void onGetMyMasterAndApprenticeData(List<MentoringUserInfo> mentoringUserInfoList, int page);

    void onGetMyMasterAndApprenticeDataFail(String message, int page);
}
