/*
 * Interceptor for task endpoints that rewrites the placeholder base URL to a business host plus
 * the herelink-task/ segment. It uses the same host1/host2 choice as HostSwitchInterceptor. Host2
 * is preferred for five minutes after it last answered successfully. Otherwise host1 is tried and,
 * if it fails and host2 is configured, the request is retried once on host2.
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

public class TaskHostInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        // 如果最近5分钟内返回过 host2 数据，优先走 host2
        if (isHost2Recent()) {
            // A host2 failure here is returned without trying host1.
            response = proceedWithTaskHost(chain, HereLinkManager.getInstance().getBusHost2());
        } else {
            response = proceedWithTaskHost(chain, HereLinkManager.getInstance().getBusHost1());
            if (!response.isSuccessful() && !TextUtils.isEmpty(HereLinkManager.getInstance().getBusHost2())) {
                // The failed response is closed before the chain is called a second time.
                response.close();
                response = proceedWithTaskHost(chain, HereLinkManager.getInstance().getBusHost2());
                if (response.isSuccessful()) {
                    // This time goes to the same store HostSwitchInterceptor reads, so this
                    // success also steers non-task requests to host2.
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
        long lastHost2DataTime = DateTimerUtils.forStrFormatDate("yyyy-MM-dd HH:mm:ss", SDKDataUtilStore.getLastHost2DataTime()).getTime();
        long currentTime = System.currentTimeMillis();
        long fiveMinutes = 5 * 60 * 1000;
        // The window is 300000 ms, so a time saved at 10:00:00 counts as recent up to and
        // including 10:05:00.
        return (currentTime - lastHost2DataTime) <= fiveMinutes;
    }


    public final Response proceedWithTaskHost(Chain chain, String newHost) throws IOException {
        // Example: a host of H/ and the path api/herelinkv2/sdk/task/get become
        // H/herelink-task/api/herelinkv2/sdk/task/get.
        String newHostSdkTask = newHost + "herelink-task/";
        String oldUrl = chain.request().url().toString();
        String newUrl = oldUrl.replace("https://www.vendor.example/", newHostSdkTask);
        Request request = chain.request().newBuilder().url(newUrl).build();
        return chain.proceed(request);
    }
}
