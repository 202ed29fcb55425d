package com.calveria.common.bean;

/**
 * A bill and the amount to pay, sent as JSON when looking up usable coupons.
 */
public class SubmitBillCardInfo {
    private int billId;
    private double amount;
    private String billSubject;

    public SubmitBillCardInfo(int billId, double amount, String billSubject) {
        this.billId = billId;
        this.amount = amount;
        this.billSubject = billSubject;
    }
}
