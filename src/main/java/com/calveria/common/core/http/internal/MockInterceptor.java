/*
 * Forwards every request down the chain unchanged and returns the real server response. It also
 * holds a map from the verify-token endpoint to a canned JSON body, filled in when an instance is
 * created.
 */
package com.calveria.common.core.http.internal;

import com.calveria.common.core.http.api.ServerUrl;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Response;

public class MockInterceptor implements Interceptor {
    private final boolean IS_OPEN_RETURN = false;// 打开本地返回
    private final String ONLY_INTERCEPT_THIS_URL = null;// 本地返回url

    /**
     * Built by an anonymous HashMap subclass whose initializer calls requestAliyun, so the JSON
     * string is created with each interceptor instance.
     */
    private HashMap<String, String> urlIntercept = new HashMap<String, String>() {
        {
            put(ServerUrl.URL_GET_VERIFY_TOKEN, requestAliyun());
        }
    };

    @Override
    public Response intercept(Chain chain) throws IOException {
        new Response.Builder().code(200).message("").request(chain.request()).protocol(Protocol.HTTP_1_1).addHeader("content-type", "application/json");
        // The response passed back is whatever the rest of the chain produces.
        return chain.proceed(chain.request());
    }

    // 测试阿里云人脸识别
    private String requestAliyun() {
        // The JSON follows the errorCode/message/data/time envelope. Its errorCode of 0 is the
        // value StoreDataInterceptor.isDataSuccessfull treats as success.
        return "{\n" +
                "\t\"errorCode\": 0,\n" +
                "\t\"message\": null,\n" +
                "\t\"data\": {\n" +
                "\t\t\"veriface\": true,\n" +
                "\t\t\"roomId\": 180691,\n" +
                "\t\t\"customerId\": 101631,\n" +
                "\t\t\"biz\": \"aliyunBYSFVBioOnly\",\n" +
                "\t\t\"ticketBid\": \"7f1f94e0-6b18-48b3-9a83-89e48bb919c5\",\n" +
                "\t\t\"ticketId\": \"7f1f94e0-6b18-48b3-9a83-89e48bb919c5\",\n" +
                "\t\t\"token\": \"YOUR_VERIFY_TOKEN\",\n" +
                "\t\t\"statusCode\": -1,\n" +
                "\t\t\"statusName\": \"未认证\"\n" +
                "\t},\n" +
                "\t\"time\": \"2018-11-27 11:25:44\"\n" +
                "}";
    }
}
