/*
 * Public-field holder for one book record, with no behaviour. money and balance are Strings rather
 * than numbers, so callers must parse them before any arithmetic. The fields typed Object accept
 * any value, including null, whereas the int fields default to 0.
 */
package com.calveria.common.bean;

public class BookInfo {
    public int id;
    public int channelCode;
    public int accountId;
    public String channelName;
    public String recordTime;
    public String bookSubjectId;
    public String bookSubjectName;
    public String description;
    public int paymentTypeCode;
    public int paymentId;
    public String paymentTypeName;
    public Object subBookSubjectId;
    public String balance;
    public String money;
    public Object subBookSubjectName;
    public String settlementTime;
    public Object settlementStatusDesc;
    public Object paymentSerial;
    public Object centerName;
    public int billId;
    public Object settlementStatus;
    public String transactionTime;
    public Object roomNo;
    public Object accountName;
    public String subjectNameWithDate;

}
