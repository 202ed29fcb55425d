/*
 * Background thread that polls the server health endpoint until FeatureSwitch is turned back on.
 * ConnectivityInterceptor starts one after turning the switch off. In each cycle, checkHealth
 * makes a forced-network request with 4 s timeouts and re-enables the switch only on HTTP success
 * with errorCode 0.
 */
package callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import device.support.FeatureSwitch;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.http.HttpApiResult;
import com.melvotro.bleprotocol.utils.GsonUtil;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HealthCheckThread extends Thread{

    public final void checkHealth() throws IOException {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(4, TimeUnit.SECONDS)
                .readTimeout(4, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(HereLinkManager.getInstance().getProtocolHost() + "herelink/api/herelinkv2/sdk/health")
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
        // This is a blocking call that runs on this thread, not on the thread of any OkHttp
        // request that tripped the switch.
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String responseData = response.body().string();
            HttpApiResult dataResult = GsonUtil.changeGsonToBean(responseData, HttpApiResult.class);
            // A 2xx reply with a non-zero errorCode leaves the switch off, so the loop tries again
            // after the next sleep.
            if (dataResult.getErrorCode() == 0) {
                FeatureSwitch.setEnabled(true);
                interrupt();
            }
        } else {
            response.close();
        }
    }

    @Override
    public void run() {
        try {
            // The first check only runs after a 90 s wait. An interrupt during sleep ends the thread
            // without turning the switch on; a failed request is retried on the next cycle.
            while (!FeatureSwitch.isEnabled()) {
                sleep(90000);
                try {
                    checkHealth();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
