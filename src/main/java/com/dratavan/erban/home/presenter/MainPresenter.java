package com.dratavan.erban.home.presenter;

import com.alipay.face.api.ZIMFacadeBuilder;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * The main screen's process-wide helper for face verification started from the real-name web
 * page: the user's name, phone, id number and the page's code go to the server with the device's
 * meta info (/real/name/initFaceVerify), which answers the verification id; the face check runs
 * on it and the result arrives as a CertificationResultEvent through {@link CertificationCallback}.
 */
public class MainPresenter {

    private static final MainPresenter INSTANCE = new MainPresenter();

    public static MainPresenter getInstance() {
        return INSTANCE;
    }

    private MainPresenter() {
    }

    public void startFaceVerify(String metaInfo, String username, String phoneNumber, String identityNumber, String code) {
        UserModel.get().getCertifyId(metaInfo, AuthModel.get().getCurrentUid(), username, phoneNumber, identityNumber, code)
                .subscribe(result -> {
                    if (result.isSuccess() && result.getData() != null) {
                        ZIMFacadeBuilder.create(BasicConfig.INSTANCE.getAppContext())
                                .verify(String.valueOf(result.getData()), true, new CertificationCallback(this));
                    } else {
                        ToastUtils.show(result.getMessage());
                    }
                }, throwable -> ToastUtils.show(throwable.getMessage()));
    }
}
