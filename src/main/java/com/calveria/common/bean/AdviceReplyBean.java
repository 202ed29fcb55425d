/*
 * Read-only holder of one advice reply: its text and the replier's name.
 */
package com.calveria.common.bean;

public class AdviceReplyBean {
    private String content;
    private String replyName;

    public String getContent() {
        return content;
    }

    public String getReplyName() {
        return replyName;
    }
}
