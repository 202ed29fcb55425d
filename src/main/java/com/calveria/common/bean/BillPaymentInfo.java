/*
 * One bill payment held as three strings: paid time, paid amount and channel.
 */
package com.calveria.common.bean;

public class BillPaymentInfo {
    public String gmtPaidDisplayValue;
    public String paidAmountDisplayValue;
    public String channelDisplayValue;
}
