package com.calveria.common.bean;

/**
 * Time setting of a JS lock, carried by LockInfo.
 */
public class JSDoorLockSetTimeMo {
}
