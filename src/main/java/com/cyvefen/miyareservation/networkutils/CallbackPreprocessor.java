/*
 * onResponse sends HTTP 2xx replies that carry a non-null body to the subclass's onSuccessful and
 * sends everything else to onFail. onFailure sends transport errors to onFail as well. A subclass
 * can override onFail to replace the toasts.
 */
package com.cyvefen.miyareservation.networkutils;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.cyvefen.miyareservation.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of a screen's request. onSuccessful gets only HTTP successes that carry a
 * body; an HTTP error, an empty body or a transport failure goes to onFail, whose default handling
 * is a toast.
 */
public abstract class CallbackPreprocessor<T> implements Callback<T> {

    public CallbackPreprocessor(FragmentActivity activity) {
    }

    public abstract void onSuccessful(Call<T> call, Response<T> response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // An HTTP success with a null body, such as a 204 reply, counts as a failure here.
        if (response.isSuccessful() && response.body() != null) {
            onSuccessful(call, response);
        } else {
            onFail(call, null, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFail(call, t, null);
    }

    /**
     * Either t (transport failure) or response (HTTP error or empty body) is set.
     */
    protected void onFail(Call<T> call, Throwable t, Response<T> response) {
        if (t != null) {
            Log.e("CallbackPreprocessor", "请求失败 " + call.request().url(), t);
            ToastUtils.showShortToastCenter("网络连接失败");
        } else {
            // In this branch response is non-null, so its code can be read; for a 2xx reply with
            // an empty body the log shows that 2xx code.
            Log.e("CallbackPreprocessor", "请求失败 " + call.request().url() + " HTTP " + response.code());
            ToastUtils.showShortToastCenter("服务器访问失败");
        }
    }
}
