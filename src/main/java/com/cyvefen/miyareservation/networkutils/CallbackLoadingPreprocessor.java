/*
 * The dialog opens when the callback is constructed, before it is passed to the call. It closes
 * before the parent class routes the result to onSuccessful or onFail, on success and failure
 * alike.
 */
package com.cyvefen.miyareservation.networkutils;

import com.cyvefen.miyareservation.BaseActivity;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A CallbackPreprocessor that shows the screen's loading dialog while the call runs and closes it
 * when the call ends either way.
 */
public abstract class CallbackLoadingPreprocessor<T> extends CallbackPreprocessor<T> {

    private final BaseActivity activity;

    public CallbackLoadingPreprocessor(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        // The dialog is touched at once, so construct this on the main thread.
        activity.showLoadingDailog();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        activity.dismissLoadingDailog();
        super.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        activity.dismissLoadingDailog();
        super.onFailure(call, t);
    }
}
