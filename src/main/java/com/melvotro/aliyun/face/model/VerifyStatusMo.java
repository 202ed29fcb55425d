package com.melvotro.aliyun.face.model;

/**
 * Result of a face verification.
 */
public class VerifyStatusMo {
    public String remark;
}
