package com.dratavan.erban.team.model;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The login user's family members that a team could take: with a team id, those not in it yet;
 * with a name, those whose name holds it (one page of results for page 0).
 */
public class FamilyMemberModel {

    private final Api api = ServiceFactory.create(Api.class);

    public Single<RespFamilymember> loadMemberList(String teamId, String searchName, int page) {
        return api.members(AuthModel.get().getCurrentUid(), teamId, searchName, page, 20)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    interface Api {
        @GET("/family/team/candidates")
        Single<ServiceResult<RespFamilymember>> members(@Query("uid") long uid, @Query("tid") String teamId, @Query("searchName") String searchName,
                                                        @Query("pageNo") int page, @Query("pageSize") int pageSize);
    }
}
