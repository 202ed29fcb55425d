/*
 * Blocks requests while the cloud status flag reports the server as down, and sets the flag false
 * on any reply that is not 200.
 */
package app.net;

import com.melvotro.bleprotocol.utils.HereLinkV1IotCloudStatus;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class StatusInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        if (!HereLinkV1IotCloudStatus.isServerAlive()) {
            throw new IOException();
        }
        Response response = chain.proceed(originalRequest);
        if (response.code() != 200) {
            HereLinkV1IotCloudStatus.setServerAlive(false);
            // Closes the unused response before throwing so its connection is released; the
            // IOException reaches JsonCallback.onFailure.
            response.close();
            throw new IOException();
        }
        return response;
    }
}
