/*
 * Writes a zip archive of a file or directory tree. zip opens one ZipOutputStream and hands each
 * top-level item to add. add recurses through directories and copies each file into an entry named
 * by its path below the source. For a directory source, its children sit at the archive root with
 * no enclosing folder.
 */
package com.dratavan.xchat_android_library.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtil {

    private ZipUtil() {
    }

    /**
     * Zips the file or directory at srcPath (directories with their subdirectories) into
     * zipPath. Returns zipPath, or null when zipping failed.
     */
    public static String zip(String srcPath, String zipPath) {
        File src = new File(srcPath);
        File zipFile = new File(zipPath);
        // Creates missing parent directories first; otherwise the FileOutputStream below would
        // fail and zip would return null.
        if (zipFile.getParentFile() != null && !zipFile.getParentFile().exists()) {
            zipFile.getParentFile().mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            if (src.isDirectory()) {
                File[] children = src.listFiles();
                if (children != null) {
                    for (File child : children) {
                        // Skips the archive itself when zipPath lies directly inside the source
                        // directory, so the file being written is not read into itself.
                        if (!child.getAbsolutePath().equals(zipFile.getAbsolutePath())) {
                            add(out, child, "");
                        }
                    }
                }
            } else {
                add(out, src, "");
            }
            return zipPath;
        } catch (IOException e) {
            return null;
        }
    }

    private static void add(ZipOutputStream out, File file, String prefix) throws IOException {
        String name = prefix + file.getName();
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Each directory level adds its name and "/", so src/a/b.txt becomes entry
                    // "a/b.txt". Empty directories produce no entry.
                    add(out, child, name + "/");
                }
            }
            return;
        }
        // Only regular files get entries, copied in 8 KB chunks. closeEntry finishes this entry
        // before the next putNextEntry.
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        out.closeEntry();
    }
}
