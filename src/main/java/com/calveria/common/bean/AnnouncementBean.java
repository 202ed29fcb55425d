/*
 * Read-only holder of an announcement's title and content text.
 */
package com.calveria.common.bean;

public class AnnouncementBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
