/*
 * A callback interface with one method, onNext, that takes no arguments.
 */
package com.calveria.common.callback;

public interface OnNextListener {
	void onNext();
}
