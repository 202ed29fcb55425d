/*
 * Holds one configured OkHttp client and sends asynchronous JSON POST and plain GET requests
 * through it. Both request kinds bypass any response cache and hand the caller's Callback directly
 * to OkHttp. Subclasses replace the client field in their own constructors with a copy that has
 * more interceptors. They also override post2 or get2 to turn relative paths into full URLs.
 */
package nordenia;

import interceptors.ConnectivityInterceptor;
import interceptors.StoreDataInterceptor2;

import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpClient
{

    /**
     * Subclass constructors reassign this field after the base constructor has set it.
     */
    public OkHttpClient client;

    public HttpClient()
    {
        // The later call on the builder sets this flag back to false, and the last setting wins.
        // Connection-failure retries are therefore off.
        OkHttpClient.Builder builder = new OkHttpClient
                .Builder()
                .retryOnConnectionFailure(true);

        // Only the connect timeout is set. Read and write timeouts stay at OkHttp's defaults.
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(false);
        builder.addInterceptor(new ConnectivityInterceptor());
        builder.addInterceptor(new StoreDataInterceptor2());
        client = builder.build();
    }

    /**
     * The body is sent as JSON in UTF-8. FORCE_NETWORK skips any cached reply, and enqueue returns
     * at once.
     */
    public void post2(String url, String jsonString, Callback callback)
    {
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), jsonString);

        Request request = new Request.Builder()
                .url(url)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .post(requestBody).build();

        Call call = client.newCall(request);

        call.enqueue(callback);
    }

    /**
     * Like post2 but with no body. The callback runs on an OkHttp worker thread.
     */
    public void get2(String url, Callback callback)
    {
        Request request = new Request.Builder()
                .url(url)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .get()
                .build();
        Call call = client.newCall(request);
        call.enqueue(callback);
    }
}
