/*
 * Accepts a host exactly when the current default verifier of HttpsURLConnection does. The default
 * is fetched on each call, so later changes to it apply here.
 */
package com.calveria.common.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 主机名校验，交给系统默认的校验器处理
 * 
 */

public class MyHostnameVerifier implements HostnameVerifier{

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}

}
