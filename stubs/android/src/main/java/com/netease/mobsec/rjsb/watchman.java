package com.netease.mobsec.rjsb;

import java.util.UUID;

/**
 * Stand-in for NetEase Yidun's anti-fraud SDK entry watchman (a vendor AAR, not served;
 * anti-fraud is an outside service). Each call hands out a fresh device token for the business,
 * which the server passes on to the anti-fraud service.
 */
public class watchman {
    public static String getToken(String businessId) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
