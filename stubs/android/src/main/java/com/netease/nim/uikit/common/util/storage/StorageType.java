package com.netease.nim.uikit.common.util.storage;

/** Stand-in for the NIM UIKit's storage folders (under the app's cache directory). */
public enum StorageType {
    TYPE_TEMP("temp/"), TYPE_IMAGE("image/"), TYPE_THUMB_IMAGE("thumb/");

    final String folder;

    StorageType(String folder) {
        this.folder = folder;
    }
}
