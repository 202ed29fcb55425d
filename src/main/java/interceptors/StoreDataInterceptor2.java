/*
 * Interceptor that logs each exchange, saves selected successful JSON replies, and provides the
 * body reader and cache-key helpers used by the other interceptors and ResponseCallback. A reply
 * is saved only when the HTTP status is 2xx, the URL matches a cacheable pattern and the JSON
 * errorCode is 0. It is stored under the request URL followed by the request body text, the same
 * key ResponseCallback uses to replay it when a later call fails.
 */
package interceptors;

import android.util.Log;

import com.google.gson.JsonObject;

import java.io.IOException;

import com.melvotro.bleprotocol.utils.GsonUtil;
import link.here.btprotocol.utils.store.SDKDataUtilStore;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;

public class StoreDataInterceptor2 implements Interceptor {

    public static String logTag = "StoreDataInterceptor";

    public static String readRequestBody(Request request) {
        try {
            // Returns empty text when the request has no body or writing it fails; the exception
            // is caught and printed.
            BufferedSink bufferedSink = new Buffer();
            request.body().writeTo(bufferedSink);
            return bufferedSink.buffer().readUtf8();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String buildCacheKey(Request request) {
        // Example: a URL ending in instruction/request with body {"huid":"u1"} gives the URL text
        // followed directly by {"huid":"u1"}, so the same URL with a different body is a separate
        // entry.
        return request.url().toString() + readRequestBody(request);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Response originalResponse = chain.proceed(originalRequest);
        MediaType contentType = originalResponse.body().contentType();
        String requestUrl = originalResponse.request().url().toString();
        // string() consumes the response body, which is why a new body is built from this text
        // before returning.
        String body = originalResponse.body().string();
        // Only the URL, header names and lengths are logged, not header values or body contents.
        Log.d(logTag,"\n" +
                "Request URl : " + originalResponse.request().url().toString() + "\n" +
                "RequestHeaders : " + GsonUtil.createGsonString(originalResponse.request().headers().names()) + "\n" +
                "RequestFormBody length : " + readRequestBody(originalResponse.request()).length() + "\n" +
                "ResponseBody length : " + (body == null ? 0 : body.length()) + "\n"
        );
        // 缓存响应数据，仅针对特定 URL 并且 ErrorCode = 0 的情况
        if (originalResponse.isSuccessful() && isCacheableUrl(requestUrl) && isSuccessBody(body)) {
            SDKDataUtilStore.saveLastHttpResponesDataCmd(buildCacheKey(originalRequest), body);
        }
        // The original content type is carried over, so callers see the same media type.
        return originalResponse.newBuilder().body(ResponseBody.create(contentType, body)).build();
    }

    public static boolean isSuccessBody(String body) {
        try {
            JsonObject jsonObject = GsonUtil.changeGsonToBean(body, JsonObject.class);
            // A body without errorCode makes get return null and the call throw, so it counts as
            // not successful.
            return jsonObject.get("errorCode").getAsInt() == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isCacheableUrl(String url) {
        // 定义需要缓存响应数据的 URL 模式
        if (url.contains("herelink-sdk-api/api/v2/sdk/execute/doorlock/open")) {
            return true;
        }
        if (url.contains("herelink-sdk-api/api/v2/sdk/execute/get/doorlock/time/power")) {
            return true;
        }
        if (url.contains("herelink/api/herelinkv2/sdk/door/lock/bluetooth/instruction/request")) {
            return true;
        }
        return false;
    }
}
