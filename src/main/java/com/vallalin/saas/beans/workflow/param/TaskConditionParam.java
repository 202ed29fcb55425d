/*
 * Flags that choose which parts of a workflow task to include: the application, comments, handle
 * buttons and the approval process. The no-argument constructor keeps the field defaults, with the
 * first three true and the approval process false. The four-argument constructor replaces every
 * flag with its argument, null included.
 */
package com.vallalin.saas.beans.workflow.param;

import java.io.Serializable;

public class TaskConditionParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private Boolean           includeTaskApply           = true;

    private Boolean           includeTaskComments        = true;

    private Boolean           includeTaskHandleButtons   = true;

    /**
     * Off by default, unlike the three flags above it.
     */
    private Boolean           includeTaskApprovalProcess = false;

    public TaskConditionParam() {
        super();
    }

    public TaskConditionParam(Boolean includeTaskApply, Boolean includeTaskComments, Boolean includeTaskHandleButtons,
            Boolean includeTaskApprovalProcess) {
        super();
        // Arguments are stored as given, so a null here replaces the default and leaves the flag
        // neither true nor false.
        this.includeTaskApply = includeTaskApply;
        this.includeTaskComments = includeTaskComments;
        this.includeTaskHandleButtons = includeTaskHandleButtons;
        this.includeTaskApprovalProcess = includeTaskApprovalProcess;
    }

    public Boolean getIncludeTaskApply() {
        return includeTaskApply;
    }

    public void setIncludeTaskApply(Boolean includeTaskApply) {
        this.includeTaskApply = includeTaskApply;
    }

    public Boolean getIncludeTaskComments() {
        return includeTaskComments;
    }

    public void setIncludeTaskComments(Boolean includeTaskComments) {
        this.includeTaskComments = includeTaskComments;
    }

    public Boolean getIncludeTaskHandleButtons() {
        return includeTaskHandleButtons;
    }

    public void setIncludeTaskHandleButtons(Boolean includeTaskHandleButtons) {
        this.includeTaskHandleButtons = includeTaskHandleButtons;
    }

    public Boolean getIncludeTaskApprovalProcess() {
        return includeTaskApprovalProcess;
    }

    public void setIncludeTaskApprovalProcess(Boolean includeTaskApprovalProcess) {
        this.includeTaskApprovalProcess = includeTaskApprovalProcess;
    }

}
