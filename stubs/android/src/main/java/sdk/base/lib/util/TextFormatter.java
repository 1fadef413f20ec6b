package sdk.base.lib.util;

/**
 * Stand-in for the Qiyu customer-service SDK's text formatter (the SDK is not served): tidies a
 * server text for display, with unified line breaks and no surrounding blanks.
 */
public final class TextFormatter {

    public static String format(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("\r\n", "\n").replace('\r', '\n').trim();
    }
}
