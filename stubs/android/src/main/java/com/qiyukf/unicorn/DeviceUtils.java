package com.qiyukf.unicorn;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Qiyu customer-service SDK's local settings (the SDK is not served), kept in
 * memory: the device id, the earphone mode for voice messages and each session's rating status
 * and reminder. Its callers also name it SdkUtils.DeviceUtils and LocalSettings.DeviceUtils.
 */
public final class DeviceUtils {
    private static String deviceId;
    private static boolean earphoneMode;
    private static final Map<String, Integer> evaluationStatus = new HashMap<>();
    private static final Map<String, Integer> evaluationReminder = new HashMap<>();

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        return deviceId;
    }

    public static synchronized boolean isEarphoneMode() {
        return earphoneMode;
    }

    public static synchronized void setEarphoneMode(boolean earphone) {
        earphoneMode = earphone;
    }

    /**
     * 0 for no rating, 1 while a rating is open, 2 once rated.
     */
    public static synchronized int getEvaluationStatus(String sessionId) {
        Integer status = evaluationStatus.get(sessionId);
        return status == null ? 0 : status;
    }

    public static synchronized int getEvaluationReminder(String sessionId) {
        Integer reminder = evaluationReminder.get(sessionId);
        return reminder == null ? 0 : reminder;
    }

    public static synchronized void setEvaluationReminder(String sessionId, int reminder) {
        evaluationReminder.put(sessionId, reminder);
    }
}
