/*
 * Groups a room's current members with its contract id, its contract list and a start and end
 * date, all read through getters.
 */
package com.vallalin.saas.beans.custom;

import com.vallalin.saas.beans.contract.ContractRentSvo;
import com.vallalin.saas.beans.roomrent.CustomTenantInfoBean;
import java.util.Date;
import java.util.List;

/**
 * The tenants of a room and its contracts.
 */
public class RoomTenantMember {
    /**
     * Each list is null, not empty, when its field was never set.
     */
    private List<CustomTenantInfoBean> curMembers;
    private Integer contractId;
    private List<ContractRentSvo> contracts;
    /**
     * The dates are java.util.Date values and may be null.
     */
    private Date startTime;
    private Date endTime;

    public List<CustomTenantInfoBean> getCurMembers() {
        return curMembers;
    }

    public Integer getContractId() {
        return contractId;
    }

    public List<ContractRentSvo> getContracts() {
        return contracts;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }
}
