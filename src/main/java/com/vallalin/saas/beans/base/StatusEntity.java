/*
 * Describes one record's change from an old status to a new one; the status getters return trimmed
 * text, while the setters keep it as given.
 */
package com.vallalin.saas.beans.base;

public class StatusEntity{
    private Integer id;
    
    private String oldStatus;
    
    private String newStatus;
    
    public StatusEntity(){
        
    }
    
    public StatusEntity(Integer id,String oldStatus,String newStatus){
        this.id = id;
        this.oldStatus = oldStatus;
        this.newStatus = newStatus;
    }
    
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getOldStatus() {
        return oldStatus == null ? null : oldStatus.trim();
    }

    public void setOldStatus(String oldStatus) {
        this.oldStatus = oldStatus;
    }

    public String getNewStatus() {
        return newStatus == null ? null : newStatus.trim();
    }

    public void setNewStatus(String newStatus) {
        this.newStatus = newStatus;
    }

    public boolean validate() {
        // Passes the id and the trimmed new status to BaseUtils.isNotEmpty; the old status takes
        // no part.
        return BaseUtils.isNotEmpty(this.getId())&&BaseUtils.isNotEmpty(this.getNewStatus());
    }
}
