/*
 * Validates a password through three rules in order: non-empty, 6 to 16 characters, then a pattern
 * needing mixed character kinds. The first rule that fails sets the message returned by
 * getErrorMessage().
 */
package com.dratavan.erban.ui.login;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PasswordValidator {
    private String errorMessage;

    public PasswordValidator() {
    }

    public static boolean matchesPattern(String pass) {
        if (pass != null && !pass.isEmpty()) {
            // The two lookaheads reject strings made only of digits or only of letters. So
            // "123456" and "abcdef" fail while "abc123" passes. Allowed characters are letters,
            // digits and the listed symbols.
            String pat = "^(?![0-9]+$)(?![a-zA-Z]+$)[a-z_A-Z0-9-\\.!@#\\$%\\\\\\^&\\*\\)\\(\\+=\\{\\}\\[\\]\\/\",'<>~\\·`\\?:;|]{6,16}$";
            return Pattern.compile(pat).matcher(pass).matches();
        } else {
            return false;
        }
    }

    public boolean validate(String pass) {
        if (TextUtils.isEmpty(pass)) {
            this.errorMessage = "密码不能为空！";
            return false;
        } else if (16 < pass.length() || pass.length() < 6) {
            this.errorMessage = "密码长度6-16个字符";
            return false;
        } else if (!PasswordValidator.matchesPattern(pass)) {
            this.errorMessage = "密码同时需要是字母,数字的组合哦!";
            return false;
        } else {
            return true;
        }
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }
}
