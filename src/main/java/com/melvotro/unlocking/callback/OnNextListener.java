/*
 * Callback with one method for success and one that takes a failure message.
 */
package com.melvotro.unlocking.callback;

public interface OnNextListener {
    void onNext();

    void onFail(String errorStr);
}
