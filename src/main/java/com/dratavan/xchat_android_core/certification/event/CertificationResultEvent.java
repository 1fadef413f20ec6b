package com.dratavan.xchat_android_core.certification.event;

/**
 * The result of a real-name verification: status 2 verified, 1 failed.
 */
public class CertificationResultEvent {
    private int status;

    public int getStatus() {
        return status;
    }

    public CertificationResultEvent setStatus(int status) {
        this.status = status;
        return this;
    }
}
