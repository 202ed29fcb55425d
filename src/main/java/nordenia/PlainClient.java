/*
 * Configures the base HttpClient with the task-host and header interceptors and exposes it as a
 * lazily created shared instance. POST paths get the service base URL prefixed. GET requests are
 * inherited with URLs used as given.
 */
package nordenia;

import interceptors.BstHeaderInterceptor;
import interceptors.TaskHostInterceptor;

import okhttp3.Callback;

public class PlainClient extends HttpClient{

    public static volatile PlainClient instance;

    /**
     * TaskHostInterceptor is added before BstHeaderInterceptor and so runs first. Both run after
     * the base client's interceptors.
     */
    public PlainClient() {
        client = client.newBuilder()
                .addInterceptor(new TaskHostInterceptor())
                .addInterceptor(new BstHeaderInterceptor())
                .build();
    }

    public static PlainClient getInstance() {
        if(instance == null) {
            synchronized (PlainClient.class) {
                if(instance == null) {
                    instance = new PlainClient();
                }
            }
        }
        return instance;
    }

    @Override
    public void post2(String url, String jsonString, Callback callback) {
        // The path is appended to the prefix exactly as given.
        super.post2("https://www.vendor.example/" + url, jsonString, callback);
    }


}
