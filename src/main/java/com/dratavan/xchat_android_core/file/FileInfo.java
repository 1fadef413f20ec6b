package com.dratavan.xchat_android_core.file;

/**
 * A local file to upload and the name prefix it is stored under.
 */
public class FileInfo {
    private final String path;
    private final String prefix;

    public FileInfo(String path, String prefix) {
        this.path = path;
        this.prefix = prefix;
    }

    public String getPath() {
        return path;
    }

    public String getPrefix() {
        return prefix;
    }
}
