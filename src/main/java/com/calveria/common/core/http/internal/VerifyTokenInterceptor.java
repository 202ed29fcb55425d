package com.calveria.common.core.http.internal;

import com.calveria.common.UIHelper;
import com.calveria.common.core.cache.AccountCache;
import com.google.gson.JsonObject;
import com.melvotro.bleprotocol.utils.GsonUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Login check: when the server refuses the ticket of a logged-in user (errorCode 401 in its
 * {errorCode, message, data} reply, read as ResponesCallBack reads errorCode 996), the ticket is
 * marked invalid and the login check screen is opened.
 */
public class VerifyTokenInterceptor implements Interceptor {

    private static final int ERROR_UNAUTHORIZED = 401;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (AccountCache.isLogin() && errorCode(response) == ERROR_UNAUTHORIZED) {
            AccountCache.setIsTicketnvalid(true);
            UIHelper.showLoginCheckAsNew();
        }
        return response;
    }

    /** The reply's errorCode, or 0 for a reply that is not the server's JSON envelope. */
    private static int errorCode(Response response) {
        try {
            JsonObject reply = GsonUtil.changeGsonToBean(response.peekBody(64 * 1024).string(), JsonObject.class);
            return reply.has("errorCode") ? reply.get("errorCode").getAsInt() : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
