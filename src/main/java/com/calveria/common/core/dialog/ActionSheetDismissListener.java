/*
 * Callback with one no-argument method, named for an action sheet closing.
 */
package com.calveria.common.core.dialog;

public interface ActionSheetDismissListener {
    public abstract void onActionSheetDismiss();
}
