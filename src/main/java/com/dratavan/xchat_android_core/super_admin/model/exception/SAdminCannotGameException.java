/*
 * Checked exception that carries only a message, so callers must declare it or catch it.
 */
package com.dratavan.xchat_android_core.super_admin.model.exception;

/**
 * 超管不能参与游戏匹配
 */
public class SAdminCannotGameException extends Exception {

    public SAdminCannotGameException(String message) {
        super(message);
    }
}
