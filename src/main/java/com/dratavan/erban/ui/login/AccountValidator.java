/*
 * Checks phone-account input and keeps the message from the latest failed check for callers to
 * read through getErrorMessage() when a check returns false. A later passing check does not clear
 * that message.
 */
package com.dratavan.erban.ui.login;

import android.text.TextUtils;

public class AccountValidator {
    private String errorMessage;

    public boolean isNotEmpty(CharSequence s) {
        if (!TextUtils.isEmpty(s)) {
            return true;
        } else {
            this.errorMessage = "账号不能为空！";
            return false;
        }
    }

    public boolean isValidAccount(CharSequence s) {
        if (!TextUtils.isEmpty(s)) {
            // Only the length is tested, so any 11 characters pass, digits or not.
            if (s.length() != 11) {
                this.errorMessage = "账号长度为11个字符";
                return false;
            } else {
                return true;
            }
        } else {
            this.errorMessage = "账号不能为空！";
            return false;
        }
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }
}
