/*
 * Sends local files to the server's upload endpoint as a multipart part and turns the stored name
 * the server answers into a full URL. Every upload goes through the private upload(), which checks
 * the file only when the Single is subscribed. The public methods differ in the stored name, the
 * fileType and busType they send, and how they shape the result. upLoadDynamicPhoto builds on
 * upLoadFileToServer and adds the picture's format and pixel size, read from the local file.
 * copyFile stands apart and copies bytes between two local paths.
 */
package com.dratavan.xchat_android_core.file;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Uploads files to the app server (POST /file/upload), which stores the bytes and answers the
 * name it serves them back under.
 */
public class FileModel extends BaseModel implements IFileModel {

    private final Api api = ServiceFactory.createService(Api.class);

    public static FileModel get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        public static final FileModel INSTANCE = new FileModel();
    }

    private interface Api {
        @Multipart
        @POST("/file/upload")
        Single<ServiceResult<String>> upload(@Part MultipartBody.Part file,
                                             @Query("fileType") int fileType,
                                             @Query("busType") int busType);
    }

    private Single<String> upload(String path, String name, int fileType, int busType) {
        // defer moves the file check and body creation to subscription time, so a file written
        // after this call but before subscribe is still found, and the check runs again on each
        // resubscription.
        return Single.defer(() -> {
            File file = new File(path);
            // A missing file or empty path becomes an error Single and no request is sent; that
            // error then passes through the same handleCommon() step as a response would.
            if (TextUtils.isEmpty(path) || !file.exists()) {
                return Single.<ServiceResult<String>>error(new Throwable("文件不存在"));
            }
            // The whole file becomes the part body with a generic binary type, and name is sent as
            // the part's filename.
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            return api.upload(MultipartBody.Part.createFormData("file", name, body), fileType, busType);
        }).compose(RxHelper.handleCommon());
    }

    @Override
    public Single<String> uploadFile(String path) {
        // The stored name is the last path segment, so /a/b/pic.jpg gives pic.jpg; busType 0 is
        // none of the BusType values.
        return upload(path, new File(String.valueOf(path)).getName(), FileType.TYPE_IMAGE, 0)
                .map(this::getReturnImageUrl);
    }

    @Override
    public Single<String> uploadFileWithProcess(String path, String prefix) {
        // The prefix is joined straight onto the file name with no separator: prefix avatar_ and
        // /a/b/pic.jpg give avatar_pic.jpg. fileType here is 0, not TYPE_IMAGE.
        return upload(path, prefix + new File(String.valueOf(path)).getName(), 0, 0)
                .map(this::getReturnImageUrl);
    }

    @Override
    public Single<List<String>> upLoadFileToServer(String path, int fileType, int busType) {
        return upload(path, new File(String.valueOf(path)).getName(), fileType, busType)
                .map(name -> {
                    // The server answers a single name, so this list always has exactly one
                    // element; upLoadDynamicPhoto relies on that when it reads index 0.
                    List<String> list = new ArrayList<>();
                    list.add(name);
                    return list;
                });
    }

    /** A stored name as the server answers it, made into the URL it is served under. */
    @Override
    public String getReturnImageUrl(String name) {
        // Empty names, and names that already start with http (which also covers https), come back
        // unchanged.
        if (TextUtils.isEmpty(name) || name.startsWith("http")) {
            return name;
        }
        String base = UriProvider.JAVA_WEB_URL;
        // Joins the two with exactly one slash: base B/ with name x.png and base B with name
        // /x.png both give B/x.png.
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + (name.startsWith("/") ? name : "/" + name);
    }

    @Override
    public Single<DynamicMedia> upLoadDynamicPhoto(String path, int busType) {
        return upLoadFileToServer(path, FileType.TYPE_IMAGE, busType).map(names -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the image header for width and height without loading
            // pixels; decodeFile then returns null and the sizes land in options.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            DynamicMedia media = new DynamicMedia();
            media.setResUrl(getReturnImageUrl(names.get(0)));
            int dot = path.lastIndexOf('.');
            // The format is the text after the last dot, lower-cased: IMG.JPG gives jpg, and a
            // path with no dot gives an empty format.
            media.setFormat(dot >= 0 ? path.substring(dot + 1).toLowerCase() : "");
            // Android leaves outWidth and outHeight at -1 when the file cannot be decoded, so
            // those values pass into the media as they are.
            media.setWidth(options.outWidth);
            media.setHeight(options.outHeight);
            return media;
        });
    }

    @Override
    public Single<File> copyFile(String path, String target) {
        return Single.fromCallable(() -> {
            // FileOutputStream overwrites any file already at target; the copy runs on whichever
            // thread subscribes, since no scheduler is set here.
            File out = new File(target);
            try (InputStream in = new FileInputStream(path); OutputStream os = new FileOutputStream(out)) {
                // Copies in 8 KB chunks; try-with-resources closes both streams even when a read
                // or write throws, and the exception then reaches the Single as an error.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            }
            return out;
        });
    }
}
