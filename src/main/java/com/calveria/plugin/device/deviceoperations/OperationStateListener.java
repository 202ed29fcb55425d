/*
 * Single callback that asks the implementer to refresh its operation state.
 */
package com.calveria.plugin.device.deviceoperations;

public interface OperationStateListener {
    void refreshOperationState();
}
