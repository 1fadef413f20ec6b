/*
 * Lazily created singleton that keeps the certification type in memory for other code to read and
 * write.
 */
package com.dratavan.xchat_android_core.certification;

import com.dratavan.xchat_android_core.base.BaseModel;

/**
 * 实名认证：认证类别来自 /client/init（0 不要求；1 开房前必须认证；2 提示认证，可跳过）
 */
public class CertificationModel extends BaseModel {

    /**
     * Starts at 0 until setCertificationType is called.
     */
    private int certificationType;

    /**
     * The holder class is loaded on the first get(), so the JVM creates INSTANCE once and
     * thread-safely.
     */
    private static final class Helper {
        public static final CertificationModel INSTANCE = new CertificationModel();
    }

    public static CertificationModel get() {
        return Helper.INSTANCE;
    }

    private CertificationModel() {
    }

    public int getCertificationType() {
        return certificationType;
    }

    public void setCertificationType(int certificationType) {
        this.certificationType = certificationType;
    }
}
