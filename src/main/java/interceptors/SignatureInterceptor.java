/*
 * Interceptor that adds authentication headers to every request. It adds the user's BST when the
 * JSON body names both pid and huid, and the registered app ID when one is set. It also adds a
 * signature of the body text, made by LockDataCodec.sign with the SDK private key. The body is
 * read with StoreDataInterceptor2.readRequestBody, which yields empty text for a request without a
 * body.
 */
package interceptors;

import ble.lock.LockDataCodec;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;

import app.SdkRegisterCache;
import app.UserBindCache;
import link.here.btprotocol.http.api.bean.SdkRegisgerBean;
import link.here.btprotocol.http.api.bean.UserBstBean;
import com.melvotro.bleprotocol.utils.GsonUtil;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SignatureInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder originalRequestBuilder = originalRequest.newBuilder();

        String body = StoreDataInterceptor2.readRequestBody(originalRequest);
        // An empty body skips the BST lookup but is still signed below.
        if (!TextUtils.isEmpty(body)) {
            HashMap requestMap = GsonUtil.changeGsonToBean(body, HashMap.class);
            if (requestMap.containsKey("pid") && requestMap.containsKey("huid")) {
                String huid = (String) requestMap.get("huid");
                String pid = (String) requestMap.get("pid");
                UserBstBean userBstBean = UserBindCache.getInstance().getUserBst(huid, pid);
                if (userBstBean != null && userBstBean.getBst() != null) {
                    originalRequestBuilder.addHeader("X-Ca-BST", userBstBean.getBst());
                }
            }
        }

        SdkRegisgerBean sdkRegisgerBean = SdkRegisterCache.getInstance().getRegisterBean();
        // The app ID header is added only when the registration holds a non-empty value.
        if (!TextUtils.isEmpty(sdkRegisgerBean.getAppId())) {
            originalRequestBuilder.addHeader("X-Ca-APPID", sdkRegisgerBean.getAppId());
        }

        try {
            // If signing throws, the request goes out without X-Ca-Signature, and the error is
            // only printed.
            String signature = LockDataCodec.sign(body, SdkRegisterCache.getInstance().getPrivateKey());
            originalRequestBuilder.addHeader("X-Ca-Signature", signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request newRequest = originalRequestBuilder.build();
        return chain.proceed(newRequest);
    }
}
