/*
 * Every public method sends one update with only its own field set and the others null; Retrofit
 * leaves out null query parameters. After a successful update, my family is pulled again from the
 * server, and the update's message is emitted.
 */
package com.dratavan.erban.family.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.familymodule.contract.view.FamilyInfoView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 修改我的家族的封面、名字和加入验证；成功后重新取我的家族
 */
public class FamilyInfoPresenter extends BaseMvpPresenter<FamilyInfoView> {

    /**
     * Each presenter creates its own Retrofit proxy.
     */
    private final Api api = ServiceFactory.create(Api.class);

    public Single<String> updateFamilyIcon(String icon) {
        return update(icon, null, null);
    }

    public Single<String> updateFamilyName(String name) {
        return update(null, name, null);
    }

    /** isOn 为 true 时加入家族需要验证（verifyType 1） */
    public Single<String> updateVerifyType(boolean isOn) {
        // Boxed so that null, used by the other updates, leaves verifyType out of the request.
        return update(null, null, isOn ? 1 : 0);
    }

    private Single<String> update(String icon, String name, Integer verifyType) {
        // getMyFamily is read when update is called and must not be null then. The resync's result
        // is dropped in favour of the update's message.
        return api.update(AuthModel.get().getCurrentUid(), FamilyModel.Instance().getMyFamily().getFamilyId(),
                icon, name, verifyType)
                .compose(RxHelper.handleCommon())
                .flatMap(s -> FamilyModel.Instance().syncMyFamilyFromServer().map(info -> s));
    }

    private interface Api {
        @POST("/family/update")
        Single<ServiceResult<String>> update(@Query("uid") long uid, @Query("familyId") String familyId,
                                             @Query("familyIcon") String familyIcon, @Query("familyName") String familyName,
                                             @Query("verifyType") Integer verifyType);
    }
}
