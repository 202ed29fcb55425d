/*
 * Callback that hands back the rent time the user entered when they tap send.
 */
package com.calveria.plugin.rent.callback;

public interface OnInputRentTimeListener {

    void onClickSend(String rentTime);

}
