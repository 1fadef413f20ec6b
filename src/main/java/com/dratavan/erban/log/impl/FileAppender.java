/*
 * Appends text to a file, opening it in append mode for each call and closing it afterwards.
 */
package com.dratavan.erban.log.impl;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class FileAppender {
    /**
     * 添加内容到文件
     *
     * @param content  内容
     * @param filePath 文件路径
     */
    public static boolean appendToFile(String content, String filePath) {
        // Returns false without touching the disk for empty content or an empty path. It also
        // returns false, after printing the stack trace, when any write step throws.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        try (BufferedWriter wr = new BufferedWriter(new FileWriter(filePath, true))) {
            wr.write(content);
            wr.flush();
            wr.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
