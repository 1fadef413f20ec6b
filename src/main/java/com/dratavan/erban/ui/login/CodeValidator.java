/*
 * Checks that a verification code is non-empty and exactly five characters long, storing a message
 * on failure for getErrorMessage(). A later success leaves that message in place.
 */
package com.dratavan.erban.ui.login;

import android.text.TextUtils;

public class CodeValidator {
    private String errorMessage;

    public CodeValidator() {
    }

    public boolean validate(CharSequence s) {
        if (!TextUtils.isEmpty(s)) {
            s.charAt(0);
            if (s.length() != 5) {
                this.errorMessage = "验证码长度为5个字符";
                return false;
            } else {
                return true;
            }
        } else {
            this.errorMessage = "验证码不能为空！";
            return false;
        }
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }
}
