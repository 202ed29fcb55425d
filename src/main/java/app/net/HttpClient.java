/*
 * Holds one shared OkHttp client, configured with the status interceptor and a 20-second connect
 * timeout. It posts JSON bodies to a base URL taken from a system property, with a built-in
 * default.
 */
package app.net;

import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpClient {
    // OkHttpClient 对象
    public final OkHttpClient client;

    //设置成全局
    public static HttpClient mInstance;

    /**
     * Creates the instance on first use; the second null check inside the lock keeps two racing
     * threads from both constructing one.
     */
    public static HttpClient getInstance() {
        // 采用单例模式使用OkHttpClient
        if (mInstance == null) {
            synchronized (HttpClient.class) {
                if (mInstance == null) {
                    mInstance = new HttpClient();
                }
            }
        }
        return mInstance;
    }

    public HttpClient() {
        // 创建ok http客户端
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new StatusInterceptor())
                .retryOnConnectionFailure(true);
        builder.connectTimeout(20, TimeUnit.SECONDS);
        // This later call overrides the earlier true, so the built client does not retry on
        // connection failure.
        builder.retryOnConnectionFailure(false);
        client = builder.build();
    }

    /**
     * 发送json数据
     */
    public void postJson(String typeUrl, String json, Callback callback) {
        // 创建RequestBody 对象
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // 创建Request 对象
        Request request = new Request.Builder()
                .url(System.getProperty("lockcloud.url", "https://iot.lockcloud.example/gateway/api/20190801/sdk/") + typeUrl)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .post(body)
                .build();
        // enqueue runs the call on OkHttp's worker threads, reports to callback there, and returns
        // immediately.
        client.newCall(request).enqueue(callback);
    }

}
