/*
 * Puts a seeded customer's account into the app's caches as a completed login would, so tests can
 * start past the sign-in screens.
 */
package com.calveria.testing;

import com.calveria.common.bean.CustomRegisterBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.common.utils.GsonHelper;

import server.AccountEndpoints;
import server.StubServer;

/** Signs a seeded customer in as a finished login leaves the app (LoginUtil.handlerLoginSuccess), without the screens. */
public final class Session {
    private Session() {
    }

    public static CustomRegisterBean login(String personId) {
        // The store row goes through the server's account view and the app's own Gson parsing, so
        // the bean matches a real login reply.
        CustomRegisterBean bean = GsonHelper.changeGsonToBean(
                AccountEndpoints.view(StubServer.store().find("customers", "personId", personId)).toString(), CustomRegisterBean.class);
        AccountCache.saveMobile(bean.getMobile());
        // The mobile also serves as the saved login name.
        AccountCache.saveLoginName(bean.getMobile());
        CalveriaUtils.savePersonDatas(bean);
        return bean;
    }
}
