/*
 * Detects an emoji code in text by scanning code points and counting consecutive emoji. Variation
 * selectors leave the count as it is, and any other character resets it.
 */
package com.dratavan.xchat_android_core.utils;

/**
 * 表情暗号
 */
public class EmojiUtil {

    /** 暗号至少连续的表情数 */
    private static final int CODE_MIN_LENGTH = 4;

    /**
     * 文字里是否含本 App 的表情暗号：连续 4 个以上的表情
     */
    public static boolean isTutuAppEmojiPwd(String text) {
        if (text == null) {
            return false;
        }
        int run = 0;
        // Steps by code point, because most emoji lie above U+FFFF and take two chars.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (isEmoji(codePoint)) {
                if (++run >= CODE_MIN_LENGTH) {
                    return true;
                }
            } else if (codePoint < 0xFE00 || codePoint > 0xFE0F) {
                run = 0;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmoji(int codePoint) {
        // Only these two ranges count, so keycaps and flags, which are built from other code
        // points, reset the run.
        return (codePoint >= 0x1F300 && codePoint <= 0x1FAFF) || (codePoint >= 0x2600 && codePoint <= 0x27BF);
    }
}
