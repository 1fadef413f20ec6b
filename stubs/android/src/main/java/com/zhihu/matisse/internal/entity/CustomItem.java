/*
 * Holds one picked picture's path, file type and format, and writes them to a Parcel and reads
 * them back in the same order, so the constructor and writeToParcel must change together.
 */
package com.zhihu.matisse.internal.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the picked-item entity of the code's Matisse fork (com.zhihu.matisse, not served by
 * Maven Central): one picture with its path (a file path or an http(s) URL), its file type
 * (0 picture, 1 GIF) and its format.
 */
public class CustomItem implements Parcelable {

    private String path;
    private int fileType;
    private String format;

    public CustomItem() {
    }

    protected CustomItem(Parcel in) {
        path = in.readString();
        fileType = in.readInt();
        format = in.readString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public boolean isGif() {
        return fileType == 1;
    }

    public boolean isImage() {
        return fileType == 0 || fileType == 1;
    }

    public boolean isNetImage() {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(fileType);
        dest.writeString(format);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomItem> CREATOR = new Creator<CustomItem>() {
        @Override
        public CustomItem createFromParcel(Parcel in) {
            return new CustomItem(in);
        }

        @Override
        public CustomItem[] newArray(int size) {
            return new CustomItem[size];
        }
    };

    @Override
    public String toString() {
        return "CustomItem{path='" + path + "', fileType=" + fileType + ", format='" + format + "'}";
    }
}
