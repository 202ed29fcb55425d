/*
 * Copies the intebox_sso_tkt header of each outgoing request into AccountCache, then sends the
 * request on unchanged. Requests without that header pass straight through.
 */
package com.calveria.common.core.http.internal;

import com.calveria.common.core.cache.AccountCache;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 存储ticket
 */

public class SaveTicketInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Headers headers = request.headers();
        // Checking the name first keeps a null value from being saved when the header is absent.
        if (headers.names().contains("intebox_sso_tkt")) {
            // If the header appears more than once, OkHttp returns its last value.
            String ticket = headers.get("intebox_sso_tkt");
            AccountCache.saveTicket(ticket);
        }
        return chain.proceed(request);
    }
}
