/*
 * Loads the weekly family ranking for the current uid in one request. handleCommon unwraps the
 * ServiceResult to the list, and nothing is cached or paged.
 */
package com.dratavan.erban.family.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.mvp.view.contract.FamilyListView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 家族周榜（一页）
 */
public class FamilyListPresenter extends BaseMvpPresenter<FamilyListView> {

    private final Api api = ServiceFactory.create(Api.class);

    /**
     * Each call builds a new request, so subscribing again fetches again.
     */
    public Single<List<RankingFamilyInfo>> loadFamilyRankList() {
        return api.getWeeklyRank(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleCommon());
    }

    private interface Api {
        @GET("/family/rank/week")
        Single<ServiceResult<List<RankingFamilyInfo>>> getWeeklyRank(@Query("uid") long uid);
    }
}
