package com.alipay.face.api;

/**
 * Stand-in for Alipay ZIM face verification's ZIMCallback (a vendor AAR, not served): receives
 * the verification result.
 */
public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
