package com.dratavan.xchat_android_library.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public final class FileWriteUtil {

    private FileWriteUtil() {
    }

    /**
     * Appends the text and a line break to the file (UTF-8), creating the file when missing.
     */
    public static void writeText(File file, String text) throws IOException {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(text);
            writer.write('\n');
        }
    }
}
