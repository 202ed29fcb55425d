/*
 * Interceptor that swaps the placeholder base URL for the protocol host from HereLinkManager, the
 * same host HealthCheckThread probes. URLs without that prefix pass through unchanged.
 */
package interceptors;

import java.io.IOException;

import link.here.btprotocol.HereLinkManager;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ProtocolHostInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String oldUrl = chain.request().url().toString();
        String newUrl = oldUrl.replace("https://www.vendor.example/", HereLinkManager.getInstance().getProtocolHost());
        Request request = chain.request().newBuilder().url(newUrl).build();
        return chain.proceed(request);
    }
}
