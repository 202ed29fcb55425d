/*
 * Rewrites each outgoing request before it proceeds: the stored login ticket is attached only when
 * it is non-empty, and the client-kind header is always set to the AptGuest name.
 */
package com.calveria.common.core.http.internal;

import com.calveria.common.bean.AppTarget;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.utils.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the login ticket and the client kind to every request.
 */
public class AddHeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String ticket = AccountCache.getTicket();
        if (!StringUtils.isEmpty(ticket)) {
            // header replaces any value already set under this name instead of adding a second
            // one.
            builder.header("intebox_sso_tkt", ticket);
        }
        builder.header("intebox_sso_app", AppTarget.AptGuest.name());
        return chain.proceed(builder.build());
    }
}
