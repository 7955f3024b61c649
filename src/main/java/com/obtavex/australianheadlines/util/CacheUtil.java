/*
 * Empties the app's cache folders by walking them depth first; the folders themselves stay.
 */
package com.obtavex.australianheadlines.util;

import android.content.Context;

import java.io.File;

public class CacheUtil {

    /**
     * Removes every file under the app's internal and external cache folders, Volley's included.
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // listFiles returns null for a plain file, ending the recursion; a null dir covers
        // getExternalCacheDir when external storage is unavailable.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            // Runs after the recursion, because File.delete refuses a folder that still has
            // entries.
            file.delete();
        }
    }
}
