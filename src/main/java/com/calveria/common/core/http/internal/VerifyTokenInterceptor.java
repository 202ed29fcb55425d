package com.calveria.common.core.http.internal;

import com.calveria.common.UIHelper;
import com.calveria.common.core.cache.AccountCache;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Login check: when the server refuses the ticket (HTTP 401) of a logged-in user, the ticket is
 * marked invalid and the login check screen is opened.
 */
public class VerifyTokenInterceptor implements Interceptor {

    private static final int HTTP_UNAUTHORIZED = 401;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == HTTP_UNAUTHORIZED && AccountCache.isLogin()) {
            AccountCache.setIsTicketnvalid(true);
            UIHelper.showLoginCheckAsNew();
        }
        return response;
    }
}
