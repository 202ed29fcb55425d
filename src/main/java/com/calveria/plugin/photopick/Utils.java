/*
 * Decides whether a file is a GIF by reading its first six bytes and matching them against the two
 * GIF signatures; any failure to open or read counts as not a GIF.
 */
package com.calveria.plugin.photopick;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File checks for the image viewer.
 */
public class Utils {

    /**
     * True when the file starts with a GIF signature ("GIF87a" or "GIF89a").
     */
    public static boolean isGifByFile(File file) {
        // Directories and missing files return false before any stream is opened.
        if (file == null || !file.isFile()) {
            return false;
        }
        byte[] head = new byte[6];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // A file shorter than six bytes, or a read that returns fewer, yields false.
            if (in.read(head) != head.length) {
                return false;
            }
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        String sign = new String(head);
        return "GIF87a".equals(sign) || "GIF89a".equals(sign);
    }
}
