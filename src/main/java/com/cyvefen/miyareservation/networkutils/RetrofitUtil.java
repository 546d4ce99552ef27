/*
 * ServiceApi is built lazily under the class lock and cached until setBaseUrl clears it, so the
 * next getRetrofit builds it again for the new address. The OkHttp interceptor reads the token
 * anew for every request, so logging in or out takes effect without a rebuild.
 */
package com.cyvefen.miyareservation.networkutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvefen.miyareservation.MyApplication;
import com.cyvefen.miyareservation.R;
import com.cyvefen.miyareservation.utils.SPUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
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
                // The resource is read only when no address has been set, so a setBaseUrl call
                // made before the first build wins.
                baseUrl = context.getString(R.string.base_url);
            }
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // An empty or missing token sends the request without the header.
                        String token = (String) SPUtils.get(context, "token", "");
                        Request request = chain.request();
                        if (!TextUtils.isEmpty(token)) {
                            request = request.newBuilder().header("token", token).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
            // Callbacks are posted through a main-looper Handler, so they can touch views
            // directly.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            serviceApi = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(mainHandler::post)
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
        // Clearing the cached api makes the next getRetrofit build a new one for this address;
        // calls created before keep the old address.
        serviceApi = null;
    }
}
