/*
 * Guards calls to the backend with a shared alive flag kept in V2CloudStatus. While the flag is
 * down, every request fails at once with an IOException and never reaches the network. Otherwise
 * the request runs; a non-2xx response or an IOException then triggers checkServer. checkServer
 * ignores a fixed set of endpoints, probes a general reachability URL, and clears the flag only
 * when that probe succeeds. Nothing in this class sets the flag back to true.
 */
package com.calveria.common.core.http.internal;

import com.calveria.common.core.http.api.ServerUrl;
import com.calveria.common.core.http.utils.V2CloudStatus;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 判断V2服务器在线方法
 */

public class IsOffLineInterceptor implements Interceptor {

    public IsOffLineInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Fails fast before proceed, so later interceptors and the network are skipped while the
        // server is marked down.
        if (V2CloudStatus.isServerAlive() == false) {
            throw new IOException();
        }
        try {
            Response response = chain.proceed(request);
            if (response.isSuccessful() == false) {
                // The check runs on the calling thread and can add up to about four seconds (2 s
                // connect plus 2 s read) before the non-2xx response is returned unchanged.
                checkServer(response.request().url().toString());
            }
            return response;
        } catch (IOException e) {
            checkServer(chain.request().url().toString());
            // Wraps the original exception as the cause, so the caller still gets an IOException.
            throw new IOException(e);
        }
    }

    private void checkServer(String url) {
        if (IsOfflineHttpApi(url) == true) {
            // Marking the server dead only when the probe succeeds means a device with no
            // connectivity at all does not blame the server.
            if (checkBaidu() == true) {
                V2CloudStatus.setServerAlive(false);
            }
        }
    }

    private boolean checkBaidu() {
        try {
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(2, TimeUnit.SECONDS).readTimeout(2, TimeUnit.SECONDS).build();
            // The target can be overridden with the reachability.url system property.
            // FORCE_NETWORK stops a cached copy from passing as proof of connectivity.
            Call call = client.newCall(new Request.Builder().url(System.getProperty("reachability.url", "https://www.baidu.com")).cacheControl(CacheControl.FORCE_NETWORK).build());
            // try-with-resources closes the probe response, which releases its connection.
            try (Response response = call.execute()) {
                return response.isSuccessful();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns false for the listed endpoints, so their failures never mark the server offline. Any
     * other URL returns true.
     */
    private boolean IsOfflineHttpApi(String url) {
        // Splitting on %s turns a format template into its literal fragments. The URL matches when
        // it contains every fragment.
        if (contains(url, ServerUrl.URL_OPENCITYS.split("%s")) == true) {
            return false;
        } else if (contains(url, ServerUrl.URL_PUSH_ERROE.split("%s")) == true) {
            return false;
        } else if (contains(url, ServerUrl.URL_CHECKUPDATE.split("%s")) == true) {
            return false;
        } else if (contains(url, ServerUrl.URL_INSTALL.split("%s")) == true) {
            return false;
        } else if (contains(url, ServerUrl.URL_GET_MESSAGE.split("%s")) == true) {
            return false;
        } else if (contains(url, ServerUrl.URL_ANNOUNCEMENT_LATEST.split("%s")) == true) {
            return false;
        } else if (contains(url, ServerUrl.URL_JPUSH_TAGS.split("%s")) == true) {
            return false;
        } else if (contains(url, ServerUrl.URL_INVITE.split("%s")) == true) {
            return false;
        } else if (contains(url, ServerUrl.URL_FETCH_FREE_ADS.split("%s")) == true) {
            return false;
        } else if (contains(url, ServerUrl.URL_SIGN_PROTOCOL.split("%s")) == true) {
            return false;
        } else if (contains(url, "http://k.helpdesk.example/FAQs/ArticleID/110".split("%s")) == true) {
            return false;
        } else if (contains(url, ServerUrl.URL_CHECK_BASIC_DATA.split("%s")) == true) {
            return false;
        } else if (contains(url, ServerUrl.URL_FEEDBACK.split("%s")) == true) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Example: the template "a/%s/b" splits into ["a/", "/b"], and "x/a/7/b" contains both, so the
     * result is true. Fragment order is not checked. An empty array yields true.
     */
    public static boolean contains(String str, String[] searchStrs) {
        for (String searchStr : searchStrs) {
            if (!str.contains(searchStr)) {
                return false;
            }
        }
        return true;
    }

}
