package com.dratavan.xchat_android_core.file;

import com.dratavan.xchat_android_core.community.bean.DynamicMedia;

import java.io.File;
import java.util.List;

import io.reactivex.Single;

public interface IFileModel {

    /** What the uploaded file is. */
    interface FileType {
        int TYPE_IMAGE = 1;
    }

    /** Which business the uploaded file belongs to. */
    interface BusType {
        int TYPE_USER_AVATAR = 1;
        int TYPE_USER_PHOTO = 2;
        int TYPE_USER_DYNAMIC = 3;
        int TYPE_FEEDBACK = 4;
        int TYPE_HALL_GROUP = 5;
        int TYPE_MINI_WORLD = 6;
        int TYPE_USER_FAMILY = 7;
    }

    /** Uploads the file and gives its URL. */
    Single<String> uploadFile(String path);

    /** Uploads the file under a name that starts with prefix and gives its URL. */
    Single<String> uploadFileWithProcess(String path, String prefix);

    /** Uploads the file and gives the stored names; getReturnImageUrl turns one into its URL. */
    Single<List<String>> upLoadFileToServer(String path, int fileType, int busType);

    String getReturnImageUrl(String name);

    /** Uploads a dynamic's picture and describes it (URL, format, size). */
    Single<DynamicMedia> upLoadDynamicPhoto(String path, int busType);

    Single<File> copyFile(String path, String target);
}
