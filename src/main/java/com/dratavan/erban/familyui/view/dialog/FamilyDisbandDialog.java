/*
 * Confirms and carries out disbanding of the cached own family. On confirm the dialog closes and
 * the family id is taken from FamilyModel's cached family. Then POST /family/disband is sent with
 * the current uid. After it succeeds, the cached family is refreshed from the server before the
 * result is reported. Success toasts and finishes the hosting Activity; a failure in either step
 * only toasts its message.
 */
package com.dratavan.erban.familyui.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 解散我的家族（族长）：确定后请求解散，成功时重新取我的家族并关闭所在页面
 */
public class FamilyDisbandDialog extends AppCompatDialog {

    /**
     * Constructor context kept for the Activity check, since Dialog.getContext returns the themed
     * wrapper built from the style rather than the Activity itself.
     */
    private final Context context;

    public FamilyDisbandDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_family_disband);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> disband());
    }

    private void disband() {
        // Closed first, so the dialog is gone whether or not the request succeeds.
        dismiss();
        FamilyInfo familyInfo = FamilyModel.Instance().getMyFamily();
        // Without a cached family there is no id to send, so nothing is requested.
        if (familyInfo == null) {
            ToastUtils.show("没有家族信息!");
            return;
        }
        ServiceFactory.create(Api.class).disband(AuthModel.get().getCurrentUid(), familyInfo.getFamilyId())
                .compose(RxHelper.handleCommon())
                .flatMap(s -> FamilyModel.Instance().syncMyFamilyFromServer().map(info -> s))
                .subscribe((s, e) -> {
                    // The error may come from the disband request or from the resync after it.
                    if (e != null) {
                        ToastUtils.show(e.getMessage());
                        return;
                    }
                    ToastUtils.show("家族已解散.");
                    // Only an Activity context is finished; any other context just gets the toast.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                });
    }

    private interface Api {
        @POST("/family/disband")
        Single<ServiceResult<String>> disband(@Query("uid") long uid, @Query("familyId") String familyId);
    }
}
