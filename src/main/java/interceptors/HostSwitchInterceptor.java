/*
 * Interceptor that rewrites the placeholder base URL to one of two business hosts and falls back
 * from the first host to the second. The time of the last host2 success is kept in
 * SDKDataUtilStore as "yyyy-MM-dd HH:mm:ss" text. TaskHostInterceptor reads and writes the same
 * value, so a host2 success in either interceptor steers both.
 */
package interceptors;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Date;

import link.here.btprotocol.HereLinkManager;
import com.calveria.plugin.rn.owner.util.DateTimerUtils;
import link.here.btprotocol.utils.store.SDKDataUtilStore;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HostSwitchInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        // 如果最近5分钟内返回过 host2 数据，优先走 host2
        if (isHost2Recent()) {
            // When host2 is preferred, a host2 failure is returned as it is, with no retry on
            // host1.
            response = proceedWithHost(chain, HereLinkManager.getInstance().getBusHost2());
        } else {
            response = proceedWithHost(chain, HereLinkManager.getInstance().getBusHost1());
            // When host1 fails and host2 is configured, the request is retried once on host2; if host2
            // succeeds the time is stored, so for the next five minutes requests go straight to host2.
            if (!response.isSuccessful() && !TextUtils.isEmpty(HereLinkManager.getInstance().getBusHost2())) {
                // The first response is closed before the chain is called a second time.
                response.close();
                response = proceedWithHost(chain, HereLinkManager.getInstance().getBusHost2());
                if (response.isSuccessful()) {
                    SDKDataUtilStore.saveLastHost2DataTime(DateTimerUtils.forDateFormatStr("yyyy-MM-dd HH:mm:ss", new Date()));
                }
            }
        }
        return response;
    }

    //检查 host2 最近是否有返回过数据
    public final boolean isHost2Recent() {
        if (TextUtils.isEmpty(HereLinkManager.getInstance().getBusHost2())) {
            return false;
        }
        // Example: a last success saved at 10:00:00 and a current time of 10:04:59 give 299000 ms,
        // within the 300000 ms limit, so host2 is used. At 10:05:01 the gap is 301000 ms, and
        // host1 is tried first.
        long lastHost2DataTime = DateTimerUtils.forStrFormatDate("yyyy-MM-dd HH:mm:ss", SDKDataUtilStore.getLastHost2DataTime()).getTime();
        long currentTime = System.currentTimeMillis();
        long fiveMinutes = 5 * 60 * 1000;
        // A stored time in the future also counts as recent, because the difference is then
        // negative.
        return (currentTime - lastHost2DataTime) <= fiveMinutes;
    }

    public final Response proceedWithHost(Chain chain, String newHost) throws IOException {
        String oldUrl = chain.request().url().toString();
        // The whole placeholder prefix, including its trailing slash, is replaced, so the host
        // string must supply its own separator before the path. URLs without the placeholder are
        // sent unchanged.
        String newUrl = oldUrl.replace("https://www.vendor.example/", newHost);
        Request request = chain.request().newBuilder().url(newUrl).build();
        return chain.proceed(request);
    }
}
