/*
 * Holds one rent contract's id, tenant name, deposit, amount, payment term name and start and end
 * dates, read through getters.
 */
package com.vallalin.saas.beans.contract;

import java.util.Date;

/**
 * A rent contract of a room, as the owner sees it.
 */
public class ContractRentSvo {
    private Integer contractId;
    private String customName;
    /**
     * The deposit and amount are Strings, so they must be parsed before any arithmetic.
     */
    private String disposit;
    private String amount;
    private String payTermName;
    /**
     * The dates stay null unless set.
     */
    private Date startTime;
    private Date endTime;

    public Integer getContractId() {
        return contractId;
    }

    public String getCustomName() {
        return customName;
    }

    public String getDisposit() {
        return disposit;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayTermName() {
        return payTermName;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }
}
