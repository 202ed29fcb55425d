/*
 * Public-field bundle of a bill, its mxzList entries and its payment records.
 */
package com.calveria.common.bean;

import java.util.List;

public class BillDetailInfo {
    public BillInfo bill;
    public List<BillSubInfo> mxzList;
    public List<BillPaymentInfo> paymentList;
}
