/*
 * Reads connectivity, SIM operator and address details from Android system services.
 * isNetworkAvailable and getNetworkType both read activeNetwork, and getIpAddress calls
 * getNetworkType first to choose between the Wi-Fi address and an interface scan. Each method
 * looks its service up through the application context and falls back to false, "none",
 * ISP_UNKNOWN or "" when the service or its data is missing. No state is kept between calls.
 */
package com.dratavan.xchat_android_library.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state for requests and statistics.
 */
public final class NetworkUtils {

    /** {@link #getIspType}: unknown operator or no SIM. */
    public static final int ISP_UNKNOWN = 0;
    /** {@link #getIspType}: China Mobile. */
    public static final int ISP_CHINA_MOBILE = 1;
    /** {@link #getIspType}: China Unicom. */
    public static final int ISP_CHINA_UNICOM = 2;
    /** {@link #getIspType}: China Telecom. */
    public static final int ISP_CHINA_TELECOM = 3;

    private NetworkUtils() {
    }

    @SuppressLint("MissingPermission")
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no connectivity service or no default network; every caller treats
        // both cases as offline.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * True when there is an active, connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // isConnected is false while a network is still connecting, so only a usable link counts.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * The kind of the active connection: "none", "wifi", "2g", "3g", "4g", "5g", "mobile" (a
     * mobile network of another generation) or "other".
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The same rule as isNetworkAvailable: a connecting network reports "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any type other than Wi-Fi and mobile, such as Ethernet, ends here.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "other";
        }
        // Groups the radio technology by generation; a subtype that matches no case,
        // NETWORK_TYPE_UNKNOWN included, falls to the default "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is counted with LTE here.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }

    /**
     * The SIM operator: one of ISP_UNKNOWN, ISP_CHINA_MOBILE, ISP_CHINA_UNICOM or
     * ISP_CHINA_TELECOM, from the operator's MCC+MNC code.
     */
    public static int getIspType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The operator code is the MCC followed by the MNC, such as "46001"; a value that matches
        // no case, an empty one included, gives ISP_UNKNOWN.
        String operator = manager == null ? null : manager.getSimOperator();
        if (operator == null) {
            return ISP_UNKNOWN;
        }
        // Several MNCs map to one operator: for example "46002" gives ISP_CHINA_MOBILE and "46011"
        // gives ISP_CHINA_TELECOM.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return ISP_CHINA_MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return ISP_CHINA_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return ISP_CHINA_TELECOM;
            default:
                return ISP_UNKNOWN;
        }
    }

    /**
     * The device model, as {@link Build#MODEL}.
     */
    public static String getPhoneModel() {
        // Build.MODEL is a static field, so this needs no context or permission.
        return Build.MODEL;
    }

    /**
     * The device's IPv4 address: the Wi-Fi address on Wi-Fi, otherwise the first non-loopback
     * address of the network interfaces; "" when there is none.
     */
    @SuppressWarnings("deprecation")
    public static String getIpAddress(Context context) {
        // This path is taken only when Wi-Fi is the active, connected network.
        if ("wifi".equals(getNetworkType(context))) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // If the Wi-Fi service or its connection info is missing, control falls through to the
            // interface scan below.
            if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
                int ip = wifiManager.getConnectionInfo().getIpAddress();
                return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
            }
        }
        try {
            // Returns the first IPv4, non-loopback address, in the order the system lists
            // interfaces and their addresses.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // getNetworkInterfaces can return null, and the NullPointerException from
            // Collections.list is caught here along with socket errors, giving "".
            return "";
        }
        return "";
    }
}
