package com.example.fengqilin.videorunback.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.DecimalFormat;

public class GetFileUtils {

    /**
     * The size of a file, or of a folder with everything in it, as text in the largest unit that
     * keeps it at 1 or more: "512B", "1.50KB", "2.00MB", "1.20GB".
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        long size = getSize(new File(filePath));
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    private static long getSize(File file) {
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

    /**
     * Deletes a file, or a folder with everything in it. Returns false when the path is missing or
     * anything could not be deleted.
     */
    public static boolean DeleteFolder(String filePath) {
        File file = new File(filePath);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                DeleteFolder(child.getAbsolutePath());
            }
        }
        return file.delete();
    }

    // On API 23+ files are shared through the app's FileProvider
    public static Uri parUri(Context context, File file) {
        if (Build.VERSION.SDK_INT < 23) {
            return Uri.fromFile(file);
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    public static boolean isFileExist(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * Moves the file at oldPath to newPath. Returns true when it moved.
     */
    public static boolean rename(String oldPath, String newPath) {
        return new File(oldPath).renameTo(new File(newPath));
    }
}
