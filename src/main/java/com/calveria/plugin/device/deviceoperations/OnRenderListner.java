/*
 * Callback through which a host passes newer DeviceInfo to redraw a screen.
 */
package com.calveria.plugin.device.deviceoperations;

import com.calveria.common.bean.DeviceInfo;

public interface OnRenderListner {
    void onRender(DeviceInfo deviceInfo);
}
