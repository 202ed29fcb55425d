/*
 * Turns an OkHttp response into an object of the subclass's type argument T and delivers it, or a
 * failure code and message, on the main thread. For URLs that StoreDataInterceptor marks as stored
 * APIs, OffLineResponse answers from the last saved response instead. It does so after a network
 * failure, a non-2xx status or a body whose errorCode is 996. T is read from the generic
 * superclass at runtime, so the concrete subclass must name it directly, as in new
 * ResponesCallBack<Foo>() {...}.
 */
package com.calveria.common.core.http;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.http.internal.StoreDataInterceptor;
import com.calveria.common.core.http.utils.CloudDataUtilStore;
import com.calveria.common.utils.UIUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.melvotro.bleprotocol.utils.GsonUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**回调接口
 */

public abstract class ResponesCallBack<T> implements Callback {


    /**
     * Failure codes passed to onRequestFailure. A non-2xx status is reported as net_error, with
     * the HTTP code in the message.
     */
    public static final int net_error = -2000;
    public static final int sys_error = -2001;

    /**
     * Both delivery helpers post to the main-thread handler, so onResposeResult and
     * onRequestFailure run on the main thread rather than on OkHttp's worker.
     */
    private void resposeResult(final T response) {
        try {
            UIUtils.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    onResposeResult(response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resposeFailure(final int error, final String errorMsg) {
        try {
            UIUtils.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    onRequestFailure(error, errorMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onResposeResult(T response);

    public abstract void onRequestFailure(int error, String errorMsg);

    @Override
    public void onFailure(Call call, IOException e) {
        //缓存
        if (StoreDataInterceptor.IsStoreApi(call.request().url().toString())) {
            OffLineResponse(call.request());
        } else {
            resposeFailure(net_error, "网络请求失败：" + e.getMessage());
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (!response.isSuccessful()) {
                response.close();
                if (StoreDataInterceptor.IsStoreApi(call.request().url().toString())) {
                    OffLineResponse(call.request());
                } else {
                    resposeFailure(net_error, "网络请求失败：服务器" + response.code());
                }
                return;
            }
            ResponseBody body = response.body();
            if (body == null) {
                resposeFailure(sys_error, "body 为空");
                return;
            }
            // body.string() consumes the body, so the text is read once here and reused for the
            // 996 check and the conversion.
            String result = body.string();

            // 缓存接口返回 996 时改用缓存数据
            if (StoreDataInterceptor.IsStoreApi(call.request().url().toString())) {
                if (isResultErrorCode996(result)) {
                    OffLineResponse(call.request());
                    return;
                }
            }
            //json数据转Javabean
            ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
            if (parameterizedType == null) {
                resposeFailure(sys_error, "获取类型参数错误");
                return;
            } else {
                // Only the first type argument is used, so for ResponesCallBack<Foo> the JSON is
                // converted to Foo.
                Type type = parameterizedType.getActualTypeArguments()[0];
                T t = GsonUtil.<T>changeGsonToType(result, type);
                resposeResult(t);
            }

        } catch (Exception e) {
            resposeFailure(sys_error, e.getMessage());
        }
    }

    private void OffLineResponse(Request request) {
        try {
            String storeKey = StoreDataInterceptor.getLastRequestStoreKey(request);//获取请求名称
            String storedResponse = CloudDataUtilStore.getLastHttpResponesDataCmd(storeKey);
            // With no saved response for this request's key there is nothing to fall back on, and
            // the caller gets a generic sys_error.
            if (TextUtils.isEmpty(storedResponse)) {
                resposeFailure(sys_error, "系统异常，请联系管理员。");
                return;
            }
            ResultBean resultBean = GsonUtil.changeGsonToBean(storedResponse, ResultBean.class);
            //json数据转Javabean
            ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
            if (parameterizedType == null) {
                resposeFailure(sys_error, "获取类型参数错误");
                return;
            } else if (resultBean.getErrorCode()==0){
                Type type = parameterizedType.getActualTypeArguments()[0];
                T t = GsonUtil.<T>changeGsonToType(storedResponse, type);
                resposeResult(t);

            } else {
                resposeFailure(sys_error, "系统异常，请联系管理员。");
            }

        } catch (Exception e) {
            // Exceptions here, including a failed type cast, are printed and reported as a
            // failure.
            e.printStackTrace();
            resposeFailure(sys_error, e.getMessage());
        }

    }

    /**
     * Returns true only when the text parses as a JSON object with an errorCode of 996; a missing
     * field, any other code or unparseable text gives false.
     */
    public static boolean isResultErrorCode996(String result) {
        try {
            JsonObject jsonObject = GsonUtil.changeGsonToBean(result, JsonObject.class);
            if (!jsonObject.has("errorCode")) return false;
            int errorCode = jsonObject.get("errorCode").getAsInt();
            if (errorCode == 996 ) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

}
