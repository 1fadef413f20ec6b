/*
 * Provides static file helpers: writing a file or directory tree into a zip archive, quietly
 * closing streams, readers, writers and random-access files, creating an empty file with its
 * parent folders, and gzip-compressing a byte array. zipFile opens the destination, passes the zip
 * stream to addToZip, which recurses through directories, and then closes it with closeQuietly.
 * That close flushes first and finishes the archive. Failures are caught and logged or ignored, so
 * only createFile reports them through its return value.
 */
package app.file.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.dratavan.xchat_android_library.utils.log.Logger;

/**
 * 功能作用：文件类
 */
public class FileUtils {


    public static void zipFile(File zipDestFile, File file) {
        FileOutputStream fileOutputStream = null;
        ZipOutputStream zipOutputStream = null;
        try {
            // Passing false truncates any existing archive instead of appending to it.
            fileOutputStream = new FileOutputStream(zipDestFile, false);
            zipOutputStream = new ZipOutputStream(fileOutputStream);
            // A null path leaves the top name empty, so a directory's children are stored by names
            // relative to it; a null filter includes every file.
            addToZip(zipOutputStream, file, null, null);
        } catch (FileNotFoundException e) {

        } catch (IOException ioe) {
            Logger.log("zip file failure + " + ioe.getMessage());
        } finally {
            // Closing the zip stream also closes the file stream it wraps; if opening the
            // destination failed, zipOutputStream is still null and nothing is closed.
            FileUtils.closeQuietly(zipOutputStream);
        }
    }

    public static void closeQuietly(InputStream is) {
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * A flush failure is ignored so that close is still attempted.
     */
    public static void closeQuietly(OutputStream os) {
        try {
            if (null != os) {
                try {
                    os.flush();
                } catch (IOException e) {
                }
                os.close();
            }
        } catch (IOException e) {
        }
    }

    public static void closeQuietly(RandomAccessFile closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }
    }

    public static void closeQuietly(Reader closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }
    }


    public static void closeQuietly(Writer closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Writes file into zos under the entry name path. A directory gets an entry of its own, then
     * its plain files (through filter when given), then each subdirectory recursively with the
     * same filter. The filter never removes subdirectories, because they are listed again through
     * DirectoryFilter. For example, path "a" on a folder holding x.txt and folder b gives "a/",
     * "a/x.txt", then "a/b/" and b's contents.
     */
    public static void addToZip(ZipOutputStream zos, File file, @Nullable String path, @Nullable FileFilter filter) {
        path = (path == null) ? "" : path;
        FileInputStream is = null;
        try {
            if (file.isDirectory()) {
                File[] files = null;
                if (filter != null) {
                    files = file.listFiles(filter);
                } else {
                    files = file.listFiles();
                }
                // With an empty path, this entry name is just the separator.
                zos.putNextEntry(new ZipEntry(path + File.separator));
                String basePath = "";
                if (!TextUtils.isEmpty(path)) {
                    basePath = path + File.separator;
                }
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        // Subdirectories are skipped here and added by the loop below, so within
                        // each folder the files come before the nested folders.
                        if (files[i].isDirectory()) {
                            continue;
                        }
                        // The filter was already applied when listing this folder; a plain file
                        // never consults it, so passing null changes nothing.
                        addToZip(zos, files[i], basePath + files[i].getName(), null);
                    }
                }

                File[] subDirs = file.listFiles(new DirectoryFilter());
                // listFiles returns null when the folder cannot be listed; then no subdirectories
                // are added.
                if (subDirs == null)
                    return;
                for (File subDir : subDirs) {
                    addToZip(zos, subDir, basePath + subDir.getName(), filter);
                }
            } else {
                ZipEntry zipEntry = null;
                if (!TextUtils.isEmpty(path)) {
                    zipEntry = new ZipEntry(path);
                } else {
                    // A file given without a path is named by the current millisecond count
                    // followed by .txt.
                    Date date = new Date();
                    zipEntry = new ZipEntry(String.valueOf(date.getTime()) + ".txt");
                }
                // putNextEntry closes any entry still open, so no explicit closeEntry is needed
                // between entries.
                zos.putNextEntry(zipEntry);
                is = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int length = 0;
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                while ((length = is.read(buffer)) != -1) {
                    zos.write(buffer, 0, length);
                }
            }
        } catch (IOException e) {
            // An error ends only this call; a recursive caller goes on with its next entry.
            Logger.debug("zipFiction failed with exception:" + e.toString());
        } finally {
            // Only the input stream is closed here; the zip stream stays open for the caller.
            FileUtils.closeQuietly(is);
        }
    }

    /**
     * 创建文件
     *
     * @param file 需要创建的文件
     * @return true 表示创建成功或者存在，false表示创建失败
     */
    public static boolean createFile(File file) {
        try {
            // An existing directory at this path counts as failure, not as an existing file.
            if (file.isDirectory()) {
                return false;
            }
            if (file.exists()) {
                return true;
            }
            File parent = file.getParentFile();
            // Missing parent folders are created first; if that fails, no file is made.
            if (!parent.exists() && !parent.mkdirs()) {
                return false;
            }
            // createNewFile returns false if the file appeared in the meantime, and that gives
            // false here too.
            if (file.createNewFile()) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 压缩 gzip 如果能压缩，返回压缩后的字节数组
     */
    public static byte[] gzip(byte[] data) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream out = new GZIPOutputStream(bos);
            out.write(data);
            // finish writes the gzip trailer, so bos holds the complete compressed stream before
            // it is read.
            out.finish();
            out.close();
            byte[] byteData = bos.toByteArray();
            bos.close();
            // On any exception this line is skipped, and the original uncompressed bytes are
            // returned.
            data = byteData;
        } catch (Exception e) {
        }
        return data;
    }
}
