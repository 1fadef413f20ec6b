package com.dratavan.erban.home.presenter;

import com.alipay.face.api.ZIMFacadeBuilder;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * The main screen's process-wide helper for face verification started from a web page: the page
 * has already registered the user's name, phone and id number with the server and hands over the
 * verification id it got back (code); the result arrives as a CertificationResultEvent through
 * {@link CertificationCallback}.
 */
public class MainPresenter {

    private static final MainPresenter INSTANCE = new MainPresenter();

    public static MainPresenter getInstance() {
        return INSTANCE;
    }

    private MainPresenter() {
    }

    public void startFaceVerify(String metaInfo, String username, String phoneNumber, String identityNumber, String code) {
        ZIMFacadeBuilder.create(BasicConfig.INSTANCE.getAppContext())
                .verify(code, true, new CertificationCallback(this));
    }
}
