package com.calveria.common.utils;

/**
 * HTML text helpers.
 */
public class HTMLUtil {

    /**
     * The text without its HTML tags.
     */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return null;
        }
        return html.replaceAll("<[^>]*>", "").trim();
    }
}
