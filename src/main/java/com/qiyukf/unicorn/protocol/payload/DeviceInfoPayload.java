/*
 * Takes a one-time snapshot of device identity for command 208 when built with a Context. App key,
 * device id, IMEI, MAC, Android id, brand, model, OS text and the current time are all read during
 * construction, so they reflect that moment. The MAC comes from DeviceInfoUtils first. If that
 * value is empty or equals the fixed 02:00:00:00:00:00 string, readWifiMacAddress is tried
 * instead. When neither source gives an address, mac ends up as an empty string rather than null.
 */
package com.qiyukf.unicorn.protocol.payload;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qiyukf.unicorn.AppInfo;
import com.qiyukf.unicorn.DeviceUtils;
import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Command;
import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Field;
import com.qiyukf.unicorn.protocol.attachment.BasePayload;

import java.net.NetworkInterface;
import java.util.Collections;

import sdk.common.core.util.system.device.DeviceInfoUtils;

@Command(208)
public final class DeviceInfoPayload extends BasePayload {
    @Field("appKey")
    private String appKey;

    @Field("deviceId")
    private String deviceId;

    @Field("source")
    private int source;

    @Field("imei")
    private String imei;

    @Field("mac")
    private String mac;

    @Field("androidId")
    private String androidId;

    @Field("brand")
    private String brand;

    @Field("model")
    private String model;

    @Field("os")
    private String os;

    @Field("timestamp")
    private long timestamp;

    /**
     * Leaves strings null and numbers zero, and reads nothing from the device.
     */
    public DeviceInfoPayload() {
    }

    public DeviceInfoPayload(Context context) {
        appKey = AppInfo.getAppKey();
        deviceId = DeviceUtils.getDeviceId();
        source = 1;
        imei = DeviceInfoUtils.getImei(context);
        String mac = DeviceInfoUtils.getMacAddress(context);
        // Fall back to the wlan0 interface when no usable address is reported
        if (TextUtils.isEmpty(mac) || mac.equalsIgnoreCase("02:00:00:00:00:00")) {
            // getHardwareAddress needs API 9, so older releases skip the wlan0 lookup and keep an
            // empty mac.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                mac = readWifiMacAddress();
                if (TextUtils.isEmpty(mac)) {
                    mac = "";
                }
            } else {
                mac = "";
            }
        }
        this.mac = mac;
        androidId = DeviceInfoUtils.getAndroidId(context);
        brand = Build.BRAND;
        model = Build.MODEL;
        // For example, release 10 yields os "Android 10".
        os = "Android " + Build.VERSION.RELEASE;
        timestamp = System.currentTimeMillis();
    }

    /**
     * Finds the first interface named wlan0, ignoring case, and formats its address as upper-case
     * hex pairs joined by colons. A null address, a missing wlan0 or any exception returns an
     * empty string.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String readWifiMacAddress() {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (intf.getName().equalsIgnoreCase("wlan0")) {
                    byte[] mac = intf.getHardwareAddress();
                    if (mac == null) {
                        return "";
                    }

                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) {
                        // Bytes 0x0A and 0xFF append "0A:FF:", because %02X prints a negative byte
                        // as its unsigned value.
                        buf.append(String.format("%02X:", aMac));
                    }
                    // Drops the trailing colon; the length check stops an empty array from
                    // reaching deleteCharAt(-1).
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
