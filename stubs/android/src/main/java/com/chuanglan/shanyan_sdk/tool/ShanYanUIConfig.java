/*
 * Each setter stores one login-page setting under a fixed name in the builder's map. build hands
 * the config a copy of that map, so builder calls made afterwards do not change a config already
 * built.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Chuanglan Shanyan one-click login SDK's ShanYanUIConfig (a vendor AAR, not
 * served): the look of the login page, kept setting by setting.
 */
public class ShanYanUIConfig {
    private final Map<String, Object> settings;

    private ShanYanUIConfig(Map<String, Object> settings) {
        this.settings = settings;
    }

    public static class Builder {
        private final Map<String, Object> settings = new HashMap<>();

        private Builder set(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public Builder setNavText(String text) {
            return set("navText", text);
        }

        public Builder setNavReturnImgPath(Drawable drawable) {
            return set("navReturnImg", drawable);
        }

        public Builder setNavReturnBtnWidth(int width) {
            return set("navReturnBtnWidth", width);
        }

        public Builder setNavReturnBtnHeight(int height) {
            return set("navReturnBtnHeight", height);
        }

        public Builder setNavReturnBtnOffsetX(int offsetX) {
            return set("navReturnBtnOffsetX", offsetX);
        }

        public Builder setAuthNavHidden(boolean hidden) {
            return set("authNavHidden", hidden);
        }

        public Builder setAuthNavTransparent(boolean transparent) {
            return set("authNavTransparent", transparent);
        }

        public Builder setNumberColor(int color) {
            return set("numberColor", color);
        }

        public Builder setNavColor(int color) {
            return set("navColor", color);
        }

        public Builder setNumberSize(int size) {
            return set("numberSize", size);
        }

        public Builder setNumberBold(boolean bold) {
            return set("numberBold", bold);
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            return set("numFieldOffsetY", offsetY);
        }

        public Builder setLogBtnWidth(int width) {
            return set("logBtnWidth", width);
        }

        public Builder setLogBtnText(String text) {
            return set("logBtnText", text);
        }

        public Builder setLogBtnTextColor(int color) {
            return set("logBtnTextColor", color);
        }

        public Builder setLogBtnTextSize(int size) {
            return set("logBtnTextSize", size);
        }

        public Builder setLogoHidden(boolean hidden) {
            return set("logoHidden", hidden);
        }

        public Builder setLogBtnHeight(int height) {
            return set("logBtnHeight", height);
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            return set("logBtnImg", drawable);
        }

        public Builder setPrivacyText(String before, String between1, String between2, String between3, String after) {
            return set("privacyText", new String[]{before, between1, between2, between3, after});
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return set("appPrivacyOne", new String[]{name, url});
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return set("appPrivacyTwo", new String[]{name, url});
        }

        public Builder setAppPrivacyColor(int textColor, int linkColor) {
            return set("appPrivacyColor", new int[]{textColor, linkColor});
        }

        public Builder setPrivacyTextSize(int size) {
            return set("privacyTextSize", size);
        }

        public Builder setPrivacyState(boolean checked) {
            return set("privacyState", checked);
        }

        public Builder setSloganHidden(boolean hidden) {
            return set("sloganHidden", hidden);
        }

        public Builder setDialogRadius(int radius) {
            return set("dialogRadius", radius);
        }

        public Builder setPrivacyCustomToast(Toast toast) {
            return set("privacyCustomToast", toast);
        }

        public Builder setCheckedImgPath(Drawable drawable) {
            return set("checkedImg", drawable);
        }

        public Builder setUncheckedImgPath(Drawable drawable) {
            return set("uncheckedImg", drawable);
        }

        public Builder setCheckBoxHidden(boolean hidden) {
            return set("checkBoxHidden", hidden);
        }

        public Builder setSloganTextSize(int size) {
            return set("sloganTextSize", size);
        }

        public Builder setSloganOffsetY(int offsetY) {
            return set("sloganOffsetY", offsetY);
        }

        public Builder setSloganTextColor(int color) {
            return set("sloganTextColor", color);
        }

        public Builder setDialogTheme(boolean dialog, int width, int height, int offsetX, int offsetY, boolean bottom) {
            return set("dialogTheme", new Object[]{dialog, width, height, offsetX, offsetY, bottom});
        }

        public Builder setAuthBGImgPath(Drawable drawable) {
            return set("authBGImg", drawable);
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(new HashMap<>(settings));
        }
    }
}
