package com.calveria.common.bean;

/**
 * The user's own state at a shared device.
 */
public enum ShareResourceUserUseStatusEnum {
    Free, Using, InQueue
}
