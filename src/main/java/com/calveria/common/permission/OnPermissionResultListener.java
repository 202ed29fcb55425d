/*
 * A callback pair that receives the permission names a runtime request granted or denied.
 */
package com.calveria.common.permission;

import java.util.List;

public interface OnPermissionResultListener {

    void onPermissionsGranted(List<String> permissions);

    void onPermissionsDenied(List<String> permissions);
}
