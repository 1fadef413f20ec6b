package com.dratavan.erban.chat_hall.helper;

/** When the login user last sent an @ in the public chat hall. */
public class AitHelper {

    private static long lastAitSentTime;

    public static void markAitSent() {
        lastAitSentTime = System.currentTimeMillis();
    }

    public static long getLastAitSentTime() {
        return lastAitSentTime;
    }
}
