/*
 * Public-field holder for one line of a bill, with no behaviour. price, count and amount are boxed
 * Longs that may be null, while amountDb is a primitive double that defaults to 0.0.
 */
package com.calveria.common.bean;

import java.util.Date;

public class BillSubInfo {
    public Integer id;
    public Date gmtStart;
    public Date gmtEnd;
    public String countStr;
    public String unitStr;
    public Long price;
    public Long count;

    public double amountDb;


    public String description;
    public Long amount;
    public Integer billId;
    public String billSubject;
    public String billSubsubject;
    public String billSubsubjectDesc;
    public String subBillSubjectDesc;
    public String detailName;
    public String createTime;
}
