/*
 * Wraps a single shared OkHttpClient and offers asynchronous form POST, multipart POST and GET.
 * POST bodies get a localeType field, and every request forces a network fetch instead of the
 * cache. Requests are enqueued, so the callback runs on an OkHttp worker thread. The client is
 * built once in the private constructor with fixed timeouts and a chain of four interceptors, and
 * getInstance creates it lazily.
 */
package com.calveria.common.core.http;

import com.calveria.common.base.BaseApplication;
import com.calveria.common.core.http.internal.AddHeadersInterceptor;
import com.calveria.common.core.http.internal.IsOffLineInterceptor;
import com.calveria.common.core.http.internal.StoreDataInterceptor;
import com.calveria.common.core.http.internal.VerifyTokenInterceptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * http封装管理类
 */
public class HttpManager {

	/**
	 * Timeouts in seconds, applied in the constructor: 5 to connect, and 20 each for reading and
	 * writing.
	 */
	protected static final int HTTP_CONNECT_TIME_OUT = 5;
	protected static final int HTTP_READ_TIME_OUT = 20;
	protected static final int HTTP_WRITE_TIME_OUT = 20;

	protected OkHttpClient mHttpClient;

	private static HttpManager mInstance;

	public static HttpManager getInstance() {
		// The null check and the creation both sit inside the class lock, so concurrent first
		// calls build only one instance.
		synchronized (HttpManager.class) {
			if (mInstance == null) {
				mInstance = new HttpManager();
			}
		}

		return mInstance;
	}

	public void postAsync(String url, Callback responseCallback) {
		postAsync(url, null, responseCallback);
	}

	public void postAsync(String url, Map<String, String> params, Callback responseCallback) {
		FormBody.Builder builder = new FormBody.Builder();
		if (params == null) {
			params = new HashMap<>();
		}
		// The caller's map is changed in place. localeType is zh when the locale's country is CN
		// and en otherwise, and it overwrites any localeType the caller supplied.
		params.put("localeType", BaseApplication.getInstance().getResources().getConfiguration().locale.getCountry().equals("CN") ? "zh" : "en");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.add(entry.getKey(), entry.getValue());
		}

		// A null callback is replaced with a ResponesCallBack that ignores both outcomes, since
		// enqueue needs a callback to deliver to.
		if (responseCallback == null) {
			responseCallback = new ResponesCallBack<Object>() {

				@Override
				public void onRequestFailure(int error, String errorMsg) {
				}

				@Override
				public void onResposeResult(Object response) {
				}
			};
		}

		Request request = new Request.Builder()
				.url(url)
				.cacheControl(CacheControl.FORCE_NETWORK)
				.post(builder.build())
				.build();

		mHttpClient.newCall(request).enqueue(responseCallback);
	}

	public void multipartPostAsync(String url, List<MultipartBody.Part> parts, Callback responseCallback) {
		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.setType(MultipartBody.FORM);

		MultipartBody.Part part = MultipartBody.Part.createFormData("localeType", BaseApplication.getInstance().getResources().getConfiguration().locale.getCountry().equals("CN") ? "zh" : "en");
		builder.addPart(part);

		// parts must not be null because the loop iterates it directly; the localeType part is
		// added ahead of them.
		for (MultipartBody.Part p : parts) {
			builder.addPart(p);
		}

		if (responseCallback == null) {
			responseCallback = new ResponesCallBack<Object>() {

				@Override
				public void onRequestFailure(int error, String errorMsg) {
				}

				@Override
				public void onResposeResult(Object response) {
				}
			};
		}

		Request request = new Request.Builder()
				.url(url)
				.cacheControl(CacheControl.FORCE_NETWORK)
				.post(builder.build())
				.build();

		mHttpClient.newCall(request).enqueue(responseCallback);
	}

	public void getAsync(String url, Callback responseCallback) {
		Request request = new Request.Builder()
				.url(url)
				.cacheControl(CacheControl.FORCE_NETWORK)
				.get()
				.build();

		responseCallback = responseCallback == null ? new ResponesCallBack<Object>() {
			@Override
			public void onRequestFailure(int error, String errorMsg) {

			}

			@Override
			public void onResposeResult(Object response) {

			}
		} : responseCallback;

		mHttpClient.newCall(request).enqueue(responseCallback);
	}

	private HttpManager() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.retryOnConnectionFailure(true);
		// retryOnConnectionFailure is set to true when the builder is created and to false further
		// down; the later call wins, so failed connections are not retried.
		builder.connectTimeout(HTTP_CONNECT_TIME_OUT, TimeUnit.SECONDS);
		builder.readTimeout(HTTP_READ_TIME_OUT, TimeUnit.SECONDS);
		builder.writeTimeout(HTTP_WRITE_TIME_OUT, TimeUnit.SECONDS);
		// 错误重连
		builder.retryOnConnectionFailure(false);
		//添加公共头
		builder.addInterceptor(new AddHeadersInterceptor());
		//登录的拦截器
		builder.addInterceptor(new VerifyTokenInterceptor());
		//断网的拦截器
		builder.addInterceptor(new IsOffLineInterceptor());
		//缓存的拦截器
		builder.addInterceptor(new StoreDataInterceptor());
		// Application interceptors run in the order they were added, so AddHeadersInterceptor sees
		// each request before the other three.
		mHttpClient = builder.build();
	}


}
