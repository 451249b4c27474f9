/*
 * Measures and empties the app's internal and external cache folders, both taken from the
 * application context. Sizes are summed recursively over every file and formatted as K, M or G.
 * Clearing deletes everything inside each folder but keeps the folders themselves.
 */
package com.fenrilio.helper.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: its internal and external cache folders.
 */
public class UtilData {

    public static String getTotalCacheSize() throws Exception {
        Context context = UtilApp.getContext();
        return getFormatSize(getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir()));
    }

    public static void clearAllCache() {
        Context context = UtilApp.getContext();
        deleteContent(context.getCacheDir());
        deleteContent(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        // The external cache folder is null when external storage is unavailable; it then counts
        // as 0.
        if (file == null) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContent(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File child : files) {
                // Children go first because a directory can only be deleted once it is empty.
                deleteContent(child);
                child.delete();
            }
        }
    }

    /**
     * Under 1K gives "0K", then K, M and G with two decimals.
     */
    private static String getFormatSize(long size) {
        // 1536 bytes give 1.5, so "1.50K"; 3145728 bytes give 3072 K, which is 3 M, so "3.00M".
        double k = size / 1024d;
        if (k < 1) {
            return "0K";
        }
        if (k < 1024) {
            return String.format(Locale.US, "%.2fK", k);
        }
        double m = k / 1024;
        if (m < 1024) {
            return String.format(Locale.US, "%.2fM", m);
        }
        return String.format(Locale.US, "%.2fG", m / 1024);
    }
}
