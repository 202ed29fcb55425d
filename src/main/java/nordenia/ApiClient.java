/*
 * Builds on the base HttpClient by adding host-switching and header interceptors to its OkHttp
 * client, and exposes it as a lazily created shared instance. POST paths are made absolute by
 * prefixing the service base URL. GET requests use the inherited get2, which takes the URL as
 * given.
 */
package nordenia;

import interceptors.BstHeaderInterceptor;
import interceptors.HostSwitchInterceptor;

import okhttp3.Callback;

public class ApiClient extends HttpClient{

    public static volatile ApiClient instance;

    /**
     * The superclass constructor runs first and builds the base client. newBuilder copies its
     * settings and interceptors, and the two new interceptors are appended, so they run after the
     * connectivity and storage interceptors.
     */
    public ApiClient() {
        this.client =this.client.newBuilder()
                .addInterceptor(new HostSwitchInterceptor())
                .addInterceptor(new BstHeaderInterceptor())
                .build();
    }

    public static ApiClient getInstance() {
        if(instance == null) {
            synchronized (ApiClient.class) {
                if(instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    // Relative paths are resolved against the service base URL
    @Override
    public void post2(String url, String jsonString, Callback callback) {
        // The prefix is joined with no slash handling, so a url that starts with "/" ends up with
        // a double slash after the host.
        super.post2("https://www.vendor.example/" + url, jsonString, callback);
    }

}
