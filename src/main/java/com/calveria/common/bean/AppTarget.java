package com.calveria.common.bean;

/**
 * Client kind; its name is a path segment of the server address.
 */
public enum AppTarget {
    AptGuest
}
