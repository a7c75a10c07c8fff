/*
 * Formats the total byte size of a file or a whole directory tree as a short string with a unit.
 */
package dravara.android.TempletShop.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件或文件夹大小
 */
public class FileSizeUtil {

    /**
     * 文件或文件夹的大小，自动选用B、KB、MB、GB
     */
    public static String getAutoFileOrFilesSize(String path) {
        long size = getSize(new File(path));
        DecimalFormat df = new DecimalFormat("#.00");
        // The thresholds are powers of 1024. For example, 1536 bytes gives 1536/1024.0 = 1.5,
        // printed as "1.50KB", while sizes under 1024 are printed without decimals.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }

    private static long getSize(File file) {
        // listFiles is null for a plain file or a missing path, so these fall back to length(),
        // which is 0 for a missing one. Directories add up their children recursively.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }
}
