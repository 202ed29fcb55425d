/*
 * Configures the base HttpClient with signature and protocol-host interceptors and exposes it as a
 * lazily created shared instance. Unlike the other subclasses, it prefixes the service base URL on
 * both POST and GET paths.
 */
package nordenia;

import interceptors.ProtocolHostInterceptor;
import interceptors.SignatureInterceptor;

import okhttp3.Callback;

public class WebClient extends HttpClient{

    public static volatile WebClient instance;

    /**
     * SignatureInterceptor is added first, so it sees each request before ProtocolHostInterceptor
     * does. Both run after the base client's interceptors.
     */
    public WebClient() {
        client = client.newBuilder()
                .addInterceptor(new SignatureInterceptor())
                .addInterceptor(new ProtocolHostInterceptor())
                .build();
    }

    public static WebClient getInstance() {
        if(instance == null) {
            synchronized (WebClient.class) {
                if(instance == null) {
                    instance = new WebClient();
                }
            }
        }
        return instance;
    }

    @Override
    public void post2(String url, String jsonString, Callback callback) {
        super.post2("https://www.vendor.example/" + url, jsonString, callback);
    }

    @Override
    public void get2(String url, Callback callback) {
        // GET paths are also made absolute here, so callers pass relative paths for both request
        // kinds.
        super.get2("https://www.vendor.example/" + url, callback);
    }

}
