/*
 * Holds the permission name arrays passed to runtime permission requests. PHONE_CAMERA_STORAGE is
 * the PHONE, CAMERA and STORAGE entries joined in that order, for screens that ask for all of them
 * at once.
 */
package com.calveria.common.utils;

import android.Manifest;

/**
 * The runtime permission groups the screens ask for.
 */
public class PermissionsUtils {

    public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};

    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] CAMERA = {Manifest.permission.CAMERA};

    public static final String[] PHONE_CAMERA_STORAGE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
