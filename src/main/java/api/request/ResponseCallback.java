/*
 * Base callback for OkHttp calls that parses JSON replies into the subclass's type argument and
 * delivers results through HereLinkManager's handler. onResponse and onFailure choose between a
 * normal parse, a replay of a stored reply, or an error code. postSuccess and postFailure post
 * onSuccess and onError to that handler rather than calling them on the OkHttp thread. Stored
 * replies are the ones StoreDataInterceptor2 saved under the URL-plus-body key, and they are used
 * only for URLs it marks cacheable. Codes are -2000 for network or HTTP failures, -2001 for local,
 * parse or cache-miss failures, or the stored errorCode.
 */
package api.request;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import interceptors.StoreDataInterceptor2;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.http.HttpApiResult;
import com.melvotro.bleprotocol.utils.GsonUtil;
import link.here.btprotocol.utils.store.SDKDataUtilStore;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ResponseCallback<T> implements Callback {
    /**
     * 处理网络异常或服务器异常时，判断是否读取缓存中的数据。
     */
    public final void handleCachedResponse(Request request) {
        try {
            // This is the same key StoreDataInterceptor2 builds when saving: the request URL
            // followed by its body text.
            String storedKey = StoreDataInterceptor2.buildCacheKey(request);
            String dataCacheInfo = SDKDataUtilStore.getLastHttpResponesDataCmd(storedKey);
            if (TextUtils.isEmpty(dataCacheInfo)) {
                postFailure(-2001, "系统异常，请联系管理员。");
                return;
            }

            HttpApiResult dataResult = GsonUtil.changeGsonToBean(dataCacheInfo, HttpApiResult.class);
            // T is read from the direct superclass's type argument, so callers must subclass with
            // a concrete type such as new ResponseCallback<Foo>(){}. A raw subclass makes this
            // cast throw, and the catch then posts -2001.
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            if (type == null) {
                postFailure(-2001, "获取类型参数错误");
                return;
            }
            // Stored data is used only when its errorCode is 0. onSuccess is then posted through
            // the handler.
            if (dataResult.getErrorCode() == 0) {
                T bean = GsonUtil.changeGsonToType(dataCacheInfo, type.getActualTypeArguments()[0]);
                postSuccess(bean);
            } else {
                postFailure(dataResult.getErrorCode(), "系统异常，请联系管理员。");
            }
        } catch (Exception e) {
            e.printStackTrace();
            postFailure(-2001, e.getMessage());
        }
    }

    public final void postSuccess(final T bean) {
        try {
            // If posting throws, the exception is only printed and onSuccess never runs.
            HereLinkManager.getInstance().handler.post(new Thread() {
                @Override
                public void run() {
                    onSuccess(bean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Only cacheable URLs fall back to the stored reply; any other transport error is reported
        // as -2000 with the exception message.
        if (StoreDataInterceptor2.isCacheableUrl(call.request().url().toString())) {
            handleCachedResponse(call.request());
        } else {
            postFailure(-2000, "网络请求失败：" + e.getMessage());
        }
    }


    //异步方法返回的数据
    @Override
    public void onResponse(okhttp3.Call call, Response response) {
        try {
            if (!response.isSuccessful()) {
                // The unsuccessful response is closed before falling back, so its connection is
                // released.
                response.close();
                if (StoreDataInterceptor2.isCacheableUrl(call.request().url().toString())) {
                    handleCachedResponse(call.request());
                } else {
                    postFailure(-2000, "网络请求失败：服务器" + response.code());
                }
                return;
            }
            ResponseBody body = response.body();
            if (body == null) {
                postFailure(-2001, "body 为空");
                return;
            }

            // string() reads the whole body once; it cannot be read again after this.
            String responseData = body.string();
            if (StoreDataInterceptor2.isCacheableUrl(call.request().url().toString())) {
                // For cacheable URLs, an errorCode of 996 in an HTTP-success reply is treated as a
                // failure, and the stored reply is delivered instead.
                if (isSessionExpired(responseData)) {
                    handleCachedResponse(call.request());
                    return;
                }
            }

            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            if (type == null) {
                postFailure(-2001, "获取类型参数错误");
                return;
            }
            // Any Gson or type failure here reaches the catch and is posted as -2001 with the
            // exception message.
            T bean = GsonUtil.changeGsonToType(responseData, type.getActualTypeArguments()[0]);
            postSuccess(bean);


        } catch (Exception e) {
            postFailure(-2001, e.getMessage());
        }
    }

    public abstract void onSuccess(T data);

    public abstract void onError(int errorCode, String msg);

    public final void postFailure(final int errorCode, final String msg) {
        try {
            HereLinkManager.getInstance().handler.post(new Thread() {
                @Override
                public void run() {
                    onError(errorCode, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //判断响应中的 errorCode 是否为 996
    public static boolean isSessionExpired(String responseData) {
        // Returns false when the text is not a JSON object, has no errorCode, or has a non-numeric
        // errorCode; such exceptions are printed and swallowed.
        try {
            JsonObject jsonObject = GsonUtil.changeGsonToBean(responseData, JsonObject.class);
            if (jsonObject.has("errorCode")) {
                int errorCode = jsonObject.get("errorCode").getAsInt();
                return errorCode == 996;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
