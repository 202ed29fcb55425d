/*
 * Interface through which GatewayAPI reports a link attempt, with one call for a timeout and one
 * for a successful connection.
 */
package com.ttlock.bl.sdk.callback;

public interface GatewayCallback {

	void onConnectTimeOut();

	void onConnectOk();
	
}
