// Stand-in for the renamed AndPermission package com.herelink.permission (not served under this
// name); hands on to the served AndPermission, com.yanzhenjie.permission:x, and adds the two
// groups it lacks (location without background, Bluetooth of Android 12).
package com.herelink.permission.runtime;

import android.Manifest;
import android.content.Context;

import java.util.List;

public class Permission {

    public static final class Group {
        public static final String[] CAMERA = com.yanzhenjie.permission.runtime.Permission.Group.CAMERA;
        public static final String[] STORAGE = com.yanzhenjie.permission.runtime.Permission.Group.STORAGE;
        public static final String[] LOCATION_UNBACKGROUND = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        public static final String[] BLUETOOTH = {Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT};
    }

    public static List<String> transformText(Context context, List<String> permissions) {
        return com.yanzhenjie.permission.runtime.Permission.transformText(context, permissions);
    }
}
