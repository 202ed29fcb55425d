package com.calveria.common.bean;

/**
 * Reply of a finished lock job report; nothing of it is read.
 */
public class JalsavelSheetBean {
}
