package com.qiyukf.nim.uikit.session.helper;

/**
 * Stand-in for the Qiyu customer-service SDK's ItemActionHelper (the SDK is not served); only its
 * Action type is used here.
 */
public final class ItemActionHelper {

    /**
     * An action taken on a message row.
     */
    public static final class Action {
    }
}
