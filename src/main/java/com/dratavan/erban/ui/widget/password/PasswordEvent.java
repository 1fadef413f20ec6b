/*
 * Carries the password typed in PasswordDialog and the type the dialog was created with, for hosts
 * that the dialog does not call directly.
 */
package com.dratavan.erban.ui.widget.password;

/**
 * PasswordDialog 输完支付密码后发出；type 为打开弹窗时给的用途（1 赠送金币，0 其他）
 */
public class PasswordEvent {
    private final String password;
    private final int type;

    public PasswordEvent(String password, int type) {
        this.password = password;
        this.type = type;
    }

    public String getPassword() {
        return password;
    }

    public int getType() {
        return type;
    }
}
