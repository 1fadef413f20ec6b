/*
 * Filters file listings so that only directories pass.
 */
package app.file.util;

import java.io.File;
import java.io.FileFilter;

/**
 * 功能作用：只接受文件夹
 */
final class DirectoryFilter implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        return pathname.isDirectory();
    }
}
