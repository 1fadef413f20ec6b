/*
 * Turns request parameter maps into the strings the server expects. formatUrlMap sorts the keys
 * and joins the non-empty pairs. The sign methods run that joined string through MD5, and
 * encryptParams runs it through DESUtils. urlEncodeToMap goes the other way, parsing a form body
 * back into a map.
 */
package com.dratavan.xchat_android_core.utils;

import com.dratavan.xchat_android_library.utils.crypto.DESUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数的拼接、签名和加密
 */
public class APIEncryptUtil {

    private static final String UTF_8 = "UTF-8";

    /**
     * 参数按 key 排序拼成 k1=v1&k2=v2，值为空的参数不参与
     *
     * @param urlEncode  值是否做 URL 编码
     * @param keyToLower key 是否转小写
     */
    public static String formatUrlMap(Map<String, String> paraMap, boolean urlEncode, boolean keyToLower) {
        // Keys are sorted in String natural order, by UTF-16 code units, so uppercase sorts before
        // lowercase; for example, {b=2, a=1, c=} becomes a=1&b=2.
        List<String> keys = new ArrayList<>(paraMap.keySet());
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        try {
            for (String key : keys) {
                String value = paraMap.get(key);
                // A pair with a null or empty key or value is left out entirely, not written as
                // k=.
                if (key == null || key.isEmpty() || value == null || value.isEmpty()) {
                    continue;
                }
                if (urlEncode) {
                    // URLEncoder writes a space as +, which is then replaced with %20; for
                    // example, the value "a b" becomes a%20b.
                    value = URLEncoder.encode(value, UTF_8).replace("+", "%20");
                }
                // The separator is added only before the second and later pairs, so the result has
                // no leading or trailing &.
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // Keys are lowered after sorting, so the order still follows the original case;
                // for example, keys B and a come out as b=..&a=...
                builder.append(keyToLower ? key.toLowerCase() : key).append('=').append(value);
            }
        } catch (Exception e) {
            // Any exception while encoding makes the whole result null instead of a partial
            // string.
            return null;
        }
        return builder.toString();
    }

    /**
     * 参数签名：排序拼接后的 MD5（大写十六进制）
     */
    public static String paramsToSign(Map<String, String> params) throws Exception {
        // Uses raw values and the original key case, so the signature covers the unencoded values.
        return md5(formatUrlMap(params, false, false));
    }

    /**
     * 红包接口的参数签名，规则同 paramsToSign
     */
    public static String redPacketParamsToSign(Map<String, String> params) throws Exception {
        return paramsToSign(params);
    }

    /**
     * 参数排序拼接后加密，作为 params 传给需要加密参数的接口
     */
    public static String encryptParams(Map<String, String> params) throws Exception {
        // Encrypts the same joined string the signature uses; the key and the output format are
        // set inside DESUtils.
        return DESUtils.encrypt(formatUrlMap(params, false, false));
    }

    /**
     * 把 k1=v1&k2=v2 形式的表单体解析成参数表
     */
    public static Map<String, String> urlEncodeToMap(String body) throws Exception {
        Map<String, String> map = new HashMap<>();
        // A null or empty body gives an empty map, never null.
        if (body == null || body.isEmpty()) {
            return map;
        }
        for (String pair : body.split("&")) {
            // Skips empty pieces, such as those from a&&b or a trailing &.
            if (pair.isEmpty()) {
                continue;
            }
            // Splits at the first = only, so a=b=c maps a to b=c; a piece without = maps its key
            // to an empty value.
            int index = pair.indexOf('=');
            if (index < 0) {
                map.put(URLDecoder.decode(pair, UTF_8), "");
            } else {
                // Both sides are URL-decoded, and a later duplicate key overwrites an earlier one.
                map.put(URLDecoder.decode(pair.substring(0, index), UTF_8), URLDecoder.decode(pair.substring(index + 1), UTF_8));
            }
        }
        return map;
    }

    private static String md5(String text) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] bytes = digest.digest(text.getBytes(Charset.forName(UTF_8)));
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns the signed byte into 0 to 255, so -1 prints as FF; 16 MD5 bytes
            // always give 32 uppercase hex characters.
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }
}
