/*
 * Lets React Native JavaScript, through the module name Token, read the session values it needs to
 * call the server, and report that the session has expired. getToken resolves a promise with
 * cached values. expiredToken logs out and sends the user back to the home tab.
 */
package com.calveria.rn.token;

import android.app.Activity;
import android.os.Handler;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.calveria.common.UIHelper;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.api.ServerUrl;
import com.calveria.common.utils.AccountUtils;
import com.calveria.common.utils.UIUtils;

public class TokenModule extends ReactContextBaseJavaModule {
    public TokenModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Resolves with a map of baseUrl (ServerUrl.ROUT), token (the cached ticket) and personId.
     * Only an IllegalViewOperationException rejects the promise; any other exception is thrown out
     * of the method.
     */
    @ReactMethod
    public void getToken(Promise promise) {
        try {

            WritableMap objectMap = Arguments.createMap();
            String url = ServerUrl.ROUT;
            String token = AccountCache.getTicket();
            String personId = AccountCache.getPersonId();

            objectMap.putString("baseUrl", url);
            objectMap.putString("token", token);
            objectMap.putString("personId", personId);
            promise.resolve(objectMap);
        } catch (IllegalViewOperationException e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void expiredToken() {
        final Activity activity = getCurrentActivity();
        // Nothing happens without a current activity. Otherwise, 500 ms later on the calling
        // thread's looper, the Runnable logs out, opens the home fragment, shows the toast and
        // finishes the activity, in that order.
        if (activity == null) return;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AccountUtils.Logout(activity);
                UIHelper.showMain2Page("go.app.page:com.calveria.apartment.v2.ui.main.tab.HomeFragment");
                UIUtils.showToast(activity, "登录失效,请重新登录");
                activity.finish();
            }
        }, 500);
    }

    @Override
    public String getName() {
        return "Token";
    }
}
