package com.alipay.face.api;

/**
 * Stand-in for Alipay ZIM face verification's ZIMResponse (a vendor AAR, not served): how a
 * verification ended; code 1000 is a pass.
 */
public class ZIMResponse {
    public int code;
}
