/*
 * Handles OkHttp results by parsing the JSON body into the subclass's type argument and posting
 * onSuccess or onError to BleManager's handler. For the getCommand endpoint it also saves each
 * successful response under the request body. When that call fails or returns error code -1, it
 * replays the saved response through onCached.
 */
package app.net;

import android.text.TextUtils;
import android.util.Log;

import app.lock.util.LockCache;

import com.melvotro.bleprotocol.BleManager;
import com.melvotro.bleprotocol.utils.GsonUtil;
import link.here.btprotocol.http.HttpApiResult;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public abstract class JsonCallback<T> implements Callback {

    public abstract void onSuccess(T response);

    public abstract void onError(String msg);

    public void onCached(T response) {
    }

    /**
     * Runs on the caller's thread rather than on the handler, and calls onCached only when the
     * cached response has error code 0; a cached error code or any exception delivers nothing.
     */
    public final void handleCachedRequest(Request request) {
        try {
            String body = readRequestBody(request);
            String responseStr = LockCache.getUnlockCommand(body);
            if (TextUtils.isEmpty(responseStr)) {
                deliverError("系统异常，请联系管理员。");
                return;
            }
            HttpApiResult baseResponse = GsonUtil.changeGsonToBean(responseStr, HttpApiResult.class);
            // Subclasses must extend this class with a concrete type argument, such as an
            // anonymous JsonCallback<Foo>; a superclass that is not parameterized makes this cast
            // throw.
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            if (type == null) {
                deliverError("获取类型参数错误");
                return;
            }
            Type responseType = type.getActualTypeArguments()[0];
            if (baseResponse.getErrorCode() == 0) {
                T t = GsonUtil.changeGsonToBean(responseStr, responseType);
                onCached(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Precondition: the request has a body. It is copied into an in-memory buffer and decoded as
     * UTF-8, giving the same JSON string that serves as the cache key.
     */
    public final String readRequestBody(Request request) throws Exception {
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        return buffer.buffer().readUtf8();
    }

    public final void deliverSuccess(T t) {
        try {
            BleManager.getInstance().handler.post(new DeliverSuccess<>(this,t));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void deliverError(String msg) {
        try {
            BleManager.getInstance().handler.post(new DeliverError(this,msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求失败时
     */
    @Override
    public void onFailure(Call call, IOException e) {
        Log.d("lockcloud_sdk", "onFailure ");
        // The status interceptor's IOException lands here too, so an unreachable server sends
        // command requests to the cache.
        if (call.request().url().toString().contains("door/lock/platform/getCommand")) {
            handleCachedRequest(call.request());
        } else {
            deliverError(e.getMessage());
        }
    }

    /**
     * 这里获取到网络数据 --- 在子线程中运行
     */
    @Override
    public void onResponse(Call call, Response response) {
        ResponseBody body = response.body();

        if (body == null) {
            deliverError("body 为空");
            return;
        }

        try {
            String result = body.string();
            Request request = call.request();
            Log.d("lockcloud_sdk", request.url().toString() + "\n" + "ResponseBody = " + result);
            // 这里对于响应数据做全局的处理

            HttpApiResult baseResponse = GsonUtil.changeGsonToBean(result, HttpApiResult.class);
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            if (type == null) {
                deliverError("获取类型参数错误");
                return;
            }
            Type responseType = type.getActualTypeArguments()[0];
            // The body is parsed into T before the error code is checked, so non-zero codes other
            // than the -1 command case still reach onSuccess.
            T t = GsonUtil.changeGsonToBean(result,responseType);
            if (baseResponse.getErrorCode() == 0) {
                if (request.url().toString().contains("door/lock/platform/getCommand")) {
                    LockCache.saveUnlockCommand(readRequestBody(request), result);
                }
                deliverSuccess(t);
            } else {
                if (request.url().toString().contains("door/lock/platform/getCommand") && baseResponse.getErrorCode() == -1) {
                    handleCachedRequest(request);
                }else {
                    deliverSuccess(t);
                }
            }
        } catch (Exception e) {
            // A cast failure on the type parameter or a parse error ends here and reaches onError
            // with the exception message.
            deliverError(e.getMessage());
        }
    }
}
