package com.calveria.common.bean;

/**
 * Reply item of granting keys; nothing of it is read.
 */
public class CEntityWrapper {
}
