package com.calveria.common.bean;

import java.io.File;

/**
 * A picked image; path is a uri string ("file://..." for a local file).
 */
public class ImageInfo {
    private static final String FILE_PREFIX = "file://";

    public String path;

    public ImageInfo(String path) {
        this.path = path;
    }

    public static boolean isLocalFile(String uri) {
        return uri != null && uri.startsWith(FILE_PREFIX);
    }

    public static File getLocalFile(String uri) {
        return new File(uri.substring(FILE_PREFIX.length()));
    }
}
