/*
 * Interceptor that blocks server calls while the server is judged down, sharing state through
 * FeatureSwitch and one static HealthCheckThread. While the switch is off, every request fails at
 * once with an IOException, which ResponseCallback turns into a stored reply or -2000. When a
 * non-task request gets a non-2xx reply while the public reachability URL still answers, the
 * switch is turned off. A new health thread is then started to turn it back on.
 */
package interceptors;

import callback.HealthCheckThread;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import device.support.FeatureSwitch;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ConnectivityInterceptor implements Interceptor {
    public static HealthCheckThread healthThread;

    /**
     * One shared client with 2 s connect and read timeouts serves all reachability checks.
     */
    private static final OkHttpClient reachabilityClient = new OkHttpClient().newBuilder()
            .connectTimeout(2, TimeUnit.SECONDS)
            .readTimeout(2, TimeUnit.SECONDS)
            .build();

    public final boolean isBaiduReachable() throws IOException {
        OkHttpClient client = reachabilityClient;
        Request request = new Request.Builder()
                .url(System.getProperty("herelink.reachability.url", "https://www.baidu.com"))
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
        // try-with-resources closes the probe response and frees its connection.
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful();
        }
    }

    private boolean isReachableOrFalse() {
        try {
            return isBaiduReachable();
        } catch (IOException e) {
            return false;
        }
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!FeatureSwitch.isEnabled()) {
            // Thrown before any network I/O, so no request reaches the server while the switch is
            // off.
            throw new IOException();
        }
        Response response = chain.proceed(request);
        if (!response.isSuccessful()) {
            String url = response.request().url().toString();
            // Reachability is checked with a 2 s public request, so a device with no network does
            // not turn the switch off. Exceptions from that check count as unreachable.
            if (isRetryableUrl(url) && isReachableOrFalse()) {
                FeatureSwitch.setEnabled(false);
                // Any earlier health thread is interrupted, so only the newest one keeps polling.
                if (healthThread != null) {
                    healthThread.interrupt();
                }
                healthThread = new HealthCheckThread();
                healthThread.start();

            }
        }
        // The failed response is still returned to the caller unchanged.
        return response;
    }

    /**
     * Task endpoints never trip the switch; every other URL may.
     */
    public final boolean isRetryableUrl(String url) {
        // 排除任务相关的 URL
        if (url.contains("api/herelinkv2/sdk/task/get")) {
            return false;
        }
        if (url.contains("api/herelinkv2/sdk/task/callback")) {
            return false;
        }
        return true;
    }
}
