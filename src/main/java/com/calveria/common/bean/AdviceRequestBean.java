/*
 * Read-only record of one submitted piece of advice: sender head picture and name, class
 * description, status, time, remark, picture addresses and AdviceReplyBean replies.
 */
package com.calveria.common.bean;

import java.util.List;

public class AdviceRequestBean {
    private List<AdviceReplyBean> replylist;
    private String submiterHeadPic;
    private String submiterName;
    private String adviceClassDesc;
    private String status;
    private String createTime;
    private String remark;
    private List<String> pics;

    /**
     * Hands back the held list itself, so a caller's changes show in this bean; it is null when
     * nothing set it.
     */
    public List<AdviceReplyBean> getReplylist() {
        return replylist;
    }

    public String getSubmiterHeadPic() {
        return submiterHeadPic;
    }

    public String getSubmiterName() {
        return submiterName;
    }

    public String getAdviceClassDesc() {
        return adviceClassDesc;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public List<String> getPics() {
        return pics;
    }
}
