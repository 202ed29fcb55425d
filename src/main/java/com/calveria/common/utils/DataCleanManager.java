package com.calveria.common.utils;

import java.io.File;

/**
 * Deletes cached files.
 */
public class DataCleanManager {

    /**
     * Deletes everything inside the folder; the folder stays.
     */
    public static void cleanCustomCache(String dirPath) {
        deleteFilesIn(new File(dirPath));
    }

    /**
     * Deletes the files in Logger's log folder other than today's log, named by its path in that
     * folder.
     */
    public static void deleteNoTodayLogFiles(String todayLogName) {
        File[] files = new File(Logger.logDirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !file.getAbsolutePath().endsWith(todayLogName)) {
                file.delete();
            }
        }
    }

    private static void deleteFilesIn(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFilesIn(file);
            }
            file.delete();
        }
    }
}
