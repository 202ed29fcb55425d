/*
 * Keeps a local copy of selected API responses. After the call returns, it reads the whole body as
 * a string. When the HTTP status is 2xx, the URL matches an endpoint template in IsStoreApi, and
 * the JSON errorCode is 0, it saves the body in CloudDataUtilStore. The storage key is the request
 * URL followed by the request body text. Because reading consumes the body, the response is
 * rebuilt with a fresh body made from the same string and content type. The helpers are public
 * static, so the same key can be built without an instance.
 */
package com.calveria.common.core.http.internal;

import android.util.Log;

import com.google.gson.JsonObject;
import com.calveria.common.core.http.api.ServerUrl;
import com.calveria.common.core.http.utils.CloudDataUtilStore;

import java.io.IOException;

import com.melvotro.bleprotocol.utils.GsonUtil;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;

/**
 * 存储请求的数据
 */

public class StoreDataInterceptor implements Interceptor {
    private static String tag = "StoreDataInterceptor";
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Exceptions from proceed propagate as-is, and nothing is stored for them.
        Response response = chain.proceed(request);
        // The content type is captured before string() consumes and closes the body, so the
        // rebuilt body keeps the same media type.
        MediaType type = response.body().contentType();
        String reqUrl = response.request().url().toString();
        // Loads the entire body into memory. From here on, the original body cannot be read again.
        String strBody = response.body().string();
        // 打印数据
        Log.d(tag, "\n" + "Request URl : " + response.request().url().toString() + "\n");
        if (response.isSuccessful()) {
            if (IsStoreApi(reqUrl)) {
                if (isDataSuccessfull(strBody)) {
                    // URL matching uses response.request(), but the key is built from this
                    // interceptor's own request, so a later interceptor rewriting the request does
                    // not change the key.
                    CloudDataUtilStore.saveLastHttpResponesDataCmd(getLastRequestStoreKey(request), strBody);
                }
            }
        }
        // The downstream caller needs a fresh body because the original was consumed above.
        // ResponseBody.create with the saved string hands the caller the same text.
        return response.newBuilder().body(ResponseBody.create(type, strBody)).build();
    }

    /**
     * Serializes the request body into an okio Buffer and reads it back as UTF-8. A request with
     * no body, such as a GET, yields "", and so does any exception during writing. Example: a POST
     * of a=1&b=2 to .../login gives the key ".../logina=1&b=2".
     */
    public static String getHttpRequestFormBody(Request request) {
        try {
            BufferedSink sink = new Buffer();
            if (request.body() != null) {
                request.body().writeTo(sink);
                return sink.buffer().readUtf8();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Two requests share a stored entry only when both URL and body text match exactly, so
     * reordered form fields produce different keys.
     */
    public static String getLastRequestStoreKey(Request request) {
        return request.url().toString() + getHttpRequestFormBody(request);
    }

    /**
     * Gson's JsonObject.get returns null for a missing errorCode, and getAsInt then throws. That
     * case, malformed JSON and a non-numeric code all land in the catch and yield false.
     */
    public static boolean isDataSuccessfull(String json) {
        try {
            JsonObject jsonObject = GsonUtil.changeGsonToBean(json, JsonObject.class);
            int errorCode = jsonObject.get("errorCode").getAsInt();
            if (errorCode == 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the same fragment matching as IsOffLineInterceptor.contains, where each %s in a
     * template acts as a wildcard. Branches are tested in order, and the first template whose
     * fragments all occur in the URL returns true.
     */
    public static boolean IsStoreApi(String url) {
        if (IsOffLineInterceptor.contains(url, ServerUrl.URL_ENCRYPT_LOGIN.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_ROOM_LIST.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_FINISHES_JUSHU.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_END_USER.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_END_USER.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_GET_SHARED_DEVICE.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_OPEN_THE_DOOR.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_SEND_FIXED_DOOR_PWD.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_GET_KEYS.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_GET_USERINFO.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_GET_LAST_AUTHEN.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_FETCH_LOCK_INFO.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_ROOM_INFO.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_GET_VERIFY_STATUS.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_GET_VERIFY_STATUS_DOUBLE.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_GET_ROOM_REGISTER.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_GET_ROOM_TENANT.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_OWNER_AUTH_QUERY_PAGE.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_OWNER_AUTH_QUERY_COUNT.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_GET_OWNER_AUTH_QUERY.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_CLOSE_THE_DOOR.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_DOORLOCKX_APPLY_ACTIVESE.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_DOORLOCKX_GET_SIGN_CERTIFICATES.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_DOORLOCKX_PWD_SET_SAFETT_JALSAVEL.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_DEVICEFACADE_DOORLOCK_TENANT_LONGPASSWORD_LIMIT.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_GET_ACCESS_CARD_KEY.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_GET_MY_DEVICES.split("%s")) == true) {
            return true;
        } else if (IsOffLineInterceptor.contains(url, ServerUrl.URL_FETCH_ADS.split("%s")) == true) {
            return true;
        } else {
            return false; // 默认情况不做缓存存储
        }
    }
}
