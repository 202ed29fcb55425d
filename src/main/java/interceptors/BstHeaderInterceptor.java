/*
 * OkHttp interceptor that reads the JSON request body and, when it holds both pid and huid, adds
 * the user's cached BST for that pair as the X-Ca-BST header. Requests without those keys, or with
 * no cached BST, pass through unchanged.
 */
package interceptors;

import java.io.IOException;
import java.util.HashMap;

import app.UserBindCache;
import link.here.btprotocol.http.api.bean.UserBstBean;
import com.melvotro.bleprotocol.utils.GsonUtil;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BstHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder originalRequestBuilder = originalRequest.newBuilder();
        String body = StoreDataInterceptor2.readRequestBody(originalRequest);
        // The null check covers a body that parses to nothing, such as the empty text returned for
        // a request without a body.
        HashMap requestMap = GsonUtil.changeGsonToBean(body, HashMap.class);
        if (requestMap != null && requestMap.containsKey("pid") && requestMap.containsKey("huid")) {
            // Both values are cast to String, so they must be JSON strings in the body.
            String huid = (String) requestMap.get("huid");
            String pid = (String) requestMap.get("pid");
            UserBstBean userBstBean = UserBindCache.getInstance().getUserBst(huid, pid);
            if (userBstBean != null && userBstBean.getBst() != null) {
                originalRequestBuilder.addHeader("X-Ca-BST", userBstBean.getBst());
            }
        }
        return chain.proceed(originalRequestBuilder.build());
    }
};
