package com.cyvefen.miyareservation.networkutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvefen.miyareservation.MyApplication;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.utils.SPUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend's ServiceApi. Base URL: string resource base_url, or the one set by setBaseUrl.
 * Every request carries the stored login token as header "token"; callbacks run on the main
 * thread.
 */
public class RetrofitUtil {

    private static String baseUrl;
    private static ServiceApi serviceApi;

    public static synchronized ServiceApi getRetrofit() {
        if (serviceApi == null) {
            Context context = MyApplication.getAppContext();
            if (baseUrl == null) {
                baseUrl = context.getString(R.string.base_url);
            }
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        String token = (String) SPUtils.get(context, "token", "");
                        Request request = chain.request();
                        if (!TextUtils.isEmpty(token)) {
                            request = request.newBuilder().header("token", token).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            serviceApi = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(mainHandler::post)
                    .addCallAdapterFactory(new LoadingEndAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ServiceApi.class);
        }
        return serviceApi;
    }

    /**
     * Points later calls at another backend (tests and runs).
     */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        serviceApi = null;
    }

    /**
     * Wraps each Call so that a CallbackLoadingPreprocessor's loading dialog is closed before its
     * callback runs, whether or not an override of onFailure calls super.
     */
    private static final class LoadingEndAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != Call.class) {
                return null;
            }
            @SuppressWarnings("unchecked")
            CallAdapter<Object, Call<Object>> next =
                    (CallAdapter<Object, Call<Object>>) retrofit.nextCallAdapter(this, returnType, annotations);
            return new CallAdapter<Object, Call<Object>>() {
                @Override
                public Type responseType() {
                    return next.responseType();
                }

                @Override
                public Call<Object> adapt(Call<Object> call) {
                    return new LoadingEndCall<>(next.adapt(call));
                }
            };
        }
    }

    private static final class LoadingEndCall<T> implements Call<T> {
        private final Call<T> delegate;

        LoadingEndCall(Call<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void enqueue(Callback<T> callback) {
            delegate.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    end(callback);
                    callback.onResponse(LoadingEndCall.this, response);
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    end(callback);
                    callback.onFailure(LoadingEndCall.this, t);
                }
            });
        }

        private static void end(Callback<?> callback) {
            if (callback instanceof CallbackLoadingPreprocessor) {
                ((CallbackLoadingPreprocessor<?>) callback).loadingEnded();
            }
        }

        @Override
        public Response<T> execute() throws IOException {
            return delegate.execute();
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public Call<T> clone() {
            return new LoadingEndCall<>(delegate.clone());
        }

        @Override
        public Request request() {
            return delegate.request();
        }

        @Override
        public Timeout timeout() {
            return delegate.timeout();
        }
    }
}
